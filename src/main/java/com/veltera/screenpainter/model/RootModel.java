/*
 * Holds the single window model as the root of the model tree; getChildren wraps it in a
 * fixed-size list of one element.
 */
package com.veltera.screenpainter.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A very simple root model holding the window model.
 */
public class RootModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private WindowModel window;

	public RootModel(WindowModel window) {
		super();
		this.window = window;
	}
	
	public List getChildren () {
		return Arrays.asList(new Object[] {window });
	}
	
	public WindowModel getWindowModel() {
		return window;
	}
}
