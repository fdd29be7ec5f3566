package parser;

import parser.settables.SettableBoolean;
import parser.settables.SettableFloat;
import parser.settables.SettableInt;

/**
 * One calibration target (top left, top right or bottom left): the driver makes it active, fills
 * it (0 to 100) while it is touched, and stores the touch it took in SA, SB, SX and SY.
 */
public class CalibrationData extends DataManipulation {
	/**
	 * The slot holds these in name order (Active, Fill, SA, SB, SX, SY), whatever order they are
	 * declared in.
	 */
	public SettableBoolean Active = new SettableBoolean(this, false);
	public SettableInt Fill = new SettableInt(this, 0);
	public SettableFloat SA = new SettableFloat(this, 0);
	public SettableFloat SB = new SettableFloat(this, 0);
	public SettableFloat SX = new SettableFloat(this, 0);
	public SettableFloat SY = new SettableFloat(this, 0);
}
