import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
  Creates a panel that is suitable for containing a set of framed controls.
  Typically, controls "stick" to the left edge unless the flag
  is set, in which case the controls occupy extra space.  Labels
  are LabelledComponents.
*/
public class ControlBar extends JPanel {
  private GridBagLayout layout;
  private JLabel[] labels;
  private GridBagConstraints gbc;
  private boolean stretchable;
  private static final String BLANKS = "        ";

  public ControlBar() {
    super();
    layout = new GridBagLayout();
    this.setLayout(layout);
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    // This replaces the HORIZONTAL fill set just above, so controls fill their cell both ways.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = 0;
    // All controls share row 0. gridx advances on each add, so controls appear left to right in
    // call order.
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
  }

  public void addControl(JComponent c, boolean stretchmode) {
    if (c == null) {
      throw new IllegalArgumentException("null component in ControlBar");
    }
    if (stretchmode) {
      // Controls with weight 1.0 share the extra width. If every weight is 0, GridBagLayout
      // centres the whole group.
      gbc.weightx = 1.0;
    } else {
      gbc.weightx = 0.0;
    }
    // GridBagLayout copies the constraints here, which is why gbc can be reused for the next
    // control.
    layout.setConstraints(c,gbc);
    add(c);
    gbc.gridx++;
  }

  public void addLabelledControl(String name,
                     JComponent c,
                     boolean stretchmode) {
    addControl(new LabelledComponent(name,c), stretchmode);
  }

  public JLabel addLabel(String name, boolean stretchmode) {
    JLabel l = new JLabel(name);
    l.setBorder(new BevelBorder(BevelBorder.LOWERED));
    addControl(l, stretchmode);
	return l;
  }

  public JLabel addStretcher() {
      // A blank stretchable label that takes up the leftover width.
      return addLabel(BLANKS, true);
  }
}
