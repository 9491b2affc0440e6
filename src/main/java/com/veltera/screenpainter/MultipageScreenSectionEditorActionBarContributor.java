/*
 * Keeps the workbench action bars in step with whichever page of a multipage screen section editor
 * is showing. Screen-section and data-definition pages share one lazily built set of sub action
 * bars, VelteraEditor pages use a second set, and other pages get none. setActiveEditor and
 * setActivePage resolve the page, and doSetActivePage hands the chosen set to setActiveActionBars,
 * which swaps it in. init must run before either getter, since both pass the IActionBars2 it
 * stores.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraActionContributor;
import com.veltera.plugins.editor.VelteraEditor;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class MultipageScreenSectionEditorActionBarContributor extends
		MultiPageEditorActionBarContributor {

	/**
	 * Taken from the bars given to init and passed to each sub action bars set when it is built.
	 */
	private IActionBars2 myActionBars2;
	
	private MultipageEditorSubactionBars myScreenSubActionBars;
	private MultipageEditorSubactionBars myEventsSubActionBars;
	
	/**
	 * Set currently activated, or null when the active page has none; compared by identity when
	 * switching.
	 */
	private MultipageEditorSubactionBars myActiveEditorActionBars;
	/**
	 * Last part handed to doSetActivePage; setActivePage skips the switch when the same part comes
	 * back.
	 */
	private IEditorPart activeEditor;

	public void init(IActionBars bars) {
		super.init(bars);
		this.myActionBars2 = (IActionBars2) bars;
	}

	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		// The cast requires part to be a MultipageScreenSectionEditor; any other editor type
		// throws ClassCastException.
		MultipageScreenSectionEditor activePageInstance = (MultipageScreenSectionEditor) part;
		if( activePageInstance.getActiveEditor() != null){
			this.activeEditor = activePageInstance.getActiveEditor();
		}else{
			// With no nested editor active, a page implementing ISettingItemListPage still becomes
			// the target; any other page leaves none.
			if(activePageInstance.getActivePageInstance() instanceof ISettingItemListPage){
				this.activeEditor = activePageInstance.getActivePageInstance();
			}else{
				this.activeEditor = null;
			}
		}
		
		doSetActivePage(this.activeEditor);
	}
// questo metodo è chiamato quando cambio pagina dall'editor multipagina
	public void setActivePage(IEditorPart part) {
		if (activeEditor != part)
			doSetActivePage(part);
	}

	/**
	 * Records part, then picks sub action bars by type: ScreenSectionEditor and DataDefinitionPage
	 * use the screen set, VelteraEditor the events set, and anything else, null included, gets
	 * none.
	 */
	private void doSetActivePage(IEditorPart part) {
		activeEditor=part;
		if (activeEditor instanceof ScreenSectionEditor) {
			setActiveActionBars(getScreenSubActionBars(),activeEditor);
		} else if (activeEditor instanceof VelteraEditor) {
			setActiveActionBars(getEventsSubActionBars(),activeEditor);
		}else if (activeEditor instanceof DataDefinitionPage) {
			setActiveActionBars(getScreenSubActionBars(),activeEditor);
		}
		else {
			setActiveActionBars(null,activeEditor);
		}
	}

	/**
	 * Disposes only the sets that were created; nulling them lets a later getter build a fresh
	 * set.
	 */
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
	 * The old set is deactivated only when it differs, so moving between two pages that share the
	 * screen set just rebinds the part and reactivates it; passing null leaves no set active.
	 */
	private void setActiveActionBars(MultipageEditorSubactionBars actionBars,IEditorPart part) {
		if (myActiveEditorActionBars != null && myActiveEditorActionBars != actionBars)
			myActiveEditorActionBars.deactivate(true);
		myActiveEditorActionBars = actionBars;
		if (myActiveEditorActionBars != null){
			myActiveEditorActionBars.setEditorPart(part);
			myActiveEditorActionBars.activate(true);
		}
	}
	/**
	 * Built on first use with a BaseActionBarContributor, then the same instance is returned until
	 * dispose.
	 */
	public MultipageEditorSubactionBars getScreenSubActionBars() {
		if (myScreenSubActionBars == null) {			
			myScreenSubActionBars = new MultipageEditorSubactionBars(getPage(), myActionBars2, new BaseActionBarContributor(),
					"com.veltera.plugins.screenpainter.ScreenSectionEditorActionBarContributor");
		}
		return myScreenSubActionBars;
	}
	public MultipageEditorSubactionBars getEventsSubActionBars() {
		if (myEventsSubActionBars == null) {			
			myEventsSubActionBars = new MultipageEditorSubactionBars(getPage(), myActionBars2,new VelteraActionContributor(), "com.veltera.plugins.editor.VelteraEditorActionBarContributor");
		}
		return myEventsSubActionBars;
	}

}
