/*
 * Tests WaveformManager from subscription down to drawing, using a producer that accepts and
 * records every request. A test first feeds a channel list through subscribeTo and put, then
 * selects channel names. The manager answers with add and remove requests and creates or drops one
 * WaveformPanel per channel, which can be looked up by key or by name. Data packets are built byte
 * by byte and fed either through the manager after start() or straight to a panel on the Swing
 * event thread. Results are read back from the panel's labels and its trace image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.DataAddRequest;
import ca.syberia.msg.DataRemoveRequest;
import ca.syberia.msg.MsgConsumer;
import ca.syberia.msg.MsgProducer;
import ca.syberia.packet.DataPacket;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;
import ca.syberia.util.LittleEndian;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class WaveformManagerTest
{
    /**
     * Keys for data-type channels 0 and 1 of instrument 7. The channel list below adds a third
     * key, of type 2, under the name STN01.SOH.
     */
    static final int BHZ = NmxPacket.getKeyOf(1, 0, 7);
    static final int BHN = NmxPacket.getKeyOf(1, 1, 7);

    /**
     * Every request the manager sends is appended here in order, so tests index into it to check
     * what was sent and when.
     */
    private final Vector requests = new Vector();
    private final WaveformManager manager
        = new WaveformManager(new TraceSettings(), new SubscriptionSettings());
    private JFrame frame;

    private final MsgProducer producer = new MsgProducer()
    {
        public void addSubscriber(MsgConsumer object) { }
        public void removeSubscriber(MsgConsumer object) { }
        // Returning true reports each request as accepted, so the manager never sees a refusal.
        public boolean acceptRequest(Packable r)
        {
            requests.add(r);
            return true;
        }
    };

    @After
    public void tearDown()
    {
        // Runs after every test, including those that never called start().
        manager.stop();
        if (frame != null) frame.dispose();
    }

    static StringSet names(String[] names)
    {
        StringSet set = new StringSet();
        for (int i = 0; i < names.length; i++) set.add(names[i]);
        return set;
    }

    private void receiveChannelList()
    {
        ChannelList list = new ChannelList();
        list.add(BHZ, "STN01.BHZ");
        list.add(NmxPacket.getKeyOf(2, 0, 7), "STN01.SOH");
        list.add(BHN, "STN01.BHN");
        // Subscribing before the list arrives gives the manager the producer that its selection
        // requests go to.
        manager.subscribeTo(producer);
        manager.put(list);
    }

    @Test
    public void channelListOffersTheTimeSeriesChannels()
    {
        receiveChannelList();
        StringSet available = manager.getAvailableChannels();
        // The type-2 key under STN01.SOH is left out, and the two remaining names come back in
        // list order.
        assertEquals(2, available.size());
        assertEquals("STN01.BHZ", available.get(0));
        assertEquals("STN01.BHN", available.get(1));
    }

    @Test
    public void selectingAndUnsubscribingAllSendsRequests()
    {
        receiveChannelList();
        // Even with BHZ named twice, two requests are recorded; the first is a data-add request
        // whose first key is BHZ.
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ", "STN01.BHN", "STN01.BHZ" }));
        assertNotNull(manager.getChannel(BHZ));
        assertNotNull(manager.getChannel("STN01.BHN"));
        assertEquals(2, requests.size());
        assertEquals(BHZ, ((DataAddRequest) requests.get(0)).getKeys()[0]);

        // OK with BHN dropped
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ" }));
        assertNull(manager.getChannel("STN01.BHN"));
        // Dropping BHN from the selection removes its panel and appends a remove request for its
        // key as the third entry.
        assertEquals(BHN, ((DataRemoveRequest) requests.get(2)).getKeys()[0]);

        // Trace > Unsubscribe All
        manager.setSelectedChannels(new StringSet());
        // An empty selection removes the last panel, and a remove request for BHZ follows as the
        // fourth entry.
        assertEquals(0, manager.getCurrentChannels().size());
        assertEquals(BHZ, ((DataRemoveRequest) requests.get(3)).getKeys()[0]);
    }

    /** A packet of BHZ at the given rate index (9: 100 samples/s): 16 samples rising by step. */
    static DataPacket dataPacket(int seconds, int rateIndex, int firstSample, int step) throws Exception
    {
        // Four bytes come before a 17-byte header bundle and one 17-byte data bundle. This is the
        // same layout as DataPacketTest's nmxBody, here with channel 0.
        byte[] b = new byte[4 + 34];
        b[4] = 1;
        LittleEndian.writeInt(b, 5, seconds);
        LittleEndian.writeShort(b, 11, (short) 7);
        // The rate index goes in the upper bits of the byte, leaving channel 0 in the lower three.
        b[4 + 13] = (byte) (rateIndex << 3);
        LittleEndian.writeInt24(b, 4 + 14, firstSample);
        // 0x55 reads as four two-bit codes of 1, each a group of four one-byte differences, giving
        // 16 differences of step. The first links to the packet before and is skipped, so for 500
        // and 10 the samples run 500, 510, ... 650.
        b[4 + 17] = 0x55;
        for (int i = 0; i < 16; i++) b[4 + 18 + i] = (byte) step;
        return (DataPacket) NmxPacketFactory.makePacket(b, 0, b.length);
    }

    static String labelText(Container c, String prefix)
    {
        // Returns the text of the label the finder matches for the prefix, or null when the finder
        // returns none.
        JLabel label = (JLabel) ControlsTest.find(c, JLabel.class, prefix);
        return label == null ? null : label.getText();
    }

    private void showTraces() throws Exception
    {
        receiveChannelList();
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ", "STN01.BHN" }));
        // The trace panel goes into a real, visible frame on the event thread so the panels get
        // laid out and sized.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame = new JFrame();
                frame.getContentPane().add(manager.getTracePanel());
                frame.setSize(800, 400);
                frame.setVisible(true);
            }
        });
    }

    @Test
    public void dataPacketsReachTheirTraceUnlessFrozen() throws Exception
    {
        showTraces();
        manager.start();
        // Whole seconds since the epoch, so the packet falls at the current time.
        int now = (int) (System.currentTimeMillis() / 1000);
        manager.put(dataPacket(now, 9, 500, 10));

        WaveformPanel bhz = manager.getChannel(BHZ);
        // Processing happens off the test thread, so this polls up to 100 times at 50 ms, about
        // five seconds, for the label to change.
        for (int i = 0; i < 100 && !"Max: 650".equals(labelText(bhz, "Max:")); i++) Thread.sleep(50);
        assertEquals("Max: 650", labelText(bhz, "Max:"));
        assertEquals("Min: 500", labelText(bhz, "Min:"));
        // Worked values for 500 to 650 in steps of 10: the average is 575, and the RMS is the
        // spread about that mean, sqrt(2125) ≈ 46.10.
        assertEquals("Avg: 575.00", labelText(bhz, "Avg:"));
        assertEquals("RMS: 46.10", labelText(bhz, "RMS:"));
        // The BHN panel must not show BHZ's data.
        assertFalse("Max: 650".equals(labelText(manager.getChannel(BHN), "Max:")));

        // freeze drops what comes meanwhile
        manager.setDrawEnabled(false);
        // If drawn, samples starting at 5000 would raise the maximum to 5150; half a second later
        // it must still read 650.
        manager.put(dataPacket(now + 1, 9, 5000, 10));
        Thread.sleep(500);
        assertEquals("Max: 650", labelText(bhz, "Max:"));
    }

    @Test
    public void traceDrawsEachColumnsRangeAndMovesOnByOneWidth() throws Exception
    {
        showTraces();
        final WaveformPanel bhz = manager.getChannel(BHZ);
        final ImagePanel trace = (ImagePanel) ControlsTest.find(bhz, ImagePanel.class, null);
        // Waits up to about five seconds for the panel to be laid out and create its image.
        for (int i = 0; i < 100 && trace.getImage() == null; i++) Thread.sleep(50);
        final int now = (int) (System.currentTimeMillis() / 1000);
        // At a step of 100 the 16 samples run from -700 to 800. At 2 per second they span 8 s,
        // with the last at now + 7.5.
        final DataPacket ramp = dataPacket(now, 2, -700, 100);   // 2 samples/s, -700 to 800
        final DataPacket first = dataPacket(now, 9, 500, 10);
        final DataPacket second = dataPacket(now + 1, 9, 5000, 10);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // one second a pixel column, so each column holds two samples
                BufferedImage image = (BufferedImage) trace.getImage();
                bhz.setTimeWidth(image.getWidth());
                // Starting half a width before now puts the packet in the middle of the image,
                // leaving room for its 8 seconds.
                bhz.setStartTime(now - image.getWidth() / 2);
                bhz.put(ramp);
                int lastColumn = bhz.scaleXLPtoDP(now + 7.5);
                // The column holding now + 7 and now + 7.5 spans 700 to 800, so it must be painted
                // opaque black at the height of 800.
                assertEquals(0xFF000000, image.getRGB(lastColumn, bhz.scaleYLPtoDP(800)));

                bhz.setTimeWidth(1);
                bhz.setStartTime(now);
                // With a width of one second, the second packet at now + 1 falls past the end of
                // the window.
                bhz.put(first);
                bhz.put(second);           // starts one width later
            }
        });
        // Min: 5000 rather than 500 shows that, once the trace has moved on, the statistics hold
        // only the second packet.
        assertEquals("Min: 5000", labelText(bhz, "Min:"));
    }

    @Test
    public void tracePopupUnsubscribesAndResetRestartsAtZero() throws Exception
    {
        receiveChannelList();
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ", "STN01.BHN" }));
        final WaveformPanel bhz = manager.getChannel(BHZ);
        final WaveformPanel bhn = manager.getChannel(BHN);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                bhz.setStartTime(1000);
                bhn.setStartTime(2000);
                // Resetting through the manager must move every panel back to zero, whatever start
                // time each one had.
                manager.setStartTime(0);   // Trace > Reset
            }
        });
        assertEquals(0.0, bhz.getStartTime(), 0.0);
        assertEquals(0.0, bhn.getStartTime(), 0.0);

        // Unsubscribing from the panel removes only BHZ and makes its remove request the last one
        // sent.
        bhz.unsubscribe();                 // the popup's Unsubscribe
        assertNull(manager.getChannel("STN01.BHZ"));
        assertNotNull(manager.getChannel(BHN));
        assertEquals(BHZ, ((DataRemoveRequest) requests.lastElement()).getKeys()[0]);
    }
}
