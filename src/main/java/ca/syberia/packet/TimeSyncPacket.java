package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

import java.util.Arrays;

/**
 * TimeSyncPacket carries a time stamp for an instrument, with the
 * fraction stored in units of 1/10000 second.
 *
 */
public class TimeSyncPacket extends NmxPacket
{
    /**packet type to be stored in data*/
    static public final int PACKET_TYPE = 4;//NMXPT_TIME

    public static final String SUBTYPE_NAME = "TimeSync";

    public TimeSyncPacket(byte[] buffer, int offset)
            throws InvalidInputException
    {
        super(buffer, offset);
    }
    public TimeSyncPacket(byte[] buffer, int offset, int length)
            throws InvalidInputException
    {
        super(buffer, offset, length);
    }
    public TimeSyncPacket( int id, double time, int dontcare )
            throws InvalidInputException
    {
        // Passes 0 as the oldest sequence; guts becomes the new array, uncopied.
        super( createTimeSync( id, time, dontcare ), 0 );
    }
    /**create a timesync bundle*/
    protected static byte[] createTimeSync( int id, double time, int dontcare )
    {
        // time bundle followed by at least one more bundle, the first of which is a null bundle
        if ( dontcare < 1 )
            dontcare = 1;
        // One time bundle plus dontcare more: dontcare 2 gives 51 bytes.
        byte[] b = new byte[BUNDLE_SIZE * (dontcare+1)]; // fill whole buffer
        Arrays.fill( b, (byte)0);
        b[0] = PACKET_TYPE;
        // 12.34567 s gives 123457 ten-thousandths, split into 12 seconds and fraction 3457.
        long tenth = (long)(10000.0*time + 0.5); // plus 0.5 for rounding
        long seconds = tenth/10000L;
        tenth -= 10000L*seconds;
        // The casts keep the low 32 bits of seconds and the low 16 bits of id.
        LittleEndian.writeInt(b, OFFSET_TO_TIMESECS, (int)seconds);
        LittleEndian.writeShort(b, OFFSET_TO_TIMEFRAC, (short)tenth);
        LittleEndian.writeShort(b, OFFSET_TO_INSTR_ID, (short)id);
        // The second bundle starts with NULL_BUNDLE, as in makeNullPacket.
        b[BUNDLE_SIZE] = NULL_BUNDLE;
        return b;
    }// end createTimeSync

    // accessors
    public int getTimeFraction()
    {
        // The stored fraction, in 1/10000 s, to match the 0.0001 scaling in getPacketTime.
        return LittleEndian.readShort(guts, OFFSET_TO_TIMEFRAC);
    }

    public String getSubTypeName()
    {
        return SUBTYPE_NAME;
    }
    public String toString()
    {
        return getInstrumentName()+"-"+getSubTypeName()+" @ "
            +getPacketTimeString();
    }
}
