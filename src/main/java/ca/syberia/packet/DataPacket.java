package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * DataPacket holds compressed time-series samples of one channel.
 *
 * The header bundle is laid out as NmxPacket documents it; byte 13 holds the
 * sample-rate index in bits 3-7 and the channel in bits 0-2, and bytes 14-16
 * the first sample, a signed 24-bit int. Each data bundle starts with a byte
 * of four 2-bit codes, the first group's in bits 7-6, for its four 4-byte
 * groups: 1 = four 1-byte differences, 2 = two 2-byte differences, 3 = one
 * 4-byte difference, 0 = no data. The first difference links the packet to
 * the one before and is skipped.
 *
 */
public class DataPacket extends NmxPacket
{
    /**packet type to be stored in data*/
    static public final int PACKET_TYPE = 1;

    static final int OFFSET_TO_RATE_CHANNEL = 13;
    static final int OFFSET_TO_FIRST_SAMPLE = 14;
    static final int GROUPS_PER_BUNDLE = 4;
    static final int GROUP_SIZE = 4;

    private int[] samples;

    public DataPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        super( buffer, offset, length );
        samples = decompress();
    }

    protected boolean isLengthOk(int length)
    {
        // Whole bundles only, as SohPacket: the header plus 1 to 59 data bundles.
        return( (length > BUNDLE_SIZE) && (length <= (MAX_BUNDLES+1)*BUNDLE_SIZE) && (length%BUNDLE_SIZE == 0) );
    }

    private int[] decompress()
    {
        int[] diffs = new int[ getNumBundles()*BUNDLE_SIZE ];
        int count = 0;
        for ( int b = 1; b <= getNumBundles(); b++ )
        {
            int base = b*BUNDLE_SIZE;
            for ( int g = 0; g < GROUPS_PER_BUNDLE; g++ )
            {
                int code = ( guts[base] >> (6 - 2*g) ) & 0x03;
                int at = base + 1 + g*GROUP_SIZE;
                if ( code == 1 )
                    for ( int i = 0; i < 4; i++ )
                        diffs[count++] = guts[at+i];
                else if ( code == 2 )
                    for ( int i = 0; i < 2; i++ )
                        diffs[count++] = LittleEndian.readShort( guts, at + 2*i );
                else if ( code == 3 )
                    diffs[count++] = LittleEndian.readInt( guts, at );
            }
        }
        // sample 0 is the header's; the first difference belongs to the packet before.
        int[] result = new int[ Math.max( count, 1 ) ];
        result[0] = LittleEndian.readInt24( guts, OFFSET_TO_FIRST_SAMPLE );
        for ( int i = 1; i < result.length; i++ )
            result[i] = result[i-1] + diffs[i];
        return result;
    }

    public int getChannel()
    {
        return guts[ OFFSET_TO_RATE_CHANNEL ] & 0x07;
    }

    public int getSampleRate()
    {
        return SampleRateTable.getSampleRate( (guts[ OFFSET_TO_RATE_CHANNEL ] >> 3) & 0x1F );
    }

    public int getTimeFraction()
    {
        // The fraction is stored in 1/10000 s, as in TimeSyncPacket.
        return LittleEndian.readShort(guts, OFFSET_TO_TIMEFRAC);
    }

    public double getStartTime()
    {
        return getPacketTime();
    }

    public double getEndTime()
    {
        return getStartTime() + (double)getNumSamples() / getSampleRate();
    }

    public int[] getSamples()
    {
        return samples;
    }

    public int getNumSamples()
    {
        return samples.length;
    }
}
