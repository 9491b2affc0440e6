/*
 * Two-way bitmap scaling choice; BitmapScale extends it with a third option by replacing the name
 * list.
 */
package com.veltera.screenpainter.beans.types;

public class BaseBitmapScale extends Choice  {

	
	private static final String[] names = {
		
		"No scale",	//$NON-NLS-1$
	    "Scale",
	      }; 	//$NON-NLS-1$
	public static final int NO_SCALE = 0;
    public static final int SCALE = 1;
    
    public BaseBitmapScale() {
	}
	
	public BaseBitmapScale(int sel) {
		super(sel);
	}
	public String[] getNames() { return names; }
}
