/*
 * A bordered panel for one channel. It shows the channel name in large bold blue text at the top,
 * four statistic labels (max, min, average, RMS) in a middle column, and a start time at the
 * bottom. The stats column width comes from font metrics of sample strings, so the column does not
 * resize as values change. Setters only replace label text: max and min appear as plain integers,
 * while average and RMS go through formatValue.
 */
import ca.syberia.util.NmxDateFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel containing trace information.
 **/

public class WaveformHeader extends JPanel
{
    private JLabel nameLabel   = new JLabel("name");
    private JLabel startLabel  = new JLabel("start");
    /**
     * These starting texts are placeholders until the setters run.
     */
    private JLabel maxLabel    = new JLabel(" Max:");
    private JLabel minLabel    = new JLabel(" Min:");
    private JLabel avgLabel    = new JLabel(" Avg:");
    private JLabel rmsLabel    = new JLabel(" RMS:");
    /**
     * Formats the start label, and its current-date output is also measured in getPreferredWidth.
     */
    private NmxDateFormat dateFormat = new NmxDateFormat();
    /**
     * Always shows two decimals and at least one integer digit, e.g. 3.14159 becomes "3.14" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat decFormat = new DecimalFormat("#0.00");


    /**
     * Constructs the panel with the given name.
     * @param name the channel name
     */
    public WaveformHeader(String name)
    {
        super();
        setBorder(BorderFactory.createEtchedBorder());

        nameLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        nameLabel.setForeground(Color.blue);
        nameLabel.setHorizontalAlignment(JLabel.CENTER);

        // The fonts must be set before initLayout, because getLabelWidth measures maxLabel's font.
        maxLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        maxLabel.setForeground(Color.black);
        minLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        minLabel.setForeground(Color.black);
        avgLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        avgLabel.setForeground(Color.black);
        rmsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        rmsLabel.setForeground(Color.black);

        startLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        startLabel.setForeground(Color.black);
        startLabel.setHorizontalAlignment(JLabel.RIGHT);

        initLayout();
        // Replaces the placeholder "name" text set at construction.
        setName(name);
    }


    protected void initLayout()
    {
        setLayout(new BorderLayout());

        JPanel statPanel = new JPanel(new GridLayout(4, 1));
        statPanel.add(maxLabel);
        statPanel.add(minLabel);
        statPanel.add(avgLabel);
        statPanel.add(rmsLabel);
        // The fixed width and 60-pixel height keep the column steady as the label text changes.
        int width = getLabelWidth();
        statPanel.setMinimumSize(new Dimension(width, 60));
        statPanel.setPreferredSize(new Dimension(width, 60));

        GridBagLayout gridbag = new GridBagLayout();
        JPanel statsPan = new JPanel(gridbag);
        GridBagConstraints gridbagcon = new GridBagConstraints();
        gridbagcon.anchor = GridBagConstraints.CENTER;
        gridbagcon.fill = GridBagConstraints.BOTH;
        gridbagcon.gridx = 0;
        gridbagcon.gridy = GridBagConstraints.RELATIVE;
        // With zero horizontal weight, the stats column stays at its preferred width and centered,
        // while weighty 1 with fill BOTH lets it stretch vertically.
        gridbagcon.weightx = 0.0D;
        gridbagcon.weighty = 1.0D;
        gridbag.setConstraints(statPanel, gridbagcon);
        statsPan.add(statPanel);

        add(nameLabel, BorderLayout.NORTH);
        add(statsPan, BorderLayout.CENTER);
        add(startLabel, BorderLayout.SOUTH);
    }


    /**
     * Returns the larger pixel width of two sample strings in the stat font. These stand for the
     * widest texts the stat labels are sized to fit.
     */
    protected int getLabelWidth()
    {
        FontMetrics metrics = getFontMetrics(maxLabel.getFont());
        int rmsWidth = metrics.stringWidth("RMS: -9999999.99");
        int maxWidth = metrics.stringWidth("Max: -2123123123");
        return (maxWidth > rmsWidth) ? maxWidth : rmsWidth;
    }


    /**
     * Takes the largest of three widths: the stats column, a sample name in the bold name font,
     * and today's date in the start font. It then adds 10 pixels of padding; for example, widths
     * 110, 95 and 120 give 130.
     */
    public int getPreferredWidth()
    {
        FontMetrics metrics = getFontMetrics(nameLabel.getFont());
        int nameWidth = metrics.stringWidth("MMMMM.MMM");
        metrics = getFontMetrics(startLabel.getFont());
        int startWidth = metrics.stringWidth(dateFormat.format(new Date()));
        int labelWidth = getLabelWidth();

        if (labelWidth < nameWidth) labelWidth = nameWidth;
        if (labelWidth < startWidth) labelWidth = startWidth;
        return labelWidth + 10;
    }


    /**
     * Sets the channel name
     * @param name the channel name
     */
    public void setName(String name)
    {
        nameLabel.setText(name);
    }


    /**
     * Sets the start time.
     * @param time the start time
     */
    public void setStartTime(double time)
    {
        startLabel.setText(dateFormat.format(time));
    }


    /**
     * Sets the maximum sample value
     * @param max the maximum sample value
     */
    public void setMax(int max)
    {
        maxLabel.setText("Max: " + max);
    }


    /**
     * Sets the minimum sample value
     * @param min the minimum sample value
     */
    public void setMin(int min)
    {
        minLabel.setText("Min: " + min);
    }


    protected String formatValue(double value)
    {
        // Magnitudes below ten million get two decimals. Larger values are truncated toward zero
        // with no decimals, e.g. 12345678.9 becomes "12345678". Values beyond the int range are
        // clamped to the int limit by the cast.
        if (Math.abs(value) < 10000000)
            return decFormat.format(value);
        else
            return "" + (int)value;
    }


    /**
     * Sets the average sample value
     * @param avg the average sample value
     */
    public void setAverage(double avg)
    {
        avgLabel.setText("Avg: " + formatValue(avg));
    }


    /**
     * Sets the root-mean-square sample value
     * @param rms the rms value
     */
    public void setRMS(double rms)
    {
        rmsLabel.setText("RMS: " + formatValue(rms));
    }
}
