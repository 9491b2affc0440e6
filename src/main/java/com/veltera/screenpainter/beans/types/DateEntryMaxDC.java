/*
 * A Range fixed from 0 to 4 by getMin and getMax, with constructors that pass straight to Range.
 */
package com.veltera.screenpainter.beans.types;

public class DateEntryMaxDC extends Range {
	public DateEntryMaxDC() {
		super();
	}

	public int getMax() {
		return 4;
	}

	public int getMin() {
		return 0;
	}
	
	public DateEntryMaxDC(int value) {
		super(value);
	}
}
