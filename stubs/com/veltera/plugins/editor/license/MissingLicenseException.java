/* Stand-in for the velteRa COBOL editor plug-in's licence failure, which is not served: raised when the
 * licence server grants no licence for what was asked. */
package com.veltera.plugins.editor.license;

public class MissingLicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	public MissingLicenseException(String message) {
		super(message);
	}
}
