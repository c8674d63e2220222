import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.DataAddRequest;
import ca.syberia.msg.DataRemoveRequest;
import ca.syberia.msg.MsgConsumer;
import ca.syberia.msg.MsgProducer;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;
import ca.syberia.util.LittleEndian;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class WaveformManagerTest
{
    static final int BHZ = NmxPacket.getKeyOf(1, 0, 7);
    static final int BHN = NmxPacket.getKeyOf(1, 1, 7);

    private final Vector requests = new Vector();
    private final WaveformManager manager
        = new WaveformManager(new TraceSettings(), new SubscriptionSettings());
    private JFrame frame;

    private final MsgProducer producer = new MsgProducer()
    {
        public void addSubscriber(MsgConsumer object) { }
        public void removeSubscriber(MsgConsumer object) { }
        public boolean acceptRequest(Packable r)
        {
            requests.add(r);
            return true;
        }
    };

    @After
    public void tearDown()
    {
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
        manager.subscribeTo(producer);
        manager.put(list);
    }

    @Test
    public void channelListOffersTheTimeSeriesChannels()
    {
        receiveChannelList();
        StringSet available = manager.getAvailableChannels();
        assertEquals(2, available.size());
        assertEquals("STN01.BHZ", available.get(0));
        assertEquals("STN01.BHN", available.get(1));
    }

    @Test
    public void selectingAndUnsubscribingAllSendsRequests()
    {
        receiveChannelList();
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ", "STN01.BHN", "STN01.BHZ" }));
        assertNotNull(manager.getChannel(BHZ));
        assertNotNull(manager.getChannel("STN01.BHN"));
        assertEquals(2, requests.size());
        assertEquals(BHZ, ((DataAddRequest) requests.get(0)).getKeys()[0]);

        // OK with BHN dropped
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ" }));
        assertNull(manager.getChannel("STN01.BHN"));
        assertEquals(BHN, ((DataRemoveRequest) requests.get(2)).getKeys()[0]);

        // Trace > Unsubscribe All
        manager.setSelectedChannels(new StringSet());
        assertEquals(0, manager.getCurrentChannels().size());
        assertEquals(BHZ, ((DataRemoveRequest) requests.get(3)).getKeys()[0]);
    }

    /** A 100 samples/s packet of BHZ: 1 + 16 samples rising by 10. */
    static byte[] dataPacket(int seconds, int firstSample)
    {
        byte[] b = new byte[4 + 34];
        b[4] = 1;
        LittleEndian.writeInt(b, 5, seconds);
        LittleEndian.writeShort(b, 11, (short) 7);
        b[4 + 13] = (byte) (9 << 3);
        LittleEndian.writeInt24(b, 4 + 14, firstSample);
        b[4 + 17] = 0x55;
        for (int i = 0; i < 16; i++) b[4 + 18 + i] = 10;
        return b;
    }

    static String labelText(Container c, String prefix)
    {
        JLabel label = (JLabel) ControlsTest.find(c, JLabel.class, prefix);
        return label == null ? null : label.getText();
    }

    @Test
    public void dataPacketsReachTheirTraceUnlessFrozen() throws Exception
    {
        receiveChannelList();
        manager.setSelectedChannels(names(new String[] { "STN01.BHZ", "STN01.BHN" }));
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
        manager.start();
        int now = (int) (System.currentTimeMillis() / 1000);
        byte[] b = dataPacket(now, 500);
        manager.put(NmxPacketFactory.makePacket(b, 0, b.length));

        WaveformPanel bhz = manager.getChannel(BHZ);
        for (int i = 0; i < 100 && !"Max: 650".equals(labelText(bhz, "Max:")); i++) Thread.sleep(50);
        assertEquals("Max: 650", labelText(bhz, "Max:"));
        assertEquals("Min: 500", labelText(bhz, "Min:"));
        assertEquals("Avg: 575.00", labelText(bhz, "Avg:"));
        assertEquals("RMS: 46.10", labelText(bhz, "RMS:"));
        assertFalse("Max: 650".equals(labelText(manager.getChannel(BHN), "Max:")));

        // freeze drops what comes meanwhile
        manager.setDrawEnabled(false);
        b = dataPacket(now + 1, 5000);
        manager.put(NmxPacketFactory.makePacket(b, 0, b.length));
        Thread.sleep(500);
        assertEquals("Max: 650", labelText(bhz, "Max:"));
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
                manager.setStartTime(0);   // Trace > Reset
            }
        });
        assertEquals(0.0, bhz.getStartTime(), 0.0);
        assertEquals(0.0, bhn.getStartTime(), 0.0);

        bhz.unsubscribe();                 // the popup's Unsubscribe
        assertNull(manager.getChannel("STN01.BHZ"));
        assertNotNull(manager.getChannel(BHN));
        assertEquals(BHZ, ((DataRemoveRequest) requests.lastElement()).getKeys()[0]);
    }
}
