/* Stand-in for the velteRa COBOL compiler's IDataDivisionExtension interface, which is not served: the local-storage part of a data division. */
package com.veltera.interfaces.compiler;

public interface IDataDivisionExtension extends IDataDivision {

	IDataSection getLocalStorageSection();
}
