/*
 * Groups the host, port, callback and connect values, each in its own listenable model. Controls
 * can bind to the models, while other code reads and writes plain values through the getters and
 * setters. The defaults are localhost, port 28000, no callback and not connected.
 */
import java.io.Serializable;

public class ConnectionSettings  implements Serializable {
  StringModel host;
  IntegerModel port;
  BooleanModel callback;
  BooleanModel connect;
  public ConnectionSettings() {
    this("localhost",28000,false,false);
  }
  public ConnectionSettings(String host,
                            int port, boolean callback, boolean connect) {
    this.host = new StringModel(host);
    this.port = new IntegerModel(port);
    this.callback = new BooleanModel(callback);
    this.connect = new BooleanModel(connect);
  }
  /**
   * Copies the values one by one through the setters, so each model notifies its listeners only if
   * its own value changes. connect is copied last, after host, port and callback already hold
   * their new values.
   */
  public void applySettings(ConnectionSettings settings) {
    setHost(settings.getHost());
    setPort(settings.getPort());
    setCallback(settings.isCallback());
    setConnect(settings.isConnect());
  }
public boolean equals(Object other) {
  if (other instanceof ConnectionSettings) {
    ConnectionSettings csettings = (ConnectionSettings) other;
    return host.equals(csettings.host)
    && port.equals(csettings.port)
    && callback.equals(csettings.callback)
    && connect.equals(csettings.connect);
  } else {
    return false;
  }
}

  public StringModel getHostModel() { return host; }
  public IntegerModel getPortModel() { return port; }
  public BooleanModel getCallbackModel() { return callback; }
  public BooleanModel getConnectModel() { return connect; }
  public String getHost() { return host.getValue(); }
  public int getPort() { return port.getValue(); }
  public boolean isCallback() { return callback.getValue(); }
  public boolean isConnect() { return connect.getValue(); }
  public void setHost(String value) { host.setValue(value); }
  public void setPort(int value) { port.setValue(value); }
  public void setCallback(boolean value) { callback.setValue(value); }
  public void setConnect(boolean value) { connect.setValue(value); }

}
