/*
 * Five-valued button style choice whose constants 0 to 4 are positions in names, with "None" at
 * index 0.
 */
package com.veltera.screenpainter.beans.types;

public class PushButtonStyle extends Choice {
	/**
	 * The label order must follow the constants; for example, CANCEL_BUTTON (2) shows "CANCEL
	 * BUTTON".
	 */
	private static final String names[] = {
		"None", "DEFAULT BUTTON", "CANCEL BUTTON", "ESCAPE BUTTON", "OK BUTTON"};

    public static final int NONE 			= 0; 
    public static final int DEFAULT_BUTTON  = 1; 
    public static final int CANCEL_BUTTON   = 2; 
    public static final int ESCAPE_BUTTON   = 3; 
    public static final int OK_BUTTON       = 4; 
    

    public PushButtonStyle() {
		super();
	}

	public PushButtonStyle(int i) {
		super(i);
	}

	public String[] getNames() {
		return names;
	}
}
