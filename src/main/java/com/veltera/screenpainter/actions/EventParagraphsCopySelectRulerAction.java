/*
 * Points the inherited ruler copy-and-select action at the event paragraphs editor nested in a
 * screen program or data layout editor; any other editor is passed on unchanged.
 */
package com.veltera.screenpainter.actions;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.plugins.editor.actions.CopySelectRulerAction;
import com.veltera.screenpainter.ScreenProgramEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

public class EventParagraphsCopySelectRulerAction extends CopySelectRulerAction {

	public void setActiveEditor(IAction action,IEditorPart targetEditor) {
		if (targetEditor instanceof ScreenProgramEditor) {
			targetEditor=((ScreenProgramEditor)targetEditor).getEventParagraphsEditor();
		} else if (targetEditor instanceof DataLayoutEditor) {
			targetEditor=((DataLayoutEditor)targetEditor).getEventParagraphsEditor();
		}
		super.setActiveEditor(action,targetEditor);
			
	}
}
