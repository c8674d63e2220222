/*
 * Channel request with type code 134, pairing with SerialAddRequest's 124, with all encoding done
 * by ChannelRequest.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class SerialRemoveRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 134;

  public SerialRemoveRequest(int [] keys)
  {
    super(keys);
  }

  /**
   * Uses ChannelRequest's no-argument constructor, then reads the keys; malformed input is
   * reported as InvalidInputException.
   */
  public SerialRemoveRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
