/*
 * Empty-payload message with type code 110; MsgClient sends it as its periodic ping.
 */
package ca.syberia.msg;

public class RequestPending extends EmptyMessage
{

  public static final int MSG_TYPE = 110;

  public RequestPending()
  {
  }

  public RequestPending(byte [] b, int off, int len) 
  {
  }


  public int getDataType()
  {
    return MSG_TYPE;
  }

  public String toString()
  {
    return "RequestPending";
  }

}
