/*
 * Builds the NmxPacket subclass that matches a packet's type code, read from the byte after the
 * 4-byte oldest-sequence field and masked to its low five bits, so a set retransmit flag does not
 * change the choice. Any exception thrown while building is rethrown as an InvalidInputException
 * that names the code. A code with no case produces a separate unknown-type error.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * This static class acts as a factory for Nmx packets.
 *
 *
 */
public class NmxPacketFactory
{
    static final int DATA_PACKET   = 1;
    static final int SOH_PACKET    = 2;
    static final int TIME_PACKET   = 4;
    static final int LOG_PACKET    = 5;
    static final int SERIAL_PACKET = 6;
    static final int FILLER_PACKET = 9;

    // like a constructor, but dynamically determines & returns
    // the subclass type.

    public static NmxPacket makePacket( byte[] buffer, int offset, int length ) 
    throws InvalidInputException
    {
        // Stays null for codes outside the six cases, such as 3 or 7, and the check after the try
        // turns that into the unknown-type error.
        NmxPacket pak = null;
        try
        {
            // Example: a type byte of 0x22 masks to 2, so a SohPacket is built.
            switch ( NmxPacket.getTypeOf( buffer, offset ) )
            {
                case DATA_PACKET:
                    pak = new DataPacket( buffer, offset, length );
                    break;

                case SOH_PACKET:
                    pak = new SohPacket( buffer, offset, length );
                    break;

                case TIME_PACKET:
                    pak = new TimeSyncPacket( buffer, offset, length );
                    break;

                case LOG_PACKET:
                    pak = new LogPacket( buffer, offset, length );
                    break;

                case SERIAL_PACKET:
                    pak = new SerialPacket( buffer, offset, length );
                    break;

                case FILLER_PACKET:
                    pak = new FillerPacket( buffer, offset, length );
                    break;                    
            }
        }
        catch ( Exception e )
        {
            throw new InvalidInputException("Error in NmxPacketFactory:"+
                                                NmxPacket.getTypeOf( buffer, offset ) );            
        }
        
        if ( pak == null )
          throw new InvalidInputException( "Error in NmxPacketFactory: unknown packet type.");
        
        return pak;
    }
}
