/*
 * Holds the channel list as key and name pairs in the order they were added, sizes it and writes
 * it in the wire layout, and parses it back, replacing the whole list. getKeyOf searches that list
 * by name.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The server's list of channels: the number of channels, then for each its
 * key and its name, a 12-byte zero-terminated field.
 */
public class ChannelList implements Packable
{
  public static final int MSG_TYPE = 150;

  public static final int INT_SIZE = 4;
  public static final int NAME_SIZE = 12;

  private Vector channels = new Vector();

  public ChannelList()
  {
  }

  public ChannelList(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public void add(int key, String name)
  {
    // Nothing checks for repeated keys or names; duplicates are kept in order.
    channels.addElement(new KeyedChannel(key, name));
  }

  /** @return an Enumeration of KeyedChannel */
  public Enumeration elements()
  {
    return channels.elements();
  }

  /** @return the key of the named channel, or -1 */
  public int getKeyOf(String name)
  {
    // Linear scan; when a name is repeated, the entry added first wins.
    for (Enumeration e = channels.elements(); e.hasMoreElements();)
    {
      KeyedChannel kc = (KeyedChannel) e.nextElement();
      if (kc.getName().equals(name))
      {
        return kc.getKey();
      }
    }
    return -1;
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

  public int getDataLength()
  {
    // Each channel takes 4 key bytes plus 12 name bytes, so three channels need 4 + 3 * 16 = 52.
    return INT_SIZE + channels.size() * (INT_SIZE + NAME_SIZE);
  }

  public void writeTo(byte [] buf, int off)
  {
    BigEndian.writeInt(buf, off, channels.size());
    off += INT_SIZE;
    for (Enumeration e = channels.elements(); e.hasMoreElements();)
    {
      KeyedChannel kc = (KeyedChannel) e.nextElement();
      BigEndian.writeInt(buf, off, kc.getKey());
      BigEndian.writeString(buf, off + INT_SIZE, kc.getName(), NAME_SIZE);
      off += INT_SIZE + NAME_SIZE;
    }
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    int avail = Math.min(len, buf.length - off);
    // Too few bytes for the count give -1, which the next check rejects.
    int count = avail >= INT_SIZE ? BigEndian.readInt(buf, off) : -1;
    // Dividing the remaining room, instead of multiplying count, avoids int overflow. With 40
    // bytes available, (40 - 4) / 16 = 2, so a count of 3 is refused.
    if (count < 0 || (avail - INT_SIZE) / (INT_SIZE + NAME_SIZE) < count)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    // A fresh list is made only after the checks pass, so a failed read keeps the old channels.
    channels = new Vector();
    off += INT_SIZE;
    for (int i = 0; i < count; i++)
    {
      add(BigEndian.readInt(buf, off), BigEndian.readString(buf, off + INT_SIZE, NAME_SIZE));
      off += INT_SIZE + NAME_SIZE;
    }
  }

}
