/*
 * Choice of background intensity, with the names listed in the order of the constants NONE, HIGH,
 * LOW and STANDARD, from 0 to 3.
 */
package com.veltera.screenpainter.beans.types;

public class BackgroundIntensity extends Choice {
    public static final int NONE = 0;
    public static final int HIGH = 1;
    public static final int LOW = 2;
    public static final int STANDARD = 3;

    private static final String[] names = { "NONE", //$NON-NLS-1$
        "HIGH", //$NON-NLS-1$
        "LOW", //$NON-NLS-1$
        "STANDARD", //$NON-NLS-1$
        };
    
    public BackgroundIntensity() {
    }
    public BackgroundIntensity(int sel) {
    	super(sel);
    }
    public String[] getNames() { return names; }
}
