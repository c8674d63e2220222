/*
 * Add request with type code 121; NmxpAddRequest encodes the keys, max delay and buffer flag.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

public class SohAddRequest extends NmxpAddRequest
{

  public static final int MSG_TYPE = 121;

  public SohAddRequest(int [] keys, int maxDelay, boolean wantsBuffers)
  {
    super(keys, maxDelay, wantsBuffers);
  }

  /**
   * Decodes through NmxpAddRequest.readFrom and so needs 8 bytes after the channel keys, otherwise
   * InvalidInputException.
   */
  public SohAddRequest(byte [] buf, int off, int len) throws InvalidInputException
  {
    super(buf, off, len);
  }

  public int getDataType()
  {
    return MSG_TYPE;
  }

}
