/*
 * Channel request with type code 123; the channel-key encoding and decoding are done entirely by
 * ChannelRequest.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class EventAddRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 123;

  public EventAddRequest(int [] keys)
  {
    super(keys);
  }

  /**
   * Relies on ChannelRequest's no-argument constructor, then fills the keys through readFrom,
   * which may throw InvalidInputException on bad input.
   */
  public EventAddRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
