package ca.syberia.packet;

import ca.syberia.util.IntegerHelper;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;
import ca.syberia.util.NmxDateFormat;

/**
 * Base class for all NMX data packets.  The data packets are
 * divided into bundles of BUNDLE_SIZE bytes.
 *
 */
public class NmxPacket extends Packet
  {
    static public final int  MSG_TYPE           = 1;
    /**
     * The low five bits of byte 0 hold the packet type and bit 0x20 flags a retransmit, so the
     * type reads the same whether or not the flag is set.
     */
    static public final byte TYPE_MASK          =  0x1F;
    static public final byte RETX_MASK          =  0x20;
    /**included in the msg length field, but not part of the packet's byte array*/
    static public final int  OSN_SIZE           = 4;
    static public final int  BUNDLE_SIZE        = 17;
    static public final int  MAX_BUNDLES        = 59;
    static public final byte NULL_BUNDLE        = 0x09;

    /**
     * Header bundle layout, little-endian: byte 0 is type and flag, 1-4 seconds, 5-6 fraction, 7-8
     * instrument ID, 9-12 sequence number. Offsets index guts, which never holds the 4-byte OSN.
     */
    static final int OFFSET_TO_TIMESECS  = 1;   // starts with bundle type.
    static final int OFFSET_TO_TIMEFRAC  = 5;
    static final int OFFSET_TO_INSTR_ID  = 7;

    static final int OFFSET_TO_SEQUENCE = 9;  // 4 bytes
    public static final String SUBTYPE_NAME = "Nmx";
    static private NmxDateFormat hms = new NmxDateFormat( "HH:mm:ss.SSS" );

    int         oldestSequence;
    byte [] guts; // packet MUST start with a bundle.

    /**
     * Construct NmxPacket from raw bundles
     *
     *@param data    buffer of raw bundles.  guts array refers to this
     *               buffer directly (no copy is made)
     *@param oldestSequence
     */
    public NmxPacket( byte[] data, int oldestSequence )
             throws InvalidInputException
    {
        // isLengthOk is called from constructors, so a subclass override runs before that
        // subclass's fields are set and may use only its argument.
        if ( isLengthOk( data.length ) )
        {
            // Setters and setReTx then write straight into the caller's array.
            guts = data;
            this.oldestSequence = oldestSequence;
        }
        else
          throw new
           InvalidInputException( "NmxPacket" );
    }
    public NmxPacket( byte[] buffer, int offset, int length ) 
            throws InvalidInputException
    {
        readFrom( buffer, offset, length);
    }
    public NmxPacket( byte[] buffer, int offset, int length, int instrumentDataLength, int packetType) 
            throws InvalidInputException
    {
        //Length needs to match the data rounded up to a multiple of 17 (bundle length), plus the OSN
       if(length < 0)
       {
            throw new InvalidInputException("Input To Create NMX packet invalid!: Data Length Specified is Negative!");
        }
       if(offset <0)
       {
            throw new InvalidInputException("Input To Create NMX packet invalid: Data Offset Specified is Negative!");
       }
       int actualPacketLength;
       actualPacketLength = IntegerHelper.nextClosestDivisible(instrumentDataLength + packetType, BUNDLE_SIZE) + OSN_SIZE;
       //Size Check
       if(length !=  actualPacketLength)
       {
              throw new InvalidInputException("Input To Create NMX packet invalid: Incorrect length!");
       }
       //Size Check to prevent array out of bounds
       if(offset + length >buffer.length)
       {
            throw new InvalidInputException("Input To Create NMX packet invalid: Data offset+length > buffer length");
       }
       readFrom( buffer, offset, length);
    }
    // no niceties about passed packets here...
    public NmxPacket(NmxPacket original )  
    {
        this.oldestSequence = original.oldestSequence;
        // Deep copy, so makeNullPacket can change the copy without touching the source packet.
        guts = new byte[ original.guts.length ];
        System.arraycopy(original.guts,0,guts,0,guts.length);
    }
    /** Make null NmxPacket from a given packet. 
     */
    public static NmxPacket makeNullPacket(NmxPacket nmx)
    {      
        NmxPacket newNmx = new NmxPacket(nmx);
        // Byte 17 is the type byte of the second bundle; isLengthOk requires at least 18 bytes, so
        // this index exists.
        newNmx.guts[BUNDLE_SIZE] = NULL_BUNDLE;
        newNmx.setTimeSeconds(0);
        newNmx.setTimeFraction(0);
        return newNmx;
    }
    protected boolean isLengthOk(int length) 
    {
        // The header bundle plus at least one more byte. The base class does not require a whole
        // number of bundles.
        return( length > BUNDLE_SIZE );
    }
    // Packable descrip methods
    public int getDataType() 
    {
        return MSG_TYPE;
    }
    /**length needed if written to buffer*/
    public int getDataLength() 
    {
        // The OSN is counted here though guts lacks it: 34 bytes of guts need 38.
        return OSN_SIZE + guts.length;
    }
    /**Write nmx packet to buffer*/
    public void writeTo( byte[] buffer, int offset )
    {
        // The OSN goes ahead of guts, so buffer must have getDataLength() bytes from offset.
        LittleEndian.writeInt( buffer, offset+0, oldestSequence );
        System.arraycopy(guts,0,buffer,offset+OSN_SIZE,guts.length);
    }

    public void readFrom( byte[] buffer, int offset, int length ) 
            throws InvalidInputException
    {
        // length includes the OSN, so guts gets length - 4 bytes; 38 in gives 34.
        oldestSequence = LittleEndian.readInt(buffer, offset );        
        offset += OSN_SIZE;
        length -= OSN_SIZE;
        if ( isLengthOk( length ) )
        {
            guts = new byte[ length ];
            System.arraycopy( buffer, offset, guts, 0, length );
        }
        else         
          throw new InvalidInputException( "NmxPacket" );
    }
    /**
     * keys for bundles/channels
     *
     *@param type
     *@param channel
     **/
    public static int getKeyOf(int type, int channel, int instrument)
    {
        // Example: instrument 5, type 1, channel 2 gives 0x00050102. The instrument is not masked,
        // so IDs outside 0..0xFFFF lose or spill bits.
        return (instrument << 16| ( type & 0xFF) << 8 | channel & 0xFF);
        // uchar -> 0x00 - 0xFF, then mask off upper uchars.
    }
    public static int getTypeOf(byte[] guts, int offset)
    {
        // Reads the raw buffer with its 4-byte OSN still in front, unlike getType, which reads
        // guts.
        return guts[offset+OSN_SIZE] & TYPE_MASK;
    }
    public int getKey()
    {
        int type = getType(), channel = getChannel();
        // Must stay in step with getKeyOf so that keys built from parts and keys taken from
        // packets compare equal.
        return (getInstrumentID() << 16| ( type & 0xFF) << 8 | channel & 0xFF);
    }
    public int getType()
    {
        return guts[0] & TYPE_MASK;
    }
    /**@return true if this is a re-transmitted packet */
    public boolean isReTx()
    {
        return ((guts[0] & RETX_MASK) == RETX_MASK);
    }
    /**to mark this packet as a re-transmit p. */
    public void setReTx( boolean reTx )
    {
        // guts may be the caller's array, which then changes as well.
        if ( reTx )
          guts[0] |= RETX_MASK;
        else
          guts[0] &= ~RETX_MASK;
    }
    public int getInstrumentID()
    {
        return LittleEndian.readShort(guts, OFFSET_TO_INSTR_ID);
    }
    public String getInstrumentName()
    {
        return Instrument.getNameOf( getInstrumentID() );
    }
    public int getChannel()
    {
        return 0;
    }

    public String getSubTypeName()
    {
        return SUBTYPE_NAME;
    }
    public void setSequenceNumber( int num )
    {
        LittleEndian.writeInt(guts, OFFSET_TO_SEQUENCE, num);
    }
    public int getSequenceNumber()
    {
        return LittleEndian.readInt(guts, OFFSET_TO_SEQUENCE);
    }
    public int getOldestSequence() 
    { 
        return oldestSequence; 
    }
    public void setOldestSequence( int seq )
    { 
        oldestSequence = seq; 
    }
    public int getStorableLength()
    {
        return guts.length;
    }
    public int getNumBundles()
    {
        // The first bundle is the header. 51 bytes give 2; a partial trailing bundle is not
        // counted.
        return getStorableLength() /BUNDLE_SIZE - 1;
    }
    public int getTimeSeconds()
    {
        return LittleEndian.readInt(guts, OFFSET_TO_TIMESECS);
    }
    public long getLongSeconds() 
    {
        // read as unsigned to avoid int wraparound.
        return LittleEndian.readUInt(guts, OFFSET_TO_TIMESECS);
    }
    public void setTimeSeconds( int seconds )
    {
        LittleEndian.writeInt(guts, OFFSET_TO_TIMESECS, seconds);
    }
    public int getTimeFraction()
    {
        // Base packets carry no fraction, so getPacketTime is whole seconds here; subclasses that
        // store one override this.
        return 0;
    }
    public void setTimeFraction( int frac )
    {
        LittleEndian.writeShort(guts, OFFSET_TO_TIMEFRAC, (short)frac);
    }
    public double getPacketTime()
    {
        // The fraction is in 1/10000 s: 1000 seconds with fraction 2500 gives 1000.25.
        return getLongSeconds()+ 0.0001*getTimeFraction();
    }
    public byte[] getStorableBytes()
    {
        // Returns guts itself, not a copy, so changes show up in the packet.
        return guts;
    }
    protected String getTimeString(double t)
    {
        return hms.format( t );
    }
    protected String getPacketTimeString()
    {
        return hms.format( getPacketTime() );
    }
    public byte getStorableByte( int index )
    {
        return guts[ index ];
    }
    public String toString()
    {
        return getInstrumentName()+"-"+getSubTypeName()+":"
            +getSequenceNumber()+" @ "+getPacketTimeString();
    }
}
