/* Stand-in for the velteRa COBOL compiler's IKeyExtension2 interface, which is not served: the field references of a key. */
package com.veltera.interfaces.compiler;

public interface IKeyExtension2 extends IKeyExtension {

	IVariableName[] getVarNames();
}
