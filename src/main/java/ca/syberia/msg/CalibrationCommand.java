/*
 * A channel command of message type 140. The byte-array constructor starts from an empty command
 * and fills the keys and name through readFrom.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class CalibrationCommand extends ChannelCommand implements Packable
{

  public static final int MSG_TYPE = 140;

  public CalibrationCommand(int [] keys, String name)
  {
    super(keys, name);
  }

  public CalibrationCommand(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
