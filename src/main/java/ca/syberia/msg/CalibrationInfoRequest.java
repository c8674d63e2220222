/*
 * Message of type 102 with a fixed toString; the byte-array constructor ignores its buffer, offset
 * and length.
 */
package ca.syberia.msg;

public class CalibrationInfoRequest extends EmptyMessage
{

  public static final int MSG_TYPE = 102;

  public CalibrationInfoRequest()
  {
  }

  public CalibrationInfoRequest(byte [] b, int off, int len) 
  {
  }


  public int getDataType()
  {
    return MSG_TYPE;
  }

  public String toString()
  {
    return "CalibrationInfoRequest";
  }

}
