/*
 * Choice of cell measure unit, pixels or the control font, with the names in the order of the
 * constants 0 and 1.
 */
package com.veltera.screenpainter.beans.types;

public class CellMeasure extends Choice {
    private static final String[] names = 
    	{ "PIXELS", "MEASURING CONTROL FONT"}; 
    public static final int PIXELS = 0;
    public static final int MEASURING_CONTROL_FONT = 1;

    public CellMeasure() {
    }
    public CellMeasure(int sel) {
    	super(sel);
    }

    public String[] getNames() { return names; }
}
