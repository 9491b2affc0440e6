/*
 * Choice of bitmap frame, with the names in the order of NONE, FRAMED and UNFRAMED, from 0 to 2.
 */
package com.veltera.screenpainter.beans.types;

public class BitmapFrame extends Choice {
    private static final String[] names = {
        "NONE", "FRAMED", "UNFRAMED"}; 
    
	public static final int NONE = 0;
	public static final int FRAMED = 1;
	public static final int UNFRAMED = 2;
	
	public BitmapFrame() {
	}
	
	public BitmapFrame(int sel) {
		super(sel);
	}
	public String[] getNames() { return names; }
}
