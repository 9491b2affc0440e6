/* Stand-in for the velteRa COBOL compiler's IKeyExtension interface, which is not served: the parts of a key: its name, its fields and WITH DUPLICATES. */
package com.veltera.interfaces.compiler;

public interface IKeyExtension extends IKey {

	IVariableName getKeyName();

	/** The declarations of the key's fields (for a split key = f1 f2, the fields, else the key item). */
	IVariableDeclaration[] getVars();

	boolean isDuplicates();
}
