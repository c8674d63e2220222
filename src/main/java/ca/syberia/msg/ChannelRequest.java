/*
 * Sizes, writes and parses the key list. Subclasses add the message type and may append fields
 * after it, using this getDataLength as their offset.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/**
 * Base of the requests that name channels by key. The body is the number of
 * keys, then each key.
 */
public abstract class ChannelRequest implements Packable
{
  public static final int INT_SIZE = 4;

  private int [] keys;

  public ChannelRequest()
  {
  }

  public ChannelRequest(int [] keys)
  {
    this.keys = keys;
  }

  public int getDataLength()
  {
    return INT_SIZE + INT_SIZE * keys.length;
  }

  public void writeTo(byte [] buf, int off)
  {
    BigEndian.writeInt(buf, off, keys.length);
    for (int i = 0; i < keys.length; i++)
    {
      // Key i sits after the 4-byte count, at off + 4 * (i + 1).
      BigEndian.writeInt(buf, off + INT_SIZE * (i + 1), keys[i]);
    }
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    int avail = Math.min(len, buf.length - off);
    int count = avail >= INT_SIZE ? BigEndian.readInt(buf, off) : -1;
    // The count must fit the available bytes, checked by division to avoid overflow: 13 bytes
    // available allow (13 - 4) / 4 = 2 keys.
    if (count < 0 || (avail - INT_SIZE) / INT_SIZE < count)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    keys = new int[count];
    for (int i = 0; i < count; i++)
    {
      keys[i] = BigEndian.readInt(buf, off + INT_SIZE * (i + 1));
    }
  }

  public int [] getKeys()
  {
    // The stored array itself is returned, so changes made by the caller show in later writes.
    return keys;
  }

}
