/*
 * Provides a frame that sends the window-close request to an overridable closeWindow, which by
 * default hides, disposes and exits the JVM. The frame positions itself on its first showing and
 * keeps itself from being resized below its minimum size. Two nested listeners forward
 * window-closing and resize events back to the frame. lastpos holds the bounds from the last
 * resize check, so a shrink from the left or top edge can be snapped back with the opposite edge
 * kept in place.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class BasicFrame extends JFrame {

    private boolean firstShowing = true;
    /**
     * Updated on the first showing and after every resize check, so handleResize always compares
     * against the previous bounds.
     */
    private Rectangle lastpos = new Rectangle(0, 0, 0, 0);

    private static class WindowCloser extends WindowAdapter {
        private final BasicFrame frame;

        private WindowCloser(BasicFrame frame) {
            this.frame = frame;
        }

        public void windowClosing(WindowEvent e) {
            frame.closeWindow();
        }
    }

    static class SizeHandler extends ComponentAdapter {
        private final BasicFrame frame;

        SizeHandler(BasicFrame frame) {
            this.frame = frame;
        }

        public void componentResized(ComponentEvent event) {
            frame.handleResize();
        }
    }

    public BasicFrame(String title) {
        this();
        setTitle(title);
    }

    public BasicFrame() {
        super();
        // Closing is left entirely to WindowCloser, so closeWindow alone decides what happens;
        // otherwise the frame's own default close handling would also apply.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloser(this));
        this.addComponentListener(new SizeHandler(this));
    }

    public void setVisible(boolean visible) {
        if (visible && firstShowing) {
            firstShowing = false;
            Rectangle thisWindowSize = this.getBounds();
            Rectangle screenSize = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            // The horizontal position centres the window, but the vertical one is halved again.
            // For example, a 400-pixel-high window on a 1000-pixel-high screen sits at y 150
            // instead of 300.
            this.setLocation(
                screenSize.x + (screenSize.width - thisWindowSize.width)/2,
                (screenSize.y + (screenSize.height - thisWindowSize.height)/2)/2
            );
            lastpos.setBounds(this.getBounds());
        }
        super.setVisible(visible);
    }

    protected void handleResize() {
		boolean changed = false;
		Rectangle newpos = this.getBounds();
		Dimension mins = this.getMinimumSize();
		// snap to bottom/right when resized under minimum
		if (newpos.width < mins.width) {
			// resized on left ?
			if (newpos.x != lastpos.x) {
				// Keeps the right edge fixed. For example, an old x of 100 with width 500 and a
				// minimum of 300 gives x 300, so the right edge stays at 600.
				newpos.x = lastpos.x + lastpos.width - mins.width;
			}
			newpos.width = mins.width;
			changed = true;
		}
		if (newpos.height < mins.height) {
			// resized on top ?
			if (newpos.y != lastpos.y) {
				// Keeps the bottom edge fixed in the same way when the window is shrunk from the
				// top.
				newpos.y = lastpos.y + lastpos.height - mins.height;
			}
			newpos.height = mins.height;
			changed = true;
		}
		// apply changes to window bounds
		if (changed) {
			this.setBounds(newpos);
		}
		// always record last bounds
		lastpos.setBounds(newpos);
    }

    /**
     * method used to handle this window closing:
     * default behaviour is to exit the JVM
     */
    protected void closeWindow() {
        this.setVisible(false);
        this.dispose();
        System.exit(0);
    }
}
