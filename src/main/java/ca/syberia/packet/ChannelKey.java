package ca.syberia.packet;

/**
 * Reads the parts of a channel key made as NmxPacket.getKeyOf makes it.
 */
public class ChannelKey
{
    /** the type byte of the key: 1 for time series */
    public static int getTypeOf( int key )
    {
        return ( key >> 8 ) & 0xFF;
    }
}
