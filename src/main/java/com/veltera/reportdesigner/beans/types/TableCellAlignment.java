package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

/**
 * Alignment of a table cell's text. Codes 0 to 8 are three bands of three: top (0 to 2), middle
 * (3 to 5) and bottom (6 to 8), each going left, center, right. Code 9 leaves the cell unaligned,
 * so it takes the alignment of its row and column. Each code constant is an index into names.
 */
public class TableCellAlignment extends Choice {

	private static final String[] names = new String[] {"Top left", "Top center",
			"Top right", "Middle left", "Middle center", "Middle right", "Bottom left",
			"Bottom center", "Bottom right", "Unaligned"};

	public static final int TOP_LEFT = 0;
	public static final int TOP_CENTER = 1;
	public static final int TOP_RIGHT = 2;
	public static final int MIDDLE_LEFT = 3;
	public static final int MIDDLE_CENTER = 4;
	public static final int MIDDLE_RIGHT = 5;
	public static final int BOTTOM_LEFT = 6;
	public static final int BOTTOM_CENTER = 7;
	public static final int BOTTOM_RIGHT = 8;
	public static final int UNALIGNED = 9;

	public TableCellAlignment() {

		// New cells start unaligned, code 9, and follow their row and column.
		this(UNALIGNED);
	}

	public TableCellAlignment(int code) {

		super(code);
	}

	public String[] getNames() {

		return names;
	}

}
