/*
 * Deletion policy for tab controls that also builds the command adding a page of the type given at
 * construction.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.commands.TabPageCreateCommand;

import org.eclipse.gef.commands.Command;

public class TabControlEditPolicy extends ComponentDeletionEditPolicy
{
	private int pageType;

	public TabControlEditPolicy(int pageType) {
		this.pageType = pageType;
	}

	public Command getCreateNewPageCommand() {
		TabControlModel tab = (TabControlModel) getHost().getModel();
		// A tab control with no pages gets "Page-1".
		TabPageModel page = new TabPageModel("Page-"+(tab.getPages().size()+1), pageType);
		return new TabPageCreateCommand(page, tab);
	}
}
