/*
 * Supplies a single check-box "Lock" menu item for the selected screen-painter elements and
 * applies the change as one undoable command. getContributionItems collects the lockable edit
 * parts from the current selection and decides the check state. MyAction then chains one
 * LockCommand per part and executes the chain on the command stack of the first part's viewer, so
 * the whole change undoes in one step. The lock is stored as the model's "lock" property: 1 when
 * set, 0 when cleared.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Contribution item to add a Lock action for selected elements 
 */
public class LockScreenElementContributionItem extends CompoundContributionItem implements IWorkbenchContribution {

	private IServiceLocator serviceLocator;

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(IServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    @Override
    protected IContributionItem[] getContributionItems() {
    	List<VelteraScreenPainterEditPart> selection = new ArrayList<>();
    	// getSelection fills the list as a side effect and returns whether every collected part is
    	// already locked; that result becomes the item's initial check state.
    	boolean selected = getSelection(selection);
    	// With no lockable parts no item is returned at all, so MyAction.run never sees an empty
    	// array.
    	if (selection.size() > 0) {
	    	MyAction button = new MyAction();
	    	ActionContributionItem trBtItem = new ActionContributionItem(button);
	    	button.setChecked(selected);
	    	button.selection = selection.toArray(new VelteraScreenPainterEditPart[selection.size()]);
	    	return new IContributionItem[] {trBtItem};
    	}
    	return new IContributionItem[0];
    }

    /**
     * Only a StructuredSelection is examined; any other selection, or a missing locator or
     * service, yields an empty list and false.
     */
    private boolean getSelection(List<VelteraScreenPainterEditPart> selArray) {
    	ISelection sel = null;
    	if (serviceLocator != null) {
    		ISelectionService selService = serviceLocator.getService(ISelectionService.class);
    		if (selService != null) {
    			sel = selService.getSelection();
    		}
    	}
    	boolean selected = false;
		if (sel instanceof StructuredSelection) {
			List<?> list = ((StructuredSelection) sel).toList();
			for (int i = 0; i < list.size(); i++) {
				if (isLockable(list.get(i))) {
					selArray.add((VelteraScreenPainterEditPart)list.get(i));
				}
			}
			if (selArray.size() > 0) {
				selected = true;
				// With several parts the item is checked only if all of them are locked, and the
				// loop stops at the first unlocked one. Example: locks 1, 0, 1 give false after
				// the second part.
				if (selArray.size() > 1) {
					for (int i = 0; i < selArray.size() && selected; i++) {
						selected &= getLock(selArray.get(i)) > 0;
					}
				} else {
					selected = getLock(selArray.get(0)) > 0;
				}
			}
		}
		return selected;
    }

	private static boolean isLockable(Object part) {
		// Tree edit parts are excluded even when their model is lockable, so only parts from other
		// viewers are collected.
		if (part instanceof VelteraScreenPainterEditPart && !(part instanceof AbstractTreeEditPart)) {
			return ((VelteraScreenPainterEditPart)part).getScreenPainterModel().isLockable();
		}
		return false;
	}

	private static void setLock(VelteraScreenPainterEditPart ep, Integer value) {
        ep.getScreenPainterModel().setPropertyValue("lock", value);
	}

	private static Integer getLock(VelteraScreenPainterEditPart ep) {
		return (Integer)ep.getScreenPainterModel().getPropertyValue("lock");
	}

	private static class MyAction extends Action {
		VelteraScreenPainterEditPart[] selection;
		MyAction() {
			super("Lock", IAction.AS_CHECK_BOX);
			setToolTipText(getText());
			setImageDescriptor(VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/lock_se.png"));
		}

		@Override
		public void run() {
			// The checkbox has already toggled when run is called, so isChecked gives the
			// requested new state: checked sets lock to 1, unchecked to 0.
			boolean checked = isChecked();
			Command cmd = null;
			for (int i = 0; i < selection.length; i++) {
				Command tmp = new LockCommand(selection[i], (checked ? 1 : 0));
				if (cmd == null) {
					cmd = tmp;
				} else {
					cmd = cmd.chain(tmp);
				}
			}
			// Every part is sent to the edit domain of the first part, so the chained command
			// lands on that single stack and undoes as one step.
			selection[0].getViewer().getEditDomain().getCommandStack().execute(cmd);
		}
	}

	// Internal undoable command
	private static class LockCommand extends Command {
		VelteraScreenPainterEditPart editPart;
		Integer oldValue;
		Integer newValue;

		LockCommand(VelteraScreenPainterEditPart editPart, Integer checked) {
			super("Lock");
			this.editPart = editPart;
			this.newValue = checked;
		}

		@Override
		public boolean canExecute() {
			return editPart != null;
		}

		@Override
		public void execute() {
			// The previous value is captured when execute runs, not at construction, so undo
			// restores whatever was current just before the change.
			oldValue = getLock(editPart);
			setLock(editPart, newValue);
		}

		@Override
		public boolean canUndo() {
			// Undo is refused before execute has run, and also when the property held no value
			// beforehand.
			return oldValue != null;
		}

		@Override
		public void undo() {
			setLock(editPart, oldValue);
		}
	}

}
