/*
 * A two-way choice between fast update (0) and inhibited repainting (1); each constant equals the
 * index of its label in names.
 */
package com.veltera.screenpainter.beans.types;

public class MassUpdate extends Choice
{
	private static final String[] names = {
		"0: Fast-Update",
		"1: Inhibited-Repainting"
	};

	public static final int FAST_UPDATE = 0;
	public static final int INHIBITED_REPAINTING = 1;
	
	public MassUpdate() {}
	
	public MassUpdate(int value)
	{
		super(value);
	}

	public String[] getNames()
	{
		return names;
	}
}
