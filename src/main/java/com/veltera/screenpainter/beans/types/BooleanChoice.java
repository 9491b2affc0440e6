/*
 * Three-state boolean choice where NONE is 0, and the labels show FALSE (1) as "0" and TRUE (2) as
 * "1".
 */
package com.veltera.screenpainter.beans.types;

public class BooleanChoice extends Choice {
    public static final int NONE = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;

    private static final String[] names = { "NONE", //$NON-NLS-1$
										    "0: FALSE", //$NON-NLS-1$
            								"1: TRUE" //$NON-NLS-1$
        									};
    
    public BooleanChoice() {
    }
    public BooleanChoice(int sel) {
    	super(sel);
    }

    public String[] getNames() { return names; }
}
