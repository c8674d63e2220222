package ca.syberia.util;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Holds various methods/variables for working with bytes and byte arrays
 *
 */
//=================================================================================================
public class ByteArrayHelper 
{    
  /** Flag to indicate that the requested byte to find is not in the byte
   * array passed to the indexOf search method. */
  private static final int BYTE_NOT_IN_ARRAY = -1;   
  
  /* Array to hold hex digits. */   
  private static final char[] hexDigit = 
  {
    '0', '1', '2', '3', '4', '5', '6', '7', 
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };    
  
  //===============================================================================================
  private ByteArrayHelper()
  {
    // static utility class, not instantiated
  } // ctor
  //===============================================================================================
  /**
   * Static method to create a byte array padded to make the specified length.  The byte array is
   * padded before the existing bytes, not after.
   *
   * @param length contains the length of the byte array to be returned
   * @param value contains the bytes which will be included in the returned byte array
   * @param padASCII contains a byte value which will be used to pad to the left as necessary
   */
  public static byte[] createPaddedArray(int length, byte[] value, byte padASCII) 
  {
    // value must not be longer than length, or the fill range is negative and Arrays.fill throws.
    // Example: length 5, value "AB", pad ' ' gives "   AB".
    int lengthDiff = (length - value.length);
    byte[] ret = new byte[length];                // create the array      
    Arrays.fill(ret, 0, lengthDiff, padASCII);    // pad before value
    System.arraycopy(value, 0, ret, lengthDiff, value.length); // add value  
    return ret;
  } // createPaddedArray
  //===============================================================================================
  /**
   * Static method to calculate and return the CRC32 of the passed in byte array
   * @param bytes contains the byte array for which we are calculating the CRC32
   */
  public static long getCRC32(byte[] bytes) 
  {
    CRC32 mrCrc32 = new CRC32();
    mrCrc32.update(bytes);
    // CRC32 yields an unsigned 32-bit value, so the long is always in 0..0xFFFFFFFF.
    return mrCrc32.getValue();
  } // getCRC32
  //===============================================================================================
  /**
   * Static method to convert specified byte array to hex string.
   *
   * @param byteArrayIn contains the byte array to convert
   * @param space indicates whether a space should be included between the hex bytes
   */
  public static String byteArrayToHexString(byte byteArrayIn[], boolean space)
  {
    StringBuffer sb = new StringBuffer();
    
    // include space between chars
    if (space)
    {
      // With spacing, every byte including the last is followed by a space, e.g. {0x0a, 0xff}
      // gives "0a ff " and without spacing "0aff". Digits are lower case.
      for(int ii = 0; ii < byteArrayIn.length; ii++)
        sb = sb.append(byteToHex(byteArrayIn[ii])).append(" ");
    } // if space
    else
    {
      for(int ii = 0; ii < byteArrayIn.length; ii++)
        sb = sb.append(byteToHex(byteArrayIn[ii]));
    } // if no space
    return sb.toString();
  } // byteArrayToHexString
  //===============================================================================================
  /**
   * Static method to extract bytes from the passed in byte array from byteStart to byteEnd, 
   * byteEnd not included, so byte array from 1 to 4 gets 3 bytes.
   *
   * @param arrayIn contains the byte array to extract bytes from
   * @param startByte contains the index of the byte to start creating the sub tag from
   * @param endByte contains the index of the byte to end creating the sub tag with
   * @return a byte array that contains bytes from arrayIn from startByte to endByte (endByte not included)
   */
  public static byte[] subByteArrayFromStartEnd(byte[] arrayIn, int startByte, int endByte)
  {
    // endByte is exclusive. Equal indices give an empty array, endByte below startByte throws
    // NegativeArraySizeException, and out-of-range indices make arraycopy throw.
    byte[] ret = new byte[endByte - startByte];
    System.arraycopy(arrayIn, startByte, ret, 0, ret.length);
    return ret;
  } // subByteArrayFromStartEnd
  //===============================================================================================
  /**
   * Static method to extract bytes from the passed in byte array for startByte up to but not
   * including startByte + numBytes, e.g. arrayIn = byte[] {0,1,2,3,4,5,6} then 
   * subByteArray(arrayIn, 1, 3) returns a byte array of length 3 containing {1,2,3}
   *
   * @param arrayIn contains the byte array to extract bytes from
   * @param startByte contains the starting byte to start creating the sub tag from
   * @param numBytes contains the number of bytes that should be in the sub byte array
   * @return a byte array that contains bytes from arrayIn from startByte to startByte + numBytes
   */
  public static byte[] subByteArray(byte[] arrayIn, int startByte, int numBytes)
  {
    byte[] ret = new byte[numBytes];
    System.arraycopy(arrayIn, startByte, ret, 0, ret.length);
    return ret;
  } // subByteArray
  //===============================================================================================
  /**
   * Static method to return the hexDigit[] character array
   */
  public static char[] gethexDigitArray() 
  {
    // Returns the shared table itself, so writing into it changes every later byteToHex() result.
    return hexDigit;
  } // gethexDigitArray
  //===============================================================================================
  /**
   * Static method to get the 2 hex chars for value bval.
   *
   * @param bval contains the byte to return the hex digits for
   * @return a String with the digits
   */
  public static String byteToHex(byte bval)
  {
    char[] chars = new char[2];
    chars[1] = hexDigit[(bval) & 0xf];    // least signif. nibble (right)
    // The byte is sign-extended before the shift and the mask drops those bits, e.g. (byte)0xa5 is
    // -91, -91 >> 4 is -6, and -6 & 0xf is 0xa, giving "a5".
    chars[0] = hexDigit[(bval >> 4) & 0xf]; // most signif. nibble (left)
    return (new String( chars ));
  } // byteToHex
  //===============================================================================================
  /**
   * Converts passed in hex string to byte array
   * @param sIn contains the hex string to convert to byte array
   * @return a byte array representing the string passed in
   * @throws NumberFormatException if the string cannot be converted to hex
   */
  public static byte[] hexToBytes(String sIn) throws NumberFormatException
  {
    BigInteger bi;
    try
    {
      bi = new BigInteger(sIn,16);
    }
    catch(NumberFormatException nfe)
    {
      // Only the message is replaced; callers still catch the same exception type.
      throw new NumberFormatException("Input Not Hex!");
    } // trying to convert non hex chars
    byte ret[] = bi.toByteArray();
    // toByteArray() adds a leading zero byte when the top bit is set, e.g. "ff" gives {0x00,
    // 0xff}, which is trimmed here to {0xff}. Leading zero digits are then put back, two to a
    // byte: "000a" gives {0x00, 0x0a}, and "0" gives {0x00}.
    if(ret[0] == 0)
    {
      // we have an extra padded byte that we need to remove
      ret = subByteArrayFromStartEnd(ret,1,ret.length);
    }
    return createPaddedArray((sIn.length() + 1) / 2, ret, (byte) 0); 
  } // hexToBytes
  //===============================================================================================
  /**
   * Returns the number of unpadded bytes in the passed in padded byte array.
   *
   * @param padPartByteArray contains a byte array that is padded with the value of its cPadASCII
   *        which has a zero length when padPartByteArray is all cPadASCII
   * @return a length of the number of non padded bytes
   */
  public static int unPaddedLength(byte[] padPartByteArray, byte cPadASCII) 
  {
    int length = 0;
    int i = 0;
    // The result equals the index of the first pad byte, so any bytes after it are ignored:
    // {'A','B',' ','C'} with pad ' ' gives 2, and an array starting with the pad byte gives 0.
    int padLength = indexOf(padPartByteArray, cPadASCII);

    // no pad type char in the array? Then the whole array is unpadded    
    if(padLength == BYTE_NOT_IN_ARRAY) 
    {
      return padPartByteArray.length;       
    } 

    for (i=0;i<padLength;i++) 
    {
      length++;
    } // for
    return length;
  } // unPaddedLength
  //===============================================================================================
  /**
   * Returns the index of cLookFor in byteArray, or BYTE_NOT_IN_ARRAY (-1) if cLookFor is not in 
   * byteArray.
   * @param byteArray contains a byte array to look for 'cLookFor' in
   * @param cLookFor contains the byte value of the (single) character to look for in byteArray
   * @return contains the index where cLookFor is located in byteArray
   */
  public static int indexOf(byte[] byteArray, byte cLookFor) {
    int ii;
    // Returns the first match; an empty array gives -1.
    for (ii=0;ii < byteArray.length; ii++) {
      if(byteArray[ii] == cLookFor) {
        return ii;
      } 
    } // for
    return BYTE_NOT_IN_ARRAY;
  } // indexOf
  //===============================================================================================
} // class ByteArrayHelper
//=================================================================================================
