package ca.syberia.packet;

/**
 * The abstract Packet adds a default <code>toBytes</code>
 * method that calls the subclass' <code>writeTo( buffer, offset )</code> method.
 *
 */
public abstract class Packet implements Packable
{
    public byte[] toBytes()
    {
        // writeTo must write no more than getDataLength() bytes, or it runs past this array.
        byte[] bytes = new byte[ this.getDataLength() ];
        writeTo( bytes, 0 );
        return bytes;
    }
}
