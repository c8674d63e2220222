/*
 * Subclasses supply the message type. readFrom must read the key part first, because the name's
 * offset depends on how many keys were read.
 */
package ca.syberia.msg;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/**
 * A channel request with a name, which follows the keys as a fixed 12-byte
 * zero-terminated field.
 */
public abstract class ChannelCommand extends ChannelRequest
{
  public static final int NAME_SIZE = 12;

  private String name;

  public ChannelCommand()
  {
  }

  public ChannelCommand(int [] chanKeys, String name)
  {
    super(chanKeys);
    this.name = name;
  }

  public int getDataLength()
  {
    return super.getDataLength() + NAME_SIZE;
  }

  public void writeTo(byte [] buf, int off)
  {
    super.writeTo(buf, off);
    // The name starts right after the keys: with two keys the key part is 4 + 8 = 12 bytes, so the
    // name fills bytes 12 to 23.
    BigEndian.writeString(buf, off + super.getDataLength(), name, NAME_SIZE);
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    super.readFrom(buf, off, len);

    // super.getDataLength now reflects the keys just read, which gives the name's offset.
    off += super.getDataLength();

    // Both the declared length and the buffer must hold all 12 name bytes past the key part.
    if (Math.min(len - super.getDataLength(), buf.length - off) >= NAME_SIZE)
    {
      name = BigEndian.readString(buf, off, NAME_SIZE);
    }
    else
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
  }

}
