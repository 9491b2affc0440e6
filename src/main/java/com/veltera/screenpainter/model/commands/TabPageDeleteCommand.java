/*
 * Removes one page from a tab control model and remembers its position so undo can put it back in
 * place. execute just runs redo, which prunes the page's resources and unregisters its control ids
 * and exception values before detaching it. undo reinserts the page at the saved index and then
 * reverses those registrations.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;

import org.eclipse.gef.commands.Command;

/**
 * Removes a page from a tabbed panel model
 */
public class TabPageDeleteCommand extends Command {

	/** The parent to remove the child from. */
	private final TabControlModel parent;

	/** Indicates the position of the removed page */
	private final TabPageModel child;

	/** Indicates the position of the removed page */
	private int removedPageIdx;

	/**
	 * Instantiate a command that will remove the child from the parent.
	 *
	 * @param parent the parent model
	 * @param child the child model to remove
	 */
	public TabPageDeleteCommand(TabControlModel parent, TabPageModel child) {
		if (parent == null || child == null) {
			throw new IllegalArgumentException();
		}
		this.parent = parent;
		this.child = child;
		setLabel("Delete " + child.getName());
	}

	/**
	 * Indicates if this command can be undone.
	 *
	 * @return <code>true</code> if this command can be undone
	 */
	@Override
	public boolean canUndo() {
		// The value comes from parent.removePage, so a negative result from the last removal makes
		// the command non-undoable.
		return removedPageIdx >= 0;
	}

	/**
	 * Perform command.
	 */
	@Override
	public void execute() {
		redo();
	}

	/**
	 * Remove child from parent.
	 */
	@Override
	public void redo() {
		TabPage pageTarget = (TabPage) child.getTarget();
		child.getParentWindow().getScreenProgram().pruneResources(pageTarget);
		child.getParentWindow().unregisterControlIds(pageTarget);
		child.getParentWindow().unregisterControlExceptionValues(pageTarget);
		removedPageIdx = parent.removePage(child);
		child.setParent(null);
	}

	/**
	 * Add child back to parent.
	 */
	@Override
	public void undo() {
		// Reinserting at removedPageIdx keeps the page at its old position: a page removed from
		// index 1 of three returns between the other two.
		parent.addPage(removedPageIdx, child);
		child.setParent(parent);
		TabPage pageTarget = (TabPage) child.getTarget();
		child.getParentWindow().getScreenProgram().restoreResources(pageTarget);
		child.getParentWindow().registerControlIds(pageTarget);
		child.getParentWindow().registerControlExceptionValues(pageTarget);
	}
}
