/*
 * Centres the selected components as a group down the height of their parent container, keeping
 * their spacing. It finds the group's top and bottom bounds, computes where the top should land,
 * and shifts every component by the same amount in one chained command. canRun is not narrowed
 * here, so a single component is accepted.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class AlignCenterVAction extends ChangeBoundsAction {

	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}

		// Starting bounds are chosen so the first component narrows both.
		int top = Integer.MAX_VALUE;
		int bottom = 0;
		for (int i = 0; i < selection.length; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			if (loc.y < top) {
				top = loc.y;
			}
			if (loc.y + size.height > bottom) {
				bottom = loc.y + size.height;
			}
		}
		ContainerModel container = (ContainerModel) ((ComponentModel) selection[0]
				.getModel()).getParent();
		// Example: container height 120 and a group spanning y 5 to 45 give offset (120-40)/2=40,
		// so each component moves down by 35.
		int offset = (container.getHeight() - (bottom - top)) / 2;
		for (int i = 0; i < selection.length; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			loc.y += offset - top;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
		}
		executeCommands();
	}
}
