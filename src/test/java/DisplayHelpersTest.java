/*
 * Exercises the display helpers one at a time with small fixed inputs: range rounding, table
 * sorting, time-axis tic tables, sample statistics, a ruler's repaint and controls bound to value
 * models. Each test builds its objects directly and checks them against hand-worked values, with
 * no state shared between tests. Only the ruler test draws, and it draws into an off-screen image.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class DisplayHelpersTest
{
    /**
     * Checks both ends within 1e-9, so floating-point results still match the expected whole
     * numbers.
     */
    static void assertRange(double min, double max, ScalarRange range)
    {
        assertEquals(min, range.getMin(), 1e-9);
        assertEquals(max, range.getMax(), 1e-9);
    }

    @Test
    public void simpleRounderRanges()
    {
        SimpleRounder r = new SimpleRounder();
        // The cases cover an empty range at zero, ranges straddling zero, ranges on one side of
        // zero, and one far from zero that comes back unchanged. With 10.0 passed to the
        // constructor, the empty case widens to -10..10 instead of -1..1.
        assertRange(-1, 1, r.getRange(0, 0));
        assertRange(-10, 10, new SimpleRounder(10.0).getRange(0, 0));
        assertRange(-8, 8, r.getRange(-3, 7));
        assertRange(-2, 8, r.getRange(-1, 7));
        assertRange(-8, 2, r.getRange(-7, 1));
        assertRange(0, 8, r.getRange(2, 7));
        assertRange(-8, 0, r.getRange(-7, -2));
        assertRange(95, 105, r.getRange(95, 105));
        assertRange(-105, -95, r.getRange(new ScalarRange(-105, -95)));
    }

    @Test
    public void tableSorterSortsAndAppliesSettings()
    {
        VectorTableModel model = new VectorTableModel();
        model.setPrototype(new SubscriptionTableRow("STN01.BHZ", false));
        Vector rows = new Vector();
        rows.add(new SubscriptionTableRow("STN01.BHN", true));
        rows.add(new SubscriptionTableRow("STN01.BHZ", false));
        rows.add(new SubscriptionTableRow("STN01.BHE", false));
        model.setRows(rows);
        TableSorter sorter = new TableSorter(model);
        // Before any sort call, the sorter already orders rows ascending by column 0, so BHE comes
        // first even though it was added last.
        assertEquals("STN01.BHE", sorter.getValueAt(0, 0));

        // A descending sort on column 0 puts BHZ first.
        sorter.sortByColumn(0, false);
        assertEquals("STN01.BHZ", sorter.getValueAt(0, 0));

        // Default settings bring back ascending order on column 0, which moves BHZ to the last of
        // the three rows.
        sorter.applySettings(new TableSorterSettings());
        assertEquals("STN01.BHE", sorter.getValueAt(0, 0));
        assertEquals("STN01.BHZ", sorter.getValueAt(2, 0));
    }

    @Test
    public void ticLabelsAndStatistics()
    {
        // With a 60-second span, 125 is labelled "5", which fits seconds counted within the
        // minute.
        TicInfo minute = new TimeTicInfoTable().getTicInfo(60);
        assertEquals("seconds", minute.getUnits());
        assertEquals("5", minute.getLabelOf(125));
        assertEquals(20.0, minute.getTicInc(3), 1e-9);
        assertEquals("minutes", new TimeTicInfoTable().getTicInfo(3600).getUnits());
        assertEquals(2.0, new TimeTicInfoTable().getTicInfo(10).getTicInc(3), 1e-9);

        SampleStatistics stats = new SampleStatistics();
        stats.addSample(1);
        stats.addSample(3);
        SampleStatistics merged = new SampleStatistics();
        // Merging an empty set first must leave min, max and average untouched. The RMS of 1 and 3
        // is 1.0, their spread about the mean of 2, and not the root of their mean square, which
        // is about 2.24.
        merged.addSample(new SampleStatistics());
        merged.addSample(stats);
        assertEquals(1, merged.getMin());
        assertEquals(3, merged.getMax());
        assertEquals(2.0, merged.getAverage(), 1e-9);
        assertEquals(1.0, merged.getRMS(), 1e-9);

        // One sample of 8 in a window of 4 gives an average of 8/4 = 2 and an RMS of sqrt(64/4) =
        // 4. This fits unfilled window slots being counted as zero.
        MovingAverage average = new MovingAverage(4);
        average.addSample(8);
        assertEquals(2.0, average.getAverage(), 1e-9);
        assertEquals(4.0, average.getRMS(), 1e-9);
    }

    @Test
    public void rulerRepaintClearsTheOldTicks()
    {
        RulerPanel ruler = new RulerPanel(0, 60, false);
        ruler.setSize(300, 20);
        BufferedImage image = new BufferedImage(300, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // The red fill marks what was drawn before. After paint, the pixel at (2, 1) must hold the
        // ruler's background, so paint has to clear before it draws ticks.
        g.setColor(Color.red);
        g.fillRect(0, 0, 300, 20);
        ruler.paint(g);
        assertEquals(ruler.getBackground().getRGB(), image.getRGB(2, 1));
    }

    @Test
    public void modelBoundControlsFollowTheirModels()
    {
        BooleanModel flag = new BooleanModel(false);
        BooleanModelCheckBox box = new BooleanModelCheckBox("flag", flag);
        // Changing the model must update the box, and clicking the box must write back into the
        // model.
        flag.setValue(true);
        assertEquals(true, box.isSelected());
        box.doClick();
        assertEquals(false, flag.getValue());

        IntegerModel number = new IntegerModel(60);
        IntegerModelTextField field = new IntegerModelTextField(number, 4);
        assertEquals("60", field.getText());
        field.setText("120");
        assertEquals(120, number.getValue());
        // Unparsable text leaves the model at 120, and the field shows the model's value again.
        field.setText("abc");
        assertEquals(120, number.getValue());
        assertEquals("120", field.getText());
    }
}
