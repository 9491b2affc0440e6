/*
 * A Choice over four date-entry style labels. Each constant is the index of its label in names;
 * for example, SHORT_DATE = 2 is "SHORT-DATE".
 */
package com.veltera.screenpainter.beans.types;

public class DateEntryStyle extends Choice {
	private static final String[] names = {
		"CENTURY-DATE", "LONG-DATE", "SHORT-DATE", "TIME"
	};
	public static final int CENTURY_DATE = 0;
	public static final int LONG_DATE = 1;
	public static final int SHORT_DATE = 2;
	public static final int TIME = 3;
	
	public DateEntryStyle() {
		super();
	}

	public String[] getNames() {
		return names;
	}

	public DateEntryStyle(int value) {
		super(value);
	}
}
