/* Stand-in for the velteRa COBOL editor plug-in's multi-page editor type, which is not served: the
 * multi-page editors that embed a COBOL text page implement it so that the page can mark them dirty. */
package com.veltera.plugins.editor;

public interface VelteraMultiPageEditor {

	/** Marks the editor dirty or clean and tells its listeners. */
	void setDirty(boolean dirty);
}
