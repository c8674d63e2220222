/*
 * Stacks child panels in one GridLayout column, keeps them sorted by name, and sets the row count
 * to the number of children so each gets an equal share of the height. When a panel is removed,
 * the row count is lowered again. Painting clears the panel, and when logoName is non-empty it
 * draws two nested rectangles and centres the logo text.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class MultiPanel extends JPanel
{
	private GridLayout layout = new GridLayout(1, 1);
	private String logoName;

	public MultiPanel(String logoName)
	{
		super();

		this.logoName = logoName;

		setLayout(layout);
		setFont(new Font("Dialog", Font.BOLD, 48));
		setForeground(Color.blue);
	}

	protected void addPanel(JPanel panel)
	{
		if ((panel != null) && (panel.getParent() != this))
		{
			// not already added
			if (panel.getName() == null)
			{
				// A null name is replaced with an empty string so compareTo has something to work
				// on, and unnamed panels sort first.
				panel.setName("");
			}
			String name = panel.getName();
			int i = 0;
			Component[] components = getComponents();
			// Finds the first child whose name is not less than the new one. With children "a" and
			// "c", adding "b" stops at i = 1 and inserts between them. An equal name goes before
			// the existing child.
			while ((i < components.length) && (name.compareTo(components[i].getName()) > 0))
			{
				i++;
			}
			if (i < components.length)
			{
				add(panel, i);
			}
			else
			{
				add(panel);
			}
			layout.setRows(getComponentCount());
			validate();
		}
	}

	protected void removePanel(JPanel panel)
	{
		if ((panel != null) && (panel.getParent() == this))
		{
			// already added
			remove(panel);
			int i = getComponentCount();
			if (i < 1)
			{
				// Keeps the row count at least 1, matching the one-row layout the panel starts
				// with.
				i = 1;
			}
			layout.setRows(i);
			validate();
			repaint();
		}
	}

	protected void paintComponent(Graphics graphics)
	{
		graphics.clearRect(0, 0, getWidth(), getHeight());

		if ((logoName != null) && (logoName.length() > 0))
		{
			graphics.setFont(getFont());
			graphics.setColor(getForeground());
			FontMetrics fontMetrics = getFontMetrics(getFont());
			int border = 2;
			
			graphics.drawRect(
				border, 
				border, 
				getWidth() - (2 * border), 
				getHeight() - (2 * border));
			
			border = 5;
			graphics.drawRect(
				border, 
				border, 
				getWidth() - (2 * border), 
				getHeight() - (2 * border));

			int x = fontMetrics.stringWidth(logoName);
			int y = fontMetrics.getHeight();
			// Horizontally centred; the baseline sits a quarter of the font height below the
			// middle so the text looks roughly vertically centred.
			graphics.drawString(
				logoName,
				(getWidth() - x) / 2,
				getHeight() / 2 + y / 4);
		}
	}
}
