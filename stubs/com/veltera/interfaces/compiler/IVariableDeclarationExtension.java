/* Stand-in for the velteRa COBOL compiler's IVariableDeclarationExtension interface, which is not served: the layout manager part of a USAGE HANDLE OF LAYOUT-MANAGER declaration. */
package com.veltera.interfaces.compiler;

public interface IVariableDeclarationExtension extends IVariableDeclaration {

	String getLayoutManagerName();

	IToken getLayoutManagerConfiguration();
}
