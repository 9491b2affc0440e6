/*
 * Alignment of a push button's title and bitmap, as a 3x3 grid read row by row from the top left:
 * 0 top left, 1 top, 2 top right, 3 left, 4 centre, 5 right, 6 bottom left, 7 bottom, 8 bottom
 * right. Centre is the default and the only value for which no clause is generated.
 */
package com.veltera.screenpainter.beans.types;

public class PushButtonAlignment extends Choice {

	public static final int TOP_LEFT     = 0;
	public static final int TOP          = 1;
	public static final int TOP_RIGHT    = 2;
	public static final int LEFT         = 3;
	public static final int CENTER       = 4;
	public static final int RIGHT        = 5;
	public static final int BOTTOM_LEFT  = 6;
	public static final int BOTTOM       = 7;
	public static final int BOTTOM_RIGHT = 8;

	/**
	 * Labels follow the constants and carry the clause the code generator writes for them.
	 */
	private static final String[] names = {
		"0: TOP LEFT", "1: TOP", "2: TOP RIGHT",
		"3: LEFT", "4: CENTER", "5: RIGHT",
		"6: BOTTOM LEFT", "7: BOTTOM", "8: BOTTOM RIGHT"
	};

	public PushButtonAlignment() {
		// A new button is centred, which needs no alignment clause.
		this(CENTER);
	}

	public PushButtonAlignment(int value) {
		super(value);
	}

	public String[] getNames() {
		return names;
	}
}
