/*
 * A choice among no layout, resize and scale. Each constant is the index of its name.
 */
package com.veltera.screenpainter.beans.types;

public class LayoutType extends Choice {
	public static final int NONE = 0;
	public static final int LM_RESIZE = 1;
	public static final int LM_SCALE = 2;

	/**
	 * The order must match the constants, and index 0 maps to an empty name.
	 */
	private static final String[] names = {
		"", //$NON-NLS-1$
		"LM-RESIZE", //$NON-NLS-1$
		"LM-SCALE", //$NON-NLS-1$
	};
	
	public LayoutType() {
		super();
	}
	
	public LayoutType(int type) {
		super(type);
	}
	
	public String[] getNames() {
		return names;
	}

}
