/*
 * Keeps a text field and an IntegerModel in step in both directions. The constructor registers the
 * field as the model's value listener, so every model change rewrites the displayed text. Enter or
 * loss of focus pushes the typed text into the model, and Escape throws the edit away by
 * redisplaying the model's value. When the model's setValue returns false, valueChanged is called
 * directly so the field still snaps back to the model's value. An optional column count fixes the
 * width from the width of a digit, and dispose unregisters the listener.
 */
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class IntegerModelTextField extends JTextField implements ValueListener
{
	private IntegerModel model;
	private int columns;

	public IntegerModelTextField(IntegerModel model)
	{
		this.model = model;

		if (this.model == null)
		{
			throw new IllegalArgumentException(
				"null model in IntegerModelTextField");
		}
		this.model.addValueListener(this);
		addKeyListener(new KeyMonitor());
		addFocusListener(new FocusMonitor());
	}

	public IntegerModelTextField(IntegerModel model, int columns)
	{
		this(model);
		setColumns(columns);
	}

	/**
	 * Overrides JTextField's own column handling and only stores the count, which the size methods
	 * use when it is above zero.
	 */
	public void setColumns(int columns)
	{
		this.columns = columns;
	}

	protected int charWidth()
	{
		FontMetrics fontMetrics = getFontMetrics(getFont());
		return (fontMetrics.stringWidth("9"));
	}

	public Dimension getMinimumSize()
	{
		Dimension dimension = super.getMinimumSize();
		if (columns > 0)
		{
			Insets insets = getInsets();
			// With 5 columns, a 7 px digit and insets of 2 and 2, the minimum width is 2 + 2 + 5 *
			// 7 = 39.
			dimension.width = insets.left + insets.right + (columns * charWidth());
		}
		return (dimension);
	}

	public Dimension getPreferredSize()
	{
		Dimension dimension = super.getPreferredSize();
		if (columns > 0)
		{
			Insets insets = getInsets();
			// Preferred width allows one extra digit of slack, so the same example gives 6 * 7 + 4
			// = 46.
			dimension.width = insets.left + insets.right + ((columns + 1) * charWidth());
		}
		return (dimension);
	}

	public void valueChanged(Object object)
	{
		// Calls super.setText because the overridden setText below feeds the text back into the
		// model, which would loop.
		super.setText(convertValueToText(model.getValue()));
	}

	public void setValue(int value)
	{
		if (!model.setValue(value))
		{
			// no change
			valueChanged(model);
		}
	}

	public void setText(String string)
	{
		if (!model.setValue(string))
		{
			// no change
			valueChanged(model);
		}
	}

	public String convertValueToText(int value)
	{
		return ("" + value);
	}

	public void update()
	{
		// Re-submits whatever the user typed, so the model parses or rejects it and the field then
		// shows the model's value.
		setText(getText());
	}

	public void dispose()
	{
		model.removeValueListener(this);
	}

	class FocusMonitor implements FocusListener
	{
		public void focusLost(FocusEvent event)
		{
			update();
		}

		public void focusGained(FocusEvent event)
		{
		}
	}

	class KeyMonitor implements KeyListener
	{
		public void keyTyped(KeyEvent event)
		{
		}

		public void keyPressed(KeyEvent event)
		{
			if (event.getKeyCode() == KeyEvent.VK_ENTER)
			{
				update();
			}
			if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape discards the edit by rewriting the text from the model.
				valueChanged(model);
			}
		}

		public void keyReleased(KeyEvent event)
		{
		}
	}
}
