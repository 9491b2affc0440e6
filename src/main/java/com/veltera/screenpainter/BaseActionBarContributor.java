/*
 * Action bar contributor of the graphical pages and of the data definition pages of the
 * multi-page editors, used through their sub action bars. It provides undo and redo on the toolbar
 * and passes the page's undo, redo, cut, copy, paste, delete and select-all actions to the
 * workbench as global action handlers. The page must answer ActionRegistry through getAdapter.
 */
package com.veltera.screenpainter;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class BaseActionBarContributor extends ActionBarContributor {

	@Override
	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
	}

	/**
	 * The retarget action starts following the part that is active now; without this it would wait
	 * for the next part activation, since the contributor is built while the editor is active.
	 */
	@Override
	protected void addRetargetAction(RetargetAction action) {
		super.addRetargetAction(action);
		IWorkbenchPart activePart = getPage().getActivePart();
		if (activePart != null) {
			action.partActivated(activePart);
		}
	}

	@Override
	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.CUT.getId());
		addGlobalActionKey(ActionFactory.COPY.getId());
		addGlobalActionKey(ActionFactory.PASTE.getId());
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
	}

	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add(getAction(ActionFactory.REDO.getId()));
	}
}
