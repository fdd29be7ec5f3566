package parser.settables;

import parser.DataManipulation;

/**
 * One float member of a structure of the shared table; save() writes the whole structure.
 */
public class SettableFloat {
	private final transient DataManipulation owner;
	private float value;

	public SettableFloat(DataManipulation owner, float value) {
		this.owner = owner;
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public void save() {
		owner.save();
	}

	/**
	 * Sets and writes in one step; after start-up the owner's save also marks the table dirty.
	 */
	public void saveValue(float value) {
		setValue(value);
		save();
	}
}
