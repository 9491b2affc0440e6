/*
 * Base for enumerated settings stored as a single int that indexes the names array a subclass
 * returns from getNames.
 */
package com.veltera.screenpainter.beans.types;

public abstract class Choice implements Cloneable {
	private int value;

	public Choice() {
	}

	public Choice(final int value) {
		this.value = value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Choice tmp = (Choice)super.clone();
		tmp.value = value;
		return tmp;
	}

	public int getSelection() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the int is compared, so choices of different subclasses with the same value, such
		// as ChipsType.REMOVABLE and ComboBoxStyle.DROP_LIST, are equal.
		if(obj instanceof Choice == false) return false;
		return value == ((Choice)obj).value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	public void setSelection(final int value) {
		this.value = value;
	}

	public abstract String[] getNames();

	public final String getName() {
		return getName(getSelection());
	}

	public final int getValue() {
		return this.value;
	}

	public final String getName(int i) {
		final String[] n = getNames();
		// Negative or out-of-range values give null here, which toString turns into an empty
		// string.
		if (n != null && i >= 0 && i < n.length) {
			return n[i];
		}
		return null;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		String ret = getName(getSelection());
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
}
