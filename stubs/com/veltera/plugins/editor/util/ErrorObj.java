/* Stand-in for the velteRa COBOL editor plug-in's compiler message object, which is not served: one
 * message of a compilation, with its severity type, text, place and offending text. The compiler
 * keeps its messages as ErrorObj, so they can be read both as IError and as ErrorObj. */
package com.veltera.plugins.editor.util;

import com.veltera.interfaces.compiler.IError;

public class ErrorObj implements IError {

	private final int errorType;
	private final String message;
	private final String fileName;
	private final int lineNumber;
	private final int offset;
	private final String other;

	/**
	 * @param errorType 4 for an error (it stops the build), 2 for a warning, 1 for a note
	 * @param message the message text
	 * @param fileName the source the message refers to, or null
	 * @param lineNumber the 1-based line in that source, or 0 when unknown
	 * @param offset the 0-based column of the offending text
	 * @param other the offending text, or null
	 */
	public ErrorObj(int errorType, String message, String fileName, int lineNumber, int offset, String other) {
		this.errorType = errorType;
		this.message = message;
		this.fileName = fileName;
		this.lineNumber = lineNumber;
		this.offset = offset;
		this.other = other;
	}

	@Override
	public int getErrorType() {
		return errorType;
	}

	/** The source the message refers to (a copy file when it is about one), or null. */
	public String getFileName() {
		return fileName;
	}

	@Override
	public int getLineNumber() {
		return lineNumber;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public String getOther() {
		return other;
	}

	/** The message as a compiler prints it: file and line first when known. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (fileName != null) {
			sb.append(fileName);
			if (lineNumber > 0) {
				sb.append(", line ").append(lineNumber);
			}
			sb.append(": ");
		}
		sb.append(errorType == 4 ? "error: " : errorType == 2 ? "warning: " : "note: ");
		sb.append(message);
		if (other != null) {
			sb.append(" (").append(other).append(')');
		}
		return sb.toString();
	}
}
