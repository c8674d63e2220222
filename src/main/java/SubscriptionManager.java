/**
 * SubscriptionManager is an interface that indicates some class can unsubscribe
 * from a channel.
 */

public interface SubscriptionManager
{
    /**
     * Implementations unsubscribe from the channel with this name.
     */
    public void unsubscribe(String name);
}
