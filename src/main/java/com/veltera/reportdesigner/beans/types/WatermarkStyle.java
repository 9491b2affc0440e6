/*
 * Watermark style choice; each code indexes its label in names, e.g. TILE = 2 selects "Tile".
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class WatermarkStyle extends Choice {

	private final static String[] names = new String[] {"None", "Center", "Tile"};
	
	public final static int NONE = 0;
	public final static int CENTER = 1;
	public final static int TILE = 2;
	
	/**
	 * Passes no code, so the starting value is whatever Choice's no-argument constructor sets.
	 */
	public WatermarkStyle() {
		
	}
	
	public WatermarkStyle(int code) {
		
		super(code);
	}
	
	public String[] getNames() {

		return names;
	}

}
