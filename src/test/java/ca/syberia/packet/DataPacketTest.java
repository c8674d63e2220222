/*
 * Decodes hand-built bodies of message type 1 through DefaultMessageDecoder and checks the packets
 * that come out. nmxBody lays down the shared framing: a 4-byte oldest sequence, then 17-byte
 * bundles. The first bundle is a header carrying packet type, time, instrument and sequence. The
 * tests fill data bundles for a compressed data packet, feed bad lengths and types that must fail,
 * map other packet types to their classes, and round-trip trigger, time-sync, decompressed and
 * event packets through their byte forms.
 */
package ca.syberia.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ca.syberia.msg.DefaultMessageDecoder;
import ca.syberia.util.InvalidInputException;
import ca.syberia.util.LittleEndian;

import org.junit.Test;

public class DataPacketTest
{
    private final DefaultMessageDecoder decoder = new DefaultMessageDecoder();

    /** A message-1 body: the OSN, then a header bundle of the given type and the given bundles. */
    static byte[] nmxBody( int type, int bundles )
    {
        // Always whole bundles: one header plus the requested number of data bundles, all zero
        // until a test fills them.
        byte[] b = new byte[ 4 + 17*(bundles + 1) ];
        LittleEndian.writeInt( b, 0, 55 );             // oldest sequence
        b[4] = (byte)type;
        LittleEndian.writeInt( b, 4+1, 1000 );         // seconds
        // This gives a start time of 1000 + 0.25 = 1000.25 in the checks below.
        LittleEndian.writeShort( b, 4+5, (short)2500 );// 0.25 s
        LittleEndian.writeShort( b, 4+7, (short)7 );   // instrument
        LittleEndian.writeInt( b, 4+9, 12 );           // sequence
        return b;
    }

    @Test
    public void dataPacketDecodesAllDifferenceWidths() throws Exception
    {
        byte[] b = nmxBody( 1, 1 );
        // Rate index in the upper five bits, channel in the lower three.
        b[4+13] = (byte)(9 << 3 | 2);                  // 100 samples/s, channel 2
        LittleEndian.writeInt24( b, 4+14, -5 );        // first sample
        int d = 4+17;
        // A data bundle opens with a byte of four two-bit codes, top bits first, one per following
        // 4-byte group. Code 1 is four one-byte differences, 2 is two shorts, 0 is no data and 3
        // is one int.
        b[d] = (byte)0x63;                             // codes 1, 2, 0, 3
        b[d+1] = 99; b[d+2] = 1; b[d+3] = -2; b[d+4] = 3;
        LittleEndian.writeShort( b, d+5, (short)1000 );
        LittleEndian.writeShort( b, d+7, (short)-500 );
        b[d+9] = 111;                                  // group without data
        LittleEndian.writeInt( b, d+13, 100000 );

        DataPacket p = (DataPacket)decoder.decodeMessage( 1, b.length, b );

        // the first difference (99) links to the packet before and is skipped
        assertArrayEquals( new int[] { -5, -4, -6, -3, 997, 497, 100497 }, p.getSamples() );
        assertEquals( 7, p.getNumSamples() );
        assertEquals( 100, p.getSampleRate() );
        assertEquals( 1000.25, p.getStartTime(), 1e-9 );
        // End time is the start plus samples over rate: 1000.25 + 7/100 = 1000.32.
        assertEquals( 1000.32, p.getEndTime(), 1e-9 );
        assertEquals( NmxPacket.getKeyOf( 1, 2, 7 ), p.getKey() );
        // The key carries the packet type, so type 1 comes back out of it.
        assertEquals( 1, ChannelKey.getTypeOf( p.getKey() ) );
    }

    @Test
    public void badLengthsAndUnknownTypesAreInvalid()
    {
        byte[][] bodies = {
            java.util.Arrays.copyOf( nmxBody( 1, 1 ), 4+17+10 ),  // not whole bundles
            nmxBody( 1, 0 ),                                      // no data bundle
            nmxBody( 1, 60 ),                                     // more than 59
            nmxBody( 3, 1 ),                                      // unknown type
        };
        // Each body must fail with InvalidInputException specifically; any other exception fails
        // the test with its text.
        for ( int i = 0; i < bodies.length; i++ )
        {
            try
            {
                decoder.decodeMessage( 1, bodies[i].length, bodies[i] );
                fail( "body " + i + " was accepted" );
            }
            catch ( InvalidInputException expected ) { }
            catch ( Exception other ) { fail( "body " + i + ": " + other ); }
        }
    }

    @Test
    public void otherPacketTypesComeOutAsTheirClasses() throws Exception
    {
        // 0x20 | 2 sets an extra bit on top of type 2 and must still decode to SohPacket.
        int[] types = { 2, 4, 6, 5, 9, 0x20 | 2 };
        Class[] classes = { SohPacket.class, TimeSyncPacket.class, SerialPacket.class,
                            LogPacket.class, FillerPacket.class, SohPacket.class };
        for ( int i = 0; i < types.length; i++ )
        {
            byte[] b = nmxBody( types[i], 1 );
            NmxPacket p = (NmxPacket)decoder.decodeMessage( 1, b.length, b );
            assertEquals( classes[i], p.getClass() );
            // toBytes must reproduce the input exactly, header and zero data bundle alike.
            assertArrayEquals( b, p.toBytes() );
        }
    }

    @Test
    public void triggerAndTimeSyncBuildWriteAndRead() throws Exception
    {
        StaLtaTrigger t = new StaLtaTrigger( "STN01", 3, 1.2345, 2.5f, 1f, 2f, 6f, 7f, 0.5f, 0.25f, 1 );
        byte[] b = t.toBytes();
        StaLtaTrigger back = (StaLtaTrigger)decoder.decodeMessage( 5, b.length, b );
        // toFullString compares every field in one go. The expected toString value is built with
        // String.format so its decimal separator follows the default locale.
        assertEquals( t.toFullString(), back.toFullString() );
        assertEquals( String.format( "STN01-3:1  00:00:01.234  %.3f", 2.5 ), back.toString() );

        TimeSyncPacket sync = new TimeSyncPacket( 7, 12.34567, 1 );
        NmxPacket read = NmxPacketFactory.makePacket( sync.toBytes(), 0, sync.getDataLength() );
        assertTrue( read instanceof TimeSyncPacket );
        // The time comes back to four decimal places, 12.34567 becoming 12.3457.
        assertEquals( 12.3457, read.getPacketTime(), 1e-9 );
        assertEquals( 7, read.getInstrumentID() );
    }

    @Test
    public void decompressedAndEventPacketsKeepTheirBytes() throws Exception
    {
        byte[] decomp = new byte[ 20 + 8 ];
        // A type-4 body of a 20-byte header and two 4-byte samples.
        decomp[3] = 9; decomp[15] = 2; decomp[19] = 100; decomp[23] = -1; decomp[27] = 5;
        byte[] event = { 1, 2, 3 };
        assertArrayEquals( decomp, ((Packet)decoder.decodeMessage( 4, decomp.length, decomp )).toBytes() );
        assertArrayEquals( event, ((Packet)decoder.decodeMessage( 6, event.length, event )).toBytes() );
        try
        {
            // The same header with only 4 bytes left for samples must be refused.
            decoder.decodeMessage( 4, 24, java.util.Arrays.copyOf( decomp, 24 ) );
            fail( "two samples in four bytes" );
        }
        catch ( InvalidInputException expected ) { }
    }
}
