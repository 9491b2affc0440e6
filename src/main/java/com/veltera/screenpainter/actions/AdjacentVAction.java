/*
 * Stacks selected components top to bottom, each starting one unit below the bottom edge of the
 * one before. The selection is sorted by bottom edge, the first stays put, and the rest are placed
 * in order with x and size kept, all in one chained command.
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

public class AdjacentVAction extends ChangeBoundsAction {

	@Override
	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}
		// Sorts the shared selection array in place, so later reads of selection see this order.
		Arrays.sort(selection, new Comparator() {
			public int compare(Object e1, Object e2) {
				return getBottomMargin((ComponentEditPart) e1)
						- getBottomMargin((ComponentEditPart) e2);
			}
		});
		// Example: bottom edge 20+15=35 puts the next at y 36; with height 10 the one after starts
		// at 36+10+1=47.
		int newY = getBottomMargin(selection[0]) + 1;
		for (int i = 1; i < selection.length; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			loc.y = newY;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
			newY += size.height + 1;
		}
		executeCommands();
	}

	private int getBottomMargin(ComponentEditPart comp) {
		ComponentModel child = (ComponentModel) comp.getModel();
		Point loc = child.getLocation();
		Dimension size = child.getSize();
		return loc.y + size.height;
	}

	protected boolean canRun() {
		return super.canRun() && selection.length >= 2;
	}

}
