/* Stand-in for the velteRa COBOL compiler's IDataSection interface, which is not served: a section of the data division holding level entries. */
package com.veltera.interfaces.compiler;

public interface IDataSection {

	/** The level 01/77/78 (and screen) entries of the section. */
	IVariableDeclarationList getVariableDeclarationList();
}
