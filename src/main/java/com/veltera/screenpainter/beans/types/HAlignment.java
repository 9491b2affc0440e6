/*
 * Horizontal alignment choice with four values. Code generators and Swing previews read the value
 * directly: 1 is left, 2 is centre and 3 is right, while 0 leaves the alignment unset.
 * HAlignmentExt adds HTML as value 4.
 */
package com.veltera.screenpainter.beans.types;

public class HAlignment extends Choice {

	public static final int NONE   = 0;
	public static final int LEFT   = 1;
	public static final int CENTER = 2;
	public static final int RIGHT  = 3;

	/**
	 * Each constant is the index of its label, so the order must follow NONE, LEFT, CENTER,
	 * RIGHT; HAlignmentExt repeats these four labels before its own.
	 */
	private static final String[] names = {
		"NONE", "LEFT", "CENTER", "RIGHT"
	};

	public HAlignment() {
		super();
	}

	public HAlignment(int value) {
		super(value);
	}

	public String[] getNames() {
		return names;
	}
}
