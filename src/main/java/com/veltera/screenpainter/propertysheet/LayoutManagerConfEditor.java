/*
 * Edits a variable's layout-manager configuration string in a small modal text dialog, and only
 * for a few usage values. openDialog first checks the variable's usage. It then builds a local
 * JFace dialog seeded with the current value and returns the edited text wrapped in double quotes
 * unless it is already quoted. Cancelling, or a usage outside the accepted values, returns null.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LayoutManagerConfEditor extends DialogEditor {

	private VariableType vt;

	public LayoutManagerConfEditor(VariableType vt) {
		this.vt = vt;
	}

	protected Object openDialog(Shell shell) {
		// only these usages have a configurable layout manager
		switch (vt.getUsage().getValue()) {
		case VariableUsage.HANDLE_OF_LM_SCALE:
		case VariableUsage.HANDLE_OF_LM_RESPONSIVE:
		case VariableUsage.HANDLE_OF_LM_ZOOM:
			break;
		// Any usage other than 63, 64 or 66 returns null without opening the dialog.
		default:
			return null;
		}
		class MyDialog extends org.eclipse.jface.dialogs.Dialog {
			private String value;
			private Text text;
			private String title;

			public MyDialog(Shell parentShell, String value, String title) {
				super(parentShell);
				this.value = value;
				this.title = title;
			}

			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText(title);
				shell.setSize(400, 400);
			}

			protected Control createDialogArea(Composite parent) {
				Composite c = (Composite) super.createDialogArea(parent);
				c.setLayout(new FillLayout());
				text = new Text(c, SWT.BORDER | SWT.MULTI | SWT.WRAP);
				// Keeps value in step with every edit, so openDialog returns the text as it stood
				// when OK was pressed; the setText call below fires this too.
				text.addModifyListener(event -> value = text.getText());

				// Rejects any insertion, typed or pasted, that contains a newline, so the
				// multi-line box holds one logical line that only wraps.
				text.addVerifyListener(event -> {
					char[] chars = event.text.toCharArray();
					for (char c1 : chars) {
						if (c1 == '\n') {
							event.doit = false;
							break;
						}
					}
				});

				if (value != null) {
					text.setText(value);
				}
				return c;
			}

			public String openDialog() {
				if (super.open() == Dialog.OK) {
					return value;
				}
				return null;
			}
		}
		String ret = new MyDialog(shell, (String) getValue(),
				"Layout Manager Configuration").openDialog();
		// Example: abc becomes "abc", while 'abc' or "abc" pass unchanged; a null from Cancel
		// stays null.
		if (ret != null && !ret.startsWith("\"") && !ret.startsWith("'")) {
			ret = "\"" + ret + "\"";
		}
		return ret;
	}

	@Override
	public String valueToString(Object value) {
		// A null value is shown as an empty string.
		String s = "";
		if (value != null) {
			s = value.toString();
		}
		return s;
	}
}
