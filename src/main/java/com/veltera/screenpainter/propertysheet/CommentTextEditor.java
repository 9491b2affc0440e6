/*
 * Edits a comment in a multiline text dialog. The cell shows only the first line, followed by
 * "..." when more lines exist.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.dialogs.MultilineTextDialog;

import org.eclipse.swt.widgets.Shell;

public class CommentTextEditor extends DialogEditor {

	protected Object openDialog(Shell parent) {
		return new MultilineTextDialog(parent, (String) getValue(), "Insert Comment").openDialog();
	}

	public String valueToString(Object value) {
		String str = "";
		if (value != null) {
			str = value.toString();
			int p;
			// For example, "first\nsecond" is shown as "first...", and text without a newline is
			// shown whole.
			if ((p = str.indexOf('\n')) >= 0) {
				str = str.substring(0, p) + "..."; //$NON-NLS-1$
			}
		}
		return str;
	}

}
