/* Stand-in for the velteRa COBOL editor plug-in's build preference page, which is not served: it shows
 * the build settings that other plug-ins add through the buildPreferencePageExtensions extension
 * point. */
package com.veltera.plugins.editor.preferences;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BuildPreferencePage extends WizardPreferencePage {
	private BuildPreferencePageExtension[] extensions;

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		extensions = VelteraEditorPlugin.getDefault().getBuildPreferencePageExtensions();
		for (BuildPreferencePageExtension extension : extensions) {
			extension.init(this);
			extension.createContents(composite);
		}
		return composite;
	}

	@Override
	public void store() {
		super.store();
		for (BuildPreferencePageExtension extension : extensions) {
			extension.performOk();
		}
	}

	@Override
	protected void performDefaults() {
		for (BuildPreferencePageExtension extension : extensions) {
			extension.performDefaults();
		}
		super.performDefaults();
	}
}
