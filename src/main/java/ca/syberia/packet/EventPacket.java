package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * EventPacket, message type 6. No layout of its fields is known here, so it
 * keeps the bytes it was read from and writes them back unchanged.
 *
 */
public class EventPacket extends Packet
{
    static public final int MSG_TYPE = 6;

    private byte[] body;

    public EventPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        readFrom( buffer, offset, length );
    }

    public int getDataType()
    {
        return MSG_TYPE;
    }

    public int getDataLength()
    {
        return body.length;
    }

    public void writeTo( byte[] buffer, int offset )
    {
        System.arraycopy( body, 0, buffer, offset, body.length );
    }

    public void readFrom( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        if ( length < 0 || buffer.length < offset + length )
            throw new InvalidInputException( "EventPacket" );
        body = new byte[ length ];
        System.arraycopy( buffer, offset, body, 0, length );
    }
}
