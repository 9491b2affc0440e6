/* Stand-in for the velteRa COBOL editor plug-in's licence server client, which is not served: there is
 * no licence server here, so every request is refused. No data, key, setting or date passes it. */
package com.veltera.plugins.editor.license;

public final class LicenseController {

	private LicenseController() {
	}

	/**
	 * Asks the licence server for the licence that the given licence data describes. The server is
	 * not available, so the answer is always a refusal.
	 *
	 * @param licenseData the licence data the caller holds
	 * @param feature the licensed feature asked for, or null for the product itself
	 * @throws MissingLicenseException always
	 */
	public static void licinfo(String licenseData, String feature) throws MissingLicenseException {
		throw new MissingLicenseException("No licence server is available: "
				+ (feature != null ? feature : "the product") + " is not licensed");
	}
}
