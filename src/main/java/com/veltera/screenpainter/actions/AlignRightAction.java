/*
 * Moves each selected component except the last so its right edge meets the last one's right edge,
 * keeping y and size; all moves run as one chained command.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class AlignRightAction extends ChangeBoundsAction {

	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}
		// The last element of selection is the reference and is never moved.
		int right = getRightMargin(selection[selection.length - 1]);
		for (int i = 0; i < selection.length - 1; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			// Net effect sets x to right minus width: right 120 and width 50 give x 70.
			loc.x += right - loc.x - size.width;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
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
