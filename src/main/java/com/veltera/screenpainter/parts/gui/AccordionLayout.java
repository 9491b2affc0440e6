/*
 * Positions every child of a container figure using per-child constraints kept in a map and the
 * page chosen through setSelectedPage. A child with a Rectangle constraint always gets that
 * rectangle and stays visible. Other children fill the client area less the margins, and once a
 * page is selected only those whose constraint is that page stay visible.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.screenpainter.beans.TabPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A StackLayout variant that shows the children of the selected page
 * and supports rectangle constraints.
 * 
 */
public class AccordionLayout extends StackLayout {

	private int topMargin;
	private int bottomMargin;
	private TabPage selectedPage;
	private Map<IFigure, Object> constraints = new HashMap<IFigure, Object>();

	/**
	 * @see StackLayout.layout(IFigure)
	 */
	public void layout(IFigure parent) {
		Rectangle area = parent.getClientArea();
		// The top margin moves the area down and both margins shrink its height; for example,
		// client height 300 with margins 20 and 10 gives a 270-pixel area that starts 20 pixels
		// lower.
		area.y += topMargin;
		area.height -= topMargin;
		area.height -= bottomMargin;
		List<?> children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			IFigure child = (IFigure) children.get(i);
			Rectangle r = area;
			if (selectedPage!=null) {
				Object c = getConstraint(child);
				if (c instanceof Rectangle) {
					child.setVisible(true);
					r = (Rectangle) c;
				}
				else if (c==selectedPage) child.setVisible(true);
				else child.setVisible(false);
			}
			else {
				child.setVisible(true);
				if (getConstraint(child) instanceof Rectangle) r = (Rectangle) getConstraint(child);
			}
			child.setBounds(r);
		}
	}

	public Object getConstraint(IFigure figure) {
		return constraints.get(figure);
	}

	public void setConstraint(IFigure child, Object constraint) {
		// A null constraint is ignored, so any earlier entry for the child stays in the map.
		if (constraint != null)
			constraints.put(child, constraint);
	}

	public TabPage getSelectedPage() {
		return selectedPage;
	}

	public void setSelectedPage(TabPage currentTabPage) {
		this.selectedPage = currentTabPage;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public void setMargins(int top, int bottom) {
		this.topMargin = top;
		this.bottomMargin = bottom;
	}

}
