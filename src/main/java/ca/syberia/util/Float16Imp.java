package ca.syberia.util;

//==================================================================================================
/**
 * A group of static float 16 implementation methods.
 *
 */
public class Float16Imp
{
  /** Values describing the 32 bit float layout */
  final static int F32_SIGN_BITS             = 1;
  final static int F32_EXPONENT_BITS         = 8;
  final static int F32_MANTISSA_BITS         = 23;

  final static int F32_SIGN_MASK             = (1 << F32_SIGN_BITS) - 1;
  final static int F32_EXPONENT_MASK         = (1 << F32_EXPONENT_BITS) - 1;
  final static int F32_MANTISSA_MASK         = (1 << F32_MANTISSA_BITS) - 1;

  final static int F32_SIGN_SHIFT            = F32_MANTISSA_BITS + F32_EXPONENT_BITS;
  final static int F32_EXPONENT_SHIFT        = F32_MANTISSA_BITS;
  final static int F32_MANTISSA_SHIFT        = 0;
  final static int F32_EXPONENT_BASE         = (1 << (F32_EXPONENT_BITS - 1)) - 1;
  final static int F32_MANTISSA_BASE         = (1 << F32_MANTISSA_BITS);

  final static int INTEGER_BITS              = Integer.SIZE;

  /** Values describing the 16 bit float layout */
  final static int F16_SIGN_BITS             = 1;
  final static int F16_EXPONENT_BITS         = 6;
  final static int F16_MANTISSA_BITS         = 9;

  final static int F16_MAGNITUDE_BITS        = F16_EXPONENT_BITS + F16_MANTISSA_BITS;

  final static int F16_SIGN_MASK             = (1 << F16_SIGN_BITS) - 1;
  final static int F16_EXPONENT_MASK         = (1 << F16_EXPONENT_BITS) - 1;
  final static int F16_MANTISSA_MASK         = (1 << F16_MANTISSA_BITS) - 1;
  final static int F16_MAGNITUDE_MASK        = (1 << F16_MAGNITUDE_BITS) - 1;

  final static int F16_SIGN_SHIFT            = F16_MANTISSA_BITS + F16_EXPONENT_BITS;
  final static int F16_EXPONENT_SHIFT        = F16_MANTISSA_BITS;
  final static int F16_MANTISSA_SHIFT        = 0;
  final static int F16_SIGN_TOGGLE           = (F16_SIGN_MASK << F16_SIGN_SHIFT);

  /**
   * 63 / 2 gives the bias of 31.
   */
  final static int F16_EXPONENT_BASE         = F16_EXPONENT_MASK / 2;
  final static int F16_MANTISSA_BASE         = (1 << F16_MANTISSA_BITS);
  final static int F16_MANTISSA_OVERFLOW     = (F16_MANTISSA_BASE << 1);
  final static int F16_PRODUCT_LIMIT         = 0x01 << (F16_MANTISSA_BITS + 1 + F16_MANTISSA_BITS);
  final static int F16_PRODUCT_ROUND         = 0x01 << 8;

  final static String F16_OVERFLOW  = "F16 Overflow";
  final static String F16_UNDERFLOW = "F16 Underflow";

  final static String F32_OVERFLOW  = "F32 Overflow";
  final static String F32_UNDERFLOW = "F32 Underflow";

  

