package ca.syberia.msg;

import ca.syberia.packet.Packable;

/**
 * Distributes messages to its subscribers and passes requests on.
 */
public interface MsgProducer
{
  public void addSubscriber(MsgConsumer object);

  public void removeSubscriber(MsgConsumer object);

  /** @return whether the request went out */
  public boolean acceptRequest(Packable r);
}
