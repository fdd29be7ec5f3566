package parser.settables;

import parser.DataManipulation;

/**
 * One boolean member of a structure of the shared table; save() writes the whole structure.
 */
public class SettableBoolean {
	/**
	 * Transient, so the table's io skips it and does not walk back into the owner.
	 */
	private final transient DataManipulation owner;
	private boolean value;

	public SettableBoolean(DataManipulation owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public void save() {
		owner.save();
	}
}
