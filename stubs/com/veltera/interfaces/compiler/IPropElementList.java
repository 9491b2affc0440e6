/* Stand-in for the velteRa COBOL compiler's IPropElementList interface, which is not served: the properties (NAME = value ...) given to a control, in source order. */
package com.veltera.interfaces.compiler;

public interface IPropElementList {

	int size();

	/** The property name in upper case. */
	String getKey(int index);

	IPropElementValue[] getValue(int index);
}
