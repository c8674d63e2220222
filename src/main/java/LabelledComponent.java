/*
 * Lays out a label and a component side by side in one GridBagLayout row inside a lowered bevel
 * border. Both cells fill their space and both have weightx 1.0, so extra width is shared between
 * them and extra height is not added. The label sits in column 0 and the component in column 1
 * takes the rest of the row.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class LabelledComponent extends JPanel
{
	private JLabel label = null;
	private JComponent contentPane = null;

	public LabelledComponent(JLabel label, JComponent contentPane)
	{
		super();

		setBorder(new BevelBorder(BevelBorder.LOWERED));

		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;

		this.label = label;
		this.contentPane = contentPane;

		// GridBagLayout.setConstraints stores a clone, so the same constraints object can be
		// changed and reused for the second cell.
		gridBagLayout.setConstraints(this.label, constraints);
		add(this.label);
		constraints.gridx++;

		constraints.weightx = 1.0;
		// REMAINDER makes the content component the last cell in its row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagLayout.setConstraints(this.contentPane, constraints);
		add(this.contentPane);
		constraints.gridx++;
	}

	public LabelledComponent(String label, JComponent contentPane)
	{
		this(new JLabel(label), contentPane);
	}

	public void setText(String string)
	{
		label.setText(string);
	}

	public String getText()
	{
		return (label.getText());
	}

	public JLabel getLabel()
	{
		return (label);
	}

	public JComponent getContentPane()
	{
		return (contentPane);
	}
}
