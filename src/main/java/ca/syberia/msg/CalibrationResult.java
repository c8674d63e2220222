/*
 * Message of type 191 carrying a result string; both constructors leave building and parsing that
 * string to StringMessage.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

public class CalibrationResult extends StringMessage implements Packable
{
  public static final int MSG_TYPE = 191;

  public CalibrationResult(String result)
  {
    super(result);
  }

  public CalibrationResult(byte [] buf, int off, int len)
  {
    super(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