  //===============================================================================================
  /**
   * Converts a 16 bit variable into a float
   * @param bits A 16 bit encoded float value
   * @return a float version of bits
   */
  static float bitsToFloat(int bits)
  {
    // A magnitude of 0 gives +0.0f, so 0x8000 decodes as positive zero. An exponent field of 0
    // with mantissa bits set decodes as a normal value scaled by 2^-31, and field 63 decodes as a
    // normal value, not infinity.
    if (Float16Imp.getMagnitudeOf(bits) == 0)
      return 0.0f;
    else
      return Float16Imp.makeFloat32(Float16Imp.getSignOf(bits),
                             Float16Imp.getExponentOf(bits),
                             Float16Imp.getMantissaOf(bits) << (F32_MANTISSA_BITS - F16_MANTISSA_BITS));
  }
  //===============================================================================================
  /**
   * Converts a float variable into a 16 bit float variable
   * @param value A float variable to be converted into a 16 bit float variable
   * @return a 16 bit float version of float
   */
  static int floatToBits(float value)
  {
    // -0.0f also takes this branch. NaN and infinity reach makeFloat16 with exponent 128 and are
    // clamped to the largest magnitude; float subnormals arrive with exponent -127 and become 0.
    if (value == 0.0f )
    {
      return 0x0000;
    }
    else
    {
      int ivalue  = Float.floatToIntBits(value);
      int sign = Float16Imp.getF32SignOf(ivalue);
      int exponent = Float16Imp.getF32ExponentOf(ivalue);
      // Shifting by 13 keeps the implied 1 plus 10 fraction bits, giving 1024..2047. Adding 1 and
      // halving rounds to 9 bits, with ties going up in magnitude. Example 1.0f: 1024 becomes
      // 1025, then 512, which encodes as 0x3E00.
      int mantissa = Float16Imp.getF32MantissaOf(ivalue) >> (F32_MANTISSA_BITS - F16_MANTISSA_BITS - 1);

      // round to nearest using the extra low bit
      mantissa = mantissa + 1;
      mantissa = mantissa >> 1;

      // Rounding an all-ones fraction carries into bit 10, e.g. 2047 gives 1024. Halving back to
      // 512 and raising the exponent keeps the value, giving the next power of two.
      if((mantissa & (F16_MANTISSA_BASE << 1)) != 0)
      {
        mantissa = mantissa >> 1;
        exponent = exponent + 1;
      }
      return Float16Imp.makeFloat16(sign, exponent, mantissa);
    }
  }
  //===============================================================================================
  /**
   * Get sign of the variable
   * @param bits  holds the int value which represents a underline float
   * @return sign. (1 bit)
   */
  private static int getF32SignOf(int bits)
  {
    // The arithmetic shift copies the sign bit upward; the mask keeps only one bit.
    return (bits >> F32_SIGN_SHIFT) & F32_SIGN_MASK;
  }
  //===============================================================================================
  /**
   * Get exponent number of the variable
   * @param bits  holds the int value which represents a underline float
   * @return exponent. (8 bits)
   */
  private static int getF32ExponentOf(int bits)
  {
    return ((bits >> F32_EXPONENT_SHIFT) & F32_EXPONENT_MASK) - F32_EXPONENT_BASE;
  }
  //===============================================================================================
  /**
   * Get mantissa number of the variable
   * @param bits  holds the int value which represents a underline float
   * @return mantissa. (23 bits)
   */
  private static int getF32MantissaOf(int bits)
  {
    return ((bits >> F32_MANTISSA_SHIFT) & F32_MANTISSA_MASK) | F32_MANTISSA_BASE;
  }
  //===============================================================================================
  /**
   * Get sign number of the variable
   * @param bits  holds the int value which represents a 16 bit float
   * @return sign. (0 or 1)
   */
  private static int getSignOf(int bits)
  {
    return (bits >> F16_SIGN_SHIFT) & F16_SIGN_MASK;
  }
  //===============================================================================================
  /**
   * Get exponent number of the variable
   * @param bits  holds the int value which represents a 16 bit float
   * @return exponent. (6 bits with the bias of 31 removed)
   */
  private static int getExponentOf(int bits)
  {
    return ((bits >> F16_EXPONENT_SHIFT) & F16_EXPONENT_MASK ) - F16_EXPONENT_BASE;
  }
  //===============================================================================================
  /**
   * Get mantissa number of the variable
   * @param bits  holds the int value which represents a 16 bit float
   * @return mantissa. (9 bits plus an implied 1 bit)
   */
  private static int getMantissaOf(int bits)
  {
    return ((bits >> F16_MANTISSA_SHIFT) & F16_MANTISSA_MASK) | F16_MANTISSA_BASE;
  }
  //==================================================================================================
  /**
   * Represents the magnitude of the modulus of the number.
   * @return Magnitude
   */
  private static int getMagnitudeOf(int bits)
  {
    return (bits & F16_MAGNITUDE_MASK); // bit mask magnitude bits
  }
  //===============================================================================================
  /**
   * Error hook for overflow and underflow during conversion; does nothing.
   */
  protected static void F16error(String msg)
  {
  }
  //===============================================================================================
  /**
   * Construct a semi precision 16 bit value.
   */
  private static int makeFloat16(int sign, int exponent, int mantissa)
  {
    exponent = exponent + F16_EXPONENT_BASE;

    if (exponent <= 0)
    {
      F16error(F16_UNDERFLOW);
      // Values below about 2^-30 encode as 0, and the sign is dropped.
      return 0x000;
    }
    else if (exponent >= F16_EXPONENT_MASK)
    {
      F16error(F16_OVERFLOW);
      // There is no infinity or NaN encoding. Values that are too large clamp to exponent field 62
      // with all mantissa bits set, about 4.29e9, and keep their sign.
      exponent = F16_EXPONENT_MASK - 1;
      mantissa = F16_MANTISSA_MASK;
    }

    // The mantissa mask drops the implied 512 bit.
    return ((sign&F16_SIGN_MASK) << F16_SIGN_SHIFT) |
        ((exponent&F16_EXPONENT_MASK) << F16_EXPONENT_SHIFT) |
        ((mantissa&F16_MANTISSA_MASK) << F16_MANTISSA_SHIFT);
  }
  //===============================================================================================
  /**
   * Construct a 32 bit float value.
   */
  private static float makeFloat32(int sign, int exponent, int mantissa)
  {
    // From bitsToFloat the exponent is -31..32, so it lands in 96..159 and neither limit branch is
    // reached.
    exponent = exponent + F32_EXPONENT_BASE;

    if (exponent <= 0)
    {
      F16error(F32_UNDERFLOW);
      return 0.0f;
    }
    else if (exponent >= F32_EXPONENT_MASK)
    {
      F16error(F32_OVERFLOW);
      exponent = F32_EXPONENT_MASK - 1;
      mantissa = F32_MANTISSA_MASK;
    }
    return Float.intBitsToFloat(((sign&F32_SIGN_MASK) << F32_SIGN_SHIFT) |
        ((exponent&F32_EXPONENT_MASK) << F32_EXPONENT_SHIFT) |
        ((mantissa&F32_MANTISSA_MASK) << F32_MANTISSA_SHIFT));
  }

}
