/*
 * User object of a node of the tree view preview: the node's texts (one per tree-table column, the
 * first shown in the tree column), its bitmap and its own colors. A null icon or color means the
 * tree's defaults are used.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;

import javax.swing.ImageIcon;

class UserObj {
	final String[] text;
	final ImageIcon icon;
	final Color background;
	final Color foreground;

	/**
	 * An empty node, as used for the hidden root; its single text is "".
	 */
	UserObj() {
		this(new String[] { "" }, null, null, null);
	}

	UserObj(String[] text, ImageIcon icon, Color background, Color foreground) {
		this.text = text;
		this.icon = icon;
		this.background = background;
		this.foreground = foreground;
	}

	/**
	 * The tree column text, which is also what the JTree uses when it needs a node as a string.
	 */
	public String toString() {
		return text.length > 0 && text[0] != null ? text[0] : "";
	}
}
