/**
 * Extends the scale settings with a channel name and a use-default flag, each held in its own
 * listenable model that views can bind to through the model getters. The copy constructor starts
 * from the defaults and then copies every value through the setters, so listeners fire only for
 * values that differ. equals compares the inherited settings and both models by value.
 */
public class ChannelSettings extends ScaleSettings {

  private StringModel name;
  private BooleanModel useDefault;

  public ChannelSettings(String name, int scale, boolean visible,
    boolean discretes, boolean useDefault) {
      super(scale, visible, discretes);
      this.name = new StringModel(name);
      this.useDefault = new BooleanModel(useDefault);
    }

  public ChannelSettings(ChannelSettings anotherChannelSettings) {
    this();
    applySettings(anotherChannelSettings);
  }

  public ChannelSettings() {
    // The defaults are name "none", scale 1000, not visible, discretes off and use-default off.
    this("none", 1000, false, false, false);
  }

  public void applySettings(ChannelSettings channelSettings) {
    super.applySettings(channelSettings);
    setName(channelSettings.getName());
    setUseDefault(channelSettings.isUseDefault());
  }

  public boolean equals(Object o) {
    if (!(o instanceof ChannelSettings)) {
      return false;
    }
    ChannelSettings s = (ChannelSettings) o;
    return
      super.equals(s) &&
      name.equals(s.name) &&
      useDefault.equals(s.useDefault);
  }

  public StringModel getNameModel()            { return name; }
  public BooleanModel getUseDefaultModel()     { return useDefault; }

  public String getName()                      { return name.getValue(); }
  public boolean isUseDefault()                { return useDefault.getValue(); }

  public void setName(String value)            { name.setValue(value); }
  public void setUseDefault(boolean value)     { useDefault.setValue(value); }
}
