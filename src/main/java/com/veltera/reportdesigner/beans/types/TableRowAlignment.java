/*
 * Vertical alignment choice for a table row; each code indexes its label in names, e.g. BOTTOM = 2
 * selects "Bottom".
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class TableRowAlignment extends Choice {

	private static final String[] names = new String[] {"Middle", "Top",
			"Bottom", "Unaligned"};

	public static final int MIDDLE = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int UNALIGNED = 3;

	/**
	 * Defaults to UNALIGNED, code 3.
	 */
	public TableRowAlignment() {

		this(UNALIGNED);
	}

	public TableRowAlignment(int code) {

		super(code);
	}

	public String[] getNames() {

		return names;
	}

}
