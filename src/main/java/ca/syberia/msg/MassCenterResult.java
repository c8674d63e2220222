/*
 * Result message carrying one zero-terminated string under type code 192, with all encoding done
 * by StringMessage.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

public class MassCenterResult extends StringMessage implements Packable
{
  public static final int MSG_TYPE = 192;

  public MassCenterResult(String result)
  {
    super(result);
  }

  public MassCenterResult(byte [] buf, int off, int len)
  {
    super(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
