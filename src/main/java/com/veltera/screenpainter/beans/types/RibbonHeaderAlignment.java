/*
 * Three-valued alignment choice: CENTER, LEFT and RIGHT are indices 0 to 2 of names, with CENTER
 * first.
 */
package com.veltera.screenpainter.beans.types;

public class RibbonHeaderAlignment extends Choice {

	public static final int CENTER = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	private static final String names[] = {"CENTER", "LEFT", "RIGHT"};

	public RibbonHeaderAlignment() {
		super();
	}
	
	public RibbonHeaderAlignment(int elem) {
		super(elem);
	}

	public String[] getNames() {
		return names;
	}
}
