import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * An AbstractPopupAction that pops-up a JPopupMenu
 * when an event is triggered. <P>
 *
 */
public class MenuPopupAction extends AbstractPopupAction
{
	/** Menu for popup */
	private JPopupMenu menu;	

	public MenuPopupAction(JPopupMenu menu)
	{
		this.menu = menu;
	}

	/**
	 * Pop-up the menu. This is invoked by 
	 * AbstractPopupAction when the popup event is triggered.
	 * The menu is popped-up over the component that generated the event.
	 */
	public void popupAction(MouseEvent event)
	{
		// Event coordinates are relative to its component, the frame show expects, so the menu
		// opens at the pointer.
		menu.show(event.getComponent(), event.getX(), event.getY());
	}
}
