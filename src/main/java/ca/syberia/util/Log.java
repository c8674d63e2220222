/*
 * Static front end that forwards error reports to one installed ErrorLog and debug text to one
 * installed Debugger. Until installLog or installDebugConsole is called, or after null is passed,
 * calls are silently dropped.
 */
package ca.syberia.util;

/** Logging and debugging utilities */
public class Log {
    /** log severity levels */
    public static final int DEBUG   = 0;
    public static final int VERBOSE = 1;
    public static final int INFO    = 2;
    public static final int WARNING = 3;
    public static final int ERROR   = 4;
    public static final int FATAL   = 5; 
    public static final int UNKNOWN = 6; 

    /** severity level labels */
    public static final char severityLabel[] = {'D','V','I','W','E','F','X'};

    /**
     * Has no UNKNOWN entry, so only severities 0 to 5 can index it.
     */
    public static final String verbosityName[] = {"DEBUG","VERBOSE","INFO","WARNING","ERROR","FATAL"};

    /**
     * Shared by every caller; installing replaces the sink for all later reports.
     */
    private static ErrorLog log = null;
    private static Debugger debugger = null;

    public static void report( Object reporter, int severity, int errorCode, String description ) {
        if( log != null ) log.report( reporter, severity, errorCode, description );
    }

    public static void report( String reporter, int severity, int errorCode, String description ) {
        if( log != null ) log.report( reporter, severity, errorCode, description );
    }

    public static void report( int severity, long timestamp, String reporter, String entry ) {
        if( log != null ) log.report( severity, timestamp, reporter, entry );
    }

    public static void debug( Object reporter, String entry ) {
        if( debugger != null ) debugger.report( reporter, entry );
    }

    public static void debug( String entry ) {
        if( debugger != null ) debugger.report( entry );
    }

    public static void installLog(ErrorLog theLog) {
        log = theLog;
    }

    public static void installDebugConsole(Debugger theDebugger) {
        debugger = theDebugger;
    }
}
