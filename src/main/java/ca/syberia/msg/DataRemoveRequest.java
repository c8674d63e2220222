/*
 * Message of type 130 carrying only a key list. The byte-array constructor fills it through
 * readFrom, which throws when the data runs short.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class DataRemoveRequest extends ChannelRequest implements Packable
{

  public static final int MSG_TYPE = 130;

  public DataRemoveRequest(int [] keys)
  {
    super(keys);
  }

  public DataRemoveRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
