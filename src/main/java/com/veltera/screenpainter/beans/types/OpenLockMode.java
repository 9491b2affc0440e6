/*
 * A choice among the lock and sharing phrases of a file OPEN, from "none" through "with
 * bulk-addition". Each constant from 0 to 9 is the index of its phrase in names, so inserting a
 * phrase means renumbering every constant after it. NONE (0) picks the "none" label itself.
 */
package com.veltera.screenpainter.beans.types;

public class OpenLockMode extends Choice {
	private static final String[] names = {
			"none", 
			"with no rewind", 
			"allowing no others",
			"allowing readers",
			"allowing writers",
			"allowing updaters",
			"allowing all",
			"with lock",
			"with mass-update",
			"with bulk-addition"
	};

	public static final int NONE = 0;
	public static final int WITH_NO_REWIND = 1;
	public static final int ALLOWING_NO_OTHERS = 2;
	public static final int ALLOWING_READERS = 3;
	public static final int ALLOWING_WRITERS = 4;
	public static final int ALLOWING_UPDATERS = 5;
	public static final int ALLOWING_ALL = 6;
	public static final int WITH_LOCK = 7;
	public static final int WITH_MASS_UPDATE = 8;
	public static final int WITH_BULK_ADDITION = 9;

	public OpenLockMode() 
	{
	}
	public OpenLockMode(int value) 
	{
		super(value);
	}
	public String[] getNames()
	{
		return names;
	}    	
}
