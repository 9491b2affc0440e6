/*
 * A choice of which drag-and-drop events a control raises. Each constant is the index of its label
 * in names.
 */
package com.veltera.screenpainter.beans.types;

public class DragMode extends Choice{
	private static final String names[] = {
		"No drag events",
		"Only MSG-DRAG",
		"Only MSG-DROP",
		"Both events"
	};
	public static final int NO_EVENTS=0;
	public static final int ONLY_MSG_DRAG=1;
	public static final int ONLY_MSG_DROP=2;
	public static final int BOTH_EVENTS=3;
	/**
	 * Defaults to no drag events.
	 */
	public DragMode() {
		this(NO_EVENTS);
	}
	public DragMode(int chosen){
		super(chosen);
	}
	public String[] getNames() {
		return names;
	}

}
