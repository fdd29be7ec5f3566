package xlsreader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The controller's settings, kept in controller.properties in the working directory.
 */
public class PropertiesData {
	/**
	 * A relative path, so the file is in whatever directory the process started from.
	 */
	private final File file = new File("controller.properties");
	private final Properties properties = new Properties();

	/**
	 * False until the first save: Main asks for language and hardware type only then.
	 */
	public boolean exists() {
		return file.exists();
	}

	/**
	 * Loads the file; no file yet is not an error.
	 */
	public void getProperties() {
		if (!exists())
			return;
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * Rewrites the whole file with the properties held; without getProperties first, keys on disk
	 * that were never loaded are dropped.
	 */
	public void save() {
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "MA9 Control");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
