/*
 * Message of type 100 with a fixed toString; the byte-array constructor ignores all of its
 * arguments.
 */
package ca.syberia.msg;

public class ConnectMessage extends EmptyMessage
{

  public static final int MSG_TYPE = 100;

  public ConnectMessage()
  {
  }

  public ConnectMessage(byte [] b, int off, int len) 
  {
  }


  public int getDataType()
  {
    return MSG_TYPE;
  }

  public String toString()
  {
    return "ConnectMessage";
  }

}
