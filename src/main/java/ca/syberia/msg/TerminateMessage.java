/*
 * Shutdown notice: a 4-byte big-endian reason code, optionally followed by a zero-terminated text.
 * An object can be built from a code alone, from a code plus text, or by decoding bytes;
 * getDataLength, writeTo and readFrom all use the same layout of code first, then text bytes.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TerminateMessage implements Packable
{
  public static final int MSG_TYPE = 200;

  /**
   * Reason codes passed as termType; MsgClient sends NORMAL_SHUTDOWN when it closes.
   */
  public static final int NORMAL_SHUTDOWN = 1;
  public static final int ERROR_SHUTDOWN = 2;
  public static final int TIMEOUT_SHUTDOWN = 3;

  public static final int INT_SIZE = 4;

  private int termType;
  private byte [] msgBuffer;

  public TerminateMessage(int termType, String msg)
  {
    this.termType = termType;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream s = new DataOutputStream(baos);

    try
    {
      // Only the low byte of each char is written, followed by a 0 terminator, the same encoding
      // StringMessage uses.
      s.writeBytes(msg);

      // write terminating byte 0x0 
      s.writeByte(0);
    }
    catch (IOException ie)
    {
    }

    msgBuffer = baos.toByteArray();
  }

  public TerminateMessage(int termType)
  {
    this.termType = termType;
    // An empty text buffer keeps the encoded message at exactly 4 bytes.
    msgBuffer = new byte[0];
  }

  public TerminateMessage(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

  public int getDataLength()
  {
    // For example, the text "bye" stores 4 bytes including its terminator, giving 4 + 4 = 8 bytes
    // in total.
    int sumLen = INT_SIZE;

    sumLen += msgBuffer.length;

    return sumLen;
  }

  public void writeTo(byte [] buf, int off)
  {
    BigEndian.writeInt(buf, off, termType);
    System.arraycopy(msgBuffer, 0, buf, off + INT_SIZE, msgBuffer.length);
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    // At least 4 bytes are needed for the code; every byte after them, up to len, becomes the text
    // buffer.
    if (Math.min(len, buf.length - off) >= INT_SIZE)
    {
      termType = BigEndian.readInt(buf, off);

      msgBuffer = new byte[len - INT_SIZE];
      System.arraycopy(buf, off + INT_SIZE, msgBuffer, 0, len - INT_SIZE);
    }
    else
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
  }

  public String getTermMessage()
  {
    String s;
    // Guards the empty case, which occurs with the code-only constructor or a 4-byte decoded
    // message, where dropping a terminator would go out of bounds.
    if (msgBuffer.length > 0)
    {
      s = new String(msgBuffer, 0, msgBuffer.length - 1);
    }
    else
    {
      s = "";
    }
    return s;
  }

  public int getTermType()
  {
    return termType;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("TerminateMessage (");
    sb.append(termType);
    sb.append(")");
    String tm = getTermMessage();
    // The text is appended only when present, so a code-only message prints as "TerminateMessage
    // (1)".
    if (tm.length() > 0)
    {
      sb.append(" ");
      sb.append(tm);
    }
    return sb.toString();
  }

}
