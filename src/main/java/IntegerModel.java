/**
 * Holds an int that notifies its listeners only when the value changes. setValue returns false
 * when the overridable isValid rejects the value. The string form also returns false for text that
 * Integer.parseInt cannot parse, and the value is then left unchanged.
 */
public class IntegerModel extends ValueModel {

  private int value;

  public IntegerModel() {
    value = 0;
  }
  public IntegerModel(int value) {
    this.value = value;
  }

  public boolean equals(Object o) {
    if (o instanceof IntegerModel) {
      IntegerModel b = (IntegerModel) o;
      return value == b.value;
    } else {
      return false;
    }
  }

  public int getValue() { return value; }

  protected boolean isValid(int value) { return true; }

  public boolean setValue(int value) {
    if (value == this.value) { return true; }
    if (!isValid(value)) { return false; }
    this.value = value;
    notifyListeners();
    return true;
  }

  public boolean setValue(String s) {
    try {
      int v = Integer.parseInt(s);
      return setValue(v);
    } catch (Exception e) {
      return false;
    }
  }
}
