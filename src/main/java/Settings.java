import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This interface is used to abstractly define methods
 * that are support by classes representing program settings.
 * Program settings can be used as models and then stored in a file.
 */
public interface Settings
{
	/**
	 * Return a copy of this class which is identical is value.
	 */
	public Settings copy();

	/**
	 * Compare two Settings. (as defined by Object)
	 */
	public boolean equals(Object object);

	/**
	 * Determine if the Settings are valid.
	 */
	public boolean isValid(Object object);

	/**
	 * Apply the supplied settings to this Settings.
	 */
	public boolean applySettings(Settings settings);

	/**
	 * Load settings from the specified stream.
	 * @param in Settings are loaded from this stream.
	 */
	public Settings load(InputStream in)
		throws IOException;

	/**
	 * Save the settings to the specified stream.
	 * @param out Settings are saved to this stream.
	 */
	public void save(OutputStream out)
		throws IOException;

	/**
	 * Return the file the Settings are associated with.
	 */
	public File getFile();

    /**
     * Set the file that the Settings are associated with.
     */
    public void setFile(final File file);
}
