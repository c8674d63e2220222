package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

/**
 * No layout of the table's fields is known here, so it keeps the bytes it
 * was read from and writes them back unchanged.
 */
public class CalibrationInfoTable implements Packable
{
  public static final int MSG_TYPE = 151;

  private byte [] msgBuffer;

  public CalibrationInfoTable(byte [] buf, int off, int len) throws InvalidInputException
  {
    readFrom(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

  public int getDataLength()
  {
    return msgBuffer.length;
  }

  public void writeTo(byte [] buf, int off)
  {
    System.arraycopy(msgBuffer, 0, buf, off, msgBuffer.length);
  }

  public void readFrom(byte [] buf, int off, int len) throws InvalidInputException
  {
    if (len < 0 || buf.length - off < len)
    {
      throw new InvalidInputException("readFrom: insufficient data.");
    }
    msgBuffer = new byte[len];
    System.arraycopy(buf, off, msgBuffer, 0, len);
  }

}
