package ca.syberia.util;

/**
 * Holds an object representing a floating point value stored as a 16 bit value with
 * 1 sign bit, 6 exponent bits (bias of 31) and 9 mantissa bits (with an implied leading 1 bit).
 */
//=================================================================================================
public class Float16
{
  /**
   * Holds the 16-bit encoding in the low bits of an int.
   */
  private int bits;

  //===============================================================================================
  /**
   * Empty constructor
   */
  public Float16()
  {
    // init value
    bits = 0x0000;
  }
  //===============================================================================================
  /**
   * Constructor which accepts a float value
   * @param value of zero returns a bits value of zero
   */
  public Float16(float value)
  {
    // Both 0.0f and -0.0f compare equal to zero and encode as 0, so the sign of zero is lost.
    bits = floatToBits(value);
  }
  //===============================================================================================
  /**
   * Factory Constructor which accepts a 16 bit integer value
   * @param value of zero returns a bits value of zero
   */
  public static Float16 makeFloat16(int value)
  {
    Float16 f = new Float16();
    // Only the low 16 bits are kept, e.g. 0x12345 becomes 0x2345.
    f.bits = value & 0xFFFF;
    return f;
  }
  //===============================================================================================
  /**
   * Returns the value represented by this object as a native Java float
   * @return the value represented by this object as a native Java float
   */
  public float floatValue()
  {
    return bitsToFloat(bits);
  }
  //===============================================================================================
  /**
   * Returns the raw 16 bit encoding of the value represented by this object
   * @return the raw 16 bit encoding of the value represented by this object
   */
  public int getBits()
  {
    // Always in 0..0xFFFF.
    return bits;
  }
  //===============================================================================================
  /**
   * Converts a bits variable into a float
   * @return a float version of bits
   */
  public static float bitsToFloat(int bits)
  {
    return Float16Imp.bitsToFloat(bits);
  }
  //===============================================================================================
  /**
   * Converts a float variable into a bits
   * @return the 16 bit encoding of value
   */
  public static int floatToBits(float value)
  {
    return Float16Imp.floatToBits(value);
  }
  //===============================================================================================
}
