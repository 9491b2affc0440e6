/*
 * Switches the action bars of a multi-page screen program editor to suit the page being shown.
 * Graphical and data definition pages share one set of sub action bars, the VelteraEditor page
 * gets an events set, and every other page gets none. setActiveEditor works out the inner page
 * from the multi-page editor, and setActivePage handles later page switches. Both sets of sub
 * action bars are created lazily on first use and disposed with this contributor; init must run
 * first, because it stores the action bars those sets are built on.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraActionContributor;
import com.veltera.plugins.editor.VelteraEditor;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IEditorPart;

/*
 * Multi-page editor contributor that switches sub action bars
 * according to the active page.
 */
public class ScreenProgramEditorActionBarContributor extends
		BaseMultiPageEditorActionBarContributor {
	/**
	 * Set in init and passed to each lazily created sub action bars, so it must be assigned before
	 * either getter is called.
	 */
	private IActionBars2 myActionBars2;
	private MultipageEditorSubactionBars myScreenSubActionBars;
	private MultipageEditorSubactionBars myEventsSubActionBars;
	/**
	 * The sub action bars currently activated, or null when the active page needs none.
	 */
	private MultipageEditorSubactionBars myActiveEditorActionBars;
	/// The active editor
	private IEditorPart activeEditor;

	/**
	 * Initializes all the actions.
	 */
	public void init(IActionBars bars) {
		super.init(bars);
		myActionBars2=(IActionBars2)bars;
	}

	/**
	 * Sets the active editor in this <code>MultiPageEditorActionBarContributor</code>.
	 * @param part the new active editor
	 */
	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		// Only a ScreenProgramEditor is expected here; any other part type fails the cast.
		ScreenProgramEditor mpe=(ScreenProgramEditor)part;
		if(mpe.getActiveEditor()!=null) {
			this.activeEditor=mpe.getActiveEditor();
		} else if(mpe.getActivePageInstance() instanceof ISettingItemListPage) {
			this.activeEditor=mpe.getActivePageInstance();
		} else {
			this.activeEditor=null;
		}
		doSetActivePage(activeEditor);
	}
	
	public void setActivePage(IEditorPart part) {
		// Skips reactivation when the page is unchanged, which avoids a deactivate/activate cycle.
		if (activeEditor != part)
		    doSetActivePage(part);
	}

	/**
	 * Sets the active page and activates the matching sub action bars.
	 * @param activeEditor the new active page or <code>null</code>
	 */
	private void doSetActivePage(IEditorPart activeEditor) {
		this.activeEditor=activeEditor;
		if(this.activeEditor instanceof BaseGraphicalEditor) {
			setActiveActionBars(getBaseSubActionBars(),this.activeEditor);
		} else if(this.activeEditor instanceof VelteraEditor) {
			setActiveActionBars(getEventsSubActionBars(),this.activeEditor);
		} else if(this.activeEditor instanceof DataDefinitionPage) {
			setActiveActionBars(getBaseSubActionBars(),this.activeEditor);
		} else {
			// Passing null deactivates whatever bars were active and leaves none active.
			setActiveActionBars(null,this.activeEditor);
		}
	}

	public void dispose() {
		super.dispose();
		if(myEventsSubActionBars!=null) {
			myEventsSubActionBars.dispose();
			myEventsSubActionBars=null;
		}
		if(myScreenSubActionBars!=null) {
			myScreenSubActionBars.dispose();
			myScreenSubActionBars=null;
		}
	}

	/**
	 * Sets the active sub action bars associated with the editor part,
	 * deactivating the previous ones if they differ.
	 */
	private void setActiveActionBars(MultipageEditorSubactionBars subactionbar,IEditorPart target) {
		// Bars are deactivated only when they differ from the new set, so moving between two pages
		// that share the base bars keeps them active and only retargets the editor part.
		if((myActiveEditorActionBars!=null) && (myActiveEditorActionBars!=subactionbar)) {
			myActiveEditorActionBars.deactivate(true);
		}
		myActiveEditorActionBars=subactionbar;
		if(myActiveEditorActionBars!=null) {
			myActiveEditorActionBars.setEditorPart(target);
			myActiveEditorActionBars.activate(true);
		}
	}

	/**
	 * Returns the sub action bars handler for the graphical and data definition pages.
	 */
	public MultipageEditorSubactionBars getBaseSubActionBars() {
		if(myScreenSubActionBars==null) {
			myScreenSubActionBars=new MultipageEditorSubactionBars(getPage(),
					myActionBars2,
					new BaseActionBarContributor(),
					"com.veltera.plugins.screenpainter.BaseActionBarContributor");
		}
		return myScreenSubActionBars;
	}
	
	/**
	 * Returns the sub action bars handler for the event paragraphs page.
	 */
	public MultipageEditorSubactionBars getEventsSubActionBars()  {
		if(myEventsSubActionBars==null) {
			myEventsSubActionBars=new MultipageEditorSubactionBars(getPage(),
					myActionBars2,
					new VelteraActionContributor(),
					"com.veltera.plugins.editor.VelteraEditorActionBarContributor");
		}
		return myEventsSubActionBars;
	}
}
