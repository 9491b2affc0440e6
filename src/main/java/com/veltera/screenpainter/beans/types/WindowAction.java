/*
 * Holds a window action as a Choice value whose constants are not in label order: ACTION_MINIMIZE
 * is 2 but sits at position 3 in names, and ACTION_MAXIMIZE_POSTPONED is 3 at position 2.
 */
package com.veltera.screenpainter.beans.types;

public class WindowAction extends Choice {
	
	private static final String[] names = {"None", "ACTION-MAXIMIZE", "ACTION-MAXIMIZE-POSTPONED", "ACTION-MINIMIZE"};
	
	public static final int NONE = 	0;
	public static final int ACTION_MAXIMIZE = 1;
	public static final int ACTION_MINIMIZE = 2;
	public static final int ACTION_MAXIMIZE_POSTPONED = 3;
	
	/**
	 * Both tables hold the same contents because the mapping only swaps 2 and 3, which is its own
	 * inverse; value 2 reads as selection 3, and selection 2 stores value 3.
	 */
	private static final int[] value2selection = { NONE, ACTION_MAXIMIZE, ACTION_MAXIMIZE_POSTPONED, ACTION_MINIMIZE};
	
	private static final int[] selection2value = { NONE, ACTION_MAXIMIZE, ACTION_MAXIMIZE_POSTPONED, ACTION_MINIMIZE};
	
	public WindowAction() {
		super();
	}
	
	public WindowAction(int value) {
		super(value);
	}
	
	public String[] getNames() {
		return names;
	}
	
	public void setSelection(int selection) {
		
		try {
			setValue(selection2value[selection]);
		} catch(ArrayIndexOutOfBoundsException e) {
			setValue(NONE);
		}
	
	}

	public int getSelection() {
		
		try {
			return value2selection[getValue()];
		} catch(ArrayIndexOutOfBoundsException e) {
			return 0;
		}
	
	}

}
