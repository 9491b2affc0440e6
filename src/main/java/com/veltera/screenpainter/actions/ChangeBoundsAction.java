/*
 * Base for actions that move or resize components sharing one parent. selectionChanged stores the
 * selection and the parent's XY layout policy; a subclass run calls addChangeBoundsRequestCommand
 * once per new rectangle and then executeCommands, which executes the chained command on the
 * viewer's stack so the change undoes as one step. logMessage reports a refused run in an error
 * dialog.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public abstract class ChangeBoundsAction extends Action implements
		IObjectActionDelegate, IActionDelegate {

	/**
	 * Null after a selection spanning several parents or an empty one, which makes canRun fail.
	 */
	protected ComponentEditPart[] selection;
	protected ComponentXYLayoutEditPolicy policy;
	/**
	 * Collects moves between addChangeBoundsRequestCommand calls; executeCommands resets it.
	 */
	protected Command command;
	/**
	 * One move request reused for every constraint command this action builds.
	 */
	private ChangeBoundsRequest request = new ChangeBoundsRequest(
			RequestConstants.REQ_MOVE);

	public void dispose() {
	}

	/**
	 * Lets the action run as a plain Action; subclasses override only run(IAction).
	 */
	public void run() {
		run(null);
	}

	public void run(IAction action) {
	}

	/**
	 * Fewer than two parts always pass; otherwise each part must have the first part's parent,
	 * compared by identity.
	 */
	protected boolean checkParent(ComponentEditPart[] selection) {
		if (selection.length < 2) {
			return true;
		}

		EditPart parent = selection[0].getParent();
		for (int i = 1; i < selection.length; i++) {
			if (selection[i].getParent() != parent) {
				return false;
			}
		}
		return true;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The cast requires a StructuredSelection, and toArray throws ArrayStoreException if an
		// element is not a ComponentEditPart.
		StructuredSelection selObj = (StructuredSelection) selection;

		this.selection = new ComponentEditPart[selObj.size()];
		List list = selObj.toList();
		list.toArray(this.selection);

		// An empty selection also clears selection and policy, so canRun fails rather than reading
		// element 0.
		if (checkParent(this.selection) && this.selection.length > 0) {
			policy = (ComponentXYLayoutEditPolicy) this.selection[0]
					.getParent().getEditPolicy(EditPolicy.LAYOUT_ROLE);
		} else {
			this.selection = null;
			policy = null;
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	protected boolean canRun() {
		return selection != null && selection.length > 0;
	}

	/**
	 * Adds nothing while policy is null.
	 */
	protected void addChangeBoundsRequestCommand(EditPart part, Rectangle pos) {
		if (policy != null) {
			Command cmd = policy.createChangeConstraintCommand(request, part,
					pos, false);
			if (command != null) {
				// Chaining lets one execute and one undo cover every move.
				command = command.chain(cmd);
			} else {
				command = cmd;
			}
		}
	}

	protected void executeCommands() {
		// canRun guarantees selection[0] exists for reaching the viewer's command stack.
		if (canRun()) {
			if (command != null) {
				selection[0].getViewer().getEditDomain().getCommandStack()
						.execute(command);
			}
		}
		// Cleared even when nothing ran, so moves never carry into the next run.
		command = null;
	}

	protected void logMessage(String message) {
		MessageBox vBox = new MessageBox(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(), SWT.ICON_ERROR | SWT.OK);
		vBox.setText("ERROR");
		vBox.setMessage(message);
		vBox.open();
	}
}
