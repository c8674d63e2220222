/*
 * Error message whose payload is a single zero-terminated string, stored and encoded by
 * StringMessage under type code 190.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

public class ErrorMessage extends StringMessage implements Packable
{

  public static final int MSG_TYPE = 190;

  public ErrorMessage(String str)
  {
    super(str);
  }

  public ErrorMessage(byte [] buf, int off, int len)
  {
    super(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

  /**
   * Returns the text without its trailing terminator byte, which getMessage drops.
   */
  public String getErrorString()
  {
    return getMessage();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("ErrorMessage ");
    sb.append(getMessage());

    return sb.toString();
  }

}
