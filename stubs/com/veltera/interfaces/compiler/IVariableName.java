/* Stand-in for the velteRa COBOL compiler's IVariableName interface, which is not served: a reference to a data item by name, resolved against the declarations. */
package com.veltera.interfaces.compiler;

public interface IVariableName {

	String getName();

	/** The name as written, with its qualifiers (A OF B) and subscripts. */
	String getNameIde();

	/** The declaration the name refers to, null when none was found. */
	IVariableDeclaration getVarDecl();

	/** The display length of the referred item, 0 when unresolved. */
	int getVariableLength();

	/** The plain reference to the item, without qualifiers and subscripts. */
	IVariableName getVariableName();
}
