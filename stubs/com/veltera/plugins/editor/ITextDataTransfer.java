/* Stand-in for the velteRa COBOL editor plug-in's clipboard hook, which is not served: a plug-in that
 * adapts the COBOL editor to this type takes over its copy and paste. */
package com.veltera.plugins.editor;

public interface ITextDataTransfer {

	/** Puts the editor's selection on the clipboard. */
	void copy(VelteraEditor editor);

	/** The text to insert at the editor's selection, or null to let the editor paste plain text. */
	String paste(VelteraEditor editor);
}
