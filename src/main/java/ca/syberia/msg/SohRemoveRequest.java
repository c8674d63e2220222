/*
 * Channel request with type code 131, the removal pair of SohAddRequest's 121; ChannelRequest
 * handles the bytes.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class SohRemoveRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 131;

  public SohRemoveRequest(int [] keys)
  {
    super(keys);
  }

  /**
   * Starts from ChannelRequest's no-argument constructor and fills the keys from the buffer.
   */
  public SohRemoveRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
