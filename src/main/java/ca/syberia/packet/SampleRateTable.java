/*
 * Converts between an index and a sample rate in a fixed 32-entry table in which indexes 0, 1 and
 * 19 to 31 all hold 1.
 */
package ca.syberia.packet;

/**
 * Lookup table of sample rates by index.
 *
 */
public class SampleRateTable
{
    private static final int[] sampleRate =
    {1,1,2,5,10,20,40,50,80,100,125,200,250,500,1000,25,120,240,480,
      1,1,1,1,1,1,1,1,1,1,1,1,1};
    public static int getSampleRate( int index )
    {
        return sampleRate[ index ];
    }
    /**
     * Returns the first matching index, so 100 gives 9; an unknown rate gives 0, the same as rate
     * 1.
     */
    public static int getIndex( int rate )
    {
        for (int i=0; i<sampleRate.length; i++)
          if ( rate == sampleRate[ i ] )
            return i;

        return 0;
    }
}
