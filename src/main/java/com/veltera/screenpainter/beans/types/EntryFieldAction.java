/*
 * A choice of the editing action an entry field performs, from none to select-all.
 */
package com.veltera.screenpainter.beans.types;

public class EntryFieldAction extends Choice {
	private static final String[] names = {
		"None",
		"CUT",
		"COPY",
		"PASTE",
		"DELETE",
		"UNDO",
		"REDO",
		"SELECT-ALL"
	};
	public static final int NONE = 0;
	/**
	 * Each constant is one more than the last, so every value is its label's index in names;
	 * SELECT_ALL is 7, the last index.
	 */
	public static final int CUT = NONE + 1;
	public static final int COPY = CUT + 1;
	public static final int PASTE = COPY + 1;
	public static final int DELETE = PASTE + 1;
	public static final int UNDO = DELETE + 1;
	public static final int REDO = UNDO + 1;
	public static final int SELECT_ALL = REDO + 1;
	
	
	public EntryFieldAction() {
	}
	public EntryFieldAction(int chosen){
		super(chosen);
	}
	public String[] getNames() {
		return names;
	}
}
