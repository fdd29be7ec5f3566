/*
 * Builds the one table object m that the controller shares with the driver. The constructor takes
 * every public structure field in name order, gives each its slot offset and lists it in
 * structures. Parser walks that list to load what the driver changed, and each structure's save
 * writes its own slot. Inside a slot, DataManipulation writes the members in name order too, so a
 * field's name decides both where its structure sits and where the field sits inside it.
 */
package parser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import parser.settables.SettableBoolean;
import parser.settables.SettableFloat;
import parser.settables.SettableInt;

/**
 * The table the controller shares with the MA9 driver. Each structure of m has its own slot of
 * the shared memory, in the name order of the fields. Values a fresh table has never held are the
 * defaults below.
 */
public class SharePublicTable implements iStructsizes {
	/**
	 * A String, so the constructor's filter gives it no slot; HelpScreen shows it in its title.
	 */
	public static String versionnumber = "1.0";

	public static final SharePublicTable m = new SharePublicTable();

	/**
	 * Members are laid out by name, as Flip0, Flip1, Flip2, Split0, Split1, each 4 bytes after the
	 * 8-byte header, so Split0's value sits at offset+20.
	 */
	public static class Split extends DataManipulation {
		public SettableInt Split0 = new SettableInt(this, 0);
		public SettableInt Split1 = new SettableInt(this, 0);
		public SettableInt Flip0 = new SettableInt(this, 0);
		public SettableInt Flip1 = new SettableInt(this, 0);
		public SettableInt Flip2 = new SettableInt(this, 0);
	}

	public static class ReqCommState extends DataManipulation {
		public SettableInt BaudIndex = new SettableInt(this, 0);
		public SettableInt PortIndex = new SettableInt(this, 0);
		// The Comms tab steps the sample time along 4, 5, 10, 15.
		public SettableInt SampleIndex = new SettableInt(this, 10);
		public SettableInt MuxSize = new SettableInt(this, 64);
		public SettableBoolean Open = new SettableBoolean(this, false);
	}

	public static class SenseState extends DataManipulation {
		public SettableInt coarseValue = new SettableInt(this, 25);
		public SettableInt pressThreshold = new SettableInt(this, 25);
		public SettableInt TouchThreshold = new SettableInt(this, 0);
		public SettableBoolean Advanced = new SettableBoolean(this, false);
	}

	/**
	 * A plain float with no settable wrapper, so it only changes the slot through save on the
	 * structure itself.
	 */
	public static class SenseStatus extends DataManipulation {
		public float pressure;
	}

	/**
	 * Upper case sorts first, so the slot holds ScanLength at offset+8, ScanRate at +12, Valid's
	 * value at +16 (the settable's owner is transient and skipped), and portOpen as one byte at
	 * +20.
	 */
	public static class ComsStatus extends DataManipulation {
		public SettableBoolean portOpen = new SettableBoolean(this, false);
		public SettableInt Valid = new SettableInt(this, 0);
		public int ScanLength;
		public int ScanRate;
	}

	public static class CalibState extends DataManipulation {
		public SettableInt CalibrationStatus = new SettableInt(this, 0);
		// Fractions of the screen.
		public SettableFloat left = new SettableFloat(this, 0);
		public SettableFloat top = new SettableFloat(this, 0);
		public SettableFloat right = new SettableFloat(this, 1);
		public SettableFloat bottom = new SettableFloat(this, 1);
		/**
		 * Sorts first, so this byte sits at offset+8 and CalibrationStatus follows unaligned at
		 * +9, then bottom, left, right and top as floats.
		 */
		public boolean Active;
	}

	public static class OutputState extends DataManipulation {
		public SettableBoolean Enable = new SettableBoolean(this, false);
		public SettableBoolean UseFakeMouse = new SettableBoolean(this, false);
		public SettableInt Win7 = new SettableInt(this, 0);
		public SettableInt Mode = new SettableInt(this, 0);
		public SettableInt Selection = new SettableInt(this, 0);
	}

	public static class Damp extends DataManipulation {
		public SettableFloat snapRange = new SettableFloat(this, 0.05f);
		public SettableFloat dampRange = new SettableFloat(this, 0.05f);
		public SettableFloat dampPeriod = new SettableFloat(this, 0.5f);
		public SettableFloat rcRange = new SettableFloat(this, 0.1f);
		public SettableFloat rcPeriod = new SettableFloat(this, 2f);
	}

	public static class DriverConfig extends DataManipulation {
		public SettableInt delay = new SettableInt(this, 0);
		public SettableBoolean bootStart = new SettableBoolean(this, false);
	}

	public static class Edge extends DataManipulation {
		public SettableInt Left = new SettableInt(this, 50);
		public SettableInt Top = new SettableInt(this, 50);
		public SettableInt Right = new SettableInt(this, 50);
		public SettableInt Bottom = new SettableInt(this, 50);
	}

