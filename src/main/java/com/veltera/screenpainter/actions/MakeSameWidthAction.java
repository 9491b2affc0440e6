/*
 * Gives every selected component except the last the width of the last selected one, leaving each
 * location and height as they were. It queues one bounds-change command per component and runs
 * them together with executeCommands.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ComponentModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;

public class MakeSameWidthAction extends ChangeBoundsAction {

	public void run(IAction theAction) {

		if (!canRun()) {
			logMessage(ISPBundle.getString("must_be_same_parent_msg"));
		} else {
			int width;
			ComponentModel model = (ComponentModel) selection[selection.length - 1]
					.getModel();

			width = model.getSize().width;

			for (int i = 0; i < selection.length - 1; i++) {
				model = (ComponentModel) selection[i].getModel();

				Point location = model.getLocation();
				Dimension size = model.getSize();
				// Only width is overwritten, so the rectangle keeps the component's own height.
				size.width = width;

				Rectangle rect = new Rectangle(location, size);
				addChangeBoundsRequestCommand(selection[i], rect);
			}
			executeCommands();
		}

	}

	protected boolean canRun() {
		// Needs a reference component and at least one other.
		return super.canRun() && selection.length >= 2;
	}

}
