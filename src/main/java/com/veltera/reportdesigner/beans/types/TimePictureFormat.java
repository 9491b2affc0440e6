/*
 * Time picture format choice; each code indexes its label in names, e.g. MMSS = 3 selects "MMSS".
 * The labels have no separators.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

public class TimePictureFormat extends Choice {

	private static final String[] names = new String[] {
		"HHMMSS", "HHMM", "HH", "MMSS", "MM", "SS", "None"
	};
	
	public static final int HHMMSS = 0;
	public static final int HHMM = 1;
	public static final int HH = 2;
	public static final int MMSS = 3;
	public static final int MM = 4;
	public static final int SS = 5;
	public static final int NONE = 6;

	/**
	 * Defaults to NONE, code 6.
	 */
	public TimePictureFormat() {
		
		this(NONE);
	}

	public TimePictureFormat(int code) {
		
		super(code);
	}

	public String[] getNames() {

		return names;
	}
	
}
