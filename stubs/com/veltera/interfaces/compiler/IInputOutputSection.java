/* Stand-in for the velteRa COBOL compiler's IInputOutputSection interface, which is not served: the input-output section. */
package com.veltera.interfaces.compiler;

public interface IInputOutputSection {

	ISelectList getSelectList();
}
