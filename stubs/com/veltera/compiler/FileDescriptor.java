/*
 * Stand-in for the velteRa COBOL compiler's FD/SD entry, which is not served: the file's name, its
 * clauses (EXTERNAL, GLOBAL, BLOCK, LINAGE), its record entries and its SELECT.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IFileDescriptorExtension;
import com.veltera.interfaces.compiler.ISelect;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableName;

final class FileDescriptor implements IFileDescriptorExtension {

	final Token nameToken;
	final boolean sort;
	final Lists.Declarations records = new Lists.Declarations();
	Select select;
	boolean external, global, blockRecords;
	int blockMin, blockMax;
	Token linage, linageFooting, linageTop, linageBottom;
	VariableName linageVar, linageFootingVar, linageTopVar, linageBottomVar;

	FileDescriptor(Token nameToken, boolean sort) {
		this.nameToken = nameToken;
		this.sort = sort;
	}

	@Override
	public IToken getNameToken() {
		return nameToken;
	}

	@Override
	public IVariableDeclarationList getRecordDescription() {
		return records;
	}

	@Override
	public ISelect getSelect() {
		return select;
	}

	@Override
	public boolean isExternal() {
		return external;
	}

	@Override
	public boolean isGlobal() {
		return global;
	}

	@Override
	public int getBlockMin() {
		return blockMin;
	}

	@Override
	public int getBlockMax() {
		return blockMax;
	}

	@Override
	public boolean isBlockRecords() {
		return blockRecords;
	}

	@Override
	public IToken getLinage() {
		return linage;
	}

	@Override
	public IVariableName getLinageVar() {
		return linageVar;
	}

	@Override
	public IToken getLinageFooting() {
		return linageFooting;
	}

	@Override
	public IVariableName getLinageFootingVar() {
		return linageFootingVar;
	}

	@Override
	public IToken getLinageTop() {
		return linageTop;
	}

	@Override
	public IVariableName getLinageTopVar() {
		return linageTopVar;
	}

	@Override
	public IToken getLinageBottom() {
		return linageBottom;
	}

	@Override
	public IVariableName getLinageBottomVar() {
		return linageBottomVar;
	}
}
