/*
 * Extends horizontal alignment with an HTML option by supplying a five-entry names table in place
 * of the parent's.
 */
package com.veltera.screenpainter.beans.types;

public class HAlignmentExt extends HAlignment {
	/**
	 * Equals the position of "HTML" in the names array, so the value indexes straight into
	 * getNames.
	 */
	public static final int HTML = 4;
	
	/**
	 * Indexes 0 to 3 are listed here as well, so this table is a full replacement for the parent's
	 * names rather than an addition to them.
	 */
	private static final String[] names = {
		"NONE", "LEFT", "CENTER", "RIGHT", "HTML"
	};

	public HAlignmentExt() {
		super();
	}
	
	public HAlignmentExt(int value) {
		super(value);
	}
	
	public String[] getNames() {		
		return names;
	}
}
