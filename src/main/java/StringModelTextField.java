import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/** A text field that allows the user to change a StringModel. */


public class StringModelTextField extends JTextField
                       implements  ValueListener
{
	// The model being viewed through this text field.
    private StringModel model;

    /** Create a new string model text field.
     * @param m the model that this text field will display and update
     */
    public StringModelTextField(StringModel m)
    {   super();
		this.model = m;
		// This check runs before listeners are added, so a null model registers nothing.
		if (model == null)
			throw new IllegalArgumentException("null model in StringModelTextField");
		model.addValueListener(this);
		addKeyListener(new KeyMonitor());
		addFocusListener(new FocusMonitor());
    }

    /** Create a new string model text field.
     * @param m the model that this text field will display and update
     * @param columns the number of columns in this text field
     */
    public StringModelTextField(StringModel m, int columns)
    {
		this(m);
		setColumns(columns);
    }

    public void valueChanged(Object o) {
            // super.setText bypasses the override below, so showing the model value does not write
            // back into the model.
            super.setText(model.getValue());
    }

    /**
     * All text set on the field goes through the model. A rejected value redisplays the model's
     * current value.
     */
    public void setText(String s)
    {
        // if the model does not take on this value then revert to the
        // previous one
        if (!model.setValue(s)) {
            valueChanged(model);
        }
    }

    /** 
     * Cause the string model to get set to the contents of this text field.
     */
    public void update() {
        // Commits the typed text to the model, as on Enter or focus loss.
        this.setText(this.getText());
    }

    /** Removes this field as a listener from the model being used. */
    public void dispose()
    { 
        // Until this is called, the model keeps this field registered as a listener.
        model.removeValueListener(this);
    }

    /** Listens for focus lost events (which updates the model from the field).
     */
    class FocusMonitor implements FocusListener
    {
        public void focusGained(FocusEvent evt)  {}
        
        public void focusLost(FocusEvent evt) {
            StringModelTextField.this.update();
        }
    }

    /** Listens for RETURN key events (which update the model from the field)
     * and ESCAPE key events (which restore the field from the model).
     */
    class KeyMonitor implements KeyListener
    {
        public void keyTyped(KeyEvent evt) {}
        public void keyReleased(KeyEvent evt) {}
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                StringModelTextField.this.update();
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape discards the edit by redisplaying the model value.
                StringModelTextField.this.valueChanged(StringModelTextField.this.model);
            }
        }
    }
}
