/*
 * Adds a ribbon to a toolbar container as an undoable command. execute sizes the ribbon from a
 * grid-snapped height, names and initializes its bean, and creates and registers a handle
 * variable. It then attaches the ribbon to the parent and creates its first tab page. The
 * package-visible static redo and undo take the ribbon and parent as arguments, reattaching or
 * detaching them while restoring or pruning resources and control registrations.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;

public class RibbonCreateCommand extends Command {

	/** The new ribbon being added to the model. */
	private RibbonModel newRibbon;

	/** The ribbon's parent. */
	private final ToolbarContainerModel parent;

	public RibbonCreateCommand(RibbonModel newRibbon, ToolbarContainerModel parent) {
		this.newRibbon = newRibbon;
		this.parent = parent;
		setLabel("Create ribbon");
	}

	@Override
	public boolean canExecute() {
		return newRibbon != null && parent != null;
	}

	@Override
	public void execute() {
		WindowModel parentWindow = parent.getParentWindow();
		// The height is a fixed 100 snapped to the vertical grid, and the bean's line height is
		// that height minus its margin: a snapped 100 with a margin of 4 gives setLinesPixels 96.
		int height = ISPPreferenceInitializer.screenPainterSnapToGridY(100);
		AbstractRibbon ribbonTarget = (AbstractRibbon) newRibbon.getTarget();
		ribbonTarget.setCellSize(parent.getCellWidth(), parent.getCellHeight());
		int margin = ribbonTarget.getMargin();
		ribbonTarget.setLinesPixels(height-margin);
		String name = parentWindow.getDefaultName(ribbonTarget.getType());
		// the ribbon have to be the last element at the top of the tab table
		// so we put 1 over the current elements of the parent
		ribbonTarget.setName(name);
		ribbonTarget.setTabOrder(parent.getToolbarCount() + 1, false);
		parentWindow.registerControlName(name);
		ScreenProgram screenProgram = parentWindow.getScreenProgram();
		ribbonTarget.setPalette(screenProgram.getScreenPalette());

		// Initialize the ribbon target for this type
		ISPPreferenceInitializer.initialize(ribbonTarget, VelteraBeanConstants.getTypeName(ribbonTarget.getType()),
				VelteraScreenPainterPlugin.getDefault().getPreferenceStore(), screenProgram);
		ribbonTarget.setId(parentWindow.getDefaultId());
		
		// Register the handle of the ribbon bean
		// Append the format string for handle variable
		String fmtName = name + "-hdl";
		// The handle name is the control name plus "-hdl". createHandleVariable returns the
		// variable whose actual name is stored on the bean, and that variable is registered under
		// "ribbon-handle".
		VariableType variableType = screenProgram.createHandleVariable(
				fmtName,
				VariableUsage.HANDLE_OF_RIBBON);
		ribbonTarget.setRibbonHandle(variableType.getName());
		screenProgram.getResourceRegistry().registerVariable(variableType, ribbonTarget, "ribbon-handle");

		// Finally, include the ribbon
		newRibbon.setParent(parent);
		newRibbon.setToolbarHeight(height);
		Dimension size = newRibbon.getSize();
		// The constraints use the size after setToolbarHeight, with the height reduced by the
		// margin.
		ribbonTarget.setConstraints(0, 0, size.width, size.height-margin);
		parent.addToolbar(newRibbon);
		
		TabPageModel page1 = new TabPageModel("Page-1", VelteraBeanConstants.RIBBON_PAGE_TYPE);
		// RibbonModel is passed as the page's TabControlModel parent. The page command runs
		// directly and is not kept, so it has no undo entry of its own, and undo here only
		// detaches the ribbon.
		TabPageCreateCommand cmd = new TabPageCreateCommand(page1, this.newRibbon);
		cmd.execute();
	}

	static void redo(RibbonModel newRibbon, ToolbarContainerModel parent) {
		// The parent link is set first, and the window lookups below go through
		// newRibbon.getParentWindow() on the reattached ribbon.
		newRibbon.setParent(parent);
		parent.addToolbar(newRibbon);
		AbstractRibbon ribbonTarget = (AbstractRibbon) newRibbon.getTarget();
		newRibbon.getParentWindow().getScreenProgram().restoreResources(ribbonTarget);
		newRibbon.getParentWindow().registerControlIds(ribbonTarget);
		newRibbon.getParentWindow().registerControlExceptionValues(ribbonTarget);
		int idx = ribbonTarget.getTabOrder();
		// move the ribbon to the last tab order position, then restore its previous one
		ribbonTarget.setTabOrder(parent.getToolbarCount() + 1, false);
		ribbonTarget.setTabOrder(idx);
	}

	@Override
	public void redo() {
		redo(newRibbon, parent);
	}

	static void undo(RibbonModel newRibbon, ToolbarContainerModel parent) {
		AbstractRibbon ribbonTarget = (AbstractRibbon) newRibbon.getTarget();
		newRibbon.getParentWindow().getScreenProgram().pruneResources(ribbonTarget);
		newRibbon.getParentWindow().unregisterControlIds(ribbonTarget);
		newRibbon.getParentWindow().unregisterControlExceptionValues(ribbonTarget);
		parent.removeToolbar(newRibbon);
		// The parent link is cleared last, after every lookup through newRibbon.getParentWindow()
		// has run.
		newRibbon.setParent(null);
	}

	@Override
	public void undo() {
		undo(newRibbon, parent);
	}
}
