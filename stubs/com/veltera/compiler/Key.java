/*
 * Stand-in for the velteRa COBOL compiler's file key, which is not served: a RECORD or ALTERNATE
 * RECORD KEY of a SELECT with its name, its fields (a split key "name = f1 f2") and DUPLICATES.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IKeyExtension2;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableName;

import java.util.ArrayList;
import java.util.List;

final class Key implements IKeyExtension2 {

	final VariableName name;
	final List<VariableName> fields = new ArrayList<>();
	boolean duplicates;

	Key(VariableName name) {
		this.name = name;
	}

	@Override
	public IVariableName getKeyName() {
		return name;
	}

	@Override
	public IVariableDeclaration[] getVars() {
		List<VariableName> refs = fields.isEmpty() ? List.of(name) : fields;
		IVariableDeclaration[] vars = new IVariableDeclaration[refs.size()];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = refs.get(i).getVarDecl();
		}
		return vars;
	}

	@Override
	public boolean isDuplicates() {
		return duplicates;
	}

	@Override
	public IVariableName[] getVarNames() {
		return fields.toArray(new IVariableName[0]);
	}
}
