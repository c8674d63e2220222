/*
 * Channel request with type code 133, the removal counterpart of EventAddRequest's 123;
 * ChannelRequest handles encoding and decoding.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class EventRemoveRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 133;

  public EventRemoveRequest(int [] keys)
  {
    super(keys);
  }

  /**
   * Starts from ChannelRequest's no-argument constructor and takes its keys from readFrom, so a
   * malformed buffer surfaces as InvalidInputException.
   */
  public EventRemoveRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
