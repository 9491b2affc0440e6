/*
 * A serializable two-valued choice for when grid editor code is generated. Its constants are
 * indexes into the names array that getNames returns for display.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

public class GridEditorCodeGeneration extends Choice implements Serializable {
	/**
	 * Fixed version id so serialized instances stay readable as long as the field layout of the
	 * class hierarchy is compatible.
	 */
	private static final long serialVersionUID = 1L;

	public static final int ON_MSG_BEGIN_ENTRY = 0;
	public static final int ON_DISPLAY = 1;

	/**
	 * Index 0 is ON_MSG_BEGIN_ENTRY and index 1 is ON_DISPLAY. getNames returns this shared array
	 * itself, so changing its contents affects every instance.
	 */
	private static final String[] names = {
		"on Msg-Begin-Entry", "on Display"
	};

	public GridEditorCodeGeneration() {
		super();
	}
	
	public GridEditorCodeGeneration(int value) {
		super(value);
	}
	
	public String[] getNames() {		
		return names;
	}
}
