import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Dialog asking whether changed Settings should be saved.
 *
 */
public class SaveDialog extends CenteredDialog
{
	private JButton yesButton;
	private JButton noButton;
	private JButton cancelButton;
	private JLabel label1;
	private JLabel label2;
	
	// button selection codes
	public static final int YES = 2;
	public static final int NO = 1;
	public static final int CANCEL = 0;
	
	/**
	 * Stays CANCEL unless a button is pressed, so closing the window another way reads as cancel.
	 */
	private int result = CANCEL;

    public SaveDialog(Frame frame) 
    {
		super(frame, true);
		
		Container container = getContentPane();
		// Null layout: children keep fixed bounds fitted to the 337 by 160 size, which
		// setResizable(false) holds.
		container.setLayout(null);
	
		setVisible(false);
		setSize(337,160);
		
		// We display a prompt.
		
		label1 = new JLabel("The settings have been changed.",SwingConstants.CENTER);
		label1.setBounds(12,24,312,23);
		container.add(label1);
		
		label2 = new JLabel("Do you want to save the changes?",SwingConstants.CENTER);
		label2.setBounds(12,48,312,23);
		container.add(label2);
		
		// Add the Yes button...

		yesButton = new JButton(" Yes ");
		// Buttons are 79 pixels wide at 96-pixel steps: 36, 132, 228.
		yesButton.setBounds(36,108,79,22);
		yesButton.setFont(new Font("Dialog", Font.BOLD, 12));
		container.add(yesButton);
		
		// and the No button
		
		noButton = new JButton("  No  ");
		noButton.setBounds(132,108,79,22);
		noButton.setFont(new Font("Dialog", Font.BOLD, 12));
		container.add(noButton);
		
		// and the Cancel button
		
		cancelButton = new JButton("Cancel");
		cancelButton.setBounds(228,108,79,22);		
		cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
		container.add(cancelButton);
		
		setTitle("Save Settings?");
		setResizable(false);
		
		ButtonHandler buttonHandler = new ButtonHandler();

		noButton.addActionListener(buttonHandler);
		yesButton.addActionListener(buttonHandler);
		cancelButton.addActionListener(buttonHandler);
    }

	public SaveDialog(Frame frame, String title)
	{
		this(frame);
		setTitle(title);
	}

	/**
	 * Listens for Button Selections.
	 *
	 */
	class ButtonHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// Events from any other source are ignored.
			Object source = event.getSource();
			
			if (source == noButton)
			{
				noButtonSelected();
			}
			else if (source == yesButton)
			{
				yesButtonSelected();
			}
			else if (source == cancelButton)
			{
				cancelButtonSelected();
			}
		}
	}

	/**
	 * Ends the dialog when the Yes button is pressed
	 */
	void yesButtonSelected()
	{
		// Result is set before dispose so it is ready when the caller reads it.
		result = YES;
		dispose();
	}

	/**
	 * Ends the dialog when the No button is pressed
	 */
	void noButtonSelected()
	{
		result = NO;
		dispose();
	}

	/**
	 * Ends the dialog when the Cancel button is pressed
	 */
	void cancelButtonSelected()
	{	
		result = CANCEL;
		dispose();
    }

	/**
	 * For determining which button was selected
	 *
	 * @return selection code
	 */
	public int getResult()
	{
		return (result);
	}

    /**
     * Sets the File the Dialog is associated with.
     */
    public void setFile(final String filenameString)
    {
		// Label width stays 312 pixels, so a long file name is cut off.
		label1.setText("The settings in file " + filenameString + " have changed.");
    }
}
