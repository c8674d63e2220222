/*
 * Static helpers that read and write primitives in a byte array at index i, least significant byte
 * first. Reads mask each byte to 0xff and shift it into place, writes do the reverse, and float
 * and double go through their raw int and long bits.
 */
package ca.syberia.util;

/** little endian conversions */
public class LittleEndian {

	public static int readInt( byte[] buf, int i ) {
		// Masking stops a negative byte from sign-extending over the higher bytes: bytes 01 00 00
		// 80 give 0x80000001, a negative int.
		return ( buf[i+3] & 0xff ) << 24
			| ( buf[i+2] & 0xff ) << 16
			| ( buf[i+1] & 0xff ) << 8
			| ( buf[i+0] & 0xff ) << 0;
	}

	public static long readUInt( byte[] buf, int i ) {
		// Masking the widened value gives 0 to 4294967295, so 0x80000001 reads as 2147483649.
		return (readInt(buf,i) & 0xffffffffL);
	}

	public static void writeInt( byte[] buf, int i, int value ) {
		buf[i+3] = (byte)((value >> 24) & 0xff);
		buf[i+2] = (byte)((value >> 16) & 0xff);
		buf[i+1] = (byte)((value >>  8) & 0xff);
		buf[i+0] = (byte)((value >>  0) & 0xff);
	}

	public static short readShort( byte[] buf, int i ) {
		// The cast keeps the sign, so bytes FF FF read as -1, which readUShort masks to 65535.
		return (short)(( buf[i+1] & 0xff ) << 8 | ( buf[i+0] & 0xff ) << 0);
	}

	public static int readUShort( byte[] buf, int i ) {
		return readShort(buf,i) & 0x0000ffff;
	}

	public static void writeShort( byte[] buf, int i, short value ) {
		buf[i+1] = (byte)((value >> 8) & 0xff);
		buf[i+0] = (byte)((value >> 0) & 0xff);
	}

	public static long readLong( byte[] buf, int i ) {
		return
			(long)( buf[i+7] & 0xff ) << 56
			| (long)( buf[i+6] & 0xff ) << 48
			| (long)( buf[i+5] & 0xff ) << 40
			| (long)( buf[i+4] & 0xff ) << 32
			| (long)( buf[i+3] & 0xff ) << 24
			| (long)( buf[i+2] & 0xff ) << 16
			| (long)( buf[i+1] & 0xff ) << 8
			| (long)( buf[i+0] & 0xff ) << 0;
	}

	public static void writeLong( byte[] buf, int i, long value ) {
		buf[i+7] = (byte)((value >> 56) & 0xff);
		buf[i+6] = (byte)((value >> 48) & 0xff);
		buf[i+5] = (byte)((value >> 40) & 0xff);
		buf[i+4] = (byte)((value >> 32) & 0xff);
		buf[i+3] = (byte)((value >> 24) & 0xff);
		buf[i+2] = (byte)((value >> 16) & 0xff);
		buf[i+1] = (byte)((value >> 8) & 0xff);
		buf[i+0] = (byte)((value >> 0) & 0xff);
	}

	public static int readInt24( byte[] buf, int i ) {
		// The top byte is not masked, so it sign-extends: bytes 00 00 80 give -8388608, which
		// readUInt24 masks back to 8388608.
		return (buf[i+2]) << 16
			| ( buf[i+1] & 0xff ) << 8
			| ( buf[i+0] & 0xff ) << 0;
	}

	public static int readUInt24( byte[] buf, int i ) {
		return readInt24(buf,i) & 0xffffff;
	}

	/**
	 * Only the low 24 bits of value are stored.
	 */
	public static void writeInt24( byte[] buf, int i, int value ) {
		buf[i+2] = (byte)((value >> 16) & 0xff);
		buf[i+1] = (byte)((value >>  8) & 0xff);
		buf[i+0] = (byte)((value >>  0) & 0xff);
	}

	public static float readFloat( byte[] buf, int i ) {
		return Float.intBitsToFloat(readInt(buf,i));
	}

	public static void writeFloat( byte[] buf, int i, float value ) {
		writeInt(buf,i,Float.floatToIntBits(value));
	}

	public static double readDouble( byte[] buf, int i ) {
		return Double.longBitsToDouble(readLong(buf,i));
	}

	public static void writeDouble( byte[] buf, int i, double value ) {
		writeLong(buf,i,Double.doubleToLongBits(value));
	}

	public static double readFloat16( byte[] buf, int i ) {
		return Float16.bitsToFloat(readUShort(buf,i));
	}

    public static String readString(byte[] buffer, int offset, int max) {
        int i = 0;
        while (i < max && buffer[offset + i] != 0) ++i;
        if (i > 0) return new String(buffer, offset, i);
        return new String();
    }

	public static void writeString(byte[] buffer, int offset, String s, int size) {
	    byte[] text = s.getBytes();
	    // One byte is kept for the terminating zero: with s "abcd" and size 3, "ab" is copied and
	    // buffer[offset+2] becomes 0.
	    int length = Math.min(text.length, size-1);
	    if (length > 0) System.arraycopy(text, 0, buffer, offset, length);
	    buffer[offset + length] = 0;
	}
}
