/* Stand-in for the velteRa COBOL editor plug-in's general preference page, which is not served: the
 * compile prompts, the run/debug kinds, the Java compiler that the screen test uses, and the settings
 * that other plug-ins add to the page through MainPreferencePageExtension. */
package com.veltera.plugins.editor.preferences;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.VelteraAdaptable;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class VelteraPreferencePage extends WizardPreferencePage {
	private MainPreferencePageExtension extension;

	public VelteraPreferencePage() {
	}

	public VelteraPreferencePage(String title) {
		super(title);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		String[][] yesNoPrompt = { { "Yes", "0" }, { "No", "1" }, { "Prompt", "2" } };
		add(new RadioGroupFieldEditor("veltera.askgenbefcomp", "Generate the program source before compiling",
				3, yesNoPrompt, group(composite), true));
		add(new BooleanFieldEditor("veltera.promptcompresult", "Show the result of each compile", group(composite)));
		add(new BooleanFieldEditor("veltera.askgenlinkedprogram",
				"Offer to link a program opened from outside the workspace into a project before compiling",
				group(composite)));
		add(new RadioGroupFieldEditor("veltera.rundebugas", "Run/Debug programs as", 3,
				new String[][] { { "Application", "1" }, { "WD2 application", "2" }, { "Both", "3" } },
				group(composite), true));
		FileFieldEditor javac = new FileFieldEditor(VelteraEditorPlugin.PREF_JAVAC, "Java compiler (javac):", true,
				group(composite));
		javac.setEmptyStringAllowed(true);
		add(javac);

		extension = Adapters.adapt(VelteraAdaptable.getInstance(), MainPreferencePageExtension.class, true);
		if (extension != null) {
			Composite extensionArea = new Composite(composite, SWT.NONE);
			extensionArea.setLayout(new GridLayout(4, false));
			extensionArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			extension.init(this);
			extension.createContents(extensionArea);
		}
		return composite;
	}

	private static Composite group(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return c;
	}

	@Override
	public void store() {
		super.store();
		if (extension != null) {
			extension.performOk();
		}
	}

	@Override
	protected void performDefaults() {
		if (extension != null) {
			extension.performDefaults();
		}
		super.performDefaults();
	}
}
