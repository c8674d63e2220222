import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 *  TableSorter is a decorator for TableModels; adding sorting
 *  functionality to a supplied TableModel. TableSorter does
 *  not store or copy the data in its TableModel; instead it maintains
 *  a map from the row indexes of the view to the row indexes of the
 *  model. As requests are made of the sorter (like getValueAt(row, col))
 *  they are passed to the underlying model after the row numbers
 *  have been translated via the internal mapping array. This way,
 *  the TableSorter appears to hold another copy of the table
 *  with the rows in a different order.
 *
 * @see IndexedTableMap
 */
public class TableSorter extends IndexedTableMap
{

  /**
   * sortColumn and ascending hold the active sort and are kept equal to the values last written
   * into settings by sortByColumn.
   */
  private int sortColumn = 0;
  private boolean ascending = true;
  private TableSorterSettings settings = new TableSorterSettings();

    public TableSorter()
    {
        // default constructor is same as base class;
    }


    public TableSorter(TableModel model)
    {
        setModel(model);
    }


    /**
     * Compares two rows by the declared class of the column, not by the runtime class of each
     * value. Row numbers here are model rows. The result is always -1, 0 or 1.
     */
    protected int compareRowsByColumn(int row1, int row2, int column)
    {
        Class type = model.getColumnClass(column);

        // Check for nulls.

        Object o1 = model.getValueAt(row1, column);
        Object o2 = model.getValueAt(row2, column);

        // If both values are null return 0
        if (o1 == null && o2 == null)
        {
            return 0;
        }
        else if (o1 == null)
        { // Define null less than everything.
            return -1;
        }
        else if (o2 == null)
        {
            return 1;
        }

        // Only direct subclasses of Number, such as Integer or Double, take this path. A column
        // declared as Number itself falls through to the toString comparison below. NaN is neither
        // less nor greater, so it compares equal to anything.
        if (type.getSuperclass() == Number.class)
        {
            double d1 = ((Number) o1).doubleValue();
            double d2 = ((Number) o2).doubleValue();

            if (d1 < d2)
            {
                return -1;
            }
            else if (d1 > d2)
            {
                return 1;
            }
            return 0;
        }
        else if (type == Date.class)
        {
            long n1 = ((Date) o1).getTime();
            long n2 = ((Date) o2).getTime();

            if (n1 < n2)
            {
                return -1;
            }
            else if (n1 > n2)
            {
                return 1;
            }
            return 0;
        }
        else if (type == String.class)
        {
            String s1 = (String) o1;
            String s2 = (String) o2;
            // String.compareTo is case-sensitive and compares char values, so "Z" sorts before
            // "a".
            int result = s1.compareTo(s2);

            if (result < 0)
            {
                return -1;
            }
            else if (result > 0)
            {
                return 1;
            }
            return 0;
        }
        else if (type == Boolean.class)
        {
            boolean b1 = ((Boolean) o1).booleanValue();
            boolean b2 = ((Boolean) o2).booleanValue();

            if (b1 == b2)
            {
                return 0;
            }
            else if (b1) // Define false < true
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            // Other types compare by their text, so 10 sorts before 9 here ("10" < "9").
            String s1 = o1.toString();
            String s2 = o2.toString();
            int result = s1.compareTo(s2);

            if (result < 0)
            {
                return -1;
            }
            else if (result > 0)
            {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Only a nonzero result is negated. Equal rows therefore stay in their previous relative order
     * in both directions.
     */
    public int compare(int row1, int row2)
    {
        int comparison = compareRowsByColumn(row1, row2, sortColumn);
        if (comparison != 0)
        {
            // If descending, reverse sort order
            return ascending ? comparison : -comparison;
        }
        return 0;
    }


    // This is a home-grown implementation which we have not had time
    // to research - it may perform poorly in some circumstances. It
    // requires twice the space of an in-place algorithm and makes
    // NlogN assigments shuttling the values between the two
    // arrays. The number of compares appears to vary between N-1 and
    // NlogN depending on the initial order but the main reason for
    // using it here is that, unlike qsort, it is stable.

    protected void shuttlesort(int[] from, int[] to, int low, int high)
    {
        // Sorts the half-open range [low, high) of from into to, with the two arrays swapping
        // roles at each level. A range of 0 or 1 element is not copied, so to must already hold
        // the same values as from over the range.
        int p, q, k;

        if (high - low < 2)
        {
            return;

        }
        // For example, low=0 and high=5 give middle=2, splitting into [0,2) and [2,5).
        int middle = (low + high) / 2;
        // The halves are sorted out of to and into from, so the merge below reads sorted halves
        // from from.
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        p = low;
        q = middle;

        /*
         * This is an optional short-cut; at each recursive call,
         * check to see if the elements in this subset are already
         * ordered.  If so, no further comparisons are needed; the
         * sub-array can just be copied.  The array must be copied rather
         * than assigned otherwise sister calls in the recursion might
         * get out of sinc.  When the number of elements is three they
         * are partitioned so that the first set, [low, mid), has one
         * element and and the second, [mid, high), has two. We skip the
         * optimisation when the number of elements is three or less as
         * the first compare in the normal merge will produce the same
         * sequence of steps. This optimisation seems to be worthwhile
         * for partially ordered lists but some analysis is needed to
         * find out how the performance drops to Nlog(N) as the initial
         * order diminishes - it may drop very quickly.  */

        if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0)
        {
            for (k = low; k < high; k++)
            {
                to[k] = from[k];
            }
            return;
        }

        // A normal merge.

        for (k = low; k < high; k++)
        {
            // Once the right half is used up (q >= high), the left half is drained. Taking the
            // left element on ties (<= 0) is what makes the sort stable.
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
            {
                to[k] = from[p++];
            }
            else
            {
                to[k] = from[q++];
            }
        }
    }


    /**
     * The clone gives shuttlesort a second array with identical contents, which its base case
     * relies on.
     */
    protected void sort()
    {
        shuttlesort(indexes.clone(), indexes, 0, indexes.length);
    }


    /**
     * When the row count changes, the map is reset to the identity. Otherwise the previous order
     * is the input to the stable sort, so ties keep their current view order. A sortColumn outside
     * the model's columns, such as -1, leaves the order unsorted.
     */
    protected void updateForwardMap()
    {
        int rowCount = model.getRowCount();
        if (rowCount != indexes.length)
        {
            // number of rows has changed; must reinitialize indexes
            indexes = new int[rowCount];
            for (int i = 0; i < indexes.length; i++)
            {
                indexes[i] = i;
            }
        }
        if (sortColumn >= 0 && sortColumn < model.getColumnCount())
        {
            sort();
        }
    }


    /**
     * Specify a column to sort by and the sort direction.
     * @param column the column to sort.
     * @param ascending the sort direction.
     */
    public void sortByColumn(int column, boolean ascending)
    {
        // settings records the current choice so it can later be given back through applySettings.
        settings.setColumn(column);
        settings.setAscending(ascending);
        this.sortColumn = column;
        this.ascending = ascending;
        remap();
    }


    /**
     * Apply a saved-off settings structure.
     * @param settings the new settings.
     */
    public void applySettings(TableSorterSettings settings)
    {
        // A null argument keeps the current sort. The object passed in is kept, not copied, so
        // later sortByColumn calls write into it.
        if (settings != null)
        {
            this.settings = settings;
            sortByColumn(this.settings.getColumn(), this.settings.isAscending());
        }
    }


    /**
     * Utility class which listens for mouse events and calls
     * TableSorter.sortByColumn() as necessary to effect a sort.
     */
    static class MouseHandler extends MouseAdapter
    {
        /**
         * View column of the last button-1 press, or -1 when the press used another button.
         */
        private int clickColumn;
        private JTable table = null;

        private final TableSorter sorter;


        public MouseHandler(TableSorter sorter, JTable table)
        {
            this.sorter = sorter;
            clickColumn = 0;
            this.table = table;
        }

        private int getEventColumn(MouseEvent event)
        {
            // Only the primary button yields a column. Any other button returns -1, which
            // mouseReleased ignores.
            if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            {
                return table.getColumnModel().getColumnIndexAtX(event.getX());
            }
            return -1;
        }

        public void mousePressed(MouseEvent event)
        {
            clickColumn = getEventColumn(event);
        }

        public void mouseReleased(MouseEvent event)
        {
            // A sort happens only when press and release land in the same header column, so a drag
            // that ends over another column does not sort.
            if (clickColumn >= 0 && clickColumn == getEventColumn(event))
            {
                // The view index must be converted because columns can be reordered in the view.
                int modelColumnNumber = table.convertColumnIndexToModel(
                                clickColumn);
                if (modelColumnNumber >= 0)
                {
                    // Every click flips the current direction, even on a different column. After
                    // an ascending sort, clicking a new column sorts it descending.
                    sorter.sortByColumn(modelColumnNumber, !sorter.ascending);
                }
            }
        }
    }


    /**
     * Enable sorting of the given table.
     * @param table the tabel to sort.
     */
    public void addMouseListenerToHeaderInTable(JTable table)
    {
        table.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener =
                        new MouseHandler(this, table);
        JTableHeader th = table.getTableHeader();
        th.addMouseListener(listMouseListener);
    }

}
