/*
 * A Range fixed to 0 through 100, so its choice names are the strings "0" to "100".
 */
package com.veltera.screenpainter.beans.types;

public class Percentage extends Range {
	
	public Percentage() {
		super();
	}
	
	public Percentage(int value) {
		super(value);
	}
	
	public int getMax() {
		return 100;
	}

	public int getMin() {
		return 0;
	}

}
