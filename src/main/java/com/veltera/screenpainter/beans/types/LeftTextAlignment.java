/*
 * A two-way text alignment choice in which RIGHT is 0 and LEFT is 1.
 */
package com.veltera.screenpainter.beans.types;

public class LeftTextAlignment extends Choice {

	/**
	 * The order must match the constants below.
	 */
	private static final String[] names = {
		"RIGHT", //$NON-NLS-1$
		"LEFT" //$NON-NLS-1$
	};
	
	public static final int RIGHT        = 0;
	public static final int LEFT         = 1;
	
	public LeftTextAlignment() {
		super();
	}
	
	public LeftTextAlignment(int type) {
		super(type);
	}
	
	public String[] getNames() {
		return names;
	}


}
