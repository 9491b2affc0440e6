/*
 * A Choice over three labels. Each constant is its label's index in names; for example, TEMPORARY
 * = 2 is "TEMPORARY".
 */
package com.veltera.screenpainter.beans.types;

public class DestroyType extends Choice {
	public static final int AUTOMATIC = 0;
	public static final int PERMANENT = 1;
	public static final int TEMPORARY = 2;
	private static final String[] names = {
		"AUTOMATIC", "PERMANENT", "TEMPORARY"
	};
	
	public DestroyType() {
		super();
	}

	public String[] getNames() {
		return names;
	}

	public DestroyType(int value) {
		super(value);
	}
}
