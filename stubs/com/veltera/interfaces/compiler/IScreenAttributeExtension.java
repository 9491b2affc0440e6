/* Stand-in for the velteRa COBOL compiler's IScreenAttributeExtension interface, which is not served: the clauses of a screen group that hold for its whole group (TAB-GROUP, TAB-GROUP-VALUE, ...). */
package com.veltera.interfaces.compiler;

import java.util.Map;

public interface IScreenAttributeExtension extends IScreenAttribute {

	/** Upper case property name to its IVariableName or IToken value. */
	Map getGlobalProperties();
}
