/*
 * Lines selected components up left to right, each starting one unit past the right edge of the
 * one before. The selection is sorted by right edge, the first stays put, and the rest are placed
 * in order with y and size kept, all in one chained command.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class AdjacentHAction extends ChangeBoundsAction {

	@Override
	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}

		// Sorts the shared selection array in place, so later reads of selection see this order.
		Arrays.sort(selection, new Comparator() {
			public int compare(Object e1, Object e2) {
				return getRightMargin((ComponentEditPart) e1)
						- getRightMargin((ComponentEditPart) e2);
			}
		});
		// Example: right edge 10+40=50 puts the next at x 51; with width 30 the one after starts
		// at 51+30+1=82.
		int newX = getRightMargin(selection[0]) + 1;
		for (int i = 1; i < selection.length; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			loc.x = newX;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
			newX += size.width + 1;
		}
		executeCommands();
	}

	private int getRightMargin(ComponentEditPart comp) {
		ComponentModel child = (ComponentModel) comp.getModel();
		Point loc = child.getLocation();
		Dimension size = child.getSize();
		return loc.x + size.width;
	}

	protected boolean canRun() {
		return super.canRun() && selection.length >= 2;
	}

}
