package xlsreader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import jxl.Sheet;
import jxl.Workbook;

/**
 * The translator. The workbook languages.xls holds one column per language: its short name in the
 * first row, its long name in the second, then one row per key, the first column being the key.
 * Controls register the key they show and are told to show it again when the language changes.
 */
public class XLSParser {

	public static final ArrayList<Language> languages = new ArrayList<Language>();
	private static final ArrayList<Map<String, String>> texts = new ArrayList<Map<String, String>>();
	/**
	 * Weak keys let a control nothing else references drop out without deregistering; the map is
	 * synchronized for callers on other threads.
	 */
	private static final Map<iTextChange, String> registered =
			Collections.synchronizedMap(new WeakHashMap<iTextChange, String>());
	private static int current = 0;

	static {
		// A failure reading the workbook leaves languages empty or partial, and getString then
		// returns keys unchanged.
		try (InputStream in = XLSParser.class.getResourceAsStream("/languages.xls")) {
			Sheet sheet = Workbook.getWorkbook(in).getSheet(0);
			for (int col = 0; col < sheet.getColumns(); col++) {
				languages.add(new Language(sheet.getCell(col, 0).getContents(), sheet.getCell(col, 1).getContents()));
				Map<String, String> text = new HashMap<String, String>();
				// Rows start at 2, below the two name rows; a repeated key keeps the text of its
				// last row.
				for (int row = 2; row < sheet.getRows(); row++)
					text.put(sheet.getCell(0, row).getContents(), sheet.getCell(col, row).getContents());
				texts.add(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key's text in the current language, or the key itself where the workbook has none.
	 */
	public static String getString(String key) {
		String text = current < texts.size() ? texts.get(current).get(key) : null;
		// An empty cell counts as missing, so the key shows instead of a blank label.
		return text == null || text.length() == 0 ? key : text;
	}

	public static void registerString(iTextChange control, String key) {
		registered.put(control, key);
	}

	public static void modifyregisteredString(iTextChange control, String key) {
		registerString(control, key);
	}

	public static void deRegisterListener(iTextChange control) {
		registered.remove(control);
	}

	/**
	 * Switches to the language with this short name and relabels every registered control; an
	 * unknown name changes nothing.
	 */
	public static void setLanguage(String shortName) {
		for (int i = 0; i < languages.size(); i++)
			if (languages.get(i).getShortName().equals(shortName)) {
				current = i;
				ArrayList<Map.Entry<iTextChange, String>> controls;
				// Controls register again from inside changeText, so they are called from a copy.
				synchronized (registered) {
					controls = new ArrayList<Map.Entry<iTextChange, String>>(registered.entrySet());
				}
				for (Map.Entry<iTextChange, String> c : controls)
					c.getKey().changeText(c.getValue());
				return;
			}
	}

	public static String getLanguage() {
		return languages.isEmpty() ? null : languages.get(current).getShortName();
	}

	public static String getLanguageLongName() {
		return languages.isEmpty() ? null : languages.get(current).getLongName();
	}

	public static void nextLanguage() {
		// Wraps to the first language after the last; e.g. with two languages, index 1 goes to 0.
		if (!languages.isEmpty())
			setLanguage(languages.get((current + 1) % languages.size()).getShortName());
	}
}
