/*
 * Adapts mouse events so that a subclass reacts only to platform popup triggers. Press, release
 * and click each go through one check, which calls popupAction, while enter and exit do nothing.
 * The listener methods are final, so subclasses add behaviour only through popupAction.
 */
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * AbstractPopupAction provides some useful functionality for actions invoked
 * by pop-up triggering mouse events.
 */
public abstract class AbstractPopupAction 
  implements MouseListener {
    
    protected abstract void popupAction(MouseEvent e);

    private void checkForPopup(MouseEvent event) {
      if (event.isPopupTrigger()) {
        Component component = event.getComponent();
        Rectangle bounds = component.getBounds();
        Point p = event.getPoint();
        // The event point is relative to the component. Shifting it by the component's origin puts
        // it in the parent's coordinates, the space getBounds uses, so the test checks that the
        // pointer is still over the component.
        p.translate(bounds.x, bounds.y);
        if (bounds.contains(p)) {
          popupAction(event);
        }
      }
    }

    public final void mouseReleased(MouseEvent e) { checkForPopup(e); }
    public final void mousePressed(MouseEvent e)  { checkForPopup(e); }
    public final void mouseClicked(MouseEvent e)  { checkForPopup(e); }
    public final void mouseExited(MouseEvent e)   { }
    public final void mouseEntered(MouseEvent e)  { }
}
