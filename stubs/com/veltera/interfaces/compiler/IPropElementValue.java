/* Stand-in for the velteRa COBOL compiler's IPropElementValue interface, which is not served: one value of a control property: a literal token or a data item reference. */
package com.veltera.interfaces.compiler;

public interface IPropElementValue {

	IToken getToken();

	IVariableName getVariableName();

	/** True when the value was given as RGB value. */
	boolean isRgb();
}
