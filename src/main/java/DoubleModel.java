/**
 * Holds a double that notifies its listeners only when the value changes. setValue returns true
 * for an unchanged value and false when the overridable isValid rejects it. The string form also
 * returns false for text that Double.parseDouble cannot parse.
 */
public class DoubleModel extends ValueModel {

  private double value;

  public DoubleModel() {
    value = 0.0;
  }
  public DoubleModel(double value) {
    this.value = value;
  }

  public boolean equals(Object o) {
    if (o instanceof DoubleModel) {
      DoubleModel b = (DoubleModel) o;
      return value == b.value;
    } else {
      return false;
    }
  }

  public double getValue() { return value; }

  protected boolean isValid(double value) { return true; }

  public boolean setValue(double value) {
    if (value == this.value) { return true; }
    if (!isValid(value)) { return false; }
    this.value = value;
    notifyListeners();
    return true;
  }

  public boolean setValue(String s) {
    try {
      double v = Double.parseDouble(s);
      return setValue(v);
    } catch (Exception e) {
      return false;
    }
  }
}
