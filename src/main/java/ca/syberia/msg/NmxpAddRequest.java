/*
 * Base for add requests that append a maximum delay and a buffer flag, as two 4-byte big-endian
 * ints, after the channel keys ChannelRequest encodes. Subclasses supply only the type code.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

public abstract class NmxpAddRequest extends ChannelRequest implements Packable
{

  private int maxDelay;
  private boolean wantsBuffers;

  public NmxpAddRequest(int [] keys, int maxDelay, boolean wantsBuffers)
  {
    super(keys);

    this.maxDelay = maxDelay;
    this.wantsBuffers = wantsBuffers;
  }

  public NmxpAddRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataLength()
  {
    // Adds 8 bytes to the superclass length: 4 for maxDelay and 4 for the flag.
    return super.getDataLength() + 4 + 4;
  }

  public void writeTo(byte [] buf, int off)
  {
    super.writeTo(buf, off);

    off += super.getDataLength();

    // The boolean is sent as the int 1 or 0.
    int wb = wantsBuffers ? 1 : 0;
    BigEndian.writeInt(buf, off, maxDelay);
    BigEndian.writeInt(buf, off + 4, wb);
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    super.readFrom(buf, off, len);

    off += super.getDataLength();

    // Requires 8 bytes left in both the declared length and the actual array before reading either
    // int.
    if (Math.min(len - super.getDataLength(), buf.length - off) >= 8)
    {
      maxDelay = BigEndian.readInt(buf, off);
      // Only the exact value 1 reads as true; 0, 2 or any other value reads as false.
      wantsBuffers = 1 == BigEndian.readInt(buf, off + 4);
    }
    else
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
  }

  public int getMaxDelay()
  {
    return maxDelay;
  }

  public boolean wantsBuffers()
  {
    return wantsBuffers;
  }

}
