package xlsreader;

/**
 * One column of the translations workbook: its short name (first row) and long name (second
 * row).
 */
public class Language {
	/**
	 * setLanguage looks a language up by shortName, and the match is case sensitive.
	 */
	private final String shortName;
	private final String longName;

	public Language(String shortName, String longName) {
		this.shortName = shortName;
		this.longName = longName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getLongName() {
		return longName;
	}
}
