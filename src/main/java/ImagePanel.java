import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/** ImagePanel displays an image. */
public class ImagePanel extends JPanel {

    private Image image;

    /** Constructs an ImagePanel containing no image. */
    public ImagePanel() {
        // Uses no layout manager and turns off double buffering.
        super(null, false); 
    }

    /**
    * Gets the preferred size of this panel.
    * If there is no image, a size of 100 by 100 is used.
    * @return Dimension the preferred size
    */
    public Dimension getPreferredSize() {
        if (image!=null) {
            // Image.getWidth(null) returns -1 while the size is still unknown, so this can be
            // negative until loading ends.
            return new Dimension(image.getWidth(null), image.getHeight(null));
        } else {
            return new Dimension(100,100);
        }
    }

    /**
    * Gets the image in this panel.
    * @return Image the image in this panel, null if none has been set
    */
    public Image getImage() {
        return image;
    }

    /**
     * Drawing then goes into the image rather than onto the screen. Returns null when there is no
     * image.
     */
    public Graphics getGraphics() {
        if (image !=null) {
            return image.getGraphics();
        } else {
            return null;
        }
    }

    /**
    * Sets the image in this panel.  If there is an existing image, it is flushed.
    * @param image the new image
    */
    public void setImage(Image image) {
        // The old image is flushed only when it is replaced by a different one, so setting the
        // same image again keeps it intact.
        if ((this.image != image) && (this.image != null)) {
            this.image.flush();
        }
        this.image = image;
        repaint();
    }

    public void paintComponent(Graphics g) {
        if (image!=null) {
            g.drawImage(image,0,0,null);
        } else {
            g.clearRect(0,0,getWidth(), getHeight());
        }
	}

    public void finalize() {
      // Releases the image when the panel is collected.
      dispose();
    }

    public void dispose() {
      setImage(null);
    }
  }
