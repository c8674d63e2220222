package ca.syberia.util;

/** Receives the debug entries that Log passes on once a debug console is installed. */
public interface Debugger {

	public void report( Object reporter, String entry );

	public void report( String entry );
}
