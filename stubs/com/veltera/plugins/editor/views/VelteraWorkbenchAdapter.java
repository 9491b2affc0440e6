/* Stand-in for the velteRa COBOL editor plug-in's navigator node contract, which is not served: what
 * the velteRa views need from a node of their trees. */
package com.veltera.plugins.editor.views;

import org.eclipse.swt.graphics.Image;

/**
 * A node of the structural, data and file trees: its label and image, its parent and its children.
 */
public interface VelteraWorkbenchAdapter {

	Object[] getChildren();

	boolean hasChildren();

	String getLabel();

	Image getImage();

	/** The parent node, or the resource the node hangs from; null for a root. */
	Object getParent();
}
