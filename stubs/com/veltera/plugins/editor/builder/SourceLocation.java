/* Stand-in for the velteRa COBOL editor plug-in's source location, which is not served: a line of a
 * workspace file that a compiler message about a generated source is moved to, with an optional word
 * naming the part of that file (the page of a screen program) the line belongs to. */
package com.veltera.plugins.editor.builder;

import org.eclipse.core.resources.IFile;

public class SourceLocation {
	private final IFile file;
	private final int lineNumber;
	private String other;

	public SourceLocation(IFile file, int lineNumber) {
		this.file = file;
		this.lineNumber = lineNumber;
	}

	public IFile getFile() {
		return file;
	}

	/** The 1-based line in the file. */
	public int getLineNumber() {
		return lineNumber;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
