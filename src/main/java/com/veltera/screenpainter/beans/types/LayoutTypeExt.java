/*
 * Extends the layout choice with LM-WRAP at index 3.
 */
package com.veltera.screenpainter.beans.types;

public class LayoutTypeExt extends LayoutType
{
	public static final int LM_WRAP = 3;

	/**
	 * Repeats the base names and adds LM-WRAP, replacing the base list through getNames.
	 */
	private static final String[] names = {
		"", //$NON-NLS-1$
		"LM-RESIZE", //$NON-NLS-1$
		"LM-SCALE", //$NON-NLS-1$
		"LM-WRAP", //$NON-NLS-1$
	};
	
	public LayoutTypeExt() {
		super();
	}
	
	public LayoutTypeExt(int type) {
		super(type);
	}
	
	public String[] getNames() {
		return names;
	}

}
