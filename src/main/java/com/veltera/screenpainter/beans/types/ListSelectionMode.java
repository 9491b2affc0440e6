/*
 * A list selection choice whose displayed order, with NONE first, differs from its stored values,
 * where NONE is 3. Two lookup tables therefore translate between a position in names and a stored
 * value.
 */
package com.veltera.screenpainter.beans.types;

public class ListSelectionMode extends Choice 
{
	public static final int SINGLE_SELECTION = 0;
	public static final int SINGLE_INTERVAL_SELECTION = 1;
	public static final int MULTIPLE_INTERVAL_SELECTION = 2;
	public static final int NONE = 3;
	
	private static final String[] names = {
	    "NONE",
		"SINGLE-SELECTION", 
		"SINGLE-INTERVAL-SELECTION", 
		"MULTIPLE-INTERVAL-SELECTION"
	};

	// mappings between name-index and value (index based values)
	private static final int[] selection2value = {NONE, SINGLE_SELECTION, SINGLE_INTERVAL_SELECTION, MULTIPLE_INTERVAL_SELECTION};
	/**
	 * This table is indexed by stored value and gives the position in names, using the constants
	 * only as numbers. For example, value NONE (3) maps to 0, the position of "NONE", and value 0
	 * maps to 1, "SINGLE-SELECTION".
	 */
	private static final int[] value2selection = {SINGLE_INTERVAL_SELECTION, MULTIPLE_INTERVAL_SELECTION, NONE, SINGLE_SELECTION};
	
	public ListSelectionMode()
	{
		this(NONE);
	}
	public ListSelectionMode(int value)
	{
		super(value);
	}
	
	public String[] getNames()
	{
		return names;
	}

	public void setSelection(int selection) 
	{
		try
		{
			setValue(selection2value[selection]);
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// A position outside 0..3, negative ones included, stores SINGLE_SELECTION.
			setValue(SINGLE_SELECTION);
		}
	}
	
	public int getSelection() 
	{
		try
		{
			return value2selection[getValue()];
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// A stored value outside 0..3 makes the lookup return 0.
			return SINGLE_SELECTION;
		}
	}	
}
