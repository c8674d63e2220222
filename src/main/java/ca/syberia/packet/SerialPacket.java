package ca.syberia.packet;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

/**
 * SerialPacket corresponds to the data retrieved from Serial port
 * inputs.
 *
 * It is part of a family of NmxPacket subclasses that are distinguished
 * in the data by the type byte

 */



public class SerialPacket extends NmxPacket
{
    /**packet type to be stored in data*/
    static public final int PACKET_TYPE = 6;//NMXPT_SERIAL

    public static final String SUBTYPE_NAME = "Serial";
    public static final int FILE_TAG = '-'; //our file-name tag for files of this type


    static final int OFFSET_TO_BYTECOUNT = 13;

    static final int OFFSET_TO_CHANNEL   = 15;
    static final int OFFSET_TO_PAYLOAD   = 17;

    public SerialPacket( byte[] buffer, int offset )
            throws InvalidInputException
    {
        super( buffer, offset );
    }
    public SerialPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        super( buffer, offset, length );
    }

    // accessors
    public int getChannel()
    {
        // Signed byte: channel values above 127 come back negative.
        return guts[ OFFSET_TO_CHANNEL ];
    }
    public int getTimeFraction()
    {
        // The fraction is stored in 1/10000 s, in place of the base class's 0.
        return LittleEndian.readShort(guts, OFFSET_TO_TIMEFRAC);
    }
    public int getPayloadSize ()
    {
        int size = LittleEndian.readShort(guts, OFFSET_TO_BYTECOUNT);
        if ( size < 0 )
        { // sign-extension error
            size = 0;
        }
        // Clamped to the bytes after the header bundle: with 34-byte guts, a count of 20 gives 17.
        if ( size > guts.length - OFFSET_TO_PAYLOAD )
          size = guts.length - OFFSET_TO_PAYLOAD;
        return size;
    }
    public String getSubTypeName()
    {
        return( "S"+getChannel() );
    }
    public byte[] getPayload()
    {
        int size = getPayloadSize();
        byte[] payload = new byte[ size ];
        if ( size > 0 )
          System.arraycopy( guts, OFFSET_TO_PAYLOAD, payload,  0, size );
        return payload;
    }
    static final int RTO_TIME_OFFSET = 61;
    static final int RTO_LABEL_OFFSET = 45;
    static final int RTO_LABEL_SIZE = 20;
    static final int GPS_SAT_DEV = 0x00;
    static final int GPS_TOD_DEV = 0x01;

    public String toString()
    {
        String text =
            getInstrumentName()+"-"+getSubTypeName()+":"
            +getSequenceNumber()+" PayloadSize:"+getPayloadSize()+" @ "
            +getPacketTimeString();

        int chan = getChannel();
        // channels 16..21 carry time stamps
        if ( chan >= 16 &&
             chan <= 21 )
        {
            // guts[17] always exists, because isLengthOk requires more than 17 bytes.
            if ( guts[ OFFSET_TO_PAYLOAD ] == GPS_SAT_DEV )
            {
                // The 8-byte double at 61 needs at least 69 bytes of guts.
                if ( guts.length >= RTO_TIME_OFFSET + 8 )
                {
                    double t = BigEndian.readDouble( guts, RTO_TIME_OFFSET );
                    text += " stamp: " + this.getTimeString( t );
                }
            }
            else if ( guts[ OFFSET_TO_PAYLOAD ] == GPS_TOD_DEV && 
                      guts.length >= RTO_LABEL_OFFSET +RTO_LABEL_SIZE) 
            {   // label is shown only if all its bytes are in 0x20..0x3F
                boolean ok = true;
                int i = 0, start = RTO_LABEL_OFFSET, end = start+RTO_LABEL_SIZE;
                // The loop stops at the first byte outside the range.
                for ( i=start; i<end && ok; i++ )
                  ok &= ( (guts[i]<0x40) && (guts[i]>=0x20) );
                if ( ok )
                  text += " stamp: " + new String( guts, RTO_LABEL_OFFSET, RTO_LABEL_SIZE );
            }
        }
        return text;
    }
}
