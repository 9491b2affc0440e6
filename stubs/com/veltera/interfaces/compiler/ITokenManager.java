/* Stand-in for the velteRa COBOL compiler's ITokenManager interface, which is not served: the token stream of an analysed source, copy files included. */
package com.veltera.interfaces.compiler;

import java.util.List;

public interface ITokenManager {

	IToken getToken();

	/** Steps back one token, so the next getToken returns it again. */
	void ungetToken();

	/** The line of the last token read. */
	int getLineNumber();

	/** The main source file of this stream. */
	String getFileName();

	/** The preprocessors feeding this stream, the main one first. */
	List getAllPreProcessors();
}
