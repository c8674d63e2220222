/*
 * Centres a dialog over its parent each time it is shown. It falls back to the screen centre when
 * either the top-left or the bottom-right corner would lie off screen. A window-close request
 * disposes the dialog through closeWindow.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * CenteredDialog is a dialog which is centered in its parent frame
 * when shown.
 */
public class CenteredDialog extends JDialog {

  static class WindowCloser extends WindowAdapter {

    private final CenteredDialog dialog;

    WindowCloser(CenteredDialog dialog) {
      this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
      if (e.getSource() == dialog) {
        dialog.closeWindow();
      }
    }
  }

  private boolean
    fComponentsAdjusted = false;

  public CenteredDialog(Frame parent, boolean modal) {
    super(parent, modal);
    addWindowListener(new WindowCloser(this));
  }

  public void setVisible(boolean b) {
    if (b) {
      Rectangle bounds = getBounds();
      Rectangle parentBounds = getParent().getBounds();
      // For example, a parent at x 100 with width 800 and a dialog width of 200 gives x 400.
      int x = parentBounds.x + (parentBounds.width - bounds.width)/2;
      int y = parentBounds.y + (parentBounds.height - bounds.height)/2;
      Dimension sdim = getToolkit().getScreenSize();
      // The screen rectangle starts at 0,0, so any negative x or y also triggers the fallback.
      Rectangle screenBounds = new Rectangle(sdim);
      // fall back to centering on the screen if it would not fit
      if (!screenBounds.contains(x, y) || !screenBounds.contains(x + bounds.width, y + bounds.height)) {
          x = screenBounds.x + (screenBounds.width - bounds.width)/2;
          y = screenBounds.y + (screenBounds.height - bounds.height)/2;
      }
      setLocation(x, y);
    }
    // The location is set before the superclass shows the window, so the dialog appears already in
    // place.
    super.setVisible(b);
  }

  protected void beep() {
    getToolkit().beep();
  }

  void closeWindow() { dispose(); }
}
