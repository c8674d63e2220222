package ca.syberia.packet;

/**
 * Instrument names. No table of instrument models is held, so an
 * instrument is named by its id.
 */
public class Instrument
{
    public static String getNameOf( int id )
    {
        return String.valueOf( id );
    }
}
