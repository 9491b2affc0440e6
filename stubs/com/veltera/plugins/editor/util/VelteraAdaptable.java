/* Stand-in for the velteRa COBOL editor plug-in's shared adaptable, which is not served: one object
 * that other plug-ins' adapter factories answer for, so the editor can ask for contributions
 * (preference pages, launch shortcuts) through the platform adapter manager. */
package com.veltera.plugins.editor.util;

import org.eclipse.core.runtime.PlatformObject;

public class VelteraAdaptable extends PlatformObject {

	private static final VelteraAdaptable INSTANCE = new VelteraAdaptable();

	private VelteraAdaptable() {
	}

	public static VelteraAdaptable getInstance() {
		return INSTANCE;
	}
}
