package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * LogPacket corresponds to log messages of an instrument,
 * stored as a sequence of bundles.
 *
 */
public class LogPacket extends NmxPacket
{
    /**packet type to be stored in data*/
    static public final int PACKET_TYPE = 5;

    public static final String SUBTYPE_NAME = "Log";

    public LogPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        super( buffer, offset, length );
    }

    public String getSubTypeName()
    {
        return( SUBTYPE_NAME );
    }
}
