/*
 * Toggle action that sets or clears the "lock" property on the selected screen elements as one
 * undoable command. selectionChanged copies the selection and works out whether the toggle should
 * show checked, and setActivePart stores the action and applies that state to it. run chains one
 * LockCommand per element and executes the chain on the first element's command stack. Windows,
 * toolbars and components whose target is an AbstractBeanControl are lockable; other parts are
 * left unchanged.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class LockScreenElementAction extends Action implements
		IObjectActionDelegate, IActionDelegate {

	private VelteraScreenPainterEditPart[] selection;
	
	private IWorkbenchPart activePart;

	/**
	 * Action received in setActivePart; run does nothing until it is set.
	 */
	private IAction activeAction;

	/**
	 * Toggle state computed from the last selection, kept so setActivePart can apply it to an
	 * action that arrives later.
	 */
	private boolean checked;

	
	public LockScreenElementAction() {
	}

	public void dispose() {
	}

	public void run(IAction action) {
		if (selection != null && selection.length > 0 && activeAction != null) {
			// The action's current checked state is the value applied: 1 locks, 0 unlocks.
			Integer newValue = new Integer(activeAction.isChecked()? 1: 0);
			Command cmd = null;
			for (int i = 0; i < selection.length; i++) {
				LockCommand lockCmd = new LockCommand(selection[i], newValue);
				if (cmd == null) {
					cmd = lockCmd;
				} else {
					// Chaining makes locking every element a single undo step.
					cmd = cmd.chain(lockCmd);
				}
			}
			// The whole chain runs on the first part's command stack.
			selection[0].getViewer().getEditDomain().getCommandStack().execute(cmd);
		}
	}

	private static boolean isLockable(VelteraScreenPainterEditPart part) {
		if (part instanceof WindowEditPart
				|| part instanceof ToolbarEditPart) {
			return true;
		} else if (part instanceof ComponentEditPart) {
			// Components count only when their model's target is an AbstractBeanControl.
			if (((ModelElement) part.getModel()).getTarget() instanceof AbstractBeanControl) {
				return true;
			}
		}
		return false;
	}
	
	private static void setLock(VelteraScreenPainterEditPart part, Integer value) {
		if (LockScreenElementAction.isLockable(part)) {
			((ModelElement) part.getModel()).setPropertyValue(
					"lock", value);
		}
	}
	
	private static Integer getLock(VelteraScreenPainterEditPart part) {
		if (LockScreenElementAction.isLockable(part)) {
			return (Integer) ((ModelElement) part.getModel()).getPropertyValue(
					"lock");
		}
		return null;
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			// The array store fails if an element is not an VelteraScreenPainterEditPart.
			this.selection = new VelteraScreenPainterEditPart[structuredSelection.size()];
			structuredSelection.toList().toArray(this.selection);
			if (this.selection.length > 0) {
				if (this.selection.length > 1) {
					checked = true;
					for (int i = 0; i < this.selection.length && checked; i++) {
						Integer value = getLock(this.selection[i]);
						// With several parts the toggle is checked only if every lockable part is
						// locked; unlockable parts give null and do not count. For example, a
						// locked window plus an unlockable part shows checked, while an unlocked
						// toolbar makes it unchecked and stops the loop early.
						checked &= (value == null || value.intValue() > 0);
					}
				} else {
					Integer value = getLock(this.selection[0]);
					// A single unlockable part shows unchecked.
					checked = (value != null && value.intValue() > 0);
				}
			} else {
				checked = false;
			}
		} else {
			this.selection = null;
			checked = false;
		}
		if (activeAction != null) {
			activeAction.setChecked(checked);
		}
	}
	
	IWorkbenchPart getActivePart() {
		return activePart;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.activePart = targetPart;
		this.activeAction = action;
		if (activeAction != null) {
			activeAction.setChecked(checked);
		}
	}


	private static class LockCommand extends Command {
		VelteraScreenPainterEditPart editPart;
		Integer oldValue;
		Integer newValue;
		LockCommand(VelteraScreenPainterEditPart editPart, Integer newValue) {
			super("Lock");
			this.editPart = editPart;
			this.newValue = newValue;
		}
		public boolean canExecute() {
			return editPart != null;
		}
		public void execute() {
			// Records the previous value for undo; unlockable parts record null and nothing
			// changes.
			oldValue = getLock(editPart);
			setLock(editPart, newValue);
		}
		public boolean canUndo() {
			// Parts that cannot be locked change nothing, so undoing their command is a no-op
			// and does not block undoing the chain.
			return oldValue != null || !isLockable(editPart);
		}
		public void undo() {
			setLock(editPart, oldValue);
		}
	}

}
