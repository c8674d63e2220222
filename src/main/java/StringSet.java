import java.util.Vector;

/**
 * An ordered set of channel names: names keep the order in which they were
 * added, and a name already in the set is not added again.
 */
public class StringSet
{
    private Vector strings = new Vector();

    public void add(String s)
    {
        if (!contains(s)) strings.add(s);
    }

    public String get(int i)
    {
        return (String)strings.get(i);
    }

    public int size()
    {
        return strings.size();
    }

    public boolean contains(String s)
    {
        return strings.contains(s);
    }

    /**
     * Drops every name of the other set from this one.
     * @param other the names to drop
     */
    public void remove(StringSet other)
    {
        strings.removeAll(other.strings);
    }
}
