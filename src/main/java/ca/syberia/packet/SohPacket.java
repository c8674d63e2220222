/*
 * Reads state-of-health packets as a header bundle followed by data bundles. Only whole bundles
 * are accepted, up to MAX_BUNDLES after the header, and the channel is always SOH_CHANNEL.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * SohPacket corresponds to state-of-health data, stored as
 * a sequence of bundles.
 *
 */
public class SohPacket extends NmxPacket
{
    /**packet type to be stored in data*/
    static public final int PACKET_TYPE = 2;//NMXPT_SOH

    public static final int   SOH_CHANNEL  = 0;
    public static final String SUBTYPE_NAME = "Soh";
    public static final int FILE_TAG = ','; //our file-name tag for files of this type

    public SohPacket( byte[] buffer, int offset )
            throws InvalidInputException
    {
        super( buffer, offset );
    }
    public SohPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        super( buffer, offset, length );
    }

    protected boolean isLengthOk(int length) 
    {
        // This length excludes the 4-byte oldest sequence. Lengths from 34 (header plus one
        // bundle) to 1020 (header plus 59) pass, while 17, 35 and 1037 fail.
        return( (length > BUNDLE_SIZE) && (length <= (MAX_BUNDLES+1)*BUNDLE_SIZE) && (length%BUNDLE_SIZE == 0) );
    }
    // accessors

    public int getChannel()
    {
        return SOH_CHANNEL;
    }
    public String getSubTypeName()
    {
        return( SUBTYPE_NAME );
    }
    public byte[] getBundle( int index )
    {
        byte[] bundle = new byte[BUNDLE_SIZE];
        // Index 0 is the header bundle, so data bundles run from 1 to getNumBundles(). An index
        // past the end throws ArrayIndexOutOfBoundsException.
        int offset = index*BUNDLE_SIZE;
        for (int i = 0; i < BUNDLE_SIZE; i++)
        {
            bundle[i] = guts[offset+i];
        }
        return bundle;
    }
    public String toString()
    {
        return getInstrumentName()+"-"+getSubTypeName()+":"
            +getSequenceNumber()+" bundles:"+getNumBundles()+" @ "
            +getPacketTimeString();
    }
}
