import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingConstants;

/** BooleanModelMenuItem   */
public class BooleanModelMenuItem extends JCheckBoxMenuItem 
  implements ValueListener, ItemListener {

  private BooleanModel model;

  /**
    * Constructs a BooleanModelMenuItem.
    * @param name java.lang.String
    * @param model
    */
  public BooleanModelMenuItem(String name, BooleanModel model) {
    super(name);
    this.model = model;
    if (this.model == null) {
      throw new IllegalArgumentException("null model in BooleanModelMenuItem");
    }
    setHorizontalTextPosition(SwingConstants.RIGHT);
    setMargin(new Insets(0,0,0,0));
    this.model.addValueListener(this);
    addItemListener(this);
  }

  /**
    * Method that was called when a value changed.
    * @see ValueListener
    * @param listener the object with the changed value
    */
  public void valueChanged(Object listener) {
    // Calls super so the display follows the model without going back through the overridden
    // setSelected.
    super.setSelected(model.getValue());
  }

  /**
    * Sets the select if the model is already set.
    * @param b boolean
    */
  public void setSelected(boolean b) {
    // JCheckBoxMenuItem's constructor calls setSelected before model is assigned, so without this
    // check it would throw.
    if (model != null) {
      model.setValue(b);
    }
  }

  /**
    * Method that was called when a value changed.
    * @param event object with the changed value
    */
  public void itemStateChanged(ItemEvent event) {
    // An unchanged value sends no notification, which ends the loop between the model and this
    // item event.
    model.setValue(isSelected());
  }

  /** Method that was called when the button is disposed. */
  public void dispose() {
    // Must be called explicitly to detach from the model, because Swing never calls it.
    model.removeValueListener(this);
  }

}
