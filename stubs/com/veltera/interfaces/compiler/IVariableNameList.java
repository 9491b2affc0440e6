/* Stand-in for the velteRa COBOL compiler's IVariableNameList interface, which is not served: a list of data item references, walked with its own cursor. */
package com.veltera.interfaces.compiler;

public interface IVariableNameList {

	IVariableName getFirst();

	IVariableName getNext();

	int getItemNum();
}
