package ca.syberia.msg;

import ca.syberia.packet.Packable;

/**
 * Receives the messages that a MsgProducer distributes.
 */
public interface MsgConsumer
{
  public void put(Packable p);
}
