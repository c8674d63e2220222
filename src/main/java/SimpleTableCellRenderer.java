/*
 * Draws every cell with one shared opaque, centered JLabel: each call resets its colors and text
 * and returns that same label, so nothing from the previous cell carries over.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Renders a single table cell.
 * The cell renderer component is an opaque JLabel.
 */

public class SimpleTableCellRenderer extends JLabel
          implements  TableCellRenderer
{
    public SimpleTableCellRenderer()
    {
        super();
        setOpaque(true);
        setHorizontalAlignment(CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        setForeground(Color.black);
        if (isSelected) {
            setBackground(Color.lightGray);
        } else {
            setBackground(Color.white);
        }

        // A null value shows as an empty cell; any other value shows its toString text.
        if (value == null) {
            setText("");
        } else {
            setText(value.toString());
        }
        return this;
    }
}
