/*
 * Holds a window type as a Choice value from 0 to 8, with names listed in constant order so
 * names[i] is the label for value i. Unlike VariableUsage and WindowAction, it defines no
 * translation tables of its own.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

public class WindowType extends Choice implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final int STANDARD_TYPE = 0;
	
	public static final int INITIAL_TYPE = 1;
	
	public static final int INDEPENDENT_TYPE = 2;
	
	public static final int FLOATING_TYPE = 3;

	public static final int DOCKING_TYPE = 4;

	public static final int DOCKABLE_TYPE = 5;

	public static final int MDI_PARENT_TYPE = 6;

	public static final int MDI_CHILD_TYPE = 7;

	public static final int NOTIFICATION_TYPE = 8;

	private static final String[] names = { "STANDARD", "INITIAL",
			"INDEPENDENT", "FLOATING", "DOCKING (alpha)","DOCKABLE (alpha)", "MDI-PARENT", "MDI-CHILD", "NOTIFICATION" };
	
	public WindowType() {
		super();
	}
	
	public WindowType(int value) {
		super(value);
	}

	public String[] getNames() {
		return names;
	}

}
