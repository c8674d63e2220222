/*
 * Parses, sizes and rewrites the decompressed-sample layout. The byte-array constructor only calls
 * readFrom, so an instance exists only once that read succeeds.
 */
package ca.syberia.packet;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/**
 * DecompDataPacket holds decompressed samples of one channel, big-endian:
 * key at 0, start time in seconds as a double at 4, number of samples at 12,
 * sample rate at 16, then the samples as ints from 20.
 *
 */
public class DecompDataPacket extends Packet
{
    static public final int MSG_TYPE = 4;
    private static final int OFFSET_TO_KEY = 0;
    private static final int OFFSET_TO_TIME = 4;
    private static final int OFFSET_TO_NUM_SAMPLES = 12;
    private static final int OFFSET_TO_RATE = 16;
    private static final int OFFSET_TO_SAMPLES = 20;

    private int key;
    private double startTime;
    private int sampleRate;
    private int[] samples;

    public DecompDataPacket( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        readFrom( buffer, offset, length );
    }

    public int getDataType()
    {
        return MSG_TYPE;
    }

    public int getDataLength()
    {
        // Twenty header bytes plus 4 per sample: 100 samples need 420 bytes.
        return OFFSET_TO_SAMPLES + 4*samples.length;
    }

    public void writeTo( byte[] buffer, int offset )
    {
        BigEndian.writeInt( buffer, offset + OFFSET_TO_KEY, key );
        BigEndian.writeDouble( buffer, offset + OFFSET_TO_TIME, startTime );
        // The count written is the array length, so count and samples always agree.
        BigEndian.writeInt( buffer, offset + OFFSET_TO_NUM_SAMPLES, samples.length );
        BigEndian.writeInt( buffer, offset + OFFSET_TO_RATE, sampleRate );
        for ( int i = 0; i < samples.length; i++ )
            BigEndian.writeInt( buffer, offset + OFFSET_TO_SAMPLES + 4*i, samples[i] );
    }

    public void readFrom( byte[] buffer, int offset, int length )
            throws InvalidInputException
    {
        // The declared length must cover the fixed header and lie inside the buffer.
        if ( length < OFFSET_TO_SAMPLES || buffer.length < offset + length )
            throw new InvalidInputException( "DecompDataPacket" );
        int numSamples = BigEndian.readInt( buffer, offset + OFFSET_TO_NUM_SAMPLES );
        // Checked by division, so a huge count cannot overflow: a 60-byte length allows (60 - 20)
        // / 4 = 10 samples, and any bytes beyond the samples are ignored.
        if ( numSamples < 0 || (length - OFFSET_TO_SAMPLES)/4 < numSamples )
            throw new InvalidInputException( "DecompDataPacket" );
        // Fields change only after both checks pass, so a failed read leaves the previous values
        // intact.
        key = BigEndian.readInt( buffer, offset + OFFSET_TO_KEY );
        startTime = BigEndian.readDouble( buffer, offset + OFFSET_TO_TIME );
        sampleRate = BigEndian.readInt( buffer, offset + OFFSET_TO_RATE );
        samples = new int[ numSamples ];
        for ( int i = 0; i < numSamples; i++ )
            samples[i] = BigEndian.readInt( buffer, offset + OFFSET_TO_SAMPLES + 4*i );
    }
}
