/* Stand-in for the velteRa COBOL editor plug-in's syntax colouring preference page, which is not
 * served: the colours the COBOL editor shows reserved words, comments, literals, numbers and the rest
 * of the text in. */
package com.veltera.plugins.editor.preferences;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SyntaxColoringPreferencePage extends WizardPreferencePage {
	private static final String[][] ELEMENTS = {
		{ "keyword", "Reserved words:" },
		{ "comment", "Comments:" },
		{ "string", "Literals:" },
		{ "number", "Numbers:" },
		{ "default", "Other text:" } };

	public SyntaxColoringPreferencePage() {
	}

	public SyntaxColoringPreferencePage(String title) {
		super(title);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (String[] element : ELEMENTS) {
			add(new ColorFieldEditor(VelteraEditorPlugin.PREF_COLOR_PREFIX + element[0], element[1], composite));
		}
		return composite;
	}
}
