package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

import parser.SharePublicTable;

import xlsreader.PropertiesData;

/**
 * Job 1: the first start, with no properties file and no driver.
 */
public class FirstStartTest {

	@Test
	public void asksLanguageAndHardwareTypeThenOpensOnAbout() throws Exception {
		// A new tmpdir before Main starts, so the shared table it opens holds nothing from an
		// earlier run.
		Ui.ownTable();
		// With no properties file this is a first start, which is what asks for the language.
		new File("controller.properties").delete();
		// Main runs on its own thread so this one stays free to wait for its windows and click
		// them.
		new Thread(() -> Main.main(null)).start();

		Window language = Ui.window("Select Language");
		JComboBox<?> languages = Ui.all(language, JComboBox.class).get(0);
		assertEquals(2, languages.getItemCount());
		@SuppressWarnings({"unchecked", "rawtypes"})
		Object row = ((javax.swing.ListCellRenderer) languages.getRenderer()).getListCellRendererComponent(new JList(), 1, 1, false, false);
		assertEquals("Deutsch", ((JLabel) row).getText());
		languages.setSelectedIndex(1);
		// The dialog is relabelled in the chosen language at once.
		Ui.waitFor("the dialog in German", () -> Ui.find(language, "Sprache wählen") != null);
		Ui.click(language, "OK");

		// The test expects OK on the preselected type to open the help viewer, and this question
		// to come back once the viewer closes.
		Window hardware = Ui.window("Bitte wählen Sie den Hardwaretyp");
		Ui.click(hardware, "OK");
		// The viewer shows the help document's one page.
		Ui.window("Page 1 / 1").dispose();

		hardware = Ui.window("Bitte wählen Sie den Hardwaretyp");
		JComboBox<?> types = Ui.all(hardware, JComboBox.class).get(0);
		types.setSelectedItem("Treiber:3-1S80");
		Ui.click(hardware, "OK");

		// No driver runs, so the controller offers to start it; the start script is not there.
		Ui.click(Ui.window("Der Treiber läuft derzeit nicht. Möchten Sie ihn jetzt starten?"), "OK");
		Ui.waitFor("the main window", () -> Main.getInstance() != null && Main.getInstance().isShowing());

		Main main = Main.getInstance();
		// The test expects the main window to open on About, at tab index 8.
		assertEquals(8, main.tabs.getSelectedIndex());
		assertEquals("Verbindung", main.tabs.getTitleAt(1));
		// These are the split and mux values the test expects the Treiber:3-1S80 choice to write
		// to the table.
		assertEquals(24, SharePublicTable.m.split.Split0.getValue());
		assertEquals(32, SharePublicTable.m.split.Split1.getValue());
		assertEquals(1, SharePublicTable.m.split.Flip2.getValue());
		assertEquals(80, SharePublicTable.m.reqcommState.MuxSize.getValue());
		// The choice is handed on to the driver with doSave.
		assertEquals(1, SharePublicTable.m.doSave.header.valid);
		PropertiesData saved = new PropertiesData();
		assertTrue(saved.exists());
		saved.getProperties();
		assertEquals("de", saved.getProperty("language"));
		assertNotNull(Ui.find(main.tabs.help, "Page 1 / 1"));
	}
}
