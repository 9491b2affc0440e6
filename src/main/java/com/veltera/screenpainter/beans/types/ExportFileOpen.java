/*
 * A two-way choice of whether the exported file is opened after export. NOT_OPEN is index 0 and
 * OPEN is index 1.
 */
package com.veltera.screenpainter.beans.types;

public class ExportFileOpen extends Choice {
	private static final String[] names = { "0: Do not open exported file",
			"1: Open exported file" };
	public static final int NOT_OPEN = 0;
	public static final int OPEN = 1;

	public ExportFileOpen() {
	}

	public ExportFileOpen(int chosen) {
		super(chosen);
	}

	public String[] getNames() {
		return names;
	}
}
