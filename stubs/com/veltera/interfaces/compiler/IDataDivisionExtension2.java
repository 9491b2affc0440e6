/* Stand-in for the velteRa COBOL compiler's IDataDivisionExtension2 interface, which is not served: the thread-local-storage part of a data division. */
package com.veltera.interfaces.compiler;

public interface IDataDivisionExtension2 extends IDataDivision {

	IDataSection getThreadLocalStorageSection();
}
