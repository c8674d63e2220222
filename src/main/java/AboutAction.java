import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AboutAction extends AbstractAction {

  private JFrame frame;
  private String title;
  private String appName;
  private String copyright;

  public AboutAction(
    JFrame frame,
    String title,
    String appName,
    String copyright) {
      this(frame, title, appName, copyright, null);
    }

  public AboutAction(
    JFrame frame,
    String title,
    String appName,
    String copyright,
    Icon icon) {
      // The title is also the action's display text, and the icon may be null, as the
      // four-argument constructor passes it.
      super(title, icon);
      this.frame = frame;
      this.title = title;
      this.appName = appName;
      this.copyright = copyright;
    }

  public void actionPerformed(ActionEvent event) {
    JOptionPane.showMessageDialog(
      frame,
      appName + "\n" + copyright + "\n\n",
      title,
      JOptionPane.INFORMATION_MESSAGE);
  }

}
