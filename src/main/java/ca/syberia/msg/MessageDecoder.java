package ca.syberia.msg;

import ca.syberia.packet.Packable;

import java.io.IOException;

/**
 * Turns a received message body of the given type into its Packable.
 */
public interface MessageDecoder
{
  public Packable decodeMessage(int type, int len, byte [] buf) throws IOException;
}
