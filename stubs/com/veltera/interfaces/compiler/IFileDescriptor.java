/* Stand-in for the velteRa COBOL compiler's IFileDescriptor interface, which is not served: an FD or SD entry. */
package com.veltera.interfaces.compiler;

public interface IFileDescriptor {

	IToken getNameToken();

	/** The record entries (level 01) of the file. */
	IVariableDeclarationList getRecordDescription();

	/** The SELECT of the file, null when there is none. */
	ISelect getSelect();
}
