/* Stand-in for the velteRa COBOL editor plug-in's main preference page extension, which is not served:
 * another plug-in adds its own settings to the velteRa general preference page through an object of
 * this type, which the page obtains by adapting the editor plug-in's shared adaptable. */
package com.veltera.plugins.editor.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;

public interface MainPreferencePageExtension {

	/** Called first, with the page the settings are shown on. */
	void init(PreferencePage page);

	/** Adds the settings' controls to the page. */
	void createContents(Composite parent);

	/** Stores the settings. */
	void performOk();

	/** Shows the settings' default values. */
	void performDefaults();
}
