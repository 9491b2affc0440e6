/*
 * Choice over four tab placements. The constants 0 to 3 equal the positions of their labels in
 * names, so a value indexes its label directly.
 */
package com.veltera.screenpainter.beans.types;

public class TabOrientation extends Choice {
	
	public TabOrientation()
	{
		super();
	}

	/**
	 * @param value
	 */
	public TabOrientation(int value)
	{
		super(value);
	}

	public static final int TOP = 0;
	public static final int VERTICAL_LEFT = 1;
	public static final int VERTICAL_RIGHT = 2;
	public static final int BOTTOM = 3;
	
	/**
	 * getNames returns this one static array every time, so the order of entries must stay in step
	 * with the constants.
	 */
	private static final String[] names = {
		"0 TOP",
		"1: VERTICAL LEFT",
		"2: VERTICAL RIGHT",
		"3: BOTTOM",
	};
	
	public String[] getNames() {
		return names;
	}
}
