/*
 * Lays out a tab control's child figures. It shrinks the parent's client area by the tab-strip
 * margin on the side named by the orientation, then stacks the children so that only those bound
 * to the selected page, or given an explicit Rectangle, are shown. Constraints live in a private
 * map filled through setConstraint. setSelectedPage, setMargin and setTabOrientation only store
 * values that the next layout call reads.
 */
package com.veltera.screenpainter.parts.gui;

import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.TabOrientation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class TabControlLayout extends StackLayout
{
	/**
	 * Reserves the tab area on the side given by the orientation and shows
	 * only the children of the selected page (plus children with explicit bounds).
	 */
	public void layout(IFigure parent) {
		Rectangle clientArea = parent.getClientArea();
		// Only one side is shrunk. For example, a client area with y=0, height=200 and margin=24
		// under TOP becomes y=24, height=176, while VERTICAL_RIGHT and BOTTOM keep the origin and
		// only cut width or height. Any other orientation value leaves the area whole.
		switch (tOrientation.getValue()) {
			case TabOrientation.TOP: clientArea.y += margin; clientArea.height -= margin; break;
			case TabOrientation.VERTICAL_LEFT: clientArea.x += margin; clientArea.width -= margin; break;
			case TabOrientation.VERTICAL_RIGHT: clientArea.width -= margin; break;
			case TabOrientation.BOTTOM: clientArea.height -= margin; break;
		}
		List children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			IFigure child = (IFigure)children.get(i);
			Object constraint;
			Rectangle bounds = clientArea;
			// With no selected page, every child is shown over the reduced area.
			if (selectedPage != null) {
				constraint = getConstraint(child);
				// A Rectangle constraint wins over page membership: the child stays visible at its
				// own bounds whatever page is selected. A page constraint is compared by identity,
				// and a child with no entry is hidden.
				if (constraint instanceof Rectangle) {
					child.setVisible(true);
					bounds = (Rectangle) constraint;
				} else if (constraint == selectedPage) {
					child.setVisible(true);
				} else
					child.setVisible(false);
			} else
				child.setVisible(true);

			child.setBounds(bounds);
		}
	}

	public Object getConstraint(IFigure figure) {
		return constraints.get(figure);
	}

	/**
	 * Null is ignored, so an existing entry is kept rather than cleared.
	 */
	public void setConstraint(IFigure figure, Object constraint) {
		if (constraint != null)
			constraints.put(figure, constraint);
	}
	
	public TabPage getSelectedPage() {
		return selectedPage;
	}

	public void setSelectedPage(TabPage selectedPage) {
		this.selectedPage = selectedPage;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public TabOrientation getTabOrientation() {
		return tOrientation;
	}

	public void setTabOrientation(TabOrientation orientation) {
		tOrientation = orientation;
	}

	private TabOrientation tOrientation = new TabOrientation(TabOrientation.TOP);
	private TabPage selectedPage;
	/**
	 * Defaults to 0, which leaves the whole client area to the pages.
	 */
	private int margin;
	
	private Map<IFigure, Object> constraints = new HashMap<IFigure, Object>();
}
