package ca.syberia.packet;

/**
 * Base class of the trigger reports, message type 5.
 */
public abstract class TriggerPacket extends Packet
{
    static public final int MSG_TYPE = 5;

    public int getDataType()
    {
        return MSG_TYPE;
    }
}
