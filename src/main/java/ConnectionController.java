/*
 * Builds a control bar of host, port, callback-socket and connect controls bound to the shared
 * connection settings models, and drives the message client from them. A change to any of the four
 * models calls valueChanged. It connects with the current host, port and callback flag while
 * connect is set, and disconnects otherwise. Status text comes both from valueChanged and from the
 * client through the installed monitor.
 */
import ca.syberia.msg.MsgClient;
import ca.syberia.msg.StatusMonitor;

import java.awt.Dimension;
import java.net.UnknownHostException;

import javax.swing.JLabel;

/**
 * ConnectionController provides a panel for connection control.
 */
public class ConnectionController
  extends ControlBar
  implements ValueListener {

  private MsgClient client;
  private ConnectionSettings settings;
  private JLabel statusField;

  class ClientMonitor implements StatusMonitor {
    public void reportStatus(String message) {
      statusField.setText(message);
    }
  }
  public ConnectionController(MsgClient client,  ConnectionSettings settings) {
    if (client == null) {
      throw new IllegalArgumentException("null client in ConnectionController");
    }
    if (settings == null) {
      throw new IllegalArgumentException("null settings in ConnectionController");
    }
    this.client = client;
    this.settings = settings;

    StringModelTextField hostTF = new StringModelTextField(this.settings.getHostModel(), 15);
    Dimension d = hostTF.getPreferredSize();
	// Halving the preferred width as the minimum lets the host field shrink when the bar is
	// narrow.
	d.width /= 2; hostTF.setMinimumSize(d);
    addControl(new LabelledComponent(" host: ", hostTF), false);

    IntegerModelTextField portTF = new IntegerModelTextField(this.settings.getPortModel(), 5);
    addControl(new LabelledComponent(" port: ", portTF), false);

    addLabelledControl(
      "",
      new BooleanModelCheckBox(
        " callback socket",
        this.settings.getCallbackModel()),
      false);

    addLabelledControl(
      "",
      new BooleanModelCheckBox(
        " connect",
        this.settings.getConnectModel()),
      false);
    // The blank text gives the status label some width before any status arrives.
    statusField = new JLabel("    ");
    addLabelledControl(
      "",
      statusField,
      true);

    this.settings.getHostModel().addValueListener(this);
    this.settings.getPortModel().addValueListener(this);
    this.settings.getCallbackModel().addValueListener(this);
    this.settings.getConnectModel().addValueListener(this);
	this.client.setMonitor(new ClientMonitor());
  }

  public void valueChanged(Object sender) {
    if (settings.isConnect()) {
      try {
        // Any change, even to the host or port while already connected, reconnects using the new
        // values.
        client.connectTo(settings.getHost(), settings.getPort(), settings.isCallback());
        statusField.setText("connecting");
      } catch (UnknownHostException e) {
        // An unresolvable host leaves the client disconnected, while the connect flag stays set.
        statusField.setText("Unknown host");
        client.disconnect();
      }
    } else {
      client.disconnect();
      statusField.setText("disconnected");
    }
  }
}
