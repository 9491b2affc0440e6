/*
 * The contract between GuiUtil and the figures it decorates. GuiUtil calls adjustSize to apply
 * bounds grown for its badges, and editors use the displayed accessors to switch the decorations.
 */
package com.veltera.screenpainter.parts.gui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public interface ScreenDesignerFigure extends IFigure {

	/**
	 * Applies the adjusted bounds to this figure.
	 *  
	 * @param rect the adjusted bounds
	 * @param changed {@code true} if the size differs from the previous bounds, {@code false} otherwise
	 */
	void adjustSize(Rectangle rect, boolean changed);

	int getDisplayedTabOrder();

	void setDisplayedTabOrder(int displayedTabOrder);

	String getDisplayedId();

	void setDisplayedId(String displayedId);

	boolean getDisplayedLocked();

	void setDisplayedLocked(boolean displayedLocked);

	void updateTooltip();
}
