/*
 * Moves every selected component except the last so its bottom edge meets the bottom edge of the
 * last one, keeping x and size; all moves run as one chained command.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class AlignBottomAction extends ChangeBoundsAction {

	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}

		// The last element of selection is the reference and is never moved.
		int bottom = getBottomMargin(selection[selection.length - 1]);
		for (int i = 0; i < selection.length - 1; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			// Net effect sets y to bottom minus height: bottom 100 and height 30 give y 70.
			loc.y += bottom - loc.y - size.height;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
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
