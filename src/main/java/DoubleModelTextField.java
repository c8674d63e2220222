/*
 * Binds a text field to a double model. Pressing Enter or losing focus pushes the typed text into
 * the model, Escape restores the model's value, and every model change rewrites the text. setText
 * goes through the model, and when the model rejects the text the field is reset to the current
 * value.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class DoubleModelTextField extends JTextField implements ValueListener {

  private DoubleModel model;

  public DoubleModelTextField(DoubleModel model) {
    super();
    this.model = model;
    if (this.model == null) {
      throw new IllegalArgumentException("null model in DoubleModelTextField");
    }
    this.model.addValueListener(this);
    addKeyListener(new KeyMonitor());
    addFocusListener(new FocusMonitor());
  }

  public DoubleModelTextField(DoubleModel model, int columns) {
    this(model);
    setColumns(columns);
  }

  public void valueChanged(Object sender) {
    // Calls the superclass setText, because this class's setText would send the text back into the
    // model.
    super.setText(convertValueToText(model.getValue()));
  }

  public void setValue(double value) {
    if (!model.setValue(value)) {
      valueChanged(model);
    }
  }

  public void setText(String text) {
    if (!model.setValue(text)) {
      valueChanged(model);
    }
  }

  public String convertValueToText(double value) {
    // Uses plain string conversion, so a value of 2 shows as 2.0.
    return "" + value;
  }

  public void update() {
    setText(getText());
  }

  public void dispose() {
    model.removeValueListener(this);
  }

  class FocusMonitor implements FocusListener {
    public void focusLost(FocusEvent event) {
      update();
    }

    public void focusGained(FocusEvent event) {
	}
  }
  class KeyMonitor implements KeyListener {
    public void keyPressed(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ENTER) { update(); }
      if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
	valueChanged(model);
      }
    }
    public void keyReleased(KeyEvent event) { }
    public void keyTyped(KeyEvent event) { }
  }
}
