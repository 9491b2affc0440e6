/*
 * Three-valued style choice: FLAT, LOWERED and RAISED are indices 0 to 2 into names, so the label
 * order follows the constants.
 */
package com.veltera.screenpainter.beans.types;

public class SPStyle extends Choice {

	private static final String names[] = {"3 FLAT", "1: LOWERED", "2: RAISED"};
	public static final int FLAT = 0;    
	public static final int LOWERED = 1;    
	public static final int RAISED = 2;    

	
	public SPStyle() {
		super();
	}

	public SPStyle(int ordinal) {
		super(ordinal);
	}


	public String[] getNames() {
		return names;
	}
}
