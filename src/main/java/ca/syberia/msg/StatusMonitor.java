package ca.syberia.msg;

/**
 * Shows the status of a connection.
 */
public interface StatusMonitor
{
  public void reportStatus(String s);
}
