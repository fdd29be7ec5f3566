/*
 * Runs the controller's jobs through its real Swing controls. One Main window and one driver are
 * opened in laterStart and shared by every test, so a value one test leaves (an edge, a split, the
 * mux size, the language) is where the next test starts. A test either acts on a control and
 * checks the driver's side through driver.get or driver.call, or writes as the driver with
 * driver.call and waits until Parser has carried the value into SharePublicTable.m and the
 * controls show it. Controller exits are caught as SecurityException, so the same Main outlives
 * every exit button.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import controls.JTabButton;
import controls.JTabCheckBox;
import controls.JTabRadioButton;
import controls.JTabSlider;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import parser.SharePublicTable;

import tabs.AdminTab;
import tabs.FullScreenCalibrate;

import xlsreader.PropertiesData;

/**
 * The controller's jobs as its user runs them, on a later start, with another process on the
 * table in the driver's place.
 */
public class ControllerJobsTest {
	/**
	 * Shared by all tests; none of them builds a second window.
	 */
	static Main main;
	static Ui.Other driver;

	@BeforeClass
	public static void laterStart() throws Exception {
		Ui.ownTable();
		// Saving a language first means controller.properties exists, so Main asks no first-run
		// questions.
		PropertiesData props = new PropertiesData();
		props.setProperty("language", "en");
		props.save();
		driver = new Ui.Other();
		// Main.main waits on the question windows that this thread answers, so it runs on its own
		// thread.
		new Thread(() -> Main.main(null)).start();
		// Job 2: no first-run questions; the driver is not running and stays so.
		Ui.click(Ui.window("The Driver is not currently running.Do you like to start the driver now?"), "CANCEL");
		Ui.click(Ui.window("Any changes you make will not be saved until the driver is started."), "OK");
		Ui.waitFor("the main window", () -> Main.getInstance() != null && Main.getInstance().isShowing());
		main = Main.getInstance();
		// From here on, every exit of the controller reaches the tests as a SecurityException.
		Ui.trapExit();
	}

	@AfterClass
	@SuppressWarnings("removal")
	public static void stopDriver() {
		System.setSecurityManager(null);
		driver.close();
	}

	/**
	 * Runs a click that opens a dialog on its own thread, as the event queue would.
	 */
	static void clickLater(java.awt.Container root, String text) {
		// The click waits until the dialog it opens is answered, so it runs on another thread
		// while the caller finds the dialog and answers it; an answer that exits must not end that
		// thread with an error.
		new Thread(() -> {
			try {
				Ui.click(root, text);
			} catch (SecurityException exit) {
				// a trapped System.exit
			}
		}).start();
	}

	/**
	 * Returns "no exit" when the click returns normally, else the caught message, such as "exit
	 * 1".
	 */
	static String exitOf(java.awt.Container root, String text) {
		try {
			Ui.click(root, text);
			return "no exit";
		} catch (SecurityException e) {
			return e.getMessage();
		}
	}

	@Test
	public void laterStartKeepsTheStoredLanguage() {
		// Tab 1 reads Comms only if the stored en language was applied at start.
		assertEquals("Comms", main.tabs.getTitleAt(1));
	}

	@Test
	public void driverPresenceFollowsItsHeartBeat() throws Exception {
		driver.call("beat");
		// The Comms tab sets its label, then the System tab's Start button.
		Ui.waitFor("driver present", () -> Ui.find(main.tabs.comms, "Present") != null
				&& !main.tabs.system_tab.startDButton.isEnabled());
		// Without beats the label and the Start button both flip back.
		driver.call("quiet");
		Ui.waitFor("driver not present", () -> Ui.find(main.tabs.comms, "NOT Present") != null
				&& main.tabs.system_tab.startDButton.isEnabled());
	}

	@Test
	public void changedSettingIsMarkedInTheTitleUntilTheDriverSavesIt() throws Exception {
		// The edge sliders follow Left, Top, Right, Bottom, so index 2 is Right; its second button
		// steps it by one, e.g. from the default 50 to 51.
		JTabSlider right = Ui.all(main.tabs.edge, JTabSlider.class).get(2);
		int before = right.getValue();
		Ui.all(right, JButton.class).get(1).doClick();
		assertEquals(String.valueOf(before + 1), driver.get("edge.Right", String.valueOf(before + 1)));
		// A save after init mode sets DataManipulation.dirty, which the title shows as a trailing
		// *.
		Ui.waitFor("a * in the title", () -> main.getTitle().endsWith(" * "));

		Ui.click(main.tabs.system_tab, "Save Driver Configuration");
		assertEquals("ok", driver.call("await doSave"));
		// Parser clears dirty once doSave's counter moves with valid back at 0, that is, once the
		// driver has carried the save out, and the * goes with it.
		Ui.waitFor("no * in the title", () -> !main.getTitle().contains("*"));
	}

