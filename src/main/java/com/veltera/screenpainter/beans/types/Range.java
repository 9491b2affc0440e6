/*
 * A Choice whose labels are the decimal integers from getMin to getMax inclusive, built on first
 * request.
 */
package com.veltera.screenpainter.beans.types;

public abstract class Range extends Choice {
	
	private String[] names;
	
	public Range() {
		super();
	}
	
	public Range(int elem) {
		super(elem);
	}
	
	public String[] getNames() {
		if(names == null) {
			int min = getMin();
			int max = getMax();
			// For example, min 0 and max 100 give 101 slots, with "0" at pos 0 and "100" at pos
			// 100. The array is cached per instance, so getMin and getMax must not change.
			names = new String[max - min + 1];
			for(int i = min, pos = 0; i <= max; i++) {
				names[pos++] = Integer.toString(i);
			}
		}
		return names;
	}
	
	public abstract int getMin();
	public abstract int getMax();
}
