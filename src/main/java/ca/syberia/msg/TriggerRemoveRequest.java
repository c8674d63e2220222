/*
 * Channel request with type code 132, the removal pair of TriggerAddRequest's 122; ChannelRequest
 * handles the keys.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class TriggerRemoveRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 132;

  public TriggerRemoveRequest(int [] keys)
  {
    super(keys);
  }

  /**
   * Uses ChannelRequest's no-argument constructor first and then reads the keys, reporting
   * malformed data as InvalidInputException.
   */
  public TriggerRemoveRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
