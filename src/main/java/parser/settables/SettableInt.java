package parser.settables;

import parser.DataManipulation;

/**
 * One int member of a structure of the shared table; save() writes the whole structure.
 */
public class SettableInt {
	private final transient DataManipulation owner;
	/**
	 * The only member the table stores for it: 4 bytes in the owner's slot.
	 */
	private int value;

	public SettableInt(DataManipulation owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void save() {
		owner.save();
	}
}
