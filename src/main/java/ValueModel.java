import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Defines a base class for holding a data value which can be viewed
 *  or edited by the user.  Any number of ValueListeners can access
 *  a given model; if the value changes, then all listeners will be
 *  informed of the new value in the order they were registered.
 *  For example, setValue() automatically triggers an update in the GUI
 *  view(s) of the data; so if a GUI display is being used to view or edit
 *  a value which changes, then it should register itself as a listener.
 */
public class ValueModel implements Serializable
{
  // note: listeners are transient and are not serialized
  private transient Vector listeners = new Vector();

  /**
   * Deserialization skips field initializers for transient fields, so without this listeners would
   * be null.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    listeners = new Vector();
  }

  /**
   *  Register a listener on this model. The listener is notified
   *  immediately upon registration.
   *
   * @param listener a value listener to track changes in the model.
   */
  public void addValueListener(ValueListener listener)
  {
    // Null and already registered listeners are ignored. A new listener is called at once so it
    // can pick up the current value.
    if (listener != null && !listeners.contains(listener))
    {
      listeners.add(listener);
      listener.valueChanged(this);
    }
  }

  /**
   * Unregister a listener - subsequent changes
   * to the model's value will be ignored.
   *
   *  @param listener the value listener to remove from this model.
  */
  public void removeValueListener(ValueListener listener)
  {
    // Removing a listener that is not registered does nothing.
    listeners.remove(listener);
  }

  /**
   * Time to notify any listeners who have registered themselves.
   */
  protected void notifyListeners()
  {
    // Listeners are called in registration order.
    for (Enumeration e = listeners.elements(); e.hasMoreElements();)
    {
       ValueListener listener = (ValueListener) e.nextElement();
       listener.valueChanged(this);
    }
  }

}
