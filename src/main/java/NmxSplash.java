/*
 * Builds a borderless splash window and shows it as soon as it is constructed. It places text
 * above and below an image loaded as a resource relative to this class. The content is framed by a
 * raised bevel, a 10 px red line and a lowered bevel. The window is packed and then centred on the
 * screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Application JWindow splash.
 * This class creates and displays a splash screen 
 * with the specified text and image details.
 */
public class NmxSplash extends JWindow 
{
	public NmxSplash(String topLabel, String bottomLabel, String imageName)
	{
		super();
		JPanel contentPane = (JPanel)getContentPane();
		ImageIcon imageIcon = null;
		JLabel topTextLabel;
		JLabel bottomTextLabel;
		JLabel guiLabel;
		Border outer;
		Border inner;
		Border inset;

		// The path resolves relative to this class's package unless it starts with "/". When no
		// resource is found, the label gets a null icon and shows no image.
		URL url = this.getClass().getResource(imageName);
		if (url != null)
		{
			imageIcon = new ImageIcon(url);
		}
		guiLabel = new JLabel(imageIcon);
		topTextLabel = new JLabel(topLabel, SwingConstants.CENTER);
		topTextLabel.setFont(new Font("Sans-Serif", Font.BOLD, 14));
		bottomTextLabel = new JLabel(bottomLabel, SwingConstants.CENTER);
		bottomTextLabel.setFont(new Font("Sans-Serif", Font.BOLD, 14));

		// The "North", "Center" and "South" names rely on the BorderLayout that a JWindow content
		// pane uses by default.
		contentPane.add(topTextLabel, "North");
		contentPane.add(guiLabel, "Center");
		contentPane.add(bottomTextLabel, "South");
		inner = new BevelBorder(BevelBorder.LOWERED);
		outer = new BevelBorder(BevelBorder.RAISED);
		inset = BorderFactory.createLineBorder(Color.red, 10);
		// Nesting order from outside in: raised bevel, red line, lowered bevel.
		contentPane.setBorder(new CompoundBorder(outer, new CompoundBorder(inset, inner)));

		// Packs first so that getSize returns the real size used for centring.
		pack();

		// center the window on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = getSize();
		// For example, a 1920x1080 screen and a 400x300 window give the location (760, 390).
		setLocation(
			(screenSize.width - labelSize.width) / 2, 
			(screenSize.height - labelSize.height) / 2);
		setVisible(true);
	}
}
