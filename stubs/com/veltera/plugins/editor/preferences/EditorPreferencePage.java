/* Stand-in for the velteRa COBOL editor plug-in's editor preference page, which is not served: the
 * source format the COBOL editor lays out and checks its text in, whether it reconciles the text as it
 * is typed, and whether the outline is sorted. */
package com.veltera.plugins.editor.preferences;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EditorPreferencePage extends WizardPreferencePage {

	public EditorPreferencePage() {
	}

	public EditorPreferencePage(String title) {
		super(title);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		add(new RadioGroupFieldEditor(VelteraEditorPlugin.PREF_SOURCE_FORMAT, "Source format", 1,
				new String[][] { { "Fixed (ANSI): sequence area, indicator in column 7, code in columns 8-72", "1" },
						{ "Terminal: code from column 1, comment lines start with an asterisk", "2" } },
				group(composite), true));
		add(new BooleanFieldEditor(VelteraEditorPlugin.PREF_RECONCILE,
				"Check the program while typing (problems, copybooks, folding, outline)", group(composite)));
		add(new BooleanFieldEditor("veltera.outlinesort.enabled", "Sort the outline alphabetically", group(composite)));
		return composite;
	}

	private static Composite group(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return c;
	}
}
