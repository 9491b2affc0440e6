/* Stand-in for the velteRa COBOL editor plug-in's DatabaseBridge (EasyDB) settings panel, which is
 * not served: the panel belongs to a licence-gated page that stays off, because the licence check
 * (LicenseController) refuses every request. Nothing here builds or stores EasyDB settings. */
package com.veltera.plugins.editor.wizards;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The EasyDB options of the workspace initialization wizard. The wizard adds their page only
 * after the licence check passes, which never happens here; building or storing the panel anyway
 * is refused.
 */
public class EasyDBSettingsPanel {

	private static final String NOT_AVAILABLE =
			"The DatabaseBridge (EasyDB) options need a licence and are not available"; //$NON-NLS-1$

	/**
	 * @throws UnsupportedOperationException always: the EasyDB page stays off
	 */
	public EasyDBSettingsPanel(Composite parent, WizardPage page, IPreferenceStore store) {
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	/**
	 * @throws UnsupportedOperationException always: there are no EasyDB settings to store
	 */
	public void store() {
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}
}
