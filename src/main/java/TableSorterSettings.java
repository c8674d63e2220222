/**
 * The sort column and direction that a TableSorter records and applies:
 * column 0, ascending, at first.
 */
public class TableSorterSettings
{
    private int column = 0;
    private boolean ascending = true;

    public int getColumn()
    {
        return column;
    }

    public void setColumn(int column)
    {
        this.column = column;
    }

    public boolean isAscending()
    {
        return ascending;
    }

    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }
}
