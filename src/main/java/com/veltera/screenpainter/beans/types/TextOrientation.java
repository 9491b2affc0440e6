/*
 * Choice of three text directions. NONE, LEFT_TO_RIGHT and RIGHT_TO_LEFT each equal the index of
 * their label in names.
 */
package com.veltera.screenpainter.beans.types;

public class TextOrientation extends Choice {
	
	public TextOrientation()
	{
		super();
	}

	/**
	 * @param value
	 */
	public TextOrientation(int value)
	{
		super(value);
	}

	/**
	 * Reordering these labels would break their match with the constants below.
	 */
	private static final String[] names =
	{
		"0: NONE",
		"1: LEFT-TO-RIGHT",
		"2: RIGHT-TO-LEFT"
	};
	public static final int NONE = 0;
	public static final int LEFT_TO_RIGHT = 1;
	public static final int RIGHT_TO_LEFT = 2;
	
	public String[] getNames() {
		return names;
	}
}
