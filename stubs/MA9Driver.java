/*
 * Stand-in for the MA9 driver, the program that drives the touch foil. Neither the driver nor a
 * foil exists here; this plain stand-in answers the controller through the shared table
 * (parser.SharePublicTable on the project's bin/ classes) so that every job of the controller
 * runs. ViPstartdrv.sh starts it; its log lines go to stubs/driver.log.
 *
 * The foil's input is standard input, one line each: "X Y" (fractions 0..1 of the screen, an
 * optional third number the finger pressure) is a touch, an empty line a release, "wheel N" a
 * wheel step.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;

import jni.ISharedMemory;
import parser.CalibrationData;
import parser.DataManipulation;
import parser.MonitorQueue;
import parser.Parser;
import parser.iStructsizes;

import static parser.SharePublicTable.m;

public class MA9Driver {
	static final File CONFIG = new File("driver.cfg");
	static final String[] POINTERS = {"Standard Pointer", "Large Pointer", "Hidden Pointer"};
	static final CalibrationData[] TARGETS = {m.calibRefTL, m.calibRefTR, m.calibRefBL};
	static ISharedMemory memory;
	static DataManipulation[] settings;
	static boolean calibrating;
	static CalibrationData target;
	static int scanPeriod;

	public static void main(String[] args) throws Exception {
		memory = new ISharedMemory(true);
		settings = new DataManipulation[] {m.split, m.reqcommState, m.senseState, m.calibState, m.calibRefTL,
				m.calibRefTR, m.calibRefBL, m.outputState, m.damp, m.driverConfig, m.edge, m.jitterdata, m.graph4,
				m.pointer};
		byte[] config = CONFIG.exists() ? Files.readAllBytes(CONFIG.toPath()) : null;
		if (config != null)
			for (int i = 0; i < settings.length; i++)
				memory.buffer.put(settings[i].offset, config, i * iStructsizes.STRUCT_SIZE, iStructsizes.STRUCT_SIZE);
		new Parser();
		// A stop asked for while no driver ran is not for this one.
		if (m.doDriverStop2.header.valid == 1)
			m.doDriverStop2.deactivate();
		if (config != null)
			for (DataManipulation s : settings)
				s.transparentSave();
		for (int i = 0; i < POINTERS.length; i++) {
			m.choiceNames.choice[i] = POINTERS[i];
			m.pointer.Enable[i].setValue(true);
		}
		m.choiceNames.transparentSave();
		m.pointer.transparentSave();
		Runtime.getRuntime().addShutdownHook(new Thread(MA9Driver::stopped));
		log("started" + (config != null ? " with " + CONFIG : ""));

		Thread input = new Thread(MA9Driver::readTouches);
		input.setDaemon(true);
		input.start();
		scan();
	}

	static void log(String s) {
		System.out.println(new java.util.Date() + " " + s);
	}

	/**
	 * The scan: one frame every scanPeriod ms, the commands, the heart beat every half second and
	 * the port status every second.
	 */
	static void scan() throws Exception {
		int frames = 0;
		long beat = 0, second = System.currentTimeMillis();
		restartScan();
		while (true) {
			frames++;
			long now = System.currentTimeMillis();
			if (now - beat >= 500) {
				m.heartBeat.transparentSave();
				beat = now;
			}
			if (now - second >= 1000) {
				m.comsStatus.portOpen.setValue(true);
				m.comsStatus.Valid.setValue(1);
				m.comsStatus.ScanLength = m.reqcommState.MuxSize.getValue();
				m.comsStatus.ScanRate = (int) (frames * 1000 / (now - second));
				m.comsStatus.transparentSave();
				frames = 0;
				second = now;
			}
			commands();
			Thread.sleep(scanPeriod);
		}
	}

	/**
	 * Closes the port and opens it again with the requested sample time: a longer one scans fewer
	 * frames a second.
	 */
	static void restartScan() throws InterruptedException {
		m.comsStatus.portOpen.setValue(false);
		m.comsStatus.Valid.setValue(2);
		m.comsStatus.transparentSave();
		Thread.sleep(500);
		scanPeriod = Math.max(1, m.reqcommState.SampleIndex.getValue()) * 4;
		log("scanning every " + scanPeriod + " ms, mux size " + m.reqcommState.MuxSize.getValue());
	}

	static synchronized void commands() throws Exception {
		if (done(m.doSave)) {
			byte[] config = new byte[settings.length * iStructsizes.STRUCT_SIZE];
			for (int i = 0; i < settings.length; i++)
				memory.buffer.get(settings[i].offset, config, i * iStructsizes.STRUCT_SIZE, iStructsizes.STRUCT_SIZE);
			Files.write(CONFIG.toPath(), config);
			log("configuration saved");
		}
		if (done(m.doDriverStop2)) {
			log("stopping");
			System.exit(0);
		}
		if (done(m.doDriverReset))
			restartScan();
		if (done(m.doRecord))
			logMode(1);
		if (done(m.doPlay))
			logMode(2);
		if (done(m.doStop))
			logMode(0);
		if (done(m.calibrateStart)) {
			calibrating = true;
			for (CalibrationData c : TARGETS) {
				c.Active.setValue(c == m.calibRefTL);
				c.Fill.setValue(0);
				c.transparentSave();
			}
			target = m.calibRefTL;
			log("calibration started");
		}
		if (done(m.calibrateStop))
			endCalibration("calibration cancelled");
		// The controller writes calibState too; the driver's own state wins.
		if (m.calibState.Active != calibrating) {
			m.calibState.Active = calibrating;
			m.calibState.transparentSave();
		}
	}

	/**
	 * True when the controller activated the command; it is then carried out and deactivated.
	 */
	static boolean done(DataManipulation command) {
		if (command.header.valid != 1)
			return false;
		command.deactivate();
		return true;
	}

	static void logMode(int mode) {
		m.logState.mode = mode;
		m.logState.transparentSave();
		log("log mode " + mode);
	}

	static void endCalibration(String why) {
		calibrating = false;
		target = null;
		for (CalibrationData c : TARGETS) {
			c.Active.setValue(false);
			c.transparentSave();
		}
		log(why);
	}

	static void readTouches() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] w = line.trim().split("\\s+");
				try {
					if (line.trim().isEmpty())
						touch(0, 0, 0);
					else if (w[0].equals("wheel")) {
						report(0, 0, 0, Integer.parseInt(w[1]));
						Thread.sleep(100);
						report(0, 0, 0, 0);
					} else
						touch(Float.parseFloat(w[0]), Float.parseFloat(w[1]), w.length > 2 ? Float.parseFloat(w[2]) : 30);
				} catch (RuntimeException e) {
					log("not a touch: " + line);
				}
			}
		} catch (IOException | InterruptedException e) {
			log("input closed: " + e);
		}
	}

	/**
	 * A touch at x, y with this pressure (0: a release): the monitor queue, the wire scores around
	 * the touched column and row, the finger pressure and the calibration target.
	 */
	static synchronized void touch(float x, float y, float pressure) {
		report(pressure > 0 ? 1 : 0, x, y, 0);
		int rows = m.split.Split0.getValue() * 2, columns = m.split.Split1.getValue();
		if (rows == 0 && columns == 0)
			rows = columns = m.reqcommState.MuxSize.getValue() == 80 ? 40 : 32;
		score(m.graph1.Score, columns, x, pressure / 5);
		score(m.graph0.Score, rows, y, pressure / 5);
		m.graph1.transparentSave();
		m.graph0.transparentSave();
		m.senseStatus.pressure = pressure;
		m.senseStatus.transparentSave();
		if (pressure > 0 && target != null)
			calibrate(x, y, columns * x, rows * y);
	}

	static void report(int state, float x, float y, int wheel) {
		MonitorQueue q = m.monitorQueue;
		q.lastsave = (q.lastsave + 1) % q.rawdata.length;
		MonitorQueue.RawData r = q.rawdata[q.lastsave];
		r.baseState0 = state;
		r.sX0 = x;
		r.sY0 = y;
		r.wheel = wheel;
		q.transparentSave();
	}

	static void score(float[] score, int wires, float at, float peak) {
		Arrays.fill(score, 0);
		if (peak <= 0 || wires <= 0)
			return;
		int wire = Math.min(wires - 1, Math.max(0, (int) (at * wires)));
		for (int i = Math.max(0, wire - 2); i <= Math.min(wires - 1, wire + 2); i++)
			score[i] = peak / (1 + 2 * Math.abs(i - wire));
	}

	/**
	 * Targets sit 10% in from the corners of the screen, or of the foil edge in mode 1; a touch
	 * near the active one fills it a quarter, and a full one stores the touch and hands on to the
	 * next: top left, top right, bottom left, then calibrateComplete.
	 */
	static void calibrate(float x, float y, float wireX, float wireY) {
		boolean edge = m.calibState.CalibrationStatus.getValue() == 1;
		float l = edge ? m.calibState.left.getValue() : 0, t = edge ? m.calibState.top.getValue() : 0;
		float w = (edge ? m.calibState.right.getValue() : 1) - l, h = (edge ? m.calibState.bottom.getValue() : 1) - t;
		float tx = target == m.calibRefTR ? l + 0.9f * w : l + 0.1f * w;
		float ty = target == m.calibRefBL ? t + 0.9f * h : t + 0.1f * h;
		if (Math.abs(x - tx) > 0.08f || Math.abs(y - ty) > 0.08f)
			return;
		CalibrationData full = target;
		full.Fill.setValue(Math.min(100, full.Fill.getValue() + 25));
		if (full.Fill.getValue() < 100) {
			full.transparentSave();
			return;
		}
		full.SA.setValue(wireX);
		full.SB.setValue(wireY);
		full.SX.setValue(x);
		full.SY.setValue(y);
		target = full == m.calibRefTL ? m.calibRefTR : full == m.calibRefTR ? m.calibRefBL : null;
		if (target != null) {
			target.Active.setValue(true);
			target.transparentSave();
		} else {
			m.calibrateComplete.activate();
		}
		full.Active.setValue(false);
		full.transparentSave();
		if (target == null)
			endCalibration("calibration complete");
	}

	/**
	 * The driver is gone: the heart beat and the port say so.
	 */
	static void stopped() {
		m.comsStatus.portOpen.setValue(false);
		m.comsStatus.Valid.setValue(0);
		m.comsStatus.ScanRate = 0;
		m.comsStatus.transparentSave();
		m.heartBeat.header.changeCounter = 0;
		m.heartBeat.saveit();
		log("stopped");
	}
}
