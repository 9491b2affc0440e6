/*
 * A Choice over five data-type labels. Each constant is the index of its label in names; for
 * example, NUMERIC = 3 is "Numeric" and VAR_LENGTH = 4 is "Var-Length".
 */
package com.veltera.screenpainter.beans.types;

public class DataTypeDirective extends Choice {
	private static final String[] names = {
		"Alpha", "Binary", "Date", "Numeric", "Var-Length"
	};
	public static final int ALPHA = 0;
	public static final int BINARY = 1;
	public static final int DATE = 2;
	public static final int NUMERIC = 3;
	public static final int VAR_LENGTH = 4;
	
	public DataTypeDirective() {
		super();
	}

	public String[] getNames() {
		return names;
	}

	public DataTypeDirective(int value) {
		super(value);
	}
}
