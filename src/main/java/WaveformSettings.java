/*
 * Holds the window bounds plus connection, trace and subscription settings, and stores them with
 * Java object serialization. statload reads one object and turns class mismatches or a wrong
 * object type into IOException. loadFromFile records the file it read, and loadWaveformSettings
 * falls back to a fresh default instance on any error. save writes the whole object to the
 * remembered file, and copy makes a deep copy by a serialization round trip.
 */
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class WaveformSettings implements Settings, Serializable {
	/**
	 * Saved files carry this value. If it changes, reading older files raises
	 * InvalidClassException, which statload reports as not containing settings.
	 */
	static final long serialVersionUID = -6161919418206886572L;

	private Rectangle windowBounds = new Rectangle();
	private ConnectionSettings connectionSettings = new ConnectionSettings();
	private TraceSettings traceSettings = new TraceSettings();
	private SubscriptionSettings subscriptionSettings = new SubscriptionSettings();
	/**
	 * Transient, so objects produced by copy or load come back with this null, because
	 * deserialization does not run this class's field initialisers. Only loadFromFile and setFile
	 * set it afterward; until then getFileName returns an empty string.
	 */
	private transient File sourceFile = new File("waveform.ini");

	/**
	 * The existing sub-objects are kept, and each is asked to take the other's values. Any other
	 * type is refused with false.
	 */
	public boolean applySettings(Settings object) {
		if (object instanceof WaveformSettings) {
			WaveformSettings other = (WaveformSettings) object;
			setWindowBounds(other.getWindowBounds());
			connectionSettings.applySettings(other.getConnectionSettings());
			traceSettings.applySettings(other.getTraceSettings());
			subscriptionSettings.applySettings(other.getSubscriptionSettings());
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isValid(Object object) {
		return object instanceof WaveformSettings;
	}
	
	/**
	 * Window bounds and the file are not compared, so two settings that differ only in window
	 * position are equal.
	 */
	public boolean equals(Object object) {
		if (object instanceof WaveformSettings) {
			WaveformSettings other = (WaveformSettings) object;
			return connectionSettings.equals(other.getConnectionSettings()) &&
				   traceSettings.equals(other.getTraceSettings()) &&
				   subscriptionSettings.equals(other.getSubscriptionSettings());
		}
		return false;
	}

	/**
	 * Returns null if any step of the round trip fails.
	 */
	public Settings copy() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.flush();
			ByteArrayInputStream input = new ByteArrayInputStream(bytes.toByteArray());
			ObjectInputStream in = new ObjectInputStream(input);
			return (WaveformSettings) in.readObject();
		}
		catch (Exception e) { return null; }
	}

	public void setWindowBounds(Rectangle bounds) {
		windowBounds.setBounds(bounds);
	}

	public Rectangle getWindowBounds() {
		// Returns a copy, so callers cannot change the stored bounds; setWindowBounds likewise
		// copies the values in.
		return new Rectangle(windowBounds);
	}

	public ConnectionSettings getConnectionSettings() {
		return connectionSettings;
	}

	public TraceSettings getTraceSettings() {
		return traceSettings;
	}

	public SubscriptionSettings getSubscriptionSettings() {
		return subscriptionSettings;
	}

	/**
	 * Both the object stream and the given stream are closed, even on failure. Other IOExceptions,
	 * such as a stream that is not serialized data, pass through unchanged.
	 */
	protected static Object statload(InputStream in) throws IOException {
		try {
			ObjectInputStream inp = new ObjectInputStream(in);
			Object settings = inp.readObject();
			inp.close();
			if (!(settings instanceof WaveformSettings)) {
				throw new IOException("file does not contain " +
						"waveform settings");
			}
			return settings;
		}
		catch (ClassNotFoundException e) {
			throw new IOException("file does not contain " +
					"waveform settings");
		}
		catch (InvalidClassException e) {
			throw new IOException("file does not contain " +
					"waveform settings");
		}
		finally {
			in.close();
		}
	}
	
	public static WaveformSettings loadFromFile(File sourceFile) throws IOException {
		WaveformSettings settings = (WaveformSettings) statload(new FileInputStream(sourceFile));
		settings.sourceFile = sourceFile;
		return settings;
	}

	/**
	 * Errors are printed, and a default instance is returned whose file is the default name rather
	 * than filename.
	 */
	public static WaveformSettings loadWaveformSettings(String filename) {
		try {
			return loadFromFile(new File(filename));
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			return new WaveformSettings();
		}
	}
	
	/**
	 * Reads a new object from the stream; this instance's values are neither used nor changed.
	 */
	public Settings load(InputStream file) throws IOException {
		return (Settings) statload(file);
	}

	public void save() throws IOException {
		save(sourceFile);
	}

	public void save(File sourceFile) throws IOException {
		save(new FileOutputStream(sourceFile));
	}
	
	/**
	 * The stream is closed in finally, so it is released even if writing fails.
	 */
	public void save(OutputStream stream) throws IOException {
		try {
			ObjectOutputStream out = new ObjectOutputStream(stream);
			out.writeObject(this);
			out.close();
		}
		finally {
			stream.close();
		}
	}
	
	/**
	 * Any exception from saving is swallowed, so callers get no sign of failure.
	 */
	public void autoSave() {
		try {
			save();
		}
		catch (Exception e) {
			// ignore
		}
	}
	
	public File getFile() {
		return sourceFile;
	}
	
	public String getFileName() {
		if (sourceFile != null) {
			return sourceFile.getAbsolutePath();
		}
		else {
			return "";
		}
	}
	
	public void setFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}

}
