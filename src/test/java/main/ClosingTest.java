/*
 * Checks that closing the main window after an unsaved change asks what to do, and that Exit &
 * Save has the driver save, ends in an exit reported as exit 1, and leaves the new mux size in
 * controller.properties.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.Test;

import xlsreader.PropertiesData;

/**
 * Job 13, with the driver running from the start (job 2).
 */
public class ClosingTest {
	/**
	 * Static so stopDriver can close it once the test is over.
	 */
	static Ui.Other driver;

	@AfterClass
	@SuppressWarnings("removal")
	public static void stopDriver() {
		System.setSecurityManager(null);
		driver.close();
	}

	@Test
	public void closingSavesThePropertiesAndAsksToSaveChanges() throws Exception {
		Ui.ownTable();
		// A stored language lets Main skip its first-run questions.
		PropertiesData props = new PropertiesData();
		props.setProperty("language", "en");
		props.save();
		driver = new Ui.Other();
		// A beat before Main starts makes the driver count as running.
		driver.call("beat");
		new Thread(() -> Main.main(null)).start();
		// The driver runs, so the window opens without a question.
		Ui.waitFor("the main window", () -> Main.getInstance() != null && Main.getInstance().isShowing());
		Main main = Main.getInstance();
		Ui.waitFor("init mode over", () -> !parser.DataManipulation.initmode);
		// A change made after init mode ends marks the table dirty.
		Ui.all(main.tabs.admin, JComboBox.class).get(0).setSelectedItem("72");
		Ui.waitFor("a * in the title", () -> main.getTitle().endsWith(" * "));

		Ui.trapExit();
		AtomicReference<String> exit = new AtomicReference<String>();
		// Closing waits on its question window, so it runs on another thread while this one
		// answers it.
		new Thread(() -> {
			try {
				main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
			} catch (SecurityException e) {
				exit.set(e.getMessage());
			}
		}).start();
		Ui.click(Ui.window("You have made changes to the configuration"), "Exit & Save");
		assertEquals("ok", driver.call("await doSave"));
		Ui.waitFor("the exit", () -> exit.get() != null);
		assertEquals("exit 1", exit.get());
		PropertiesData saved = new PropertiesData();
		saved.getProperties();
		assertEquals("72", saved.getProperty("muxsize"));
	}
}
