/*
 * Builds a channel-selection dialog whose table shows one row per channel with a Selected checkbox
 * column. Callers fill it with setChannels, show it, then check isOkSelected before reading
 * getSelectedChannels; the OK and Cancel buttons record the choice and close the window.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Modal dialog that lets the user select which channels to subscribe to.
 */
public class SubscriptionDialog extends CenteredDialog {

    private VectorTableModel tableModel = new VectorTableModel();

    /**
     * Row objects for the current channels; getSelectedChannels reads their selected flags from
     * this list, not from the displayed table order.
     */
    private Vector rows = new Vector();

    private JTable table;

    private TableSorter sorter;

    /**
     * Stays false unless OK is pressed, and Cancel sets it back to false.
     */
    private boolean okSelected = false;

    public SubscriptionDialog(JFrame frame) {
        super(frame, true);
        setTitle("Select Channels");
        // Must run before the scroll pane is created, since it assigns the table field.
        initializeTable();
        JScrollPane scrollPane = new JScrollPane(table);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.ipadx = 5;
        c.ipady = 5;

        // Eight grid columns in all: spacer, OK across two, spacer across two, Cancel across two,
        // spacer; equal weights share any extra width among the five cells.
        c.gridx = 0;
        c.gridwidth = 1;
        panel.add(new JLabel("     "), c);

        JButton okButton = new JButton("   OK   ");
        c.gridx = 1;
        c.gridwidth = 2;
        panel.add(okButton, c);
        okButton.addActionListener(new okAction());

        c.gridx = 3;
        c.gridwidth = 2;
        panel.add(new JLabel("     "), c);

        JButton cancelButton = new JButton(" Cancel ");
        c.gridx = 5;
        c.gridwidth = 2;
        panel.add(cancelButton, c);
        cancelButton.addActionListener(new cancelAction());

        c.gridx = 7;
        c.gridwidth = 1;
        panel.add(new JLabel("     "), c);

        return panel;
    }

    private void initializeTable() {

        // The prototype row is never added to rows; it is handed to the model as its prototype and
        // supplies the per-column preferred widths below.
        TableRow prototypeRow = new SubscriptionTableRow("STN01.BHZ",
                false);

        tableModel.setPrototype(prototypeRow);

        // create a table sorter
        sorter = new TableSorter(tableModel);

        // use the sorter to create a JTable
        table = new JTable(sorter);

        // Lets header clicks reach the sorter; the visible row order may then differ from the
        // order of rows.
        sorter.addMouseListenerToHeaderInTable(table);

        // set some properties of the table
        table.setRowSelectionAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        // set the column widths so that there is enough room for all
        // columns, allowing each to grow to twice its preferred width.
        int numCols = table.getColumnCount();

        int tableWidth = 0;
        for (int i = 0; i < numCols; i++) {
            TableColumn col = table.getColumnModel().getColumn(i);
            int width = prototypeRow.getPreferredWidth(i);
            tableWidth += width;
            col.setMinWidth(width);
            col.setMaxWidth(width * 2);
        }

        // With widths 120, 60 and 60 the sum is 240, giving a 360 by 200 viewport, half again the
        // summed preferred width.
        Dimension size = new Dimension(tableWidth * 3 / 2, 200);
        table.setPreferredScrollableViewportSize(size);
    }

    /**
     * Rebuilds every row from allChannels in its order; a channel starts checked only if
     * currentChannels contains it, so with STN01.BHZ current, its row starts selected.
     */
    public void setChannels(StringSet allChannels, StringSet currentChannels) {
        rows.clear();
        for (int i = 0; i < allChannels.size(); i++) {
            String chan = allChannels.get(i);
            boolean selected = currentChannels.contains(chan);
            rows.add(new SubscriptionTableRow(chan, selected));
        }
        tableModel.setRows(rows);
    }

    /**
     * Returns a StringSet with nothing added if setChannels was never called.
     */
    public StringSet getSelectedChannels() {
        StringSet chans = new StringSet();
        Enumeration rowEnum = rows.elements();
        while (rowEnum.hasMoreElements()) {
            SubscriptionTableRow row = (SubscriptionTableRow)rowEnum.nextElement();
            if (row.isSelected()) {
                chans.add(row.getName());
            }
        }
        return chans;
    }

    public boolean isOkSelected() {
        return okSelected;
    }

    class okAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            okSelected = true;
            closeWindow();
        }
    }

    class cancelAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            okSelected = false;
            closeWindow();
        }
    }


}
