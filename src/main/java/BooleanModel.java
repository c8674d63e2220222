/**
 * BooleanModel provides an boolean data model.
 */
public class BooleanModel extends ValueModel {

  private boolean value;

  /** Computes a BooleanModel with a value of false. */
  public BooleanModel() {
    value = false;
  }

  /**
    * Computes a BooleanModel with the given value.
    * @param value boolean
    */
  public BooleanModel(boolean value) {
    this.value = value;
  }

  /**
    * Determines if another object equals this BooleanModel.
    * @param o object
    * @return boolean If another object equals this BooleanModel.
    */
  public boolean equals(Object o) {
    if (o instanceof BooleanModel) {
      BooleanModel b = (BooleanModel) o;
      return value == b.value;
    }
    return false;
  }

  /**
    * Returns the value.
    * @return boolean value
    */
  public boolean getValue() { 
    return value;
  }

  /**
   * For setting the value.
   * @param b boolean
   * @return boolean If the value was set.
    */
  public boolean setValue(boolean b) {
    // Listeners are notified only on a real change, so a listener that writes the same value back
    // does not loop.
    if (b != value) {
      value = b;
      notifyListeners();
    }
    // Always true, because no boolean value is ever rejected.
    return true;
  }
}
