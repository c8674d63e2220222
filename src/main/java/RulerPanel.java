/*
 * Draws a horizontal time ruler covering startSeconds to startSeconds + widthSeconds across the
 * panel width. The TimeTicInfoTable picks up to four tic increments from the width. Level i tics
 * reach i quarters of the panel height, and only level 4 carries labels. Setters repaint only when
 * a value actually changes. When not inverted, the axis is on the bottom edge and tics grow
 * upward; when inverted, the axis is on the top edge and tics grow downward.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 *  JFC component for drawing linear rulers.
 */
public class RulerPanel extends JPanel
{
	private double startSeconds;
	private double widthSeconds;
	private boolean inverted;	// ruler is drawn from top to bottom
	private TicInfoTable ticTable = new TimeTicInfoTable();

	public RulerPanel()
	{
		this(0, 1, false);
	}

	public RulerPanel(boolean inverted)
	{
		this(0, 1, inverted);
	}

	public RulerPanel(double startSeconds, double widthSeconds, boolean inverted)
	{
		super();
		this.startSeconds = startSeconds;
		this.widthSeconds = widthSeconds;
		this.inverted = inverted;

		setFont(new Font("Dialog", Font.PLAIN, 10));
		setForeground(Color.black);
	}

	public void setStartSeconds(double startSeconds)
	{
		if (this.startSeconds != startSeconds)
		{
			this.startSeconds = startSeconds;
			repaint();
		}
	}

	public void setWidthSeconds(double widthSeconds)
	{
		if (this.widthSeconds != widthSeconds)
		{
			this.widthSeconds = widthSeconds;
			repaint();
		}
	}


	public void setInverted(boolean inverted)
	{
		if (this.inverted != inverted)
		{
			this.inverted = inverted;
			repaint();
		}
	}

	public double getStartSeconds()
	{
		return (startSeconds);
	}

	public double getWidthSeconds()
	{
		return (widthSeconds);
	}

	public boolean isInverted()
	{
		return (inverted);
	}

	public void paint(Graphics graphics)
	{
		// Clears the earlier ticks and labels to the background.
		super.paint(graphics);
		FontMetrics fontMetrics = getFontMetrics(getFont());
		graphics.setFont(getFont());
		graphics.setColor(getForeground());
		int width = getWidth();
		int height = getHeight();
		int x1 = 0;
		int x2 = width;
		int y1 = 0;
		int y2 = y1;
		int y3 = height - y1;
		// A font 15 px high gives 15 * 3 / 5 = 9 px, which puts the label baseline just below the
		// top edge.
		int textMargin = fontMetrics.getHeight() * 3/5;

		if (inverted)
		{
			int temp = y2;
			y2 = y3;
			y3 = temp;
			textMargin = 0;
		}
		// Negative when not inverted, so tics are drawn upward from the bottom axis.
		int ticHeight = y2 - y3;
		int spaceX = x2 - x1;

		// draw axis
		graphics.drawLine(x1, y3, x2, y3);

		TicInfo ticInfo = ticTable.getTicInfo(widthSeconds);
		for (int i = 1; i <= 4; i++)
		{
			double inc = ticInfo.getTicInc(i - 1);
			if (inc > 0.)
			{
				// Pixels per increment; for example 600 px showing 10 s with an increment of 1
				// gives 60 px.
				double dx = inc * spaceX / widthSeconds;
				// Rounds up to the first multiple of inc at or after startSeconds: a start of 2.3
				// with inc 1 floors to 2, which is below 2.3, so first becomes 3.
				double first = Math.floor(startSeconds / inc) * inc;
				if (first < startSeconds)
				{
					first += inc;
				}
				// In that example the first tic is at (3 - 2.3) * 60 = 42 px.
				double x = x1 + ((first - startSeconds) * spaceX / widthSeconds);
				int n = (int)(widthSeconds / inc);
				// Each level adds another quarter of the full height to the tic length.
				int h = y3 + ticHeight * i / 4;

				for (int j = 0; j <= n; j++)
				{
					// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
					// x.
					int k = (int)(x + (dx * j) + 0.5);
					graphics.drawLine(k, y3, k, h);
					if (i == 4)
					{
						String string = ticInfo.getLabelOf(first + j * inc);
						// Right-aligns the label so it ends 2 px left of its tic.
						k = k - 2 - fontMetrics.stringWidth(string);
						graphics.drawString(string, k, h + textMargin);
					}
				}
			}
		}
	}
}
