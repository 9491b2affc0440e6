/*
 * Creates the single status bar of a screen section as an undoable command; canExecute allows it
 * only while the section has none. execute names and initializes the bean, creates and registers a
 * handle variable, then attaches the model across the full window width at its bottom edge. The
 * package-visible static helpers carry the detach and attach steps together with resource pruning
 * and restoring, and the instance undo and redo delegate to them.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class StatusbarCreateCommand extends Command {

	/** The new statusbar being added to the model. */
	private StatusbarModel newStatusbar;

	/** The statusbar's parent. */
	private final ScreenSectionModel parent;

	public StatusbarCreateCommand(StatusbarModel newStatusbar, ScreenSectionModel parent) {
		this.newStatusbar = newStatusbar;
		this.parent = parent;
		setLabel("Create statusbar");
	}

	@Override
	public boolean canExecute() {
		return newStatusbar != null && parent != null && parent.getStatusBar() == null;
	}

	@Override
	public void execute() {
		// Specific implementation of the statusbar Bean type	
		AbstractBeanStatusbar statusbarTarget = (AbstractBeanStatusbar) newStatusbar.getTarget();
		
		WindowModel parentWindow = parent.getParentWindow();
		
		// The width matches the window's screen size, and the top edge sits one bar height above
		// the bottom: an 800 by 600 screen with a bar height of 24 gives size 800x24 at location
		// (0, 576).
		Dimension size = new Dimension(parentWindow.getScreenSize().width, newStatusbar.getStatusBarHeight());
		Point location = new Point(0, parentWindow.getScreenSize().height - newStatusbar.getStatusBarHeight());
		String name = parentWindow.getDefaultName(statusbarTarget.getType());
		statusbarTarget.setName(name);
		statusbarTarget.setId(parentWindow.getDefaultId());
		parentWindow.registerControlName(name);
		ScreenProgram screenProgram = parentWindow.getScreenProgram();
		statusbarTarget.setPalette(screenProgram.getScreenPalette());

		// Initialize the statusbar target for this type
		ISPPreferenceInitializer.initialize(statusbarTarget, VelteraBeanConstants.getTypeName(statusbarTarget.getType()),
				VelteraScreenPainterPlugin.getDefault().getPreferenceStore(), screenProgram);

		// Register the handle of the statusbar bean
		// Append the format string for handle variable
		String fmtName = name + "-hdl";
		VariableType variableType = screenProgram.createHandleVariable(
				fmtName,
				VariableUsage.HANDLE_OF_STATUS_BAR);
		// The usage is set explicitly with the same code passed to createHandleVariable, and the
		// handle is then registered under "status bar handle".
		variableType.setUsage(new VariableUsage(VariableUsage.HANDLE_OF_STATUS_BAR));
		statusbarTarget.setHandle(variableType.getName());
		screenProgram.getResourceRegistry().registerVariable(variableType, statusbarTarget, "status bar handle");

		// Finally, include the statusbar
		parent.setStatusBar(newStatusbar);
		newStatusbar.setParent(parent);
		// Geometry is applied only after the model is set on the section and linked to its parent.
		newStatusbar.intSetSize(size);
		newStatusbar.intSetLocation(location);
	}

	// detaches the statusbar from its parent
	static void redo(StatusbarModel newStatusbar, ScreenSectionModel parent) {
		AbstractBeanStatusbar statusbarTarget = (AbstractBeanStatusbar) newStatusbar.getTarget();
		// Resources are pruned before the parent link is cleared, while getParentWindow is still
		// reached through the attached status bar.
		newStatusbar.getParentWindow().getScreenProgram().pruneResources(statusbarTarget);
		parent.setStatusBar(null);
		newStatusbar.setParent(null);
	}

	// attaches the statusbar back to its parent
	static void undo(StatusbarModel newStatusbar, ScreenSectionModel parent) {
		parent.setStatusBar(newStatusbar);
		newStatusbar.setParent(parent);
		AbstractBeanStatusbar statusbarTarget = (AbstractBeanStatusbar) newStatusbar.getTarget();
		newStatusbar.getParentWindow().getScreenProgram().restoreResources(statusbarTarget);
	}

	@Override
	public void redo() {
		// Redo reattaches, so it calls the static undo, which is the attaching helper.
		undo(newStatusbar, parent);
	}

	@Override
	public void undo() {
		// Undo detaches through the static redo helper.
		redo(newStatusbar, parent);
	}
}
