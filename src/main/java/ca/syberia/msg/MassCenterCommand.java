/*
 * Channel command that adds a 4-byte big-endian float duration after the fields ChannelCommand
 * encodes. Lengths, writing and reading all delegate to the superclass first and then handle the
 * float at the offset just past the superclass data, so the two parts must stay in the same order
 * on both sides.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

public class MassCenterCommand extends ChannelCommand implements Packable
{
  public static final int MSG_TYPE = 141;
  
  public final static int FLOAT_SIZE = 4;

  private float duration;

  public MassCenterCommand(int [] chanKeys, String name, float duration)
  {
    super(chanKeys, name);
    this.duration = duration;
  }

  public MassCenterCommand(byte [] buf, int offs, int len) throws InvalidInputException
  {
    readFrom(buf, offs, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

  public int getDataLength()
  {
    int sumLen = super.getDataLength();

    sumLen += FLOAT_SIZE;

    return sumLen;
  }
  
  public void writeTo(byte [] buf, int offs)
  {
    super.writeTo(buf, offs);

    // The float goes immediately after the superclass bytes; for example, if those take 20 bytes
    // from offs 0, the duration occupies bytes 20 to 23.
    offs += super.getDataLength();

    BigEndian.writeFloat(buf, offs, duration);
  }
  
  public void readFrom(byte [] buf, int offs, int len) throws InvalidInputException
  {
    super.readFrom(buf, offs, len);

    // super.getDataLength() now reflects what super.readFrom just parsed, so this offset points at
    // the first byte after the superclass fields.
    offs += super.getDataLength();

    // Both the declared length and the real buffer must leave 4 bytes; with 20 superclass bytes
    // and len 22 only 2 remain, so this throws instead of reading past the message.
    if (Math.min(len - super.getDataLength(), buf.length - offs) >= FLOAT_SIZE)
    {
      duration = BigEndian.readFloat(buf, offs);
    }
    else
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
  }

  public float getDuration()
  {
    return duration;
  }

}
