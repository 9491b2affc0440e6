/*
 * Two-valued orientation choice: HORIZONTAL (0) or VERTICAL (1), indexing names. The no-argument
 * constructor picks HORIZONTAL.
 */
package com.veltera.screenpainter.beans.types;

import java.io.Serializable;

/**
 * Defines how a control inside a SplitPane is positioned: horizontally or vertically.
 */
public class SplitOrientation extends Choice implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL   = 1;
	
	private static final String names[] = {
		"0: Horizontal", "1: Vertical"
	};
	
	public SplitOrientation() {
		this(HORIZONTAL);
	}
	
	public SplitOrientation(int elem) {
		super(elem);
	}
	
	public String[] getNames() {
		return names;
	}
}