	public static class JitterData extends DataManipulation {
		public SettableInt JitterBoundary = new SettableInt(this, 0);
		public SettableInt JitterDelay = new SettableInt(this, 0);
	}

	/**
	 * The score of each wire: graph0 the rows, graph1 the columns.
	 */
	public static class Graph extends DataManipulation {
		/**
		 * Ends up as 256 × 4 = 1024 bytes of the 8192-byte slot.
		 */
		public float[] Score = new float[256];

		/**
		 * Zeroes only this process's copy; the shared slot keeps its bytes until a save.
		 */
		public void populateInitialData() {
			Arrays.fill(Score, 0);
		}
	}

	public static class Graph4 extends DataManipulation {
		public SettableInt EnableGraphValues = new SettableInt(this, 0);
	}

	public static class Pointer extends DataManipulation {
		/**
		 * The initializer fills all 8 entries because DataManipulation walks each array element as
		 * an object, and a null entry would throw there.
		 */
		public SettableBoolean[] Enable = new SettableBoolean[8];
		{
			for (int i = 0; i < Enable.length; i++)
				Enable[i] = new SettableBoolean(this, false);
		}
	}

	public static class ChoiceNames extends DataManipulation {
		/**
		 * The entries start null: a write stores each null as "" and leaves the field null, and a
		 * read replaces it with the text. Each string takes 2 bytes of length plus up to 64 chars,
		 * so the 8 use at most 1040 bytes.
		 */
		public String[] choice = new String[8];
	}

	/**
	 * 0 stopped, 1 recording, 2 playing.
	 */
	public static class LogState extends DataManipulation {
		/**
		 * A plain int that only the driver's writes change here.
		 */
		public int mode;
	}

	public static class ClientHere extends DataManipulation {
		public SettableBoolean here = new SettableBoolean(this, false);
	}

	public Split split = new Split();
	public ReqCommState reqcommState = new ReqCommState();
	public SenseState senseState = new SenseState();
	public SenseStatus senseStatus = new SenseStatus();
	public ComsStatus comsStatus = new ComsStatus();
	public CalibState calibState = new CalibState();
	public CalibrationData calibRefTL = new CalibrationData();
	public CalibrationData calibRefTR = new CalibrationData();
	public CalibrationData calibRefBL = new CalibrationData();
	public OutputState outputState = new OutputState();
	public Damp damp = new Damp();
	public DriverConfig driverConfig = new DriverConfig();
	public Edge edge = new Edge();
	public JitterData jitterdata = new JitterData();
	public Graph graph0 = new Graph();
	public Graph graph1 = new Graph();
	public Graph4 graph4 = new Graph4();
	public Pointer pointer = new Pointer();
	public ChoiceNames choiceNames = new ChoiceNames();
	public LogState logState = new LogState();
	/**
	 * Has no members, so its slot carries only the change counter and valid.
	 */
	public DataManipulation heartBeat = new DataManipulation();
	public ClientHere clientHere = new ClientHere();
	/**
	 * The largest structure: lastsave plus 256 reports of 16 bytes is 4100 bytes after the header,
	 * inside one 8192-byte slot.
	 */
	public MonitorQueue monitorQueue = new MonitorQueue();
	// Commands: the controller activates one, the driver carries it out and deactivates it.
	public DataManipulation doSave = new DataManipulation();
	public DataManipulation doDriverStop2 = new DataManipulation();
	public DataManipulation doDriverReset = new DataManipulation();
	public DataManipulation doRecord = new DataManipulation();
	public DataManipulation doPlay = new DataManipulation();
	public DataManipulation doStop = new DataManipulation();
	public DataManipulation calibrateStart = new DataManipulation();
	public DataManipulation calibrateStop = new DataManipulation();
	public DataManipulation calibrateComplete = new DataManipulation();
	public DataManipulation calibrateStartPlus = new DataManipulation();

	/**
	 * In slot order, since entries are added as offsets are handed out; Parser loads them in this
	 * order on each pass.
	 */
	final ArrayList<DataManipulation> structures = new ArrayList<DataManipulation>();

	/**
	 * Private, so m is the only instance and the offsets are assigned once.
	 */
	private SharePublicTable() {
		// Also returns m and versionnumber, but neither is a DataManipulation, so neither takes a
		// slot.
		Field[] fields = getClass().getFields();
		Arrays.sort(fields, Comparator.comparing(Field::getName));
		try {
			for (Field f : fields)
				if (DataManipulation.class.isAssignableFrom(f.getType())) {
					DataManipulation s = (DataManipulation) f.get(this);
					// With 33 structures in name order, calibRefBL gets 0, calibRefTL 8192 and
					// split 32 × 8192 = 262144. Adding or renaming a field moves every later-named
					// slot. The mapped file has room for STRUCT_COUNT (48) slots.
					s.offset = structures.size() * STRUCT_SIZE;
					structures.add(s);
				}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
