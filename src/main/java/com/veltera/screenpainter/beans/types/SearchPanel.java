/*
 * Three-valued visibility choice: NEVER, ON_DEMAND and ALWAYS are positions 0 to 2 in names, so a
 * stored value is an array index.
 */
package com.veltera.screenpainter.beans.types;

public class SearchPanel extends Choice {
	/**
	 * Labels are listed in constant order. A new choice needs a constant equal to the position of
	 * its label here.
	 */
	private static final String names[] = {
		"-1: Never visible", "0: Visible on demand", "1: Always visible"
	};

	/** The choice: never visible. */
	public static final int NEVER = 0;
	/** The choice: visible on demand. */
	public static final int ON_DEMAND = 1;
	/** The choice: always visible. */
	public static final int ALWAYS = 2;

	/**
	 * Creates an instance of SearchPanel.
	 */
	public SearchPanel() {
		super();
	}

	/**
	 * Creates an instance of SearchPanel.
	 * 
	 * @param elem The choice to initialize the SearchPanel class.
	 */ 
	public SearchPanel(int elem) {
		super(elem);
	}

	/**
	 * Gets the names.
	 * 
	 * @return the names.
	 */
	public String[] getNames() {
		return names;
	}
}
