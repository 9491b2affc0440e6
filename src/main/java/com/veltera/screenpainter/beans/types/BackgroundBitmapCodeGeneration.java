/*
 * Choice between two ways of generating background bitmap code, with the names listed in the order
 * of USING_WINDOW_PROPERTIES and USING_BITMAP_CONTROL.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

public class BackgroundBitmapCodeGeneration extends Choice
	implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int USING_WINDOW_PROPERTIES = 0;
	public static final int USING_BITMAP_CONTROL = 1;

	private static final String[] names = {
		"using background-bitmap-handle property", //$NON-NLS-1$
		"using Bitmap control" //$NON-NLS-1$
	};
	
	public BackgroundBitmapCodeGeneration() {
	}
	
	public BackgroundBitmapCodeGeneration(int sel) {
		super(sel);
	}

	public String[] getNames() { return names; }
}
