import java.io.Serializable;

/**
 * Class for saving scale Settings.
 * This class allows user selectable vertical scale controls
 * to be frozen in time.
 */
public class ScaleSettings implements Serializable
{
	/**
	 * Held as models so controls can bind to them; serializing also needs IntegerModel and
	 * BooleanModel to be Serializable.
	 */
	private IntegerModel vScale;
	private BooleanModel trackDC;
	private BooleanModel autoScale;

	/**
	 * Setup ScaleSettings based on integer
	 * vertical scale, tracking dc, and autoscale values.
	 */
	public ScaleSettings(int vScale, boolean trackDC, boolean autoScale)
	{
		this.vScale = new IntegerModel(vScale);
		this.trackDC = new BooleanModel(trackDC);
		this.autoScale = new BooleanModel(autoScale);
	}

	/**
	 * Setup ScaleSettings with default values.
	 */
	public ScaleSettings()
	{
		// Default vertical scale 1000 with DC tracking and autoscale off.
		this(1000, false, false);
	}

	/**
	 * Apply the supplied scale settings.
	 */
	public void applySettings(ScaleSettings settings)
	{
		// Values are copied into this object's own models, so anything bound to them stays
		// attached.
		setVScale(settings.getVScale());
		setTrackDC(settings.isTrackDC());
		setAutoScale(settings.isAutoScale());
	}

	/**
	 * Compare two scale settings.
	 */
	public boolean equals(Object object)
	{
		if (object instanceof ScaleSettings)
		{
			ScaleSettings settings = (ScaleSettings)object;
			return (
				vScale.equals(settings.vScale) &&
				trackDC.equals(settings.trackDC) &&
				autoScale.equals(settings.autoScale));
		}
		return (false);
	}

	/**
	 * Return the vertical scale model.
	 */
	public IntegerModel getVScaleModel()
	{
		// Returns the live model, not a copy; changes through it change these settings.
		return (vScale);
	}

	/**
	 * Return the track dc model.
	 */
	public BooleanModel getTrackDCModel()
	{
		return (trackDC);
	}		

	/**
	 * Return the autoscale model.
	 */
	public BooleanModel getAutoScaleModel()
	{
		return (autoScale);
	}

	/**
	 * Return the vertical scale value.
	 */
	public int getVScale()
	{
		return (vScale.getValue());
	}

	/**
	 * Determine if track dc is enabled.
	 */
	public boolean isTrackDC()
	{
		return (trackDC.getValue());
	}

	/**
	 * Determine if autoscale is enabled.
	 */
	public boolean isAutoScale()
	{
		return (autoScale.getValue());
	}	

	/**
	 * Set the vertical scale value.
	 */
	public void setVScale(int vScale)
	{
		this.vScale.setValue(vScale);
	}		

	public void setTrackDC(boolean trackDC)
	{
		this.trackDC.setValue(trackDC);
	}

	public void setAutoScale(boolean autoScale)
	{
		this.autoScale.setValue(autoScale);
	}
}
