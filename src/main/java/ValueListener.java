/**
 *
 * Define a ValueListener that can be used by Model objects to detect
 *  when the associated data has changed.
 *
 */
public interface ValueListener
{
    /**
     *  Notify listener when the referenced value object changes
     * @param source the value source in question
     */
    public void valueChanged(Object source);
}
