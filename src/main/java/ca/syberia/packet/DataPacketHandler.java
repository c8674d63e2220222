package ca.syberia.packet;

/**
 * Receives decoded data packets.
 */
public interface DataPacketHandler
{
    public void put( DataPacket packet );
}
