/*
 * Alignment of a status-bar panel's text or bitmap. The panel-alignment clauses write "U", "L",
 * "C", "R", "D" and "T" for the values 0 to 5, and the Swing status bar maps 1 to 5 to left,
 * centre, right, leading and trailing.
 */
package com.veltera.screenpainter.beans.types;

public class SPAlignment extends Choice {

	public static final int UNALIGNED = 0;
	public static final int LEFT      = 1;
	public static final int CENTER    = 2;
	public static final int RIGHT     = 3;
	public static final int LEADING   = 4;
	public static final int TRAILING  = 5;

	private static final String names[] = {"0 UNALIGNED", "1: LEFT", "2: CENTER", "3: RIGHT", "4: LEADING", "5: TRAILING"};

	public SPAlignment() {
		super();
	}

	public SPAlignment(int ordinal) {
		super(ordinal);
	}

	public String[] getNames() {
		return names;
	}
}
