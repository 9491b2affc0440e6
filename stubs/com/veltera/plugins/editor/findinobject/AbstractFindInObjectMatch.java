/* Stand-in for the velteRa COBOL editor plug-in's find-in-object match, which is not served: the data
 * of one match (where it is and what was found) that the result viewers show and open. */
package com.veltera.plugins.editor.findinobject;

import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;

import org.eclipse.core.resources.IFile;

/**
 * One find-in-object match. The type says which of the fields locate it: a file with a line,
 * offset and length, a workbench adapter, or a file with an adapter and a reference path.
 */
public abstract class AbstractFindInObjectMatch {

	private IFile file;
	private int lineNumber;
	private int offset;
	private int length;
	private String description;
	private VelteraWorkbenchAdapter velteraWorkbenchAdapter;
	private Enum<?> type;
	private FindInObjectMatchReference[] references = new FindInObjectMatchReference[0];

	/**
	 * An empty match whose fields are filled by the setters.
	 */
	protected AbstractFindInObjectMatch() {
	}

	protected AbstractFindInObjectMatch(IFile file, int lineNumber, int offset, int length, String description,
			VelteraWorkbenchAdapter velteraWorkbenchAdapter, Enum<?> type) {
		this.file = file;
		this.lineNumber = lineNumber;
		this.offset = offset;
		this.length = length;
		this.description = description;
		this.velteraWorkbenchAdapter = velteraWorkbenchAdapter;
		this.type = type;
	}

	public IFile getFile() {
		return file;
	}

	public void setFile(IFile file) {
		this.file = file;
	}

	/** The 1-based line of a text match. */
	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	/** The offset of a text match inside its line. */
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public VelteraWorkbenchAdapter getVelteraWorkbenchAdapter() {
		return velteraWorkbenchAdapter;
	}

	public void setVelteraWorkbenchAdapter(VelteraWorkbenchAdapter velteraWorkbenchAdapter) {
		this.velteraWorkbenchAdapter = velteraWorkbenchAdapter;
	}

	public Enum<?> getType() {
		return type;
	}

	public void setType(Enum<?> type) {
		this.type = type;
	}

	/** The path from the designer file down to the matching element; empty when none was set. */
	public FindInObjectMatchReference[] getReferences() {
		return references;
	}

	public void setReferences(FindInObjectMatchReference[] references) {
		this.references = references != null ? references : new FindInObjectMatchReference[0];
	}
}
