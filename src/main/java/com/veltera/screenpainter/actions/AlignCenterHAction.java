/*
 * Centres the selected components as a group across the width of their parent container, keeping
 * their spacing. It finds the group's left and right bounds, computes where the left bound should
 * land, and shifts every component by the same amount in one chained command. canRun is not
 * narrowed here, so a single component is accepted.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class AlignCenterHAction extends ChangeBoundsAction {

	public void run(IAction action) {
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}
		// Starting bounds are chosen so the first component narrows both.
		int left = Integer.MAX_VALUE;
		int right = 0;
		for (int i = 0; i < selection.length; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			if (loc.x < left) {
				left = loc.x;
			}
			if (loc.x + size.width > right) {
				right = loc.x + size.width;
			}
		}
		ContainerModel container = (ContainerModel) ((ComponentModel) selection[0]
				.getModel()).getParent();
		// Example: container width 200 and a group spanning x 10 to 70 give offset (200-60)/2=70,
		// so each component moves right by 60; an odd remainder is dropped.
		int offset = (container.getWidth() - (right - left)) / 2;
		for (int i = 0; i < selection.length; i++) {
			ComponentModel child = (ComponentModel) selection[i].getModel();
			Point loc = child.getLocation();
			Dimension size = child.getSize();
			loc.x += offset - left;
			Rectangle rect = new Rectangle(loc, size);
			addChangeBoundsRequestCommand(selection[i], rect);
		}
		executeCommands();
	}
}
