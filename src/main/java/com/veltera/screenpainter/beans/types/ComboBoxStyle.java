/*
 * A combo box style choice; the no-argument constructor leaves the value at 0, which is DROP_DOWN.
 */
package com.veltera.screenpainter.beans.types;

public class ComboBoxStyle extends Choice  {
	private static final String[] names = 
	    { "DROP-DOWN", "DROP-LIST"};
	
	public static final int DROP_DOWN = 0;
	public static final int DROP_LIST = 1;
	
	public ComboBoxStyle() {
		
	}
	
	public ComboBoxStyle(int i) {
		super(i);
	}
	
	public String[] getNames() {
		return names;
	}
}
