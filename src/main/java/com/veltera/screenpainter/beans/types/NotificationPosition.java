/*
 * Screen corner where a notification window appears. The window code writes "top left" for 0,
 * "top right" for 1, "bottom left" for 2 and "bottom right" for 3.
 */
package com.veltera.screenpainter.beans.types;

public class NotificationPosition extends Choice {

	public static final int TOP_LEFT     = 0;
	public static final int TOP_RIGHT    = 1;
	public static final int BOTTOM_LEFT  = 2;
	public static final int BOTTOM_RIGHT = 3;

	/**
	 * The order must match the constants above.
	 */
	private static final String[] names = {
		"TOP LEFT", //$NON-NLS-1$
		"TOP RIGHT", //$NON-NLS-1$
		"BOTTOM LEFT", //$NON-NLS-1$
		"BOTTOM RIGHT" //$NON-NLS-1$
	};

	public NotificationPosition() {
		// Any value outside 0, 2 and 3 is generated as top right, so that is where a new window
		// starts.
		this(TOP_RIGHT);
	}

	public NotificationPosition(int value) {
		super(value);
	}

	public String[] getNames() {
		return names;
	}
}
