package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * FillerPacket corresponds to filler that keeps an instrument's packet stream going,
 * stored as a sequence of bundles.
 *
 */
public class FillerPacket extends NmxPacket
{
    /**packet type to be stored in data*/
    static public final int PACKET_TYPE = 9;

    public static final String SUBTYPE_NAME = "Filler";

    public FillerPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        super( buffer, offset, length );
    }

    public String getSubTypeName()
    {
        return( SUBTYPE_NAME );
    }
}
