/*
 * A Choice over four unit labels. Each constant is its label's index in names; for example, PIXELS
 * = 3. Only entry 1 is mixed case, as "None".
 */
package com.veltera.screenpainter.beans.types;

public class DimensionUnit extends Choice {
	public static final int DEFAULT = 0;
	public static final int NONE = 1;
	public static final int CELLS = 2;
	public static final int PIXELS = 3;
	
	private static final String[] names = {
		"DEFAULT", "None", "CELLS", "PIXELS"
	};
	
	public DimensionUnit() {
		super();
	}

	public String[] getNames() {
		return names;
	}

	public DimensionUnit(int value) {
		super(value);
	}
}
