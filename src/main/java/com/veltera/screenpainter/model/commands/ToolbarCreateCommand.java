/*
 * Creates a new toolbar, configures it and attaches it to a toolbar container as an undoable
 * editor command. The first execute does the one-time setup: it sizes the toolbar to a snapped
 * height, names it after the window's default, gives it a tab order, palette and preference
 * defaults, and creates a handle variable for it. Redo and undo only attach and detach the toolbar
 * and restore or prune its resources and IDs. The static redo and undo helpers hold that
 * attach/detach logic apart from any command instance.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.gef.commands.Command;

/**
 * This command is used to create a new toolbar and add it to the model.
 */
public class ToolbarCreateCommand extends Command {

	/** New toolbar. */
	private ToolbarModel newToolbar;

	/** New parent. */
	private final ToolbarContainerModel parent;

	/**
	 * Construct a command that adds the new toolbar to a container.
	 * 
	 * @param newObject
	 * @param parent 
	 */
	public ToolbarCreateCommand(ToolbarModel newObject, ToolbarContainerModel parent) {
		this.newToolbar = newObject;
		this.parent = parent;
		setLabel("Create toolbar");
	}

	public boolean canExecute() {
		// Check that the destination object is acceptable.
		return newToolbar != null && parent != null;
	}

	/**
	 * Only nulls are checked in canExecute, so this assumes the parent already belongs to a window
	 * that has a screen program.
	 */
	public void execute() {
        WindowModel window = parent.getParentWindow();
	    // This one snapped value sets both the bean's line height in pixels and the model's
	    // toolbar height, so the two always start equal.
	    int height = ISPPreferenceInitializer.screenPainterSnapToGridY(40);
		AbstractBeanToolbar toolbar = (AbstractBeanToolbar) newToolbar.getTarget();
		toolbar.setCellSize(parent.getCellWidth(), parent.getCellHeight());
	    toolbar.setLinesPixels(height);
        String newName = window.getDefaultName(toolbar.getType());
        toolbar.setName(newName);
        // The toolbar is not yet in the parent here, so count + 1 places it after the existing
        // toolbars; with two toolbars present it gets 3.
        toolbar.setTabOrder(parent.getToolbarCount() + 1, false);
        window.registerControlName(newName);
        ScreenProgram screenProgram = window.getScreenProgram();
        toolbar.setPalette(screenProgram.getScreenPalette());
        ISPPreferenceInitializer.initialize(toolbar, VelteraBeanConstants.getTypeName(toolbar.getType()),
                VelteraScreenPainterPlugin.getDefault().getPreferenceStore(), screenProgram);
        // The handle name is the control name plus "-hdl", so a toolbar named "tb-1" gets
        // "tb-1-hdl".
        VariableType h = screenProgram.createHandleVariable(newName + "-hdl", VariableUsage.HANDLE_OF_WINDOW);
        toolbar.setToolbarHandle(h.getName());
        screenProgram.getResourceRegistry().registerVariable(h, toolbar, "toolbar-handle");
		// The toolbar joins the container only after it is fully configured.
		parent.addToolbar(newToolbar);
		newToolbar.setParent(parent);
		newToolbar.setToolbarHeight(height);
	}

	/**
	 * Reattaches the toolbar to the parent first, then restores its resources, control IDs and
	 * exception values through the toolbar's window.
	 */
	static void redo(ToolbarModel newToolbar, ToolbarContainerModel parent) {
		parent.addToolbar(newToolbar);
		newToolbar.setParent(parent);
		AbstractBeanToolbar toolbar = (AbstractBeanToolbar) newToolbar.getTarget();
		newToolbar.getParentWindow().getScreenProgram().restoreResources(toolbar);
		newToolbar.getParentWindow().registerControlIds(toolbar);
		newToolbar.getParentWindow().registerControlExceptionValues(toolbar);
		// The parent already holds this toolbar at this point. The saved tab order is kept, the
		// order is briefly set to one past the toolbar count through the two-argument setter, and
		// then the saved value is applied again through the one-argument setter.
		int tabOrder = toolbar.getTabOrder();
		toolbar.setTabOrder(parent.getToolbarCount() + 1, false);
		toolbar.setTabOrder(tabOrder);
}

	public void redo() {
		redo(newToolbar, parent);
	}


	/**
	 * The reverse of redo: resources and IDs are removed through the window while the toolbar is
	 * still attached, and its parent link is cleared last.
	 */
	static void undo(ToolbarModel newToolbar, ToolbarContainerModel parent) {
		AbstractBeanToolbar toolbar = (AbstractBeanToolbar) newToolbar.getTarget();
		newToolbar.getParentWindow().getScreenProgram().pruneResources(toolbar);
		newToolbar.getParentWindow().unregisterControlIds(toolbar);
		newToolbar.getParentWindow().unregisterControlExceptionValues(toolbar);
		parent.removeToolbar(newToolbar);
		newToolbar.setParent(null);
	}

	public void undo() {
		undo(newToolbar, parent);
	}
}
