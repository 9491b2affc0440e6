/* Stand-in for the velteRa COBOL compiler's IVariableDeclarationExtension2 interface, which is not served: the SAME AS part of a declaration. */
package com.veltera.interfaces.compiler;

public interface IVariableDeclarationExtension2 extends IVariableDeclaration {

	IVariableDeclaration getSameAs();
}
