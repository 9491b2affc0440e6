/*
 * Detaches a screen section's status bar as a command whose execute simply runs redo. redo prunes
 * the bean's resources, clears the section's status bar and unlinks the child. undo reverses these
 * steps in the opposite order, relinking the child before restoring resources.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.StatusbarModel;

import org.eclipse.gef.commands.Command;

/**
 * Removes the statusbar from the parent model of a ScreenSection
 */
public class StatusbarDeleteCommand extends Command {

	/** The parent to remove the child from. */
	private final ScreenSectionModel parent;

	/** The child to remove from the container. */
	private final StatusbarModel child;

	/** Indicates that this command removed the child from its parent. */
	private boolean wasRemoved;

	/**
	 * Instantiate a command that will remove the child from the parent.
	 * @param parent the parent model
	 * @param child the child model to remove
	 */
	public StatusbarDeleteCommand(ScreenSectionModel parent, StatusbarModel child) {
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
		return wasRemoved;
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
		AbstractBeanStatusbar statusbarTarget = (AbstractBeanStatusbar) child.getTarget();
		// Pruning comes first because the window is reached through child.getParentWindow(), which
		// is called before the parent link is cleared.
		child.getParentWindow().getScreenProgram().pruneResources(statusbarTarget);
		// The return of setStatusBar(null) becomes wasRemoved, which alone decides canUndo; when
		// it returns false, undo stays unavailable.
		wasRemoved = parent.setStatusBar(null);
		child.setParent(null);
	}

	/**
	 * Add child back to parent.
	 */
	@Override
	public void undo() {
		parent.setStatusBar(child);
		child.setParent(parent);
		AbstractBeanStatusbar statusbarTarget = (AbstractBeanStatusbar) child.getTarget();
		// Restoring happens after setParent, so the window lookup goes through the relinked child.
		child.getParentWindow().getScreenProgram().restoreResources(statusbarTarget);
	}
}
