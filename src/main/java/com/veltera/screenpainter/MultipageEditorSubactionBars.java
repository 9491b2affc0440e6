/*
 * One set of sub action bars of a multi-page editor's contributor. The set wraps an editor action
 * bar contributor for one kind of page (graphical pages, source editor, ...): the contributor adds
 * its items to this set once, and the contributor of the multi-page editor activates the set whose
 * kind of page is shown and deactivates the others. While the set is active its items are visible
 * and its global action handlers are those of the editor's action bars; deactivating hides the
 * items and takes the handlers back. The toolbar items of the set are kept together in a group of
 * the editor's toolbar named by the set's id.
 */
package com.veltera.screenpainter;

import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.SubToolBarManager;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.SubActionBars2;

public class MultipageEditorSubactionBars extends SubActionBars2 {

	private final IEditorActionBarContributor contributor;

	/** Id of this set, naming its group in the editor's toolbar. */
	private final String id;

	/**
	 * Creates a set of sub action bars and lets the contributor add its items to it.
	 * 
	 * @param page the workbench page of the editor
	 * @param parent the action bars of the multi-page editor
	 * @param contributor the contributor of the pages this set serves
	 * @param id the id of this set
	 */
	public MultipageEditorSubactionBars(IWorkbenchPage page, IActionBars2 parent,
			IEditorActionBarContributor contributor, String id) {
		// No service locator of its own: the set only keeps its handlers, and the editor's action
		// bars activate those of the active set; handlers activated by every set at once would
		// conflict.
		super(parent, null);
		this.contributor = contributor;
		this.id = id;
		contributor.init(this, page);
	}

	/**
	 * Tells the contributor which page it serves now.
	 */
	public void setEditorPart(IEditorPart part) {
		contributor.setActiveEditor(part);
	}

	/**
	 * Shows the items of this set and hands its global action handlers to the editor's action bars.
	 */
	@Override
	public void activate(boolean forceVisibility) {
		super.activate(forceVisibility);
		Map<String, IAction> handlers = getGlobalActionHandlers();
		if (handlers != null) {
			for (Map.Entry<String, IAction> entry : handlers.entrySet()) {
				getParent().setGlobalActionHandler(entry.getKey(), entry.getValue());
			}
		}
		getParent().updateActionBars();
	}

	/**
	 * Hides the items of this set and removes its global action handlers from the editor's action
	 * bars.
	 */
	@Override
	public void deactivate(boolean forceHide) {
		Map<String, IAction> handlers = getGlobalActionHandlers();
		if (handlers != null) {
			for (String actionId : handlers.keySet()) {
				getParent().setGlobalActionHandler(actionId, null);
			}
		}
		super.deactivate(forceHide);
		getParent().updateActionBars();
	}

	/**
	 * A handler set while the set is active reaches the editor's action bars at once.
	 */
	@Override
	public void setGlobalActionHandler(String actionId, IAction handler) {
		super.setGlobalActionHandler(actionId, handler);
		if (getActive()) {
			getParent().setGlobalActionHandler(actionId, handler);
		}
	}

	@Override
	public void dispose() {
		if (getActive()) {
			deactivate(true);
		}
		contributor.dispose();
		super.dispose();
	}

	/**
	 * The items the contributor adds go to the group of this set in the editor's toolbar.
	 */
	@Override
	protected SubToolBarManager createSubToolBarManager(final IToolBarManager parent) {
		return new SubToolBarManager(parent) {
			@Override
			public void add(IAction action) {
				ensureGroup();
				appendToGroup(id, action);
			}

			@Override
			public void add(IContributionItem item) {
				ensureGroup();
				appendToGroup(id, item);
			}

			private void ensureGroup() {
				if (parent.find(id) == null) {
					parent.add(new GroupMarker(id));
				}
			}
		};
	}
}
