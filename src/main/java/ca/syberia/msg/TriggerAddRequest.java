/*
 * Channel request with type code 122; ChannelRequest does all encoding and decoding of the keys.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class TriggerAddRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 122;

  public TriggerAddRequest(int [] keys)
  {
    super(keys);
  }

  /**
   * Builds through ChannelRequest's no-argument constructor and then readFrom; bad input is
   * reported as InvalidInputException.
   */
  public TriggerAddRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
