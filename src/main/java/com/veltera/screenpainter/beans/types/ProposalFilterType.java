/*
 * Three-valued filter choice whose constants 0 to 2 index the labels in names.
 */
package com.veltera.screenpainter.beans.types;

public class ProposalFilterType extends Choice {

	private static final String names[] = {
		"0: No filter", "1: Contains", "2: Starts with"
	};

	public static final int NO_FILTER = 0;
	public static final int CONTAINS = 1;
	public static final int STARTS_WITH = 2;
	
	/**
	 * The no-argument form selects CONTAINS (1), not NO_FILTER (0).
	 */
	public ProposalFilterType() {
		this(CONTAINS);
	}

	public ProposalFilterType(int ordinal) {
		super(ordinal);
	}
	
	public String[] getNames() {
		return names;
	}
}
