/*
 * A two-value chip style choice whose constants BASIC and REMOVABLE index the names array; the
 * no-argument constructor selects BASIC.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

public class ChipsType extends Choice implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int BASIC = 0;
	public static final int REMOVABLE = 1;

	private static final String[] names = { "BASIC", "REMOVABLE" };

	public ChipsType() {
		this(BASIC);
	}

	public ChipsType(final int value) {
		super(value);
	}

	@Override
	public String[] getNames() {
		return names;
	}
}
