/*
 * Choice of border style, with the names in the order of the constants 3-D, BOXED, NO-BOX and
 * None, from 0 to 3.
 */
package com.veltera.screenpainter.beans.types;

public class BorderStyle extends Choice {
    private static final String[] names = 
    	{ "3-D", 
    	  "BOXED", 
    	  "NO-BOX", 
    	  "None"
    	};

    public static final int _3_D = 0;
    public static final int BOXED = 1;
    public static final int NO_BOX = 2;
    public static final int NONE = 3;

    public BorderStyle() {
    }
    public BorderStyle(int sel) {
    	super(sel);
    }

    public String[] getNames() { return names; }
}
