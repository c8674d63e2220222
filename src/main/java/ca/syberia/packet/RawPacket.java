/*
 * Holds a body of arbitrary bytes behind a 4-byte big-endian body type, with no bundle rules. The
 * body length is never written out; it is the whole length minus those 4 bytes. For example,
 * reading 10 bytes gives the type from the first 4 and a 6-byte body, and getDataLength then
 * reports 10 again for writeTo.
 */
package ca.syberia.packet;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/**
 * RawPacket class is used for misc data that doesn't fit NmxPacket's
 * bundle constraints.  The header holds a 4 byte body type; the body
 * length is derived from the packet length.
 *
 */
public class RawPacket extends Packet
{
    static public final int MSG_TYPE = 20;
    public static final int INT_SIZE = 4;

    private int bodyType;
    private int bodyLength;
    byte [] body;

    public RawPacket(int bodyType, int bodyLength, byte[] body)
                      throws InvalidInputException
    {
        // The body may be null only when the length is 0, and in that case an empty array is
        // stored.
        if (bodyLength < 0)
        {
            throw new InvalidInputException( "RawPacket length < 0" );
        }
        else if (( body == null) && (bodyLength > 0))
        {
            throw new InvalidInputException( "RawPacket buffer is null" );
        }
        this.bodyType = bodyType;
        this.bodyLength = bodyLength;
        // The body is copied, so later changes to the caller's array do not reach this packet. A
        // source shorter than bodyLength makes arraycopy throw IndexOutOfBoundsException.
        this.body = new byte[this.bodyLength];

        if (bodyLength > 0)
        {
          System.arraycopy( body,
            0,
            this.body,
            0,
            this.bodyLength );
        }
    }
    public RawPacket( byte[] buffer, int offset, int length )
                       throws InvalidInputException
    {
        this.readFrom( buffer, offset, length );
    }

    // Packable descrip methods
    public int getDataType()
    {
        return MSG_TYPE;
    }
    /**length needed if written to buffer*/
    public int getDataLength()
    {
        return INT_SIZE + bodyLength;
    }
    public int getBodyType() { return bodyType; }
    public int getBodyLength() { return bodyLength; }
    /**
     * Returns the internal array, not a copy. It is null after reading a packet of exactly 4
     * bytes.
     */
    public byte[] getBody() { return body; }

    public  void writeTo( byte[] buffer, int offset )
    {
        BigEndian.writeInt( buffer, offset+0, bodyType );
        if ( this.body != null )
          System.arraycopy( this.body, 0, buffer, offset+INT_SIZE, this.body.length );
    }

    public void readFrom( byte[] buffer, int offset, int length )
                           throws InvalidInputException
    {
        // Fewer than 4 bytes cannot hold the body type.
        if ( length < INT_SIZE )
        {
            throw new InvalidInputException( "RawPacket length < "+INT_SIZE+" bytes" );
        }

        this.bodyType = BigEndian.readInt(buffer, offset + 0 );
        this.bodyLength = length - INT_SIZE;

        if (this.bodyLength > 0)
        {
          this.body= new byte [this.bodyLength];

          System.arraycopy(buffer, offset + INT_SIZE,
            this.body, 0,
            this.bodyLength);
        }
        else
        {
          // An empty body is stored as null here, while the array constructor stores an empty
          // array; writeTo and getDataLength handle both.
          this.body = null;
        }
    }
    public String toString()
    {
        return "RawPacket type " + bodyType + ", length " + bodyLength;
    }
}
