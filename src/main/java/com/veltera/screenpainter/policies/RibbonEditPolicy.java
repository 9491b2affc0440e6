/*
 * Adds two ribbon-specific commands to the toolbar deletion policy. One appends a new ribbon page,
 * and the other creates a push button in the ribbon. Both only build the command and leave running
 * it to the caller.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.commands.ComponentCreateCommand;
import com.veltera.screenpainter.model.commands.TabPageCreateCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class RibbonEditPolicy extends ToolbarDeletionEditPolicy
{
	public Command getCreateNewPageCommand() {
		RibbonModel ribbon = (RibbonModel) getHost().getModel();
		// The name uses the next ordinal, so with 2 pages the new one is "Page-3".
		TabPageModel page = new TabPageModel("Page-"+(ribbon.getPages().size()+1), VelteraBeanConstants.RIBBON_PAGE_TYPE);
		return new TabPageCreateCommand(page, ribbon);
	}

	public Command getCreateHeaderPushButtonCommand() {
		ComponentModel comp = new ComponentModel(new SwingPushButton());
		if (comp.getTarget() instanceof AbstractPushButton) {
			// The host model is cast to RibbonModel in one method and to ContainerModel here, so
			// it must be both.
			ContainerModel container = (ContainerModel) getHost().getModel();
			// The button is placed at the container's origin with a 48 by 16 size. The method
			// returns null if the target is not an AbstractPushButton.
			return new ComponentCreateCommand(comp, container, new Rectangle(0,0,48,16));
		}
		return null;
	}
}
