package parser;

/**
 * The driver's last 256 touch reports, a ring: lastsave is the newest. A report with baseState0
 * of 0 is no touch; sX0 and sY0 are fractions of the touch area, wheel a wheel step.
 */
public class MonitorQueue extends DataManipulation {

	public static class RawData {
		public int baseState0;
		public float sX0;
		public float sY0;
		public int wheel;
	}

	public int lastsave;
	public RawData[] rawdata = new RawData[256];

	public MonitorQueue() {
		// io walks every element, so every entry must exist before the first read or write.
		for (int i = 0; i < rawdata.length; i++)
			rawdata[i] = new RawData();
	}
}
