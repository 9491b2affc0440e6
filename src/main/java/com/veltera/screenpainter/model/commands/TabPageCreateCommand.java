/*
 * Adds a page to a tab control model as an undoable command; RibbonCreateCommand also runs it
 * directly to give a new ribbon its first page. execute names the page bean, places it last in tab
 * order, applies preference defaults and, for one parent type, creates a visibility variable
 * before attaching the page. redo reattaches the page and restores resources and control
 * registrations, while undo prunes and unregisters them before detaching it.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.gef.commands.Command;

public class TabPageCreateCommand extends Command {

	/** The new page being added to the model. */
	private TabPageModel newPage;

	/** The page's parent. */
	private final TabControlModel parent;

	public TabPageCreateCommand(TabPageModel newPage, TabControlModel parent) {
		this.newPage = newPage;
		this.parent = parent;
		setLabel("Create page");
	}

	@Override
	public boolean canExecute() {
		return newPage != null && parent != null;
	}

	@Override
	public void execute() {
		// Specific implementation of the Page Bean type	
		TabPage pageTarget = (TabPage) newPage.getTarget();		
		
		WindowModel parentWindow = parent.getParentWindow();
		String name = parentWindow.getDefaultName(pageTarget.getType());
		pageTarget.setName(name);
		// The page takes the position after the existing pages: with 2 pages present, its tab
		// order is 3.
		pageTarget.setTabOrder(parent.getPageCount()+1, false);
		parentWindow.registerControlName(name);
		ScreenProgram screenProgram = parentWindow.getScreenProgram();
		pageTarget.setPalette(screenProgram.getScreenPalette());

		// Initialize the page target for this type
		ISPPreferenceInitializer.initialize(pageTarget, VelteraBeanConstants.getTypeName(pageTarget.getType()),
				VelteraScreenPainterPlugin.getDefault().getPreferenceStore(), screenProgram);
		
		// Only parents of type 109 get a visibility variable. It is named from the page name plus
		// "-vis" and registered with the page as "visible variable".
		if(parent.getType() == VelteraBeanConstants.SWING_TAB) {
			VariableType visible = screenProgram.createVariable(name+"-vis", VariableType.VISIBLE_TYPE);
			pageTarget.setVisibleVariable(visible.getName());
			screenProgram.getResourceRegistry().registerVariable(visible,
					pageTarget, "visible variable");
		}
		// execute registers only the name, while redo also restores resources and re-registers
		// control ids and exception values.
		parent.addPage(newPage);
		newPage.setParent(parent);
	}

	@Override
	public void redo() {
		parent.addPage(newPage);
		newPage.setParent(parent);
		TabPage pageTarget = (TabPage) newPage.getTarget();
		newPage.getParentWindow().getScreenProgram().restoreResources(pageTarget);
		newPage.getParentWindow().registerControlIds(pageTarget);
		newPage.getParentWindow().registerControlExceptionValues(pageTarget);
	}

	@Override
	public void undo() {
		TabPage pageTarget = (TabPage) newPage.getTarget();
		// These window lookups run through newPage before setParent(null) at the end.
		newPage.getParentWindow().getScreenProgram().pruneResources(pageTarget);
		newPage.getParentWindow().unregisterControlIds(pageTarget);
		newPage.getParentWindow().unregisterControlExceptionValues(pageTarget);
		parent.removePage(newPage);
		newPage.setParent(null);
	}
}
