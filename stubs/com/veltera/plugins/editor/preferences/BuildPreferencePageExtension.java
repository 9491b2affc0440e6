/* Stand-in for the velteRa COBOL editor plug-in's build preference page extension, which is not
 * served: another plug-in adds its own build settings to the velteRa build preference page through an
 * object of this type. */
package com.veltera.plugins.editor.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;

public interface BuildPreferencePageExtension {

	/** Called first, with the page the settings are shown on. */
	void init(PreferencePage page);

	/** Adds the settings' controls to the page. */
	void createContents(Composite parent);

	/** Stores the settings. */
	void performOk();

	/** Shows the settings' default values. */
	void performDefaults();
}
