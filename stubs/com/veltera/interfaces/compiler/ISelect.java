/* Stand-in for the velteRa COBOL compiler's ISelect interface, which is not served: a SELECT entry of the file-control paragraph. */
package com.veltera.interfaces.compiler;

public interface ISelect {

	/** The file name of the SELECT, as written. */
	String getName();

	IKey getRecordKey();
}
