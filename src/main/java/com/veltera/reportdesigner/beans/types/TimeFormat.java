/*
 * Time display format choice; each code indexes its pattern label in names, e.g. TT_HH_MM = 7
 * selects "tt hh:mm". The order of names must match the constants 0 to 9.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class TimeFormat extends Choice {

	private static final String[] names = new String[] {
			"hh:mm:ss", "hh:mm", "hh", "mm:ss", "mm", "ss", 
			"tt hh:mm:ss", "tt hh:mm", "tt hh", 
			"None"
	};
	
	public static final int HH_MM_SS = 0;
	public static final int HH_MM = 1;
	public static final int HH = 2;
	public static final int MM_SS = 3;
	public static final int MM = 4;
	public static final int SS = 5;
	public static final int TT_HH_MM_SS = 6;
	public static final int TT_HH_MM = 7;
	public static final int TT_HH = 8;
	public static final int NONE = 9;

	/**
	 * Defaults to NONE, code 9, the last label.
	 */
	public TimeFormat() {
		
		this(NONE);
	}

	public TimeFormat(int code) {
		
		super(code);
	}

	public String[] getNames() {

		return names;
	}
	
}
