/* Stand-in for the velteRa COBOL compiler's IVariableDeclarationList interface, which is not served: a list of data item declarations, walked with its own cursor. */
package com.veltera.interfaces.compiler;

public interface IVariableDeclarationList {

	IVariableDeclaration getFirst();

	IVariableDeclaration getNext();

	int getItemNum();

	boolean isEmpty();
}
