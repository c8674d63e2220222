/*
 * Holds one Sta/Lta trigger report as eleven fields and converts it to and from a fixed 56-byte
 * big-endian record: a 12-byte station id, the trigger id, a double start time, eight floats and
 * the phase. writeTo and readFrom use the same offset table, so a record written by one reads back
 * through the other. The byte-array constructor goes through readFrom. The start time is shown as
 * a GMT time of day by one formatter that all instances share.
 */
package ca.syberia.packet;

import ca.syberia.util.BigEndian;
import ca.syberia.util.Format;
import ca.syberia.util.InvalidInputException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Report on Sta/Lta trigger event
 *
 */



public class StaLtaTrigger extends TriggerPacket
{
    /** size of the string for stnid */
    private static final int SIZEOF_STNID = 12;
    /**
     * Each offset is the previous one plus that field's size: stnID at 0, id at 12, the 8-byte
     * time at 16, duration at 24, then each field 4 bytes on through phase at 52.
     */
    private static final int OFFSET_TO_STNID = 0;
    private static final int OFFSET_TO_ID = SIZEOF_STNID;
    private static final int OFFSET_TO_TIME = OFFSET_TO_ID + 4;
    private static final int OFFSET_TO_DURATION = OFFSET_TO_TIME + 8;
    private static final int OFFSET_TO_LTA_START = OFFSET_TO_DURATION + 4;
    private static final int OFFSET_TO_LTA_END = OFFSET_TO_LTA_START + 4;
    private static final int OFFSET_TO_PEAK_STA = OFFSET_TO_LTA_END + 4;
    private static final int OFFSET_TO_PEAK_TO_PEAK = OFFSET_TO_PEAK_STA + 4;
    private static final int OFFSET_TO_TIME_TO_PEAK = OFFSET_TO_PEAK_TO_PEAK + 4;
    private static final int OFFSET_TO_HALF_PERIOD = OFFSET_TO_TIME_TO_PEAK + 4;
    private static final int OFFSET_TO_PHASE = OFFSET_TO_HALF_PERIOD + 4;

    /**
     * 52 + 4 = 56. Packet.toBytes allocates this many bytes through getDataLength before it calls
     * writeTo.
     */
    private static final int DATA_LENGTH = OFFSET_TO_PHASE +4;

    /**
     * Null until the first startTimeString call builds it; after that every instance uses the same
     * object.
     */
    protected static DateFormat dateFormat = null;

    String stnID;

