/*
 * Choice of bar line style among solid, dashed, dotted and dot-dash, with the names in the order
 * of the constants 0 to 3.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

public class BarLineStyle extends Choice
	implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int SOLID = 0;
	public static final int DASHED = 1;
	public static final int DOTTED= 2;
	public static final int DOT_DASH = 3;
	
	 private static final String[] names = { "Solid", //$NON-NLS-1$
	        "Dashed", //$NON-NLS-1$
	        "Dotted", //$NON-NLS-1$
	        "Dot-Dash", //$NON-NLS-1$
	        };
	    
	    public BarLineStyle() {
	    	// The no-argument form passes SOLID explicitly rather than relying on the superclass
	    	// default.
	    	this(0);
	    }
	    public BarLineStyle(int sel) {
	    	super(sel);
	    }
	    public String[] getNames() { return names; }
}
