/* Stand-in for the velteRa COBOL compiler's IRepository interface, which is not served: the REPOSITORY paragraph. */
package com.veltera.interfaces.compiler;

public interface IRepository {

	/** The CLASS entries: name of each is the COBOL class name, getClassName() the external one. */
	IVariableDeclarationList getAllClasses();
}
