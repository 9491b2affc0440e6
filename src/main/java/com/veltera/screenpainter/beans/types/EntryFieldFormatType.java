/*
 * A choice of entry-field format: mask, number or date. Each constant is the index of its label in
 * names.
 */
package com.veltera.screenpainter.beans.types;

public class EntryFieldFormatType extends Choice {
	public static final int MASK = 0;
	public static final int NUMBER = 1;
	public static final int DATE = 2;
	private static final String[] names = { "0 MASK", "1: NUMBER", "2: DATE" };

	public EntryFieldFormatType() {
	}

	public EntryFieldFormatType(int chosen) {
		super(chosen);
	}

	public String[] getNames() {
		return names;
	}
}
