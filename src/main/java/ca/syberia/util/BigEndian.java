package ca.syberia.util;

/** big endian conversions, the network byte order of the messages */
public class BigEndian {

	public static int readInt( byte[] buf, int i ) {
		// The byte at i is most significant.
		return ( buf[i+0] & 0xff ) << 24
			| ( buf[i+1] & 0xff ) << 16
			| ( buf[i+2] & 0xff ) << 8
			| ( buf[i+3] & 0xff ) << 0;
	}

	public static void writeInt( byte[] buf, int i, int value ) {
		buf[i+0] = (byte)((value >> 24) & 0xff);
		buf[i+1] = (byte)((value >> 16) & 0xff);
		buf[i+2] = (byte)((value >>  8) & 0xff);
		buf[i+3] = (byte)((value >>  0) & 0xff);
	}

	public static long readLong( byte[] buf, int i ) {
		return (long)readInt(buf,i) << 32 | (readInt(buf,i+4) & 0xffffffffL);
	}

	public static void writeLong( byte[] buf, int i, long value ) {
		writeInt(buf,i,(int)(value >> 32));
		writeInt(buf,i+4,(int)value);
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

	/** A zero-terminated field of at most max bytes; the byte order does not touch it. */
	public static String readString(byte[] buffer, int offset, int max) {
		return LittleEndian.readString(buffer, offset, max);
	}

	public static void writeString(byte[] buffer, int offset, String s, int size) {
		LittleEndian.writeString(buffer, offset, s, size);
	}
}
