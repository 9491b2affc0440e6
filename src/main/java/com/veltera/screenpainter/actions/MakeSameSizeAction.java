/*
 * Resizes every selected component except the last to the width and height of the last selected
 * one, keeping each component's location. One bounds-change command is queued per component, and
 * executeCommands runs them together.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class MakeSameSizeAction extends ChangeBoundsAction {

	public void run(IAction theAction) {

		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
		} else {
			int height, width;

			// The last element of selection is the reference size, so it is read before the loop
			// and the loop stops one short of it.
			ComponentModel model = (ComponentModel) selection[selection.length - 1]
					.getModel();

			height = model.getSize().height;
			width = model.getSize().width;

			for (int i = 0; i < selection.length - 1; i++) {
				model = (ComponentModel) selection[i].getModel();

				Point location = model.getLocation();
				Dimension size = model.getSize();
				size.height = height;
				size.width = width;

				Rectangle rect = new Rectangle(location, size);
				addChangeBoundsRequestCommand(selection[i], rect);
			}
			executeCommands();
		}

	}

	protected boolean canRun() {
		// At least two components are needed, the reference plus at least one to resize.
		return super.canRun() && selection.length >= 2;
	}

}
