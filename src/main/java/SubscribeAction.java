/*
 * Lets the user pick channels in a SubscriptionDialog seeded with the manager's available and
 * current channels, then passes the chosen set back to the manager.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class SubscribeAction extends AbstractAction {

    private WaveformManager manager;

    private JFrame frame;

    public SubscribeAction(WaveformManager manager, JFrame frame) {
        super("Subscribe...");
        this.manager = manager;
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SubscriptionDialog dialog = new SubscriptionDialog(frame);
        dialog.setChannels(manager.getAvailableChannels(), manager.getCurrentChannels());
        dialog.setVisible(true);
        // Cancel leaves the manager's channel selection unchanged.
        if (dialog.isOkSelected()) {
            manager.setSelectedChannels(dialog.getSelectedChannels());
        }
    }

}
