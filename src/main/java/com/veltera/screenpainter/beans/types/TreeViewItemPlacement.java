/*
 * Choice for where a tree-view item is placed: none, first, last or sorted. Each constant equals
 * the index of its label in names.
 */
package com.veltera.screenpainter.beans.types;

public class TreeViewItemPlacement extends Choice {
	
	public TreeViewItemPlacement()
	{
		super();
	}

	/**
	 * @param value
	 */
	public TreeViewItemPlacement(int value)
	{
		super(value);
	}

	public static final int NONE = 0;
	public static final int TVPLACE_FIRST = 1;
	public static final int TVPLACE_LAST = 2;
	public static final int TVPLACE_SORT = 3;
	private static final String[] names = 
	{	"None",
		"FIRST",
		"LAST",
		"SORT"
	};
	
	public String[] getNames() {
		return names;
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.Choice#getValues()
	 */
	public int[] getValues() {
		// Returns null instead of a values array, and Choice decides how that is handled.
		return null;
	}

}
