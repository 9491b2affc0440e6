/* Stand-in for the velteRa COBOL compiler's IDataDivision interface, which is not served: the data division of a program. */
package com.veltera.interfaces.compiler;

public interface IDataDivision {

	IFileSection getFileSection();

	IDataSection getWorkingStorageSection();

	IDataSection getLinkageSection();

	IDataSection getScreenSection();
}