    int triggerID;
    double startTime;     // seconds since 1/1/1970
    float duration;
    float ltaAtStart;
    float ltaAtEnd;
    float peakSta;
    float maxPeakToPeak;
    float timeToPeak;
    float halfPeriod;
    int   phase;
    /**
     * Constructor
     *
     */
    public StaLtaTrigger ( String stnID,
                           int    triggerID,
                           double startTime,
                           float  duration,
                           float  ltaAtStart,
                           float  ltaAtEnd,
                           float  peakSta,
                           float  maxPeakToPeak,
                           float  timeToPeak,
                           float  halfPeriod,
                           int    phase)
    {
        this.stnID = stnID;
        this.triggerID = triggerID;
        this.startTime = startTime;
        this.duration = duration;
        this.ltaAtStart = ltaAtStart;
        this.ltaAtEnd = ltaAtEnd;
        this.peakSta = peakSta;
        this.maxPeakToPeak = maxPeakToPeak;
        this.timeToPeak = timeToPeak;
        this.halfPeriod = halfPeriod;
        this.phase = phase;

    }
    /**
     * Constructor
     *
     */
    public StaLtaTrigger ( byte[] buffer, int offset, int length )
     throws InvalidInputException
    {
            // Throws unless exactly 56 bytes are given.
            readFrom( buffer, offset, length );
    }
    public  void writeTo( byte[] buffer, int offset )
    {
        // The caller must leave at least 56 bytes from offset, and fields go to the same offsets
        // that readFrom reads.
        BigEndian.writeString( buffer, offset + OFFSET_TO_STNID , stnID, SIZEOF_STNID );
        BigEndian.writeInt( buffer, offset + OFFSET_TO_ID, triggerID);
        BigEndian.writeDouble( buffer, offset + OFFSET_TO_TIME, startTime );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_DURATION, duration );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_LTA_START, ltaAtStart );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_LTA_END, ltaAtEnd );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_PEAK_STA, peakSta );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_PEAK_TO_PEAK, maxPeakToPeak );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_TIME_TO_PEAK, timeToPeak );
        BigEndian.writeFloat( buffer, offset + OFFSET_TO_HALF_PERIOD, halfPeriod );
        BigEndian.writeInt( buffer, offset + OFFSET_TO_PHASE, phase );
     }

    public void readFrom( byte[] buffer, int offset, int length )
       throws InvalidInputException
    {
        // Requires exactly 56 bytes that fit inside buffer. A longer record, such as 60 bytes, is
        // rejected rather than read in part, and on failure no field is changed.
        if ( (length == this.getDataLength()) &&
             ( buffer.length >= offset + length ) )
        {
            stnID = BigEndian.readString( buffer, offset + OFFSET_TO_STNID, SIZEOF_STNID );
            triggerID = BigEndian.readInt( buffer, offset + OFFSET_TO_ID );
            startTime = BigEndian.readDouble( buffer, offset + OFFSET_TO_TIME );
            duration = BigEndian.readFloat( buffer, offset + OFFSET_TO_DURATION );
            ltaAtStart = BigEndian.readFloat( buffer, offset + OFFSET_TO_LTA_START );
            ltaAtEnd = BigEndian.readFloat( buffer, offset + OFFSET_TO_LTA_END );
            peakSta = BigEndian.readFloat( buffer, offset + OFFSET_TO_PEAK_STA );
            maxPeakToPeak = BigEndian.readFloat( buffer, offset + OFFSET_TO_PEAK_TO_PEAK );
            timeToPeak = BigEndian.readFloat( buffer, offset + OFFSET_TO_TIME_TO_PEAK );
            halfPeriod = BigEndian.readFloat( buffer, offset + OFFSET_TO_HALF_PERIOD );
            phase = BigEndian.readInt( buffer, offset + OFFSET_TO_PHASE );
        }
        else
        {
            throw new InvalidInputException( "StaLtaTrigger" );
        }
    }
    public String startTimeString(){
        if ( dateFormat == null )
        {   
            dateFormat = new SimpleDateFormat ( "HH:mm:ss.SSS" );
            dateFormat.setTimeZone( TimeZone.getTimeZone("GMT") );
        }
        // Seconds become whole milliseconds by truncation: 3661.5678 gives 3661567 ms and prints
        // as 01:01:01.567. The date is dropped, so times on different days can print the same.
        long millis = (long)(1000.0*startTime);
        return dateFormat.format( new Date( millis ));
    }
    public String toString()
    {
        // This code not thread safe !!
        Format f = new Format("%.3f");
        // The short form shows station, trigger id and phase, then the start time of day and the
        // duration formatted with the %.3f pattern.
        return stnID    + "-"
            + triggerID  + ":"
            + phase      + "  "
            + startTimeString() + "  "
            + f.form(duration);
    }
    //accessors
    public int getDataLength() { return( DATA_LENGTH ); }
    public String getStnID()   {   return stnID;      }
    public int getTriggerID()  {   return triggerID;  }
    public double getStartTime() { return startTime;  }
    public float getDuration()     {  return duration; }
    public float getLtaAtStart()   { return ltaAtStart; }
    public float getLtaAtEnd()     {return ltaAtEnd;    }
    public float getPeakSta()      {return peakSta; }
    public float getMaxPeakToPeak()    {return maxPeakToPeak; }
    public float getTimeToPeak()    {return timeToPeak; }
    public float getHalfPeriod()   {   return halfPeriod; }
    public int getPhase()          {   return phase;      }
    public float getPeakRatio()
    {
        // A zero, negative or NaN LTA fails the test and is replaced by 1, so the ratio becomes
        // peakSta itself. For example, peakSta 6 with LTA 2 gives 3, and with LTA 0 gives 6.
        float lta = (ltaAtStart>0) ? ltaAtStart : 1.0f; // no 0 divides
        return peakSta / lta;
    }
    public String toFullString()
    {
        // Lists all eleven fields in record order, separated by " : ", with the start time as raw
        // seconds rather than the formatted time of day.
        StringBuffer buffer = new StringBuffer();
        String colon = " : ";
        buffer.append( getStnID() );
        buffer.append( colon + getTriggerID() );
        buffer.append( colon + getStartTime() );
        buffer.append( colon + getDuration() );
        buffer.append( colon + getLtaAtStart() );
        buffer.append( colon + getLtaAtEnd() );
        buffer.append( colon + getPeakSta() );
        buffer.append( colon + getMaxPeakToPeak() );
        buffer.append( colon + getTimeToPeak() );
        buffer.append( colon + getHalfPeriod() );
        buffer.append( colon + getPhase() );
        return buffer.toString();

    }

}
