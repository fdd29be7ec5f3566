/*
 * Tests the translator: switching languages relabels controls created in another language, and a
 * text missing from the workbook comes back as it was passed. The second test scans the main
 * sources for the strings handed to the translating calls and controls, and requires each to be a
 * key in the workbook's first sheet.
 */
package xlsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import controls.JTabCheckBox;
import controls.JTabRadioButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

/**
 * The translator's rules and the workbook behind it.
 */
public class XLSParserTest {

	@Test
	public void switchingRelabelsControlsThatRegisterAgainAndUnknownKeysStay() {
		// The controls are built in English so that the switch to German below has to relabel
		// them.
		XLSParser.setLanguage("en");
		JTabCheckBox check = new JTabCheckBox("Run Driver at System boot", null);
		JTabRadioButton radio = new JTabRadioButton("mouseControl", "Click on Press", null, 2);
		XLSParser.setLanguage("de");
		// Component 1 of the check box is its label.
		assertEquals("Treiber beim Systemstart ausführen", ((javax.swing.JLabel) check.getComponent(1)).getText());
		assertEquals("Klick beim Drücken", radio.txt.getText());
		// A key the workbook lacks is returned unchanged.
		assertEquals("Not a key of the workbook", XLSParser.getString("Not a key of the workbook"));
		assertEquals("Deutsch", XLSParser.getLanguageLongName());
		// Tabs compares the language by identity to see a change.
		assertSame(XLSParser.getLanguage(), XLSParser.getLanguage());

		// After German, the next language is English again, and the registered check box follows.
		XLSParser.nextLanguage();
		assertEquals("en", XLSParser.getLanguage());
		assertEquals("Run Driver at System boot", ((javax.swing.JLabel) check.getComponent(1)).getText());
	}

	/**
	 * Every key the screens show, as the sources pass it, has a text in every language.
	 */
	@Test
	public void workbookCoversEveryKeyTheScreensShow() throws Exception {
		Sheet sheet = Workbook.getWorkbook(XLSParser.class.getResourceAsStream("/languages.xls")).getSheet(0);
		List<String> keys = new ArrayList<String>();
		// Keys start in row 2 of column 0; a row counts only if column 1 holds a text.
		for (int row = 2; row < sheet.getRows(); row++)
			if (sheet.getCell(1, row).getContents().length() > 0)
				keys.add(sheet.getCell(0, row).getContents());

		// Group 1 captures one or more string literals joined by +; for JTabRadioButton the first
		// quoted word argument is skipped and the second one is taken.
		Pattern call = Pattern.compile("(?:getString|JTabButton|JTabLabel|JGroupBox|JTabCheckBox|JTabValueLabel|JTabSpiner"
				+ "|JTabFloatValue|JTabTextArea|modifyText|changeText|JTabRadioButton\\(\"\\w+\",)\\(?\\s*((?:\"[^\"]*\"\\s*\\+?\\s*)+)");
		List<String> missing = new ArrayList<String>();
		int checked = 0;
		// The path is relative to the working directory, one level above the main sources.
		try (Stream<java.nio.file.Path> sources = Files.walk(new File("../src/main/java").toPath())) {
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) sources.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(new String(Files.readAllBytes(p), "UTF-8"));
				while (m.find()) {
					// For getString("Run " + "Driver") group 1 is "Run " + "Driver"; the first
					// replace joins it to "Run Driver" with its quotes, the second strips the
					// outer quotes, leaving Run Driver.
					String key = m.group(1).replaceAll("\"\\s*\\+\\s*\"", "").replaceAll("^\"|\"\\s*\\+?\\s*$", "");
					// Placeholders that are replaced before they show, and markup built around keys.
					if (key.matches("|0|grger|<html>.*"))
						continue;
					checked++;
					if (!keys.contains(key))
						missing.add(key);
				}
			}
		}
		assertTrue("no text for " + missing, missing.isEmpty());
		// Guards against a pattern or path that matches nothing, which would let the first
		// assertion pass trivially.
		assertTrue(checked > 150);
	}
}
