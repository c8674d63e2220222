import ca.syberia.msg.ChannelList;
import ca.syberia.msg.DataAddRequest;
import ca.syberia.msg.DataRemoveRequest;
import ca.syberia.msg.KeyedChannel;
import ca.syberia.msg.MsgConsumer;
import ca.syberia.msg.MsgProducer;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.DataPacket;
import ca.syberia.packet.Packable;
import ca.syberia.util.BufferedConsumer;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * This is the consumer that receives all the data packets.
 * It contains all the traces and their settings and their
 * layout. It subscribes to the producer for channels
 * and data packets. It manages the channel settings.
 *
 **/

public class WaveformManager
    extends BufferedConsumer
    implements MsgConsumer, SubscriptionManager
{
    private TraceSettings traceSettings;
    private SubscriptionSettings subscription;
    private ChannelList channelList;
    /**
     * Maps an Integer channel key to a panel. It is rebuilt from scratch whenever a new channel
     * list arrives, because keys may change.
     */
    private Hashtable panelsByKey;
    /**
     * Maps a channel name to a panel. It is the authoritative set of displayed channels.
     */
    private Hashtable panelsByName;
    MsgProducer producer;
    private MultiPanel tracePanel;
    /**
     * When false, incoming data packets are dropped rather than held back.
     */
    private boolean drawEnabled;


    /**
     * Constructs the manager with the given settings.
     * @param traceSettings has basic setting info
     * @param subscription has per channel settings info
     */
    public WaveformManager(TraceSettings traceSettings,
                           SubscriptionSettings subscription)
    {
        super("Waveform Manager");
        this.channelList = new ChannelList();
        panelsByKey = new Hashtable();
        panelsByName = new Hashtable();
        tracePanel = new MultiPanel("waveform ");
        drawEnabled = true;

        this.traceSettings = traceSettings;
        this.subscription = subscription;
        setupListeners();
    }


    /**
     * hookup listeners.
     */
    private void setupListeners()
    {
        traceSettings.getHScaleModel().addValueListener(new HScaleListener());
        subscription.addValueListener(new SubscriptionListener());
        // One listener serves vertical scale, autoscale and track-DC changes. Any of them makes
        // every panel re-read its defaults.
        VScaleListener listener = new VScaleListener();
        traceSettings.getVScaleModel().addValueListener(listener);
        traceSettings.getAutoScaleModel().addValueListener(listener);
        traceSettings.getTrackDCModel().addValueListener(listener);
    }


    class HScaleListener implements ValueListener
    {
        public void valueChanged(Object source)
        {
            hscaleChanged();
        }
    }


    class VScaleListener implements ValueListener
    {
        public void valueChanged(Object source)
        {
            vscaleChanged();
        }
    }
    

    class SubscriptionListener implements ValueListener
    {
        public void valueChanged(Object source)
        {
            updateSubscription();
        }
    }


    /**
     * Adds a channel to the traces.
     * Creates a new WaveformPanel and subscribes via producer.
     * @param settings the channel settings
     */
    protected void addChannel(ChannelSettings settings)
    {
        String name = settings.getName();
        WaveformPanel panel
            = new WaveformPanel(settings, traceSettings, this);
        panel.setTimeWidth(traceSettings.getHScale());
        // The panel must be in panelsByName before subscribeChannel runs, because that method
        // looks the panel up by name and calls setKey on it.
        tracePanel.addPanel(panel);
        // put in hash so we can get traces by key or name
        panelsByName.put(name, panel);
        subscribeChannel(name);
    }


    /**
     * Removes a channel from the traces.
     * Removes and destroys the WaveformPanel and unsubscribes
     * via producer.
     * @param name the channel name
     */
    protected void removeChannel(String name)
    {
        WaveformPanel panel
            = (WaveformPanel)panelsByName.remove(name);
        if (panel != null)
        {
            tracePanel.removePanel(panel);
        }
        // Runs even if no panel was found. The key mapping is removed and a remove request is sent
        // whenever the name is in the channel list.
        unsubscribeChannel(name);
    }


    /**
     * Get channel for mapping of key.
     * @param key the channel key
     * @return the WaveformPanel
     */
    public WaveformPanel getChannel(int key)
    {
        // Returns null for a key with no subscribed panel.
        return (WaveformPanel)panelsByKey.get(new Integer(key));
    }


    /**
     * Get trace for mapping of name.
     * @param name the channel name
     * @return the WaveformPanel
     */
    public WaveformPanel getChannel(String name)
    {
        return (WaveformPanel)panelsByName.get(name);
    }


    /**
     * Get traces enumerator.
     * @return Enumeration of WaveformPanels
     */
    public Enumeration getChannels()
    {
        // Hashtable enumeration order is unspecified, so panels are visited in no particular
        // order.
        return panelsByName.elements();
    }


    /**
     * Get manager name
     * @return the name
     */
    public String getName()
    {
        return "all traces";
    }


    /**
     * Get the tracePanel that holds the individual traces.
     * @return the tracePanel
     */
    public JComponent getTracePanel()
    {
        return tracePanel;
    }


    /**
     * Notify all traces master hscale changed.
     * Use the default hscale.
     */
    protected void hscaleChanged()
    {
        double hscale = traceSettings.getHScale();
        Enumeration en = getChannels();
        while (en.hasMoreElements())
        {
            WaveformPanel panel = (WaveformPanel)en.nextElement();
            panel.setTimeWidth(hscale);
        }
    }


    /**
     * Notify all traces master vscale changed.
     * Use the default vscale and autoscale setting.
     */
    protected void vscaleChanged()
    {
        Enumeration en = getChannels();
        while (en.hasMoreElements())
        {
            WaveformPanel panel = (WaveformPanel)en.nextElement();
            panel.defaultsChanged();
        }
    }
    

    /**
     * Notify all traces of new start time.
     * This is for "synch mode".
     * @param startTime the time to redraw at
     */
    public void setStartTime(double startTime)
    {
        Enumeration en = getChannels();
        while (en.hasMoreElements())
        {
            WaveformPanel panel = (WaveformPanel)en.nextElement();
            panel.setStartTime(startTime);
        }
    }
    
 

    /**
     * During startup, settings are loaded and producer is
     * initialized. Subscribe now to receive messages.
     * @param producer the MsgProducer to subscribe to
     */
    public void subscribeTo(MsgProducer producer)
    {
        // Detaches from the previous producer first, so messages are not delivered twice. Passing
        // null just detaches.
        if (this.producer != null)
            this.producer.removeSubscriber(this);
        this.producer = producer;
        if (this.producer != null)
            this.producer.addSubscriber(this);
    }


    /**
     * Used to be able to safely construct channel list.
     * Old channel stuff may be hanging around.
     * Now re-subscribe to all channels with new list.
     * @param channelList the ChannelList
     */
    protected void updateChannelList(ChannelList channelList)
    {
        this.channelList = channelList;
        panelsByKey.clear();  // will have new Integer mappings

        // subscribe again with the new channel list
        StringSet channels = getCurrentChannels();
        // Names absent from the new list get no key mapping and receive no data until a later list
        // includes them.
        for (int i = 0; i < channels.size(); ++i)
            subscribeChannel(channels.get(i));
    }


    /**
     * Receive messages from producer.
     * Dispatch to channel list or new data packet.
     * @param packable the message
     */
    public void put(Packable packable)
    {
        // Only channel lists and data packets are handled. Any other message type is ignored.
        if (packable instanceof ChannelList)
            updateChannelList((ChannelList)packable);
        else if (packable instanceof DataPacket)
            append(packable);
    }


    /**
     * Send acceptRequest message to producer.
     * @param packable the message
     * @return true if request accepted
     */
    protected boolean send(Packable packable)
    {
        // Returns false when no producer is attached.
        if (producer != null) return producer.acceptRequest(packable);
        return false;
    }


    /**
     * Process data packets dispatched from put.
     * Find and update channel. Propagate change if
     * synchronized.
     * Skips drawing while drawing is disabled.
     * @param obj the data packet
     */
    protected void process(Object obj)
    {
        // The cast relies on put passing only DataPackets to append.
        if (drawEnabled) processPacket((DataPacket)obj);
    }


    /**
     * invokeAndWait runs the update on the Swing event thread and blocks this thread until it
     * finishes, so packets are applied one at a time in arrival order. Any exception, including
     * interruption, is swallowed and that packet is lost.
     */
    private void processPacket(final DataPacket pkt)
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                int key = pkt.getKey();
                WaveformPanel channel = getChannel(key);
                // Packets for keys that have no panel, such as unsubscribed or stale keys, are
                // dropped.
                if (channel == null) return;
                channel.put(pkt);
                // In synch mode every panel is realigned to this channel's start time after each
                // packet.
                if (traceSettings.isSynched())
                    setStartTime(channel.getStartTime());
            }
        };
        try
        {
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (Exception e) { } // ignore
    }

    /**
     * Gives each channel a tick.
     */
    protected void tick()
    {
        Enumeration en = getChannels();
        while (en.hasMoreElements())
        {
            WaveformPanel panel = (WaveformPanel)en.nextElement();
            panel.tick();
        }
    }


    /**
     * Get the list of available channel names from the channelList.
     * @return the channel names
     */
    public StringSet getAvailableChannels()
    {
        StringSet channels = new StringSet();
        Enumeration en = channelList.elements();
        while (en.hasMoreElements())
        {
            KeyedChannel kc = (KeyedChannel)en.nextElement();
            // only time series channels
            if (ChannelKey.getTypeOf(kc.getKey()) == 1)
                channels.add(kc.getName());
        }
        return channels;
    }


    /**
     * Get the current set of subscribed channel names.
     * @return the current channels
     */
    public StringSet getCurrentChannels()
    {
        StringSet channels = new StringSet();
        Enumeration en = panelsByName.keys();
        while (en.hasMoreElements()) channels.add((String)en.nextElement());
        return channels;
    }


    /**
     * Set the given list as the only currently subscribed
     * channel names. Will set the subscription model; this
     * will fire an update event to the manager.
     * @param channels the channels to accept
     */
    public void setSelectedChannels(StringSet channels)
    {
        // Notifications are off during the batch of edits, so updateSubscription does not run for
        // each single change.
        subscription.setNotifyEnabled(false);
        
        // remove existing channels not in given channel list
        StringSet current = getCurrentChannels();
        // What remains in current is the set of channels to drop. An empty argument therefore
        // drops them all.
        current.remove(channels); // remove matching
        for (int i = 0; i < current.size(); ++i)
            subscription.removeChannel(current.get(i));

        // add new channels using defaults
        for (int i = 0; i < channels.size(); ++i)
        {
            String name = channels.get(i);
            // Channels already subscribed keep their settings. Only new names get the current
            // default trace settings, and the contains check stops a duplicate name being added
            // twice.
            if (!subscription.contains(name))
                subscription.addChannel(
                    new ChannelSettings(name,
                        traceSettings.getVScale(),
                        traceSettings.isTrackDC(),
                        traceSettings.isAutoScale(),
                        true));
        }
        subscription.setNotifyEnabled(true);
    }


    /**
     * Listener invoked when SubscriptionSettings model changed.
     * This will be fired as a result of external settings
     * loading. Or could be the result of our own setSelectedChannels()
     * method. Make the traces
     * match the subscription model.
     */
    protected void updateSubscription()
    {
        // current is a separate copy of the names, so removing panels inside this loop does not
        // disturb the iteration. Removals happen before additions.
        StringSet current = getCurrentChannels();
        for (int i = 0; i < current.size(); ++i)
        {
            String name = current.get(i);
            if (!subscription.contains(name)) removeChannel(name);
        }

        Enumeration en = subscription.elements();
        while (en.hasMoreElements())
        {
            ChannelSettings cs = (ChannelSettings)en.nextElement();
            if (getChannel(cs.getName()) == null)
                addChannel(cs);
        }
    }


    /**
     * Send DataAddRequest to producer for the given channel.
     * @param name channel name to subscribe
     */
    protected void subscribeChannel(String name)
    {
        int key = channelList.getKeyOf(name);
        // -1 means the name is not in the current channel list. No request is sent, and the panel
        // stays without a key until a new list arrives.
        if (key != -1)
        {
            WaveformPanel channel = getChannel(name);
            channel.setKey(key);
            panelsByKey.put(new Integer(key), channel);
            int[] keys = { key };
            send(new DataAddRequest(keys, -1, -1, false));
        }
    }


    /**
     * Send DataRemoveRequest to producer for the given channel.
     * @param name channel name to unsubscribe
     */
    protected void unsubscribeChannel(String name)
    {
        int key = channelList.getKeyOf(name);
        if (key != -1)
        {
            panelsByKey.remove(new Integer(key));
            int[] keys = { key };
            send(new DataRemoveRequest(keys));
        }
    }


    /**
     * Remove the named channel,
     * update model to fire event to manager.
     * @param name channel name to unsubscribe
     */
    public void unsubscribe(String name)
    {
        // Only the model is changed here. SubscriptionListener then removes the trace and
        // unsubscribes.
        subscription.removeChannel(name);
    }


    /**
     * Enable or disable forwarding of packets to the panels.
     * @param val the enable setting
     */
    public void setDrawEnabled(boolean val)
    {
        drawEnabled = val;
    }


    /**
     * Remove all traces.
     * @param reason reason for finalize; unused
     */
    public void finalize(String reason)
    {
        // This is a separate overload, not Object.finalize. It clears both maps and every panel.
        panelsByKey.clear();
        panelsByName.clear();
        tracePanel.removeAll();
    }
}
