/* Stand-in for the velteRa COBOL editor plug-in's text widget, which is not served: the COBOL editor's
 * StyledText, whose copy and paste go through the editor's ITextDataTransfer when a plug-in supplies
 * one (a copy adds that plug-in's own clipboard data to the text; a paste inserts the text it makes
 * from its data, or the plain text when it has none). */
package com.veltera.plugins.editor;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

public class VelteraStyledText extends StyledText {
	private VelteraEditor editor;

	public VelteraStyledText(Composite parent, int style) {
		super(parent, style);
	}

	/** The editor whose data transfer the widget uses. */
	void setEditor(VelteraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void copy() {
		super.copy();
		ITextDataTransfer transfer = getTransfer();
		if (transfer != null && getSelectionCount() > 0) {
			transfer.copy(editor);
		}
	}

	@Override
	public void paste() {
		ITextDataTransfer transfer = getTransfer();
		String text = transfer != null ? transfer.paste(editor) : null;
		if (text != null && getEditable()) {
			int start = getSelection().x;
			insert(text);
			setSelection(start + text.length());
		} else {
			super.paste();
		}
	}

	private ITextDataTransfer getTransfer() {
		return editor != null ? editor.getAdapter(ITextDataTransfer.class) : null;
	}
}
