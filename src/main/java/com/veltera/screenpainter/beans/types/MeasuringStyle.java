/*
 * A choice among NONE (0), OVERLAPPED (1) and SEPARATE (2); each constant equals the index of its
 * label in names, so the two must change together.
 */
package com.veltera.screenpainter.beans.types;

public class MeasuringStyle extends Choice
{
    public static final int NONE = 0;
    public static final int OVERLAPPED = 1;
    public static final int SEPARATE = 2;
	private static final String[] names = {
	    "NONE",
	    "OVERLAPPED",
	    "SEPARATE"
	};

	public MeasuringStyle()
	{
	}

	public MeasuringStyle(int value)
	{
		super(value);
	}

	public String[] getNames()
	{
		return names;
	}
}
