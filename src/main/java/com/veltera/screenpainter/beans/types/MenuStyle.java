/*
 * A choice of menu kind: menu bar, pop-up, system tray or hamburger. Each constant from 0 to 3 is
 * the index of its label in names.
 */
package com.veltera.screenpainter.beans.types;

public class MenuStyle extends Choice
{
	private static final String[] names = {
		"MENU-BAR", 
		"POP-UP",
		"SYSTEM-TRAY",
		"HAMBURGER"
	};

	public static final int MENU_BAR = 0;
	public static final int POP_UP = 1;
	public static final int SYSTEM_TRAY = 2;
	public static final int HAMBURGER = 3;

	public MenuStyle() {}

	public MenuStyle(int value)
	{
		super(value);
	}

	public String[] getNames()
	{
		return names;
	}
}
