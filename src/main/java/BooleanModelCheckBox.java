import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/** BooleanModelCheckBox   */
public class BooleanModelCheckBox extends JCheckBox 
  implements ValueListener, ItemListener {

  private BooleanModel model;

  /**
  * Constructs a boolean ModelCheckBox.
  * @param name java.lang.String
  * @param model
  */
  public BooleanModelCheckBox(String name, BooleanModel model) {
    super(name);
    this.model = model;
    if (this.model == null) {
      throw new IllegalArgumentException("null model in BooleanModelCheckBox");
    }
    setHorizontalTextPosition(SwingConstants.LEFT);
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
    // Calls super so the display follows the model without routing back into the model through the
    // override below.
    super.setSelected(model.getValue());
  }

  /**
    * Sets the select.
    * @param b boolean
    */
  public void setSelected(boolean b) {
    // The model holds the selection, and the box updates only when the model notifies
    // valueChanged.
    model.setValue(b);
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
