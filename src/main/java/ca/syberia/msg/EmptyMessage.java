/*
 * Base for messages that carry no payload: the length is always 0, writeTo and readFrom do
 * nothing, and the buffer constructor ignores its arguments, so subclasses only need to supply
 * their type code.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

public abstract class EmptyMessage implements Packable
{

  public EmptyMessage()
  {
  }

  public EmptyMessage(byte [] buffer, int off, int len)
  {
  }

  public int getDataLength()
  {
    return 0;
  }

  public void writeTo(byte [] buffer, int off)
  {
  }

  public void readFrom(byte [] buffer, int off, int len)
  {
  }

}
