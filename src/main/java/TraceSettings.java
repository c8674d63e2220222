/**
 * Subclass of ScaleSettings which adds time axis settings.
 */

public class TraceSettings extends ScaleSettings
{
    private IntegerModel hScale;
    private BooleanModel synched;

    /**
     * Construct a settings object with default values.
     */
    public TraceSettings()
    {
        super(1000, false, false);
        // Defaults: a time width of 60 and synchronized traces.
        hScale = new IntegerModel(60);
        synched = new BooleanModel(true);
    }


    /**
     * Apply settings from another settings object.
     * @param settings the settings object to copy
     */
    public void applySettings(TraceSettings settings)
    {
        // Values are copied into the existing models rather than replacing them, so controls bound
        // to these models stay bound.
        super.applySettings(settings);
        setHScale(settings.getHScale());
        setSynched(settings.isSynched());
    }


    /**
     * Compare two settings objects for equality.
     *
     * @param other the other object to compare this one with.
     *
     * @return true to indicate equality.
     */
    public boolean equals(Object other)
    {
        // Compares the held models by equals, after the fields of the base class.
        if (other instanceof TraceSettings)
        {
            TraceSettings s = (TraceSettings) other;
            return (super.equals(s) &&
                    hScale.equals(s.hScale) &&
                    synched.equals(s.synched));
        }
        else
        {
            return false;
        }
    }


    public IntegerModel  getHScaleModel()     { return hScale; }
    public BooleanModel  getSynchedModel()  { return synched; }

    public int      getHScale()             { return hScale.getValue(); }
    public boolean  isSynched()             { return synched.getValue(); }

    public void setHScale(int value)        { hScale.setValue(value); }
    public void setSynched(boolean value)   { synched.setValue(value); }

}
