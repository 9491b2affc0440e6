/*
 * A choice between LABEL (0) and ENTRY-FIELD (1); each constant equals the index of its label in
 * the names array.
 */
package com.veltera.screenpainter.beans.types;

public class MeasuringControl extends Choice
{
    public static final int LABEL = 0;
    public static final int ENTRY_FIELD = 1;
	private static final String[] names = {
	    "LABEL", 
	    "ENTRY-FIELD"
	};

	public MeasuringControl()
	{
	}

	public MeasuringControl(int value)
	{
		super(value);
	}

	public String[] getNames()
	{
		return names;
	}
}
