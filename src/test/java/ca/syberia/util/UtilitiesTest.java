/*
 * Checks the byte, number, text and time helpers against fixed values, then the thread and queue
 * helpers by running them briefly. Each threaded check starts a worker, waits a bounded time for
 * its effect, stops it and checks that it ended.
 */
package ca.syberia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class UtilitiesTest
{
    @Test
    public void byteAndNumberHelpers()
    {
        byte[] b = new byte[8];
        BigEndian.writeDouble( b, 0, 1.5 );
        // A leading byte of 0x3F shows big-endian order; the little-endian array holds the same
        // 1.5 with its bytes reversed.
        assertEquals( 0x3F, b[0] );
        assertEquals( 1.5, BigEndian.readDouble( b, 0 ), 0.0 );
        assertEquals( 1.5, LittleEndian.readDouble( new byte[] { 0, 0, 0, 0, 0, 0, (byte)0xF8, 0x3F }, 0 ), 0.0 );
        BigEndian.writeInt( b, 0, 0x01020304 );
        // Written big-endian and read little-endian, the bytes come back reversed.
        assertEquals( 0x04030201, LittleEndian.readInt( b, 0 ) );
        b[0] = b[1] = b[2] = (byte)0xFF;
        // Three 0xFF bytes read as -1 signed and as 2^24 - 1 unsigned.
        assertEquals( -1, LittleEndian.readInt24( b, 0 ) );
        assertEquals( 16777215, LittleEndian.readUInt24( b, 0 ) );
        BigEndian.writeString( b, 0, "STATION", 4 );
        // Written into a 4-byte field, the name keeps three characters and reads back as STA.
        assertEquals( "STA", BigEndian.readString( b, 0, 8 ) );

        assertEquals( 1.5f, new Float16( 1.5f ).floatValue(), 0.0f );
        // true puts a space after each byte.
        assertEquals( "0a ff ", ByteArrayHelper.byteArrayToHexString( new byte[] { 10, (byte)0xFF }, true ) );
        assertArrayEquals( new byte[] { (byte)0xFF }, ByteArrayHelper.hexToBytes( "ff" ) );
        assertArrayEquals( new byte[] { 0, 10 }, ByteArrayHelper.hexToBytes( "000a" ) );
        // 13 rounds up to the next multiple of 4, which is 16.
        assertEquals( 16, IntegerHelper.nextClosestDivisible( 13, 4 ) );
        assertEquals( "ffffffff", IntegerHelper.signedToUnsignedHexString( -1 ) );

        assertEquals( "1970-01-01 00:00:01.500", new NmxDateFormat().format( 1.5 ) );
        // Both directions work in UTC: 1.5 s after the epoch prints as shown, and the parsed
        // fraction .3456 s becomes 346 ms.
        assertEquals( 1044094812346L, NmxDateFormat.parseDate( "2003-02-01 10:20:12.3456" ).getTime() );
        assertEquals( String.format( "%.3f", 2.0 ), new Format( "%.3f" ).form( 2.0 ) );
    }

    @Test
    public void threadsAndQueues() throws Exception
    {
        final Vector processed = new Vector();
        BufferedConsumer consumer = new BufferedConsumer( "consumer" )
        {
            protected void process( Object entry )
            {
                processed.add( entry );
            }
        };
        consumer.start();
        consumer.append( "a" );
        consumer.append( "b" );
        // Entries are processed on the consumer's own thread, so this waits up to 100 × 20 ms for
        // both to arrive.
        for ( int i = 0; i < 100 && processed.size() < 2; i++ ) Thread.sleep( 20 );
        consumer.stop();
        assertEquals( "[a, b]", processed.toString() );
        // stop must also end the thread.
        assertFalse( consumer.isAlive() );

        final int[] counts = new int[2];
        LoopRunner loop = new LoopRunner( "loop" )
        {
            protected void body()
            {
                counts[0]++;
                sleep( 5 );
            }
            protected void close()
            {
                counts[1]++;
            }
        };
        loop.start();
        Thread.sleep( 50 );
        assertTrue( loop.isRunningOk() );
        loop.stop();
        assertTrue( counts[0] > 0 );
        // close runs exactly once when the loop stops, after at least one pass of body.
        assertEquals( 1, counts[1] );

        QueueImpl queue = new QueueImpl();
        // An empty queue returns null once the timed get gives up.
        assertNull( queue.get( 10 ) );
        queue.put( "x" );
        assertEquals( "x", queue.get() );

        WdgCounter watchdog = new WdgCounter();
        watchdog.set( 1 );
        // After set(1), the first test passes and the second does not.
        assertTrue( watchdog.test() );
        assertFalse( watchdog.test() );
    }
}
