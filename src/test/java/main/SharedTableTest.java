/*
 * Checks the shared table between this JVM and an OtherSide process on the same temporary folder:
 * the other side writes before this side opens the table, then each test saves here and reads
 * there, or the reverse. DataManipulation.dirty and initmode are static, so their values carry
 * from one test to the next.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jni.ISharedMemory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import parser.DataManipulation;
import parser.Parser;
import parser.SharePublicTable;

/**
 * The rules of the shared table the tabs rest on, against another process on the same file.
 */
public class SharedTableTest {
	static Ui.Other other;

	@BeforeClass
	public static void open() throws Exception {
		// The other process must be started after tmpdir is set, since it is handed this JVM's
		// java.io.tmpdir.
		Ui.ownTable();
		other = new Ui.Other();
		other.call("set edge.Left 7");
		other.call("set choiceNames.choice.2 Hidden Pointer");
		// Opened only after the other side's two writes have returned, so the start test sees them
		// in the table.
		new ISharedMemory(false);
		new Parser();
	}

	@AfterClass
	public static void close() {
		other.close();
	}

	@Test
	public void startReadsWhatTheOtherProcessWroteAndKeepsDefaultsOfTheRest() {
		assertEquals(7, SharePublicTable.m.edge.Left.getValue());
		assertEquals("Hidden Pointer", SharePublicTable.m.choiceNames.choice[2]);
		// Members the other side never set keep their defaults, 50 and 10.
		assertEquals(50, SharePublicTable.m.edge.Top.getValue());
		assertEquals(10, SharePublicTable.m.reqcommState.SampleIndex.getValue());
	}

	@Test
	public void onlySavesAfterStartUpMakeTheTableDirty() throws Exception {
		// In initmode a save reaches the other process but leaves dirty false.
		DataManipulation.initmode = true;
		SharePublicTable.m.jitterdata.JitterDelay.setValue(4);
		SharePublicTable.m.jitterdata.save();
		assertFalse(DataManipulation.dirty);
		assertEquals("4", other.get("jitterdata.JitterDelay", "4"));

		DataManipulation.initmode = false;
		SharePublicTable.m.clientHere.here.setValue(true);
		SharePublicTable.m.clientHere.transparentSave();
		// transparentSave leaves dirty alone; only save after start up sets it.
		assertFalse(DataManipulation.dirty);
		SharePublicTable.m.jitterdata.save();
		assertTrue(DataManipulation.dirty);

		SharePublicTable.m.doSave.activate();
		// The other side waits up to 20 s for doSave to become valid, then deactivates it.
		assertEquals("ok", other.call("await doSave"));
		Ui.waitFor("dirty cleared by the driver's save", () -> !DataManipulation.dirty);
	}

	@Test
	public void saveitWritesWithoutTellingTheOtherProcess() throws Exception {
		SharePublicTable.m.calibrateStartPlus.header.valid = 1;
		SharePublicTable.m.calibrateStartPlus.saveit();
		// A single read after a pause, not other.get, since the expected value is the unchanged 0.
		Ui.pause(300);
		assertEquals("0", other.call("get calibrateStartPlus.header.valid"));
		SharePublicTable.m.calibrateStartPlus.save();
		assertEquals("1", other.get("calibrateStartPlus.header.valid", "1"));
	}
}
