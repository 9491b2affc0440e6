/*
 * Moves each selected component except the last so its left edge sits at the last one's x, keeping
 * y and size; all moves run as one chained command.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class AlignLeftAction extends ChangeBoundsAction {

	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}
		// The last element of selection is the reference and is never moved.
		int left = getLeftMargin(selection[selection.length - 1]);
		for (int i = 0; i < selection.length - 1; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			// Net effect sets x to left: left 40 and x 75 shift the component by -35.
			loc.x += left - loc.x;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
		}
		executeCommands();
	}

	private int getLeftMargin(ComponentEditPart comp) {
		ComponentModel child = (ComponentModel) comp.getModel();
		return child.getLocation().x;
	}

	protected boolean canRun() {
		return super.canRun() && selection.length >= 2;
	}

}
