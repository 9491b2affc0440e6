/* Stand-in for the velteRa COBOL compiler's IError interface, which is not served: one message of an analysis. */
package com.veltera.interfaces.compiler;

public interface IError {

	/** 4 for an error, 2 for a warning, 1 for a note. */
	int getErrorType();

	int getLineNumber();

	String getMessage();

	/** The column (0-based) of the offending text. */
	int getOffset();

	/** The offending text, null when none. */
	String getOther();
}
