/* Stand-in for the velteRa COBOL editor plug-in's editor action contributor, which is not served: the
 * text editor contributions, plus the COBOL editor's case and indentation actions as the handlers of
 * the retargetable menu entries with the same ids. */
package com.veltera.plugins.editor;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.TextEditorActionContributor;
import org.eclipse.ui.texteditor.ITextEditor;

public class VelteraActionContributor extends TextEditorActionContributor {

	public VelteraActionContributor() {
	}

	@Override
	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		ITextEditor editor = part instanceof ITextEditor ? (ITextEditor) part : null;
		IActionBars bars = getActionBars();
		if (bars == null) {
			return;
		}
		for (String id : VelteraEditor.TEXT_ACTION_IDS) {
			bars.setGlobalActionHandler(id, getAction(editor, id));
		}
		bars.updateActionBars();
	}
}
