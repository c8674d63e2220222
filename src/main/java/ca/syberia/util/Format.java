package ca.syberia.util;

/** A printf-style pattern, such as "%.3f", applied to one number. */
public class Format {

	private String pattern;

	public Format( String pattern ) {
		this.pattern = pattern;
	}

	public String form( double value ) {
		return String.format( pattern, value );
	}
}
