/*
 * Add request with type code 124; keys, delay and buffer flag are encoded by NmxpAddRequest.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

public class SerialAddRequest extends NmxpAddRequest
{

  public static final int MSG_TYPE = 124;

  public SerialAddRequest(int [] keys, int maxDelay, boolean wantsBuffers)
  {
    super(keys, maxDelay, wantsBuffers);
  }

  /**
   * Decoding runs through NmxpAddRequest's readFrom, which throws InvalidInputException when the 8
   * trailing bytes are missing.
   */
  public SerialAddRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    super(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
