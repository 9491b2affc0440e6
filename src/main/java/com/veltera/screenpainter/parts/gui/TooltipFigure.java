/*
 * Tooltip of the designer figures: a label with a small margin showing a message. Without a
 * message it has no size, so hovering the figure shows no tooltip box.
 */
package com.veltera.screenpainter.parts.gui;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;

public class TooltipFigure extends Label {

	private String message;

	public TooltipFigure() {
		setBorder(new MarginBorder(2, 4, 2, 4));
	}

	/**
	 * @param message the text to show, or null for none
	 */
	public void setMessage(String message) {
		this.message = message;
		setText(message != null ? message : "");
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (message == null) {
			return new Dimension(0, 0);
		}
		return super.getPreferredSize(wHint, hHint);
	}
}
