/*
 * Describes one table row column by column, so each row object supplies its cells' names, types,
 * renderers, editability, values and preferred widths.
 */
import javax.swing.table.TableCellRenderer;

/** TableRow - an individual row in a JTable. */


public interface TableRow
{	
    public int getColumnCount();
    
    public String getColumnName(int column);
    
    public Class getColumnClass(int column);

    public TableCellRenderer getColumnRenderer(int column);
    
    public boolean isCellEditable(int column);
    
    public Object getValueAt(int column);
    
    public void setValueAt(Object value, int column);

    public int getPreferredWidth(int column);

}
