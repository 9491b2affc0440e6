/*
 * Choice of case conversion, with the names in the order of NONE, UPPER and LOWER, from 0 to 2.
 */
package com.veltera.screenpainter.beans.types;

public class CaseStyle extends Choice {
    private static final String[] names = { "None", "UPPER", "LOWER" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    public static final int NONE = 0;
    public static final int UPPER = 1;
    public static final int LOWER = 2;

    public CaseStyle() {
    }
    public CaseStyle(int sel) {
    	super(sel);
    }

    public String[] getNames() { return names; }
}
