/*
 * A choice of file open mode: input, output, extend or i-o. Each constant from 0 to 3 matches the
 * index of its label in names.
 */
package com.veltera.screenpainter.beans.types;

public class OpenMode extends Choice {
	private static final String[] names = {
			"input", 
			"output", 
			"extend",
			"i-o"
	};

	public static final int INPUT = 0;
	public static final int OUTPUT = 1;
	public static final int EXTEND = 2;
	public static final int I_O = 3;

	public OpenMode() 
	{
	}
	public OpenMode(int value) 
	{
		super(value);
	}
	public String[] getNames()
	{
		return names;
	}    	
}
