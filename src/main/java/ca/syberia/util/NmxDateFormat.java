/*
 * Date formatter fixed to GMT, defaulting to millisecond precision; it also formats seconds held
 * in a double, and parseDate builds a GMT Date from year, month, day, hours, minutes and
 * fractional seconds.
 */
package ca.syberia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Date formatter, defaults to GMT
 */

public class NmxDateFormat extends SimpleDateFormat {

    public NmxDateFormat(String pattern) {
        super(pattern);
        setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public NmxDateFormat() {
        this("yyyy-MM-dd HH:mm:ss.SSS");
    }
    
    public String format(double time){
        // Sub-millisecond parts are truncated: 1.2345 seconds becomes 1234 ms.
        long millis = (long)(1000.0*time);
        Date date = new Date(millis);
        return format(date);
    }
    
    public static Date parseDate(String y2kStr){
        // Space, dash, underscore, slash or colon all separate fields, so "2010/03/04_05:06:07.25"
        // parses like the default pattern.
        StringTokenizer st = new StringTokenizer( y2kStr, " -_/:" );
        int year = 0;
        int month = 1;
        int day = 1;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int mseconds = 0;
        // A missing or non-numeric token ends parsing there; fields already read are kept, the
        // rest keep their starting values.
        try{
                year = Integer.parseInt(st.nextToken());
                month =  Integer.parseInt(st.nextToken());
                month--;  // zero based in GregorianCalendar
                day =  Integer.parseInt(st.nextToken());
                hours =  Integer.parseInt(st.nextToken());
                minutes =  Integer.parseInt(st.nextToken());
                double fullSeconds =  Double.parseDouble(st.nextToken());
                seconds = (int)fullSeconds;  
                mseconds = (int)(1000.0*(fullSeconds-seconds) + 0.5);  // millisecond precision 
        }
        catch(Exception e){ /* bad date format */  }
        
        GregorianCalendar cal = new GregorianCalendar(year,month,day,hours,minutes,seconds);
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = cal.getTime();
        // The calendar takes whole seconds only, so milliseconds are added to the instant: 07.25
        // gives 7 seconds plus 250 ms.
        long millis = date.getTime() + mseconds;
        date.setTime(millis);
        return date;
    }

    
  }