	@Test
	public void logButtonsAskTheDriverAndShowItsState() throws Exception {
		Ui.click(main.tabs.system_tab, "Record Log Information");
		assertEquals("ok", driver.call("await doRecord"));
		// The controller only shows the mode the driver writes: 1 is recording and 0 is stopped.
		driver.call("set logState.mode 1");
		Ui.waitFor("recording", () -> Ui.find(main.tabs.system_tab, "Status: Recording") != null);
		Ui.click(main.tabs.system_tab, "Stop Record/Play Log");
		assertEquals("ok", driver.call("await doStop"));
		driver.call("set logState.mode 0");
		Ui.waitFor("stopped", () -> Ui.find(main.tabs.system_tab, "Status: Stopped") != null);
	}

	@Test
	public void exitButtonsSaveAndStopTheDriverAsTheySay() throws Exception {
		// Exits are trapped, so each exit button can be pressed in turn on the same window; each
		// must name status 1 and request its commands in the order awaited below.
		assertEquals("exit 1", exitOf(main.tabs.system_tab, "Stop Controller - Save & Exit(Driver Running)"));
		assertEquals("ok", driver.call("await doSave"));
		assertEquals("exit 1", exitOf(main.tabs.system_tab, "Stop Driver , Save, and Exit"));
		assertEquals("ok", driver.call("await doSave"));
		assertEquals("ok", driver.call("await doDriverStop2"));
		assertEquals("exit 1", exitOf(main.tabs.system_tab, "Stop Driver , Exit without Save"));
		// Exit without Save must leave doSave inactive.
		assertEquals("0", driver.get("doSave.header.valid", "0"));
		assertEquals("ok", driver.call("await doDriverStop2"));

		clickLater(main.tabs.system_tab, "Factory Reset");
		// Factory Reset asks first and, on YES, stops the driver.
		Ui.click(Ui.window("Reset to Factory Settings"), "YES");
		assertEquals("ok", driver.call("await doDriverStop2"));
	}

	@Test
	public void languageButtonSwitchesEveryTextAndIsKept() throws Exception {
		// The button shows the current language's long name; here a click leads from English to
		// German, and the next click leads back.
		Ui.click(main.tabs.system_tab, "English");
		Ui.waitFor("German tab titles", () -> main.tabs.getTitleAt(1).equals("Verbindung"));
		assertTrue(Ui.find(main.tabs.system_tab, "Deutsch") != null);
		assertTrue(Ui.find(main.tabs.system_tab, "Treiber starten") != null);
		assertTrue(Ui.find(main.tabs.output, "Mausmodus") != null);
		// Tab tooltips are relabelled too, not only titles and control texts.
		assertEquals("Ausgabeeinstellungen", main.tabs.getToolTipTextAt(4));
		PropertiesData saved = new PropertiesData();
		saved.getProperties();
		// The new language is written to controller.properties at once.
		assertEquals("de", saved.getProperty("language"));

		Ui.click(main.tabs.system_tab, "Deutsch");
		Ui.waitFor("English tab titles", () -> main.tabs.getTitleAt(1).equals("Comms"));
	}

	@Test
	public void runAtBootIsHandedToTheDriver() throws Exception {
		JTabCheckBox boot = Ui.all(main.tabs.system_tab, JTabCheckBox.class).get(0);
		// The first check box of the system tab writes bootStart on each click, true and then
		// false again.
		boot.check.doClick();
		assertEquals("true", driver.get("driverConfig.bootStart", "true"));
		boot.check.doClick();
		assertEquals("false", driver.get("driverConfig.bootStart", "false"));
	}

