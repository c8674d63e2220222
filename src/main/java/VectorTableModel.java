import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 *  VectorTableModel extends AbstractTableModel to hold a vector of
 *  rows, each of type TableRow. Column information (names, classes)
 *  is taken from a prototype row, while cell values and editability
 *  are asked of each row, so each row can implement them in a way
 *  specific to its data.
 */
public class VectorTableModel extends AbstractTableModel
{
    /** array of TableRows which define what is being displayed */
    private Vector rows = new Vector();
    /**
     * Never null. EmptyRow stands in when no prototype is set, giving zero columns.
     */
    private TableRow rowModel = new EmptyRow();

    /**
     * Notify listeners that the table data has changed.
     */
    public void fireTableDataChanged()
    {
        super.fireTableDataChanged();
    }

    /**
     * Specify the row to use for assistence in accessing table entries.
     * @param newRowModel The new row template to use for accesses to
     * the table. This is how the model gets the column information.
     */
    public void setPrototype( TableRow newRowModel )
    {
        // Null resets to EmptyRow so the column methods never dereference null.
        if (newRowModel == null)
        {
            rowModel = new EmptyRow();
        }
        else
        {
            rowModel = newRowModel;
        }
    }


    /**
     * Replace the table entries with the row data. Elements which are
     * not TableRows are skipped.
     * @param newRows the set of rows to put in the table
     */
    public void setRows(Vector newRows)
    {
        // Input order is kept. Nulls and non-TableRow elements are dropped, which lets getValueAt
        // cast every element to TableRow.
        rows.removeAllElements();
        for( Enumeration e = newRows.elements(); e.hasMoreElements(); )
        {
            Object o = e.nextElement();
            if (o instanceof TableRow)
            {
                rows.addElement(o);
            }
        }
        // One notification covers the whole replacement.
        fireTableDataChanged(); // tell user's of our data that it has changed
    }

    /**
     * Tells this table model that a specified row needs its data redisplayed.
     * This method doesn't change or affect the data, it just causes a
     * table update
     * @param row The row that was updated
     */
    public void entryUpdated( TableRow row )
    {
        // indexOf uses equals, so the first equal row is refreshed. A row not in the table fires
        // nothing.
        int i = rows.indexOf( row );
        if (i >= 0)
        {
            fireTableRowsUpdated(i, i);
        }
    }

    /**
     * Add a single row to the table
     * @param row the row to add to the table
     */
    public void addRow( TableRow row )
    {
        // A null row is not added, but listeners are still notified.
        if (row != null)
        {
           rows.addElement(row);
        }
        fireTableDataChanged(); // tell user's of our data that it has changed
    }

    /**
     * Remove a particular row from the table.
     * @param row The row to remove from the table
     */
    public void removeRow( TableRow row )
    {
        // Only the first equal row is removed. Listeners are notified even when no row matched.
        rows.removeElement( row );
        fireTableDataChanged(); // tell user's of our data that it has changed
    }


    /**
     * Determine the number of rows which the table has in it.
     * @return the count of rows in the table.
     */
    public int getRowCount()
    {
        return rows.size();
    }


    /**
     * Determine the number of columns.
     * @return the number of columns in the table.
     */
    public int getColumnCount()
    {
        // Column layout comes from the prototype, not from the rows, so every row must match the
        // prototype's columns.
        return rowModel.getColumnCount();
    }


    /**
     * Get the column name for the given column in the table.
     * @param columnIndex the column number to fetch the name for.
     * @return the text name of the desired column.
     */
    public String getColumnName(int columnIndex)
    {
        return rowModel.getColumnName(columnIndex);
    }


    /**
     * Get the class for a column entry. This class will be used for all
     * rows in the column.
     * @param columnIndex the column number to fetch the class from.
     * @return the Class for this column.
     */
    public Class getColumnClass(int columnIndex)
    {
        return rowModel.getColumnClass(columnIndex);
    }


    /**
     * Get the value of a table entry from the addressed row.
     * @param row The row to access
     * @param col The column within the row
     * @return the object value at the row and column addressed.
     */
    public Object getValueAt( int row, int col )
    {
        // An out-of-range row throws ArrayIndexOutOfBoundsException from elementAt.
        return ((TableRow) rows.elementAt( row )).getValueAt( col );
    }

    /**
     * Set the value for a given table entry.
     * In the specified column of the specified row.
     * @param value the new value for the arry entry.
     * @param row the row of the table entry.
     * @param col the column to access within the row.
     */
    public void setValueAt( Object value, int row, int col )
    {
        ((TableRow) rows.elementAt( row )).setValueAt( value, col );
    }


    /**
     * Determine if a particular cell is editable.
     * @param row The row of the desired entry.
     * @param col The column in the desired row.
     * @return true if the addressed cell is editable.
     */
    public boolean isCellEditable( int row, int col )
    {
        return ((TableRow) rows.elementAt( row )).isCellEditable( col );
    }


    /**
     * Fetch the rows in the table
     * @return the rows in the table.
     */
    public Enumeration elements()
    {
        // This enumeration reads the live vector, so later setRows, addRow or removeRow calls show
        // through it.
        return rows.elements();
    }


    /**
     *  EmptyRow provides a column count of 0, and is used until the user of
     *  VectorTableModel installs a TableRow.
     */
    private class EmptyRow implements TableRow
    {
        public int getColumnCount()                             { return 0; }
        public String getColumnName(int columnIndex)            { return "Invalid"; }
        public Class getColumnClass(int columnIndex)            { return null; }
        public TableCellRenderer getColumnRenderer( int column ){ return null; }
        public boolean isCellEditable( int column )             { return false; }
        public Object getValueAt( int column )                   { return null; }
        public void setValueAt( Object value, int column )      { }
        public int getPreferredWidth( int column )              { return 50; }
    }


}
