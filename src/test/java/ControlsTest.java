/*
 * Builds Swing control panels on their settings models. The tests check that changing a model
 * updates the labels and enabled states the panels show, and that clicking a checkbox changes the
 * model. find locates components by type and leading text.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.syberia.msg.MsgClient;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class ControlsTest
{
    /** The first component of the given class under c whose text (label, button or field) starts with text. */
    static Component find(Container c, Class type, String text)
    {
        // Each component is checked before its children, so the first match in depth-first order
        // is returned. A null text matches any component of the type; components without text
        // match only in that case.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            Component child = children[i];
            String t = child instanceof JLabel ? ((JLabel) child).getText()
                : child instanceof AbstractButton ? ((AbstractButton) child).getText()
                : child instanceof JTextComponent ? ((JTextComponent) child).getText() : null;
            if (type.isInstance(child) && (text == null || (t != null && t.startsWith(text)))) return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void connectionBarReportsUnknownHostAndDisconnected()
    {
        ConnectionSettings settings = new ConnectionSettings();
        ConnectionController bar = new ConnectionController(new MsgClient(), settings);
        // A host under the reserved .invalid domain never resolves.
        settings.setHost("no-such-host.invalid");
        settings.setConnect(true);
        // Checked right after the setter with no wait, so the label must change before setConnect
        // returns.
        assertNotNull(find(bar, JLabel.class, "Unknown host"));
        settings.setHost("localhost");
        assertNotNull(find(bar, JLabel.class, "connecting"));
        settings.setConnect(false);
        assertNotNull(find(bar, JLabel.class, "disconnected"));
    }

    @Test
    public void autoScaleDisablesVerticalScaleAndTrackDC()
    {
        TraceSettings settings = new TraceSettings();
        TraceController controls = new TraceController(settings, null);
        // The two controls are found by their initial text, with the leading space of the checkbox
        // label kept as it stands.
        Component vscale = find(controls, IntegerModelTextField.class, "1000");
        Component trackDC = find(controls, BooleanModelCheckBox.class, " track DC");
        assertTrue(vscale.isEnabled() && trackDC.isEnabled());
        ((AbstractButton) find(controls, BooleanModelCheckBox.class, " auto")).doClick();
        assertTrue(settings.isAutoScale());
        assertFalse(vscale.isEnabled() || trackDC.isEnabled());
        settings.setAutoScale(false);
        assertTrue(vscale.isEnabled() && trackDC.isEnabled());
    }
}
