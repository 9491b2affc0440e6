/* Stand-in for the velteRa COBOL compiler's ISelectExtension interface, which is not served: the clauses of a SELECT entry; the int kinds are keyword numbers of CobolToken. */
package com.veltera.interfaces.compiler;

public interface ISelectExtension extends ISelect {

	/** The SELECT keyword token. */
	IToken getKeyWord();

	boolean isOptional();

	boolean isExternal();

	/** The device keyword of ASSIGN (DISK, PRINTER, ...), null when none. */
	IToken getDevice();

	/** The literal or name ASSIGN gives, null when none. */
	IToken getOpSysName();

	/** SEQUENTIAL, RANDOM or DYNAMIC, 0 when not given. */
	int getAccessMode();

	/** SEQUENTIAL, RELATIVE or INDEXED, 0 when not given. */
	int getOrganization();

	boolean isLine();

	IToken getCollating();

	IVariableName getFileStatus();

	boolean isLockSet();

	/** EXCLUSIVE, AUTOMATIC or MANUAL. */
	int getLockMode();

	boolean isMassUpdate();

	boolean isMultipleRecords();

	boolean isRollback();

	IVariableName getRelativeKey();

	IKeyList getAltKeys();

	boolean isCompressed();

	int getCompressionFactor();

	boolean isEncrypted();

	IToken getPaddingChar();

	IVariableName getPaddingCharVar();

	boolean isRecordDelimiterStd1();

	int getReserveArea();

	IToken getClassToken();

	IVariableName getClassVar();
}
