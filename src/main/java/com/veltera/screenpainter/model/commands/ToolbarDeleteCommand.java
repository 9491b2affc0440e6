/*
 * Removes a toolbar from its container as an undoable command, and puts it back at its former
 * position on undo. Redo prunes the toolbar's resources, unregisters its IDs, detaches it and
 * records the index it had. Undo reinserts it at that index, restores its resources and IDs, and
 * applies its tab order again.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;

import org.eclipse.gef.commands.Command;

/**
 * The command to delete a toolbar from its container.
 */
public class ToolbarDeleteCommand extends Command {

	private final IToolbarModel child;
	private final ToolbarContainerModel parent;
	/**
	 * The index comes from removeToolbar. It starts at 0, so canUndo is true before the first
	 * execute and false only when the removal returned a negative index.
	 */
	private int removedToolbarIdx;

	/**
	 * Create a command that will remove the toolbar from its parent.
	 * 
	 * @param child the subpart
	 * @param parent the container part
	 * @throws IllegalArgumentException if any parameter is null
	 */
	public ToolbarDeleteCommand(ToolbarContainerModel parent, IToolbarModel child) {
		if (parent == null || child == null)
			throw new IllegalArgumentException();
		this.parent = parent;
		this.child = child;
		setLabel("Delete " + child.getName());
	}

	public boolean canUndo() {
		return removedToolbarIdx >= 0;
	}

	/**
	 * Disconnect the subpart from its parent.
	 * 
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// Execute and redo are the same operation, because nothing needs to be captured
		// beforehand.
		redo();
	}

	public void redo() {
		IToolbar toolbar = (IToolbar) child.getTarget();
		child.getParentWindow().getScreenProgram().pruneResources(toolbar);
		child.getParentWindow().unregisterControlIds(toolbar);
		child.getParentWindow().unregisterControlExceptionValues(toolbar);
		// Resources and IDs are released while the child is still attached, and only then is it
		// removed and its parent cleared.
		removedToolbarIdx = parent.removeToolbar(child);
		child.setParent(null);
	}

	public void undo() {
		// The saved index puts the toolbar back in its original slot, not at the end of the
		// container.
		parent.addToolbar(removedToolbarIdx, child);
		child.setParent(parent);
		IToolbar toolbar = (IToolbar) child.getTarget();
		child.getParentWindow().getScreenProgram().restoreResources(toolbar);
		child.getParentWindow().registerControlIds(toolbar);
		child.getParentWindow().registerControlExceptionValues(toolbar);
		int tabOrder = toolbar.getTabOrder();
		toolbar.setTabOrder(parent.getToolbarCount() + 1, false);
		toolbar.setTabOrder(tabOrder);
	}
}
