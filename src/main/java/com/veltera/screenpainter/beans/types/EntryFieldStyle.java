/*
 * A choice of entry-field style. Each int constant is the position of its label in names, from
 * single-line through auto-spin.
 */
package com.veltera.screenpainter.beans.types;

public class EntryFieldStyle extends Choice{
	private static final String[] names = {
		"SINGLELINE",    // 0
		"MULTILINE",     // 1
		"VSCROLL",       // 2
		"VSCROLL-BAR",   // 3
		"SPINNER",       // 4
		"AUTO-SPIN"      // 5
	};
	/**
	 * Changing the order of names shifts these indexes, so both must be kept in step.
	 */
	public static final int SIGLELINE = 0;
	public static final int MULTILINE = 1;
	public static final int VSCROLL = 2;
	public static final int VSCROLL_BAR = 3;
	public static final int SPINNER = 4;
	public static final int AUTO_SPIN = 5;

	public EntryFieldStyle() {
	}
	public EntryFieldStyle(int chosen){
		super(chosen);
	}
	public String[] getNames() {
		return names;
	}
}
