/*
 * Adds a third scaling option, value 2, by returning its own three-name list in place of the two
 * names of BaseBitmapScale.
 */
package com.veltera.screenpainter.beans.types;

public class BitmapScale extends BaseBitmapScale {

    private static final String[] names = {
		
		"No scale",	//$NON-NLS-1$
	    "Scale",
	    "Scale preserving aspect ratio"
	      }; 	//$NON-NLS-1$
    public static final int SCALE_PRESERVING_RATIO = 2;
    
    public BitmapScale() {
	}
	
	public BitmapScale(int sel) {
		super(sel);
	}
	public String[] getNames() { return names; }
}
