/*
 * Choice of bar shading. The labels count down from "2" to "-2" while the constant values count up
 * from 0 to 4, so USE_COLOR_16 (0) is labelled 2 and USE_COLOR_1 (4) is labelled -2.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

public class BarShading extends Choice
	implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int USE_COLOR_16 = 0;
	public static final int BRIGHTEN_NORMALCOLOR = 1;
	public static final int LEAVE_NORMAL_COLOR_UNCHANGED = 2;
	public static final int DARKEN_NORMAL_COLOR = 3;
	public static final int USE_COLOR_1 = 4;
	
	 private static final String[] names = { "2: Use color 16", //$NON-NLS-1$
		 "1: Brighten the normal color", //$NON-NLS-1$
		 "0: Leave the normal color unchanged", //$NON-NLS-1$
		 "-1: Darken the normal color", //$NON-NLS-1$
		 "-2: Use color 1" //$NON-NLS-1$
	        };
	    
	    public BarShading() {
	    }
	    public BarShading(int sel) {
	    	super(sel);
	    }
	    public String[] getNames() { return names; }
}
