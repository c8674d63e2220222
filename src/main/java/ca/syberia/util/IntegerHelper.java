package ca.syberia.util;

public class IntegerHelper {

    private IntegerHelper() {

    }
    
    /**
     * Round to next highest divisible integer.
     * @param unrounded
     * @param divisor
     * @return
     */
    public static int nextClosestDivisible(int unrounded, int divisor) {
        // Example: 13 and 4 give 16, while an exact multiple such as 12 comes back unchanged. A
        // divisor of zero throws ArithmeticException.
        return (unrounded % divisor == 0 ? unrounded
                : (unrounded + (divisor - unrounded % divisor)));
    }
    
    /**
     * Convert a signed integer into an unsigned long.
     * @param si
     * @return
     */
    public static long signedToUnsignedInt(int si) {
        long longValue = si;
        // Keeps only the low 32 bits, so -1 becomes 4294967295.
        if (longValue < 0)  longValue &= 0x00000000ffffffffL;
        return longValue;
    }
    
    /**
     * Convert a signed integer into an unsigned hex string.
     * @param si
     * @return
     */
    public static String signedToUnsignedHexString(int si) {
        return Long.toHexString(signedToUnsignedInt(si));
    }
    
    /**
     * Convert the lowest nibble to a hex char.
     * @param i
     * @return
     */
    public static char nibbletoHex(int i){
      // The mask limits the index to 0..15, so any int is a valid argument.
      return ByteArrayHelper.gethexDigitArray()[i & 0x0f ]; 
    }

}
