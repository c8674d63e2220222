import java.util.Enumeration;
import java.util.Hashtable;

public class SubscriptionSettings extends ValueModel
{
    private Hashtable table;
    private boolean notifyEnabled = true;

    public SubscriptionSettings() {
        table = new Hashtable();
    }

    /**
     * This overloads equals rather than overriding equals(Object). Equal counts plus a match for
     * every own channel by name means both hold the same names.
     */
    public boolean equals(SubscriptionSettings obj) {
        if (obj == null) {
            return false;
        }

        if (getNumChannels() != obj.getNumChannels()) {
            return false;
        }

        Enumeration elementEnum = this.elements();
        while (elementEnum.hasMoreElements()) {
            ChannelSettings c1 = (ChannelSettings)elementEnum.nextElement();
            ChannelSettings c2 = obj.getChannelSettings(c1.getName());
            if (!c1.equals(c2)) {
                return false;
            }
        }

        return true;
    }

    public void applySettings(SubscriptionSettings settings) {

        // Returning early sends no notification when nothing would change.
        if (equals(settings)) {
            return;
        }

        // Notifications are suppressed for the batch. Re-enabling at the end sends exactly one.
        setNotifyEnabled(false);

        // remove all channels that are not in the new settings.
        StringSet chans = getChannelNames();
        // Names are copied into a set first, so removing entries does not disturb a live key
        // enumeration.
        for (int i = 0; i < chans.size(); i++) {
            if (!settings.contains(chans.get(i))) {
                removeChannel(chans.get(i));
            }
        }
        
        // add all channels that are new in the settings supplied.  if a 
        // channel has been added to the settings, we make a new settings
        // object based on the new one.  if the channel is already in our
        // settings (based on the name) then we adjust it's settings based
        // on the settings supplied.
        Enumeration elementEnum = settings.elements();
        while (elementEnum.hasMoreElements()) {
            ChannelSettings newChannelSettings = (ChannelSettings)elementEnum.nextElement();
            ChannelSettings oldChannelSettings = this.getChannelSettings(newChannelSettings.getName());
            if (oldChannelSettings != null) {
                oldChannelSettings.applySettings(newChannelSettings);
            } else {
                // The new channel is held as a fresh ChannelSettings built from the supplied one,
                // not the supplied object itself.
                this.addChannel(new ChannelSettings(newChannelSettings));
            }
        }

        setNotifyEnabled(true);
    }

    public void addChannel(ChannelSettings channel) {
        // A name already present is replaced. Hashtable rejects a null name or channel.
        table.put(channel.getName(), channel);
        notifyListeners();
    }

    public void removeChannel(ChannelSettings channel) {
        removeChannel(channel.getName());
    }
    
    public void removeChannel(String name) {
        // An unknown name is a no-op and sends no notification.
        if (!contains(name)) {
            return;
        }
        
        table.remove(name);
        notifyListeners();
    }

    public void clear() {
        table.clear();
        notifyListeners();
    }

    public int getNumChannels() {
        return table.size();
    }

    public boolean contains(String channelName) {
        return table.containsKey(channelName);
    }

    public ChannelSettings getChannelSettings(String name) {
        return (ChannelSettings)table.get(name);
    }

    public Enumeration elements() {
        return table.elements();
    }

    public StringSet getChannelNames() {
        StringSet s = new StringSet();
        Enumeration keyEnum = table.keys();
        while (keyEnum.hasMoreElements()) {
            s.add((String)keyEnum.nextElement());
        }
        return s;
    }

    /** Enables or disables notification of listeners, so that a batch of
     * changes can be applied without notifying after each one.  Listeners
     * are notified when this is called if notification is enabled.
     */
    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
        // Passing false also reaches this call, but notification is suppressed then.
        notifyListeners();
    }

    protected void notifyListeners() {
        if (notifyEnabled) {
            super.notifyListeners();
        }
    }

}
