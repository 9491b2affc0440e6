/* Stand-in for the velteRa COBOL compiler's IVariableDeclarationExtension3 interface, which is not served: the TYPEDEF part of a declaration. */
package com.veltera.interfaces.compiler;

public interface IVariableDeclarationExtension3 extends IVariableDeclaration {

	boolean isTypedef();

	/** The program the declaration belongs to. */
	IPcc getPcc();
}
