/*
 * Adds Actions as menu items with their icon removed, a mnemonic, and an enabled state chosen per
 * call; the two-argument add always enables the item.
 */
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A Menu than can add Actions to a Menu.
 *
 */
public class NmxMenu extends JMenu
{
	public NmxMenu(String label)
	{
		super(label);
	}

	public NmxMenu(String label, char mnemonic)
	{
		this(label);
		setMnemonic(mnemonic);
	}

	public JMenuItem add(Action action, char mnemonic, boolean enabled)
	{
		JMenuItem menuItem = super.add(action);
		menuItem.setIcon(null);
		menuItem.setMnemonic(mnemonic);
		menuItem.setEnabled(enabled);
		return (menuItem);
	}

	public JMenuItem add(Action action, char mnemonic)
	{
		return (add(action, mnemonic, true));
	}
}
