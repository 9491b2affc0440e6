/*
 * Selects everything in whichever part of the form editor is active. In a graphical editor it
 * selects all the editor's selectable edit parts, and on a settings item list page it asks the
 * settings pane to select all.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.ISettingItemListPage;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.SelectAllAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.IUpdate;

public class SelectAllBeansAction extends SelectAllAction implements IUpdate {
	
	private FormEditor formEditor;
	
	public SelectAllBeansAction(FormEditor formEditor) {
		super(formEditor);
		this.formEditor = formEditor;
	}
	    
	public void run() {
		// A non-null active editor that is not graphical does nothing, and the settings page
		// branch is reached only when there is no active editor.
		if (formEditor.getActiveEditor() != null) {
			if (formEditor.getActiveEditor() instanceof BaseGraphicalEditor) {
				BaseGraphicalEditor bGraphicalPage = (BaseGraphicalEditor) formEditor.getActiveEditor();
				GraphicalViewer viewer = bGraphicalPage.getGraphicalViewer();
				if(viewer != null){
					viewer.setSelection(new StructuredSelection(bGraphicalPage.getSelectableEditParts(viewer)));
				}
			}
		} else if (formEditor.getActivePageInstance() != null &&
				formEditor.getActivePageInstance() instanceof ISettingItemListPage) {
			((ISettingItemListPage)formEditor.getActivePageInstance()).getSettingsContentPane().selectAll();
		}
   }
		
	/**
	 * Empty, so enablement stays as SelectAllAction decides it.
	 */
	public void update() {
	}
}
