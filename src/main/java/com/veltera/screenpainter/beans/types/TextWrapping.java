/*
 * Choice of three wrapping modes whose labels carry no numeric prefix. Each constant is its
 * label's index.
 */
package com.veltera.screenpainter.beans.types;

public class TextWrapping extends Choice {
	
	public TextWrapping()
	{
		super();
	}

	/**
	 * @param value
	 */
	public TextWrapping(int value)
	{
		super(value);
	}

	/**
	 * The order must match AUTO_WRAP, WORD_WRAP and CHAR_WRAP below.
	 */
	private static final String[] names =
	{
		"AUTO-WRAP",
		"WORD-WRAP",
		"CHAR-WRAP"
	};
	public static final int AUTO_WRAP = 0;
	public static final int WORD_WRAP = 1;
	public static final int CHAR_WRAP = 2;
	
	public String[] getNames() {
		return names;
	}

}
