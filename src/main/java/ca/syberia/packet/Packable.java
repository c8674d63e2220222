package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

/**
 * What every message and packet implements: its message type, the length of
 * its body, and writing and reading that body.
 */
public interface Packable
{
    public int getDataType();

    /**length needed if written to buffer*/
    public int getDataLength();

    public void writeTo( byte[] buffer, int offset );

    public void readFrom( byte[] buffer, int offset, int length )
            throws InvalidInputException;
}
