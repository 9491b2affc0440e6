/*
 * A three-valued choice for when code is generated for one grid item's editor. Index 0 defers to
 * the grid-wide setting.
 */
package com.veltera.screenpainter.beans.types;

public class GridItemEditorCodeGeneration extends Choice {
	/**
	 * Because this value takes index 0, ON_MSG_BEGIN_ENTRY and ON_DISPLAY here are one higher than
	 * the same constants in GridEditorCodeGeneration: 1 here versus 0 there. Converting between
	 * the two types needs that offset.
	 */
	public static final int GRID_DEFAULT = 0;
	public static final int ON_MSG_BEGIN_ENTRY = 1;
	public static final int ON_DISPLAY = 2;

	private static final String[] names = {
		"follows grid setting", "on Msg-Begin-Entry", "on Display"
	};

	public GridItemEditorCodeGeneration() {
		// Chains to the int constructor so a new instance explicitly starts at GRID_DEFAULT.
		this(GRID_DEFAULT);
	}
	
	public GridItemEditorCodeGeneration(int value) {
		super(value);
	}
	
	public String[] getNames() {		
		return names;
	}
}
