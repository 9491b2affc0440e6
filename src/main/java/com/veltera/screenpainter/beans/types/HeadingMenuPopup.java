/*
 * A three-valued choice for how a heading popup menu is opened. Each constant is the index of its
 * label in the names array.
 */
package com.veltera.screenpainter.beans.types;

public class HeadingMenuPopup extends Choice {
	/**
	 * Each label starts with its own index, for example "2: BUTTON" at index 2, so reordering the
	 * array would break that match.
	 */
	private final static String[] names = {
		"0: None", "1: RIGHT-CLICK", "2: BUTTON"
	};

	public static final int NONE = 0;
	public static final int RIGHT_CLICK = 1;
	public static final int BUTTON = 2;

	/**
	 * Leaves the starting value to the Choice no-argument constructor.
	 */
	public HeadingMenuPopup() {
		super();
	}
	
	public HeadingMenuPopup(int value) {
		super(value);
	}
	
	public String[] getNames() {		
		return names;
	}
}
