/* Stand-in for the velteRa COBOL editor plug-in's compile command support, which is not served: the
 * dialog that reports the result of a compile, shown while the "prompt compile result" preference is
 * on (its toggle turns the preference off). */
package com.veltera.plugins.editor.handlers;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.VelteraEditorPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

public final class CompileHandler {
	private static final String PROMPT_KEY = "veltera.promptcompresult";

	private CompileHandler() {
	}

	/**
	 * Shows the result of a compile on the shell's user-interface thread and waits for the dialog.
	 *
	 * @param result the number of programs compiled without errors, and 1 if the Java step succeeded
	 * @param count the number of programs that were compiled
	 * @param name the name of the (first) program
	 */
	public static void showMessage(final int[] result, final int count, final String name, final Shell shell) {
		if (shell == null || shell.isDisposed()) {
			return;
		}
		shell.getDisplay().syncExec(() -> {
			IPreferenceStore store = VelteraEditorPlugin.getDefault().getPreferenceStore();
			if (!store.getBoolean(PROMPT_KEY)) {
				return;
			}
			boolean ok = result[0] == count && result[1] == 1;
			String title;
			StringBuilder message = new StringBuilder();
			if (count > 1) {
				title = "Compilation Result";
				if (result[0] > 0) {
					message.append(result[0]).append(result[0] == 1 ? " program" : " programs").append(" compiled without errors");
				}
				int failed = count - result[0];
				if (failed > 0) {
					if (message.length() > 0) {
						message.append('\n');
					}
					message.append(failed).append(failed == 1 ? " program" : " programs").append(" cannot be compiled correctly");
				}
				if (result[1] == 0) {
					message.append("\nThe Java compilation failed");
				}
				if (!ok) {
					message.append("\nSee the Problems view or the Error Log view");
				}
			} else {
				title = "Compilation of '" + name + "'";
				if (ok) {
					message.append(IsresourceBundle.getString("compiled_correctly_msg"));
				} else if (result[0] == 1) {
					message.append("The Java compilation failed, see the Error Log view");
				} else {
					message.append(IsresourceBundle.getString("cannot_compiled_msg"));
				}
			}
			MessageDialogWithToggle.open(ok ? MessageDialog.INFORMATION : MessageDialog.WARNING, shell, title,
					message.toString(), IsresourceBundle.getString("dont_show_msg"), false, store, PROMPT_KEY,
					MessageDialog.NONE);
		});
	}
}
