/*
 * Four-valued sort order choice: the PL_SORT_ constants 0 to 3 index the labels in names.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Sorting ordering definition
 */
public class SortOrder extends Choice {
	public static final int PL_SORT_DEFAULT = 0;
	public static final int PL_SORT_NONE = 1;
	public static final int PL_SORT_NATIVE = 2;
	public static final int PL_SORT_NATIVE_IGNORE_CASE = 3;

	/**
	 * Label order follows the constants; for example, PL_SORT_NATIVE (2) selects the third label.
	 */
	private static final String names[] = {
		"0 PL-SORT-DEFAULT", "1: PL-SORT-NONE", "2: PL-SORT-NATIVE", 
		"3: PL-SORT-NATIVE-IGNORE-CASE"};
	
	public SortOrder() {
		super();
	}

	public SortOrder(int elem) {
		super(elem);
	}

	public String[] getNames() {
		return names;
	}
}
