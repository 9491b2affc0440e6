/*
 * Check list selection mode whose name list order differs from its value constants. setSelection
 * and getSelection convert between list position and value through two inverse tables, falling
 * back on out-of-range input.
 */
package com.veltera.screenpainter.beans.types;

public class CheckListSelectionMode
	extends Choice {

	public static final int SINGLE_SELECTION = 0;
	public static final int MULTIPLE_SELECTION = 1;
	public static final int NONE = 2;
	
	private static final String[] names =
		{ "NONE", //$NON-NLS-1$
		  "SINGLE-SELECTION", //$NON-NLS-1$
          "MULTIPLE-SELECTION" //$NON-NLS-1$
    	};	
    
	/**
	 * Maps a name position to a value: position 0 (NONE) gives 2, position 1 gives 0 and position
	 * 2 gives 1; value2selection below is its inverse.
	 */
	private static final int[] selection2value =
		{ 2, 0, 1 };
	private static final int[] value2selection =
			{ 1, 2, 0 };
    
	public CheckListSelectionMode() {
	    this(NONE);
	}
	
	public CheckListSelectionMode(int sel) {
		super(sel);
	}

    public String[] getNames() { return names; }

    public void setSelection(int sel) {
    	try {
    		// A position outside 0 to 2 throws inside the lookup and is stored as
    		// SINGLE_SELECTION.
    		setValue(selection2value[sel]);
    	} catch (ArrayIndexOutOfBoundsException aioobe) {
    		setValue(SINGLE_SELECTION);
    	}
    }

    public int getSelection() {
    	try {
    		// A stored value outside 0 to 2 returns SINGLE_SELECTION, which is 0.
    		return value2selection[getValue()];
    	} catch (ArrayIndexOutOfBoundsException aioobe) {
    		return SINGLE_SELECTION;
    	}
    }
}
