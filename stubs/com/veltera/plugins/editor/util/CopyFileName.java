/* Stand-in for the velteRa COBOL editor plug-in's copy file entry, which is not served: one COPY
 * statement of an analysed source: the file that holds it, the line it is on and the copy file it
 * reads. */
package com.veltera.plugins.editor.util;

public class CopyFileName {

	private final String parentFile;
	private final int lineNumber;
	private final String copy;

	/**
	 * @param parentFile path of the file that holds the COPY statement
	 * @param lineNumber 1-based line of the COPY statement in that file
	 * @param copy path of the copy file read
	 */
	public CopyFileName(String parentFile, int lineNumber, String copy) {
		this.parentFile = parentFile;
		this.lineNumber = lineNumber;
		this.copy = copy;
	}

	public String getParentFile() {
		return parentFile;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getCopy() {
		return copy;
	}

	@Override
	public String toString() {
		return copy + " (" + parentFile + ":" + lineNumber + ")";
	}
}