	@Test
	public void backupIsRestoredWithEdgesAndSplits() throws Exception {
		// Old backups are removed, so the count of two below means this backup and the
		// hand-written file.
		for (File f : new File(".").listFiles((d, n) -> n.endsWith(".bkp")))
			f.delete();
		driver.call("set calibState.left 0.25");
		driver.call("set edge.Left 40");
		driver.call("set split.Split0 12");
		Ui.waitFor("the driver's values", () -> SharePublicTable.m.split.Split0.getValue() == 12);
		clickLater(main.tabs.system_tab, "Backup Configuration");
		Window backup = Ui.window("Backup Description");
		// A description may hold commas and tildes.
		Ui.all(backup, JTextField.class).get(0).setText("before, the ~ change");
		Ui.click(backup, "OK");
		// A backup file written by hand with a single CRLF-ended line; the restore list must offer
		// it too.
		try (FileWriter plain = new FileWriter("Backup_plain.bkp")) {
			plain.write("Split1,3\r\n");
		}
		Ui.waitFor("the backup", () -> new File(".").listFiles((d, n) -> n.endsWith(".bkp")).length == 2);

		JTabSlider left = Ui.all(main.tabs.edge, JTabSlider.class).get(0);
		// These changes after the backup give the restore something to undo in all three
		// structures.
		left.slider.setValue(60);
		driver.call("set split.Split0 20");
		driver.call("set calibState.left 0");

		clickLater(main.tabs.system_tab, "Restore Configuration");
		Window restore = Ui.window("Restore");
		JList<?> list = Ui.all(restore, JList.class).get(0);
		assertTrue(list.getModel().toString().contains("Backup_plain.bkp"));
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).toString().startsWith("before, the ~ change ~ "))
				list.setSelectedIndex(i);
		Ui.click(restore, "Restore");
		Ui.click(Ui.window("Your settings have been restored"), "OK");
		// The restore must write the backed-up 40, 12 and 0.25 back to the driver's side.
		assertEquals("40", driver.get("edge.Left", "40"));
		assertEquals("12", driver.get("split.Split0", "12"));
		assertEquals("0.25", driver.get("calibState.left", "0.25"));
	}

	@Test
	public void sampleTimeStepsRestartTheDriverAndPortStatusShows() throws Exception {
		// The default from ReqCommState, unless another test has changed it.
		assertEquals(10, SharePublicTable.m.reqcommState.SampleIndex.getValue());
		List<JButton> steps = Ui.all(main.tabs.comms, JButton.class);
		// Only the sample time steps sit directly in a JGroupBox.
		steps.removeIf(b -> !(b.getParent() instanceof controls.JGroupBox));
		// From 10 the second step gives 5 and asks for doDriverReset; the first step then goes
		// back to 10 with another reset.
		steps.get(1).doClick();
		assertEquals("ok", driver.call("await doDriverReset"));
		assertEquals("5", driver.get("reqcommState.SampleIndex", "5"));
		steps.get(0).doClick();
		assertEquals("ok", driver.call("await doDriverReset"));
		assertEquals("10", driver.get("reqcommState.SampleIndex", "10"));

		driver.call("set comsStatus.ScanRate 33");
		driver.call("set comsStatus.portOpen true");
		// The driver's ScanRate of 33 must show as text next to the OPEN status.
		Ui.waitFor("port open", () -> Ui.find(main.tabs.comms, "OPEN") != null && Ui.find(main.tabs.comms, "33") != null);
		driver.call("set comsStatus.portOpen false");
		Ui.waitFor("port closed", () -> Ui.find(main.tabs.comms, "CLOSED") != null);
	}

	@Test
	public void outputSettingsReachTheDriverAndPointerChoicesShow() throws Exception {
		// The first check box of the output tab is Enable; the mouse mode radios are only usable
		// after it, hence the wait.
		Ui.all(main.tabs.output, JTabCheckBox.class).get(0).check.doClick();
		assertEquals("true", driver.get("outputState.Enable", "true"));
		JTabRadioButton press = (JTabRadioButton) Ui.find(main.tabs.output, "Click on Press").getParent();
		Ui.waitFor("mouse modes unlocked", () -> press.radio.isEnabled());
		press.radio.doClick();
		assertEquals("2", driver.get("outputState.Mode", "2"));

		// Index 1 of the choice names and of the pointer enables go together: the radio shows the
		// driver's name, and picking it writes 1 to outputState.Selection.
		driver.call("set choiceNames.choice.1 Large Pointer");
		driver.call("set pointer.Enable.1 true");
		Ui.waitFor("the pointer choice", () -> Ui.find(main.tabs.output, "Large Pointer") != null
				&& Ui.find(main.tabs.output, "Large Pointer").getParent().isVisible());
		JTabRadioButton large = (JTabRadioButton) Ui.find(main.tabs.output, "Large Pointer").getParent();
		Ui.waitFor("the pointer choice enabled", () -> large.radio.isEnabled());
		large.radio.doClick();
		assertEquals("1", driver.get("outputState.Selection", "1"));
	}

	@Test
	public void adminPasswordOpensTheEngineerSettings() throws Exception {
		JTextField password = Ui.all(main.tabs.admin, JTextField.class).get(0);
		password.setText("wrong");
		// A wrong password keeps the field shown; the right one hides it and opens the engineer
		// settings.
		Ui.click(main.tabs.admin, "Enter");
		assertTrue(password.isVisible());
		password.setText("vp2010");
		Ui.click(main.tabs.admin, "Enter");
		assertFalse(password.isVisible());
		// The shipped class keeps no plain copy of it.
		byte[] shipped = Files.readAllBytes(Paths.get(AdminTab.class.getResource("AdminTab.class").toURI()));
		assertFalse(new String(shipped, StandardCharsets.ISO_8859_1).contains("VP2010"));

		// Spinner 0 writes split.Split0, spinner 5 driverConfig.delay, and the first combo the mux
		// size.
		Ui.all(main.tabs.admin, JSpinner.class).get(0).setValue(16);
		assertEquals("16", driver.get("split.Split0", "16"));
		Ui.all(main.tabs.admin, JSpinner.class).get(5).setValue(3);
		assertEquals("3", driver.get("driverConfig.delay", "3"));
		Ui.all(main.tabs.admin, JComboBox.class).get(0).setSelectedItem("72");
		assertEquals("72", driver.get("reqcommState.MuxSize", "72"));
		JTextField snap = Ui.all(main.tabs.admin, JTextField.class).stream()
				.filter(f -> f.getParent() instanceof controls.JTabFloatValue).findFirst().get();
		snap.setText("0.5");
		// An entry of 0.5 must reach the driver as 0.2, and a text that is no number must leave
		// both the field and the value at 0.2.
		snap.postActionEvent();
		assertEquals("0.2", driver.get("damp.snapRange", "0.2"));
		snap.setText("abc");
		snap.postActionEvent();
		assertEquals("0.2", snap.getText());
		assertEquals(0.2f, SharePublicTable.m.damp.snapRange.getValue(), 0);

		javax.swing.JLabel heart = (javax.swing.JLabel) Ui.all(main.tabs.admin, controls.JGroupBox.class).stream()
				.filter(g -> ((javax.swing.border.TitledBorder) g.getBorder()).getTitle().equals("Heart Beat"))
				.findFirst().get().getComponent(0);
		// The first component of the Heart Beat group changes its text on each beat the driver
		// gives.
		String still = heart.getText();
		driver.call("beat");
		Ui.waitFor("the heart beat", () -> !heart.getText().equals(still));
		driver.call("quiet");
	}

	@Test
	public void senseGraphAndMonitorShowTheDriversValues() throws Exception {
		JTabSlider coarse = Ui.all(main.tabs.graph, JTabSlider.class).get(0);
		// The first slider of the graph tab writes senseState.coarseValue.
		coarse.slider.setValue(30);
		assertEquals("30", driver.get("senseState.coarseValue", "30"));

		// The checks read real screen pixels, so the tab being checked must be selected and
		// showing.
		Robot robot = new Robot();
		driver.call("set comsStatus.portOpen true");
		driver.call("set senseStatus.pressure 40");
		// Peak values over more column wires than the mux size gave at the start.
		driver.call("set split.Split1 40");
		driver.call("set graph4.EnableGraphValues 2");
		Ui.waitFor("the splits", () -> SharePublicTable.m.split.Split1.getValue() == 40
				&& SharePublicTable.m.graph4.EnableGraphValues.getValue() == 2);
		main.tabs.setSelectedIndex(2);
		// The pixel at 160, 90 of the graph tab is green while pressure is 40 and white once it is
		// 0.
		Ui.waitFor("a green pressure bar", () -> color(robot, main.tabs.graph, 160, 90).equals(Color.green));
		driver.call("set senseStatus.pressure 0");
		Ui.waitFor("no pressure bar", () -> color(robot, main.tabs.graph, 160, 90).equals(Color.white));

		driver.call("set monitorQueue.rawdata.1.sX0 0.2");
		driver.call("set monitorQueue.rawdata.1.sY0 0.5");
		// baseState0 is set last in each report, so a report counts as a touch only once its
		// position is in place.
		driver.call("set monitorQueue.rawdata.1.baseState0 1");
		driver.call("set monitorQueue.rawdata.2.sX0 0.8");
		driver.call("set monitorQueue.rawdata.2.sY0 0.5");
		driver.call("set monitorQueue.rawdata.2.baseState0 1");
		driver.call("set monitorQueue.lastsave 2");
		main.tabs.setSelectedIndex(5);
		javax.swing.JPanel area = (javax.swing.JPanel) main.tabs.monitor.getComponent(0);
		// The trail between the touches at 0.2, 0.5 and 0.8, 0.5 crosses 0.5, 0.5, the middle of
		// the area, which must be blue.
		Ui.waitFor("the touch trail", () -> color(robot, area, area.getWidth() / 2, area.getHeight() / 2).equals(Color.blue));
		javax.swing.JPanel wheel = (javax.swing.JPanel) main.tabs.monitor.getComponent(1);
		assertTrue(wheel.getX() + wheel.getWidth() <= main.tabs.monitor.getWidth());
		// A wheel of 20 on the newest report must draw black somewhere in column 10, scanned every
		// 5 pixels.
		driver.call("set monitorQueue.rawdata.2.wheel 20");
		Ui.waitFor("the wheel", () -> {
			for (int y = 0; y < wheel.getHeight(); y += 5)
				if (color(robot, wheel, 10, y).equals(Color.black))
					return true;
			return false;
		});
	}

	static Color color(Robot robot, java.awt.Component c, int x, int y) {
		// Screen point is the component's on-screen origin plus the offset, e.g. an origin of 100,
		// 200 and an offset of 160, 90 read pixel 260, 290.
		Point p = c.getLocationOnScreen();
		return robot.getPixelColor(p.x + x, p.y + y);
	}

	@Test
	public void calibrationRunsFullScreenUntilTheDriverCompletesIt() throws Exception {
		int coarse = SharePublicTable.m.senseState.coarseValue.getValue();
		// Starting activates calibrateStart, hides the main window and raises the coarse value by
		// 20 for the run, e.g. 25 to 45.
		Ui.all(main.tabs.calibrate, JTabButton.class).get(0).doClick();
		assertEquals("ok", driver.call("await calibrateStart"));
		assertFalse(main.isVisible());
		assertEquals(String.valueOf(coarse + 20), driver.get("senseState.coarseValue", String.valueOf(coarse + 20)));
		driver.call("set calibRefTL.Active true");
		driver.call("set calibState.Active true");
		Ui.window("Switch Mode");
		// Here the driver activates the command; the controller then deactivates it, shows the
		// main window again and puts the coarse value back.
		driver.call("activate calibrateComplete");
		Ui.waitFor("the main window back", () -> main.isVisible() && !calibrating());
		assertEquals("0", driver.get("calibrateComplete.header.valid", "0"));
		assertEquals(String.valueOf(coarse), driver.get("senseState.coarseValue", String.valueOf(coarse)));
	}

	@Test
	public void cancelEndsTheCalibration() throws Exception {
		// Status 0 with a stored left edge of 0.25 lets the test check that switching modes keeps
		// the edge.
		driver.call("set calibState.CalibrationStatus 0");
		driver.call("set calibState.left 0.25");
		Ui.waitFor("the stored edge", () -> SharePublicTable.m.calibState.left.getValue() == 0.25f);
		Ui.all(main.tabs.calibrate, JTabButton.class).get(0).doClick();
		Window calibration = Ui.window("Switch Mode");
		// Normal mode calibrates on the whole screen and keeps the stored foil edge.
		Ui.waitFor("normal mode", () -> Ui.find(calibration, "MODE : Normal Mode") != null);
		Ui.pause(300);
		Ui.click(calibration, "Switch Mode");
		Ui.waitFor("foil edge mode", () -> Ui.find(calibration, "MODE : Foil Edge") != null);
		// The first slider shows the left edge in hundredths, so 0.25 reads as 25.
		assertEquals(25, Ui.all(calibration, JTabSlider.class).get(0).getValue());
		assertEquals(0.25f, SharePublicTable.m.calibState.left.getValue(), 0);
		// Cancel must activate calibrateStop and close the full-screen window.
		Ui.click(calibration, "Cancel");
		assertEquals("ok", driver.call("await calibrateStop"));
		Ui.waitFor("the main window back", () -> main.isVisible() && !calibrating());
	}

	/**
	 * True while any FullScreenCalibrate window is showing.
	 */
	static boolean calibrating() {
		for (Window w : Window.getWindows())
			if (w instanceof FullScreenCalibrate && w.isShowing())
				return true;
		return false;
	}
}
