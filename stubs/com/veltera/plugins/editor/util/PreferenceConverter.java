/* Stand-in for the velteRa COBOL editor plug-in's preference converter, which is not served: it
 * stores and reads RGB colours in a preference store, handing on to JFace's PreferenceConverter. */
package com.veltera.plugins.editor.util;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;

public class PreferenceConverter {

	/** The colour stored under name, or its default when none is stored. */
	public static RGB getColor(IPreferenceStore store, String name) {
		return org.eclipse.jface.preference.PreferenceConverter.getColor(store, name);
	}

	public static void setDefault(IPreferenceStore store, String name, RGB value) {
		org.eclipse.jface.preference.PreferenceConverter.setDefault(store, name, value);
	}
}
