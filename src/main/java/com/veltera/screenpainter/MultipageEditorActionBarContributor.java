/*
 * Switches the contributed action bars as the multipage editor changes pages. Graphical and data
 * definition pages share one set of sub action bars, event editor pages use another, and other
 * pages get none. Each set is built on first use and disposed with the contributor, and activating
 * a set first deactivates the one shown before.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraActionContributor;
import com.veltera.plugins.editor.VelteraEditor;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class MultipageEditorActionBarContributor extends MultiPageEditorActionBarContributor {
	private IActionBars2 myActionBars2;
	private MultipageEditorSubactionBars myScreenSubActionBars;
	private MultipageEditorSubactionBars myEventsSubActionBars;
	private MultipageEditorSubactionBars myActiveEditorActionBars;
	private IEditorPart activeEditor;

	@Override
	public void init(IActionBars bars) {
		super.init(bars);
		// The cast assumes the bars passed in implement IActionBars2; both sub action bar sets are
		// built from this value.
		myActionBars2 = (IActionBars2)bars;
	}

	@Override
	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		// The cast assumes this contributor is only given MultipageEditor instances.
		MultipageEditor multipageEditor = (MultipageEditor)part;
		if (multipageEditor.getActiveEditor() != null) {
			activeEditor = multipageEditor.getActiveEditor();
		} else if (multipageEditor.getActivePageInstance() instanceof ISettingItemListPage) {
			activeEditor = multipageEditor.getActivePageInstance();
		} else {
			activeEditor = null;
		}
		doSetActivePage(activeEditor);
	}

	/**
	 * Skipped when the part is already active, avoiding a needless deactivate and activate cycle.
	 */
	public void setActivePage(IEditorPart part) {
		if (activeEditor != part)
			doSetActivePage(part);
	}
	
	/**
	 * Parts matching none of the checks pass null, which deactivates the current bars and leaves
	 * none active.
	 */
	private void doSetActivePage(IEditorPart part) {
		activeEditor = part;
		if (activeEditor instanceof BaseGraphicalEditor)
			setActiveActionBars(getBaseSubActionBars(), activeEditor);
		else if (activeEditor instanceof VelteraEditor)
			setActiveActionBars(getEventsSubActionBars() , activeEditor);
		else if (activeEditor instanceof DataDefinitionPage)
			setActiveActionBars(getBaseSubActionBars(), activeEditor);
		else
			setActiveActionBars(null, activeEditor);
	}

	public void dispose() {
		super.dispose();
		if (myEventsSubActionBars != null) {
			myEventsSubActionBars.dispose();
			myEventsSubActionBars = null;
		}
		if (myScreenSubActionBars != null) {
			myScreenSubActionBars.dispose();
			myScreenSubActionBars = null;
		}
	}
	/**
	 * The old bars are deactivated only when they differ from the new ones; passing the same bars
	 * just points them at the new part and activates them again.
	 */
	private void setActiveActionBars(
		MultipageEditorSubactionBars newActionBars,
		IEditorPart editorPart) {
		if (myActiveEditorActionBars != null
		&& myActiveEditorActionBars != newActionBars) {
			myActiveEditorActionBars.deactivate(true);
		}
		myActiveEditorActionBars = newActionBars;
		if (myActiveEditorActionBars != null) {
			myActiveEditorActionBars.setEditorPart(editorPart);
			myActiveEditorActionBars.activate(true);
		}
	}

	/**
	 * Gets the action bars for the graphical and data definition subeditors.
	 * 
	 * @return the action bars for those subeditors. Create the subactionbars if necessary.
	 */
	public MultipageEditorSubactionBars getBaseSubActionBars() {
		// Built once and reused for both graphical and data definition pages until dispose clears
		// it.
		if (myScreenSubActionBars == null) {
			myScreenSubActionBars =
				new MultipageEditorSubactionBars(getPage(), 
				    myActionBars2, 
				    new BaseActionBarContributor(),
				    "com.veltera.plugins.screenpainter.BaseActionBarContributor");
		}
		return myScreenSubActionBars;
	}
	
	/**
	 * Gets the action bars for the events subeditor.
	 * 
	 * @return the action bars for the events subeditor. Create the subactionbars if necessary.
	 */
	public MultipageEditorSubactionBars getEventsSubActionBars() {
		// Built once on the first event editor activation and reused until dispose.
		if (myEventsSubActionBars == null) {
			myEventsSubActionBars =
				new MultipageEditorSubactionBars(getPage(), 
				    myActionBars2, 
				    new VelteraActionContributor(),
				    "com.veltera.plugins.editor.VelteraEditorActionBarContributor");
		}
		return myEventsSubActionBars;
	}

}
