/*
 * A Choice whose list order differs from its stored value codes. names lists the formats grouped
 * by date order, while the DAVF_* constants are separate stored codes. setSelection and
 * getSelection translate between the two through a pair of inverse tables.
 */
package com.veltera.screenpainter.beans.types;

public class DateEntryValueFormat extends Choice {
	private static final String[] names = {
		"DAVF-YYYYMMDD", "DAVF-DDMMYYYY", "DAVF-MMDDYYYY", "DAVF-YYMMDD", 
		"DAVF-DDMMYY", "DAVF-MMDDYY", "DAVF-YYYYMMDDHHMMSShh", 
		"DAVF-DDMMYYYYHHMMSShh", "DAVF-MMDDYYYYHHMMSShh", 
		"DAVF-HHMMSShh", "DAVF-HHMMSS", "DAVF-HHMM"
	};
	/**
	 * These codes are not name positions. DAVF_DDMMYYYY is 8 but appears at position 1 in names.
	 */
	public static final int DAVF_YYYYMMDD = 0;
	public static final int DAVF_YYMMDD = 1;
	public static final int DAVF_HHMMSShh = 2;
	public static final int DAVF_HHMMSS = 3;
	public static final int DAVF_YYYYMMDDHHMMSShh = 4;
	public static final int DAVF_MMDDYYYY = 5;
	public static final int DAVF_MMDDYY = 6;
	public static final int DAVF_MMDDYYYYHHMMSShh = 7;
	public static final int DAVF_DDMMYYYY = 8;
	public static final int DAVF_DDMMYY = 9;
	public static final int DAVF_DDMMYYYYHHMMSShh = 10;
	public static final int DAVF_HHMM = 11;
	
	// position in names -> stored value
	private static final int[] selection2value = {
		DAVF_YYYYMMDD, DAVF_DDMMYYYY, DAVF_MMDDYYYY, DAVF_YYMMDD,
		DAVF_DDMMYY, DAVF_MMDDYY, DAVF_YYYYMMDDHHMMSShh,
		DAVF_DDMMYYYYHHMMSShh, DAVF_MMDDYYYYHHMMSShh,
		DAVF_HHMMSShh, DAVF_HHMMSS, DAVF_HHMM
	};
	// stored value -> position in names
	private static final int[] value2selection = {
		0, 3, 9, 10, 6, 2, 5, 8, 1, 4, 7, 11
	};

	public DateEntryValueFormat() {
		super();
	}

	public String[] getNames() {
		return names;
	}

	public DateEntryValueFormat(int value) {
		super(value);
	}
	
	/**
	 * Out-of-range positions, negative or 12 and above, store DAVF_YYYYMMDD instead of throwing.
	 */
	public void setSelection(int selection) {
		try {
			setValue(selection2value[selection]);
		} catch(ArrayIndexOutOfBoundsException e) {
			setValue(DAVF_YYYYMMDD);
		}
	}
	
	/**
	 * A stored value outside 0 to 11 reports position 0, the first entry in names.
	 */
	public int getSelection() {
		try {
			return value2selection[getValue()];
		} catch(ArrayIndexOutOfBoundsException e) {
			return 0;
		}
	}
}
