package CheckOs;

/**
 * Tells which operating system the controller runs on, from the running JVM's os.name and
 * os.version.
 */
public class CheckOsVersion {

	public boolean IsOsWindows() {
		return System.getProperty("os.name").toLowerCase().contains("windows");
	}

	/**
	 * Windows 7 is version 6.1, so any Windows of version 6.1 or later counts.
	 */
	public boolean IsOsWin7Abv() {
		if (!IsOsWindows())
			return false;
		String[] v = System.getProperty("os.version").split("\\.");
		int major = Integer.parseInt(v[0]);
		// A version with only a major number counts as minor 0, so "10" passes and "6" does not.
		int minor = v.length > 1 ? Integer.parseInt(v[1]) : 0;
		return major > 6 || (major == 6 && minor >= 1);
	}
}
