import javax.swing.table.TableCellRenderer;

/** SubscriptionTableRow is a row in the channel subscription table.
 * Each row shows a channel name, its orientation and whether the channel
 * is selected.  This class encapsulates all of the methods that are necessary
 * to specify what to display in the table and how to display it.
 */

public class SubscriptionTableRow implements TableRow
{

    // column indices
    protected final static int CHANNEL_NAME       =  0;
    protected final static int CHANNEL_TYPE       =  1;
    protected final static int SELECTOR           =  2;
    /**
     * Column indices must run 0 to COLUMN_COUNT - 1 to match the switches below.
     */
    protected final static int COLUMN_COUNT       =  3;

    private String channelName;
    private String channelType;
    private Boolean objSelected;

    /** Creates a new SubscriptionTableRow for a channel.
     * @param channelName the name of the channel
     * @param selected whether the channel is initially selected
     */
    public SubscriptionTableRow(String channelName, boolean selected)
    {
        super();
        this.channelName = channelName;
        
        // parse out the orientation from the channel name
        int dot = channelName.lastIndexOf('.');
        // The orientation is the text after the last dot, so "STN01.BHZ" gives "BHZ". No dot, or a
        // trailing dot, gives "".
        if (dot >= 0 && dot + 1 <  channelName.length()) {
            channelType = channelName.substring(dot + 1);
        } else {
            channelType = "";
        }
        // Held as a Boolean because getValueAt returns it directly as the selector cell value.
        this.objSelected  = new Boolean(selected);
    }

    /** Returns the name of this table row which is the channel name.
     * @return the name of the channel
     */
    public String getName() {
        return this.channelName;
    }
    
    public boolean isSelected() {
        return objSelected.booleanValue();
    }

    public int getColumnCount() {
        return SubscriptionTableRow.COLUMN_COUNT;
    }
    
    public void setValueAt(Object obj, int idClmn) {
        // Only the selector column accepts edits, and only Boolean values. Anything else is
        // ignored.
        if (idClmn == SubscriptionTableRow.SELECTOR && obj instanceof Boolean) {
            this.objSelected  =  (Boolean)obj;
        }
    }

    public boolean isCellEditable(int column) {
        // Only the selector column is editable.
        if (column == SubscriptionTableRow.SELECTOR) {
            return true;
        } else {
            return false;
        }
    }

    public String getColumnName(int clmn)
    {
        switch(clmn) {
			case CHANNEL_NAME: return "Channel Name";
			case CHANNEL_TYPE: return "Orientation";
			case SELECTOR:     return "Selected";
            default:           return "";
        }
    }
    
    public Class getColumnClass(int column) {
        switch(column) {
            case CHANNEL_NAME: return String.class;

            case CHANNEL_TYPE: return String.class;

            case SELECTOR:     return Boolean.class;

            default:            return String.class;
        }
    }

    public TableCellRenderer getColumnRenderer(int column) {
        switch (column) {
            case CHANNEL_NAME:  return new SimpleTableCellRenderer();
            case CHANNEL_TYPE:  return new SimpleTableCellRenderer();
            case SELECTOR:      return null;

            default:           return null;
        }
    }


    public Object getValueAt(int idColumn)
    {
        switch (idColumn) {
			case CHANNEL_NAME:	return this.channelName;
			case CHANNEL_TYPE:	return this.channelType;
            case SELECTOR:      return objSelected;

            default:           return null;
        }
    }

    /** Returns the preferred column width. */
    public int getPreferredWidth(int column) {

        switch (column) {
			case CHANNEL_NAME: return 120;
			case CHANNEL_TYPE: return 60;
            case SELECTOR:     return 60;
			// Unknown columns get 80.
			default: return 80;
        }

    }
}
