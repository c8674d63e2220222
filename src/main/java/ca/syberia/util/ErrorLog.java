package ca.syberia.util;

/** Receives the reports that Log passes on once a log is installed. */
public interface ErrorLog {

	public void report( Object reporter, int severity, int errorCode, String description );

	public void report( String reporter, int severity, int errorCode, String description );

	public void report( int severity, long timestamp, String reporter, String entry );
}
