/* Stand-in for the velteRa COBOL editor plug-in's internal error exception, which is not served: a
 * checked exception that carries a message or the failure that caused it. */
package com.veltera.plugins.editor.util;

public class InternalErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InternalErrorException(String message) {
		super(message);
	}

	/** The message is taken from the cause, so it shows the original failure. */
	public InternalErrorException(Throwable cause) {
		super(cause != null ? cause.getMessage() : null, cause);
	}
}
