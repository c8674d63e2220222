import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** Defines a model that sits on another model and maps its rows in some order.
 * The TabeMap keeps track of a reference to another model, and whenever a 
 * a TableModel method is called on the TableMap, the TableMap calls the 
 * same method on the model that it keeps a reference to.
 * </br>
 * TableMap is useful for mapping one list of row values into another order.
 * </br>
 * You can, for example, create a database query
 * and have some JTable visualize it but then you can create a TableSort
 * to keep the results ordered by clicking on individual columns.
 */

public class TableMap extends AbstractTableModel implements TableModelListener
{
    /** The model being mapped into another order. */
    protected TableModel model;

    // Defines a default model that has no rows or columns.
    private static class EmptyTable extends AbstractTableModel {
		/**
		 * This placeholder keeps model non-null, so the delegating methods need no null checks.
		 */
		public int getRowCount() { return 0; }
		public int getColumnCount() { return 0; }
		public Object getValueAt(int row, int column) { return null; }
    }

    /** Constructs a table map with a default model. */
    public TableMap() {
        this.model = new EmptyTable();
    }
    
    /** Returns the model that this table maps */
    public TableModel getModel() {
        return model;
    }
    
    /** Sets the model that this table maps.
     * @param model the model to map 
     */
    public void setModel(TableModel model) {
        // The listener is detached from the old model first, so its events stop reaching this map.
        this.model.removeTableModelListener(this);
        // A null model is replaced by an empty table.
        if (model == null)
            this.model = new EmptyTable();
        else
            this.model = model;
        this.model.addTableModelListener(this);
        // Remap without its own event; the structure-changed event that follows tells listeners to
        // reload everything.
        this.remap(false);
        this.fireTableStructureChanged();
    }

    /** Recomputes the map given the state of the underlying model. */
    public final void remap() {
        // This is final; subclasses change behaviour by overriding remap(boolean).
        this.remap(true);
    }

    /** Maps the rows of this model to the rows of its underlying model.
     * @param fire issues a table data changed event if true
     */
    protected void remap(boolean fire) {
        // The base map keeps the model's order and only fires the event.
        if (fire)
            this.fireTableDataChanged();
    }

    /**
     * Row indices pass through unchanged here; subclasses that reorder must translate them.
     */
    public Object getValueAt(int row, int column) {
        return model.getValueAt(row, column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, row, column);
    }

    public int getRowCount() {
        return model.getRowCount();
    }
    
    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    public void tableChanged(TableModelEvent e) {
        // Events are forwarded as-is, so their row indices are those of the underlying model.
        fireTableChanged(e);
    }
}
