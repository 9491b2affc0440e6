/*
 * Stand-in for the velteRa COBOL compiler's SELECT entry, which is not served: the clauses of one
 * SELECT of the file-control paragraph (the kinds are CobolToken keyword numbers). The IDE loads this
 * class by name to learn that the compiler gives SELECT and FD entries through ISelectExtension.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IKey;
import com.veltera.interfaces.compiler.IKeyList;
import com.veltera.interfaces.compiler.ISelectExtension;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableName;

import java.util.ArrayList;
import java.util.List;

public class Select implements ISelectExtension {

	final String name;
	final Token nameToken;
	Key recordKey;
	final List<Key> alternateKeys = new ArrayList<>();
	private Lists.Keys altKeyList;
	Token keyWord;
	boolean optional;
	boolean external;
	Token device;
	Token opSysName;
	int accessMode;
	int organization;
	boolean line;
	Token collating;
	VariableName fileStatus;
	boolean lockSet;
	int lockMode;
	boolean massUpdate;
	boolean multipleRecords;
	boolean rollback;
	VariableName relativeKey;
	boolean compressed;
	int compressionFactor;
	boolean encrypted;
	Token paddingChar;
	VariableName paddingCharVar;
	boolean recordDelimiterStd1;
	int reserveArea;
	Token classToken;
	VariableName classVar;

	Select(Token keyWord, Token nameToken) {
		this.keyWord = keyWord;
		this.nameToken = nameToken;
		this.name = nameToken.original;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IKey getRecordKey() {
		return recordKey;
	}

	@Override
	public IKeyList getAltKeys() {
		if (alternateKeys.isEmpty()) {
			return null;
		}
		if (altKeyList == null) {
			altKeyList = new Lists.Keys(alternateKeys);
		}
		return altKeyList;
	}

	@Override
	public IToken getKeyWord() {
		return keyWord;
	}

	@Override
	public boolean isOptional() {
		return optional;
	}

	@Override
	public boolean isExternal() {
		return external;
	}

	@Override
	public IToken getDevice() {
		return device;
	}

	@Override
	public IToken getOpSysName() {
		return opSysName;
	}

	@Override
	public int getAccessMode() {
		return accessMode;
	}

	@Override
	public int getOrganization() {
		return organization;
	}

	@Override
	public boolean isLine() {
		return line;
	}

	@Override
	public IToken getCollating() {
		return collating;
	}

	@Override
	public IVariableName getFileStatus() {
		return fileStatus;
	}

	@Override
	public boolean isLockSet() {
		return lockSet;
	}

	@Override
	public int getLockMode() {
		return lockMode;
	}

	@Override
	public boolean isMassUpdate() {
		return massUpdate;
	}

	@Override
	public boolean isMultipleRecords() {
		return multipleRecords;
	}

	@Override
	public boolean isRollback() {
		return rollback;
	}

	@Override
	public IVariableName getRelativeKey() {
		return relativeKey;
	}

	@Override
	public boolean isCompressed() {
		return compressed;
	}

	@Override
	public int getCompressionFactor() {
		return compressionFactor;
	}

	@Override
	public boolean isEncrypted() {
		return encrypted;
	}

	@Override
	public IToken getPaddingChar() {
		return paddingChar;
	}

	@Override
	public IVariableName getPaddingCharVar() {
		return paddingCharVar;
	}

	@Override
	public boolean isRecordDelimiterStd1() {
		return recordDelimiterStd1;
	}

	@Override
	public int getReserveArea() {
		return reserveArea;
	}

	@Override
	public IToken getClassToken() {
		return classToken;
	}

	@Override
	public IVariableName getClassVar() {
		return classVar;
	}

}
