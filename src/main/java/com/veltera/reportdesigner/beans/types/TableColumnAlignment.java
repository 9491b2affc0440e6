/*
 * Horizontal alignment choice for a table column; each code indexes its label in names, e.g. RIGHT
 * = 2 selects "Right".
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class TableColumnAlignment extends Choice {

	private static final String[] names = new String[] {"Center", "Left",
			"Right", "Unaligned"};

	public static final int CENTER = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UNALIGNED = 3;

	/**
	 * Defaults to UNALIGNED, code 3.
	 */
	public TableColumnAlignment() {

		this(UNALIGNED);
	}

	public TableColumnAlignment(int code) {

		super(code);
	}

	public String[] getNames() {

		return names;
	}

}
