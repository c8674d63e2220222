/*
 * Holds a message string as raw bytes ending in a 0 byte and copies those bytes in and out
 * unchanged. The class does not implement Packable itself; subclasses add the interface and a type
 * code.
 */
package ca.syberia.msg;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringMessage
{
  private byte [] msgBuffer;

  public StringMessage(String msg)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream s = new DataOutputStream(baos);

    try
    {
      // writeBytes keeps only the low 8 bits of each char, so characters above 255 are not sent
      // intact; "ok" becomes 3 bytes including the 0 terminator.
      s.writeBytes(msg);

      // write terminating byte 0x0 
      s.writeByte(0);
    }
    catch (IOException ie)
    {
    }

    msgBuffer = baos.toByteArray();
  }

  public StringMessage(byte [] buf, int off, int len)
  {
    readFrom(buf, off, len);
  }

  public int getDataLength()
  {
    return msgBuffer.length;
  }

  public void writeTo(byte [] buffer, int off)
  {
    System.arraycopy(msgBuffer, 0, buffer, off, msgBuffer.length);
  }

  public void readFrom(byte [] buf, int off, int len)
  {
    // Copies exactly len bytes from off and keeps them, terminator included, so getDataLength
    // returns len afterwards.
    msgBuffer = new byte[len];

    System.arraycopy(buf, off, msgBuffer, 0, len);
  }

  public String getMessage()
  {
    // Drops the last byte, which is assumed to be the 0 terminator, and decodes the rest with the
    // platform default charset.
    return new String(msgBuffer, 0, msgBuffer.length - 1);
  }

}
