/*
 * Message of type 120 that appends a 4-byte format after the NmxpAddRequest body. writeTo and
 * readFrom both locate the format with the parent's getDataLength.
 */
package ca.syberia.msg;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

public class DataAddRequest extends NmxpAddRequest
{

  public static final int MSG_TYPE = 120;

  private int format;

  public DataAddRequest(int [] keys, int maxDelay, int format, boolean wantsBuffers)
  {
    super(keys, maxDelay, wantsBuffers);

    this.format = format;
  }

  public DataAddRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    super(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

  public int getDataLength()
  {
    return super.getDataLength() + 4;
  }

  public void writeTo(byte [] buf, int off)
  {
    super.writeTo(buf, off);

    BigEndian.writeInt(buf, off + super.getDataLength(), format);
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    // The parent fields are read first, since their length fixes where the format starts.
    super.readFrom(buf, off, len);

    off += super.getDataLength();

    // Both the declared length and the buffer must hold four more bytes past the parent part.
    if (Math.min(len - super.getDataLength(), buf.length - off) >= 4)
    {
      format = BigEndian.readInt(buf, off);
    }
    else
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
  }

}
