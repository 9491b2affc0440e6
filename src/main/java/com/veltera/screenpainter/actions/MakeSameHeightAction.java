/*
 * Gives every selected component the height of the last selected one while keeping each location
 * and width. It uses the ChangeBoundsAction base class to collect one change-bounds command per
 * component and execute them together.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class MakeSameHeightAction extends ChangeBoundsAction {

	public void run(IAction action) {
		// Any failed check, including having fewer than two parts, logs the same-parent message
		// and changes nothing.
		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
			return;
		}
		ComponentModel lastComponentModel = (ComponentModel) selection[selection.length-1].getModel();
		int newHeight = lastComponentModel.getSize().height;
		// The last element is the reference and is not resized. For example, heights 20, 30 and 40
		// become 40, 40 and 40.
		for (int i = 0; i < selection.length - 1; i++) {
			ComponentModel componentModel = (ComponentModel) selection[i]
					.getModel();
			Point componentLocation = componentModel.getLocation();
			Dimension componentSize = componentModel.getSize();
			componentSize.height = newHeight;
			Rectangle newBounds = new Rectangle(componentLocation, componentSize);
			addChangeBoundsRequestCommand(selection[i], newBounds);
		}
		executeCommands();
	}
	
	protected boolean canRun() {
		return super.canRun() && selection.length >= 2;
	}

}
