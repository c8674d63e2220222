/*
 * Presents a row-mapped view of an underlying table model. indexes maps each view row to a model
 * row, and reverse maps each model row back to its view row, or to -1 when the row is hidden. The
 * base forward map is the identity; an override of updateForwardMap can reorder or hide rows, and
 * remap then rebuilds reverse.
 */
import javax.swing.event.TableModelEvent;

public class IndexedTableMap extends TableMap {
  protected int[] indexes = new int[0];
  protected int[] reverse = new int[0];

  protected synchronized void remap(boolean send) {
    updateForwardMap();
    updateReverseMap();
    if (send) { fireTableDataChanged(); }
  }
  
  protected void updateForwardMap() {
    int n = model.getRowCount();
    indexes = new int[n];
    for (int i = 0; i < n; i++) { indexes[i] = i; }
  }

  protected final void updateReverseMap() {
    // assumes valid indexes
    int n = model.getRowCount();
    reverse = new int[n];
    for (int i = 0; i < n; i++) { reverse[i] = -1; } // element not visible
    for (int i = 0; i < indexes.length; i++) {
      // For example, indexes {2,0} over three model rows gives reverse {1,-1,0}.
      reverse[indexes[i]] = i;
    }
  }

  public Object getValueAt(int r, int c) { return model.getValueAt(indexes[r], c); }

  public void setValueAt(Object value, int r, int column) {
    model.setValueAt(value, indexes[r], column);
  }

  public boolean isCellEditable(int r, int column) {
    return model.isCellEditable(indexes[r], column);
  }

  public int getRowCount() { return indexes.length; }

  public void tableChanged(TableModelEvent e) {
    int firstRow = e.getFirstRow();
    int lastRow = e.getLastRow();
    int n = reverse.length;
    if (firstRow == TableModelEvent.HEADER_ROW) {
      remap(false);
      fireTableChanged(e);
    } else if (n != model.getRowCount() || lastRow >= n || e.getType() != TableModelEvent.UPDATE) {
      remap(true);
    } else {
      for (int i = firstRow; i <= lastRow; i++) {
	int visible = reverse[i];
	if (visible != -1) {
	  fireTableRowsUpdated(visible, visible);
	}
      }
    }
  }
}
