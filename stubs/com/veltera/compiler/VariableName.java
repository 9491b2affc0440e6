/*
 * Stand-in for the velteRa COBOL compiler's data name reference, which is not served: a name as
 * written (with its OF/IN qualifiers and subscripts), resolved against the program's declarations
 * when first asked.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableName;

import java.util.ArrayList;
import java.util.List;

final class VariableName implements IVariableName {

	final Token token;
	final String name;
	final List<String> qualifiers = new ArrayList<>();
	/** The full reference as written: qualifiers and subscripts included. */
	String text;
	private final Pcc program;
	private VariableDeclaration decl;
	private boolean resolved;

	VariableName(Token token, Pcc program) {
		this.token = token;
		this.name = token.original;
		this.text = token.original;
		this.program = program;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNameIde() {
		return text;
	}

	@Override
	public IVariableDeclaration getVarDecl() {
		if (!resolved) {
			resolved = true;
			decl = program == null ? null : program.find(name, qualifiers);
		}
		return decl;
	}

	@Override
	public int getVariableLength() {
		VariableDeclaration d = (VariableDeclaration) getVarDecl();
		return d == null ? 0 : d.size(false);
	}

	@Override
	public IVariableName getVariableName() {
		if (qualifiers.isEmpty() && text.equals(name)) {
			return this;
		}
		VariableName plain = new VariableName(token, program);
		plain.decl = (VariableDeclaration) getVarDecl();
		plain.resolved = true;
		return plain;
	}

	@Override
	public String toString() {
		return text;
	}
}
