/*
 * A SettingItem that keeps an ordered list of child SettingTreeItems and knows its parent. Adding
 * or replacing a child sets its parent to this, and removing one sets it to null, so parent
 * mirrors the list that holds the item. parent and children are package-visible, so
 * SettingTreeItemList can clear parent for top-level items. Clone copies the whole subtree.
 */
package com.veltera.screenpainter.beans.types;

import java.util.Vector;

/**
 * Abstract class for a single setting entry that can hold child entries.
 */

public abstract class SettingTreeItem extends SettingItem {
	SettingTreeItem parent;

	Vector children = new Vector();

	public SettingItem Clone() {
		// super.Clone is shallow, so the copy would share this children Vector. Replacing it first
		// keeps addChild from adding into the original. Each child is cloned recursively and
		// reparented to the copy, while the copy's own parent still refers to this item's parent.
		SettingTreeItem s = (SettingTreeItem) super.Clone();
		s.children = new Vector();
		SettingTreeItem[] elements = getChildren();
		for (int i = 0; i < elements.length; i++) {
			s.addChild((SettingTreeItem) elements[i].Clone());
		}
		return s;
	}
	
	public SettingTreeItem() {
		super();
	}

	public SettingTreeItem getParent() {
		return parent;
	}

	public int indexOf(SettingTreeItem item) {
		return children.indexOf(item);
	}

	public void setChildAt(int index, SettingTreeItem element) {
		if (index >= 0 && index < getChildCount()) {
			children.setElementAt(element, index);
			element.parent = this;
		}
	}

	public SettingTreeItem getChildAt(int index) {
		// An index at or past the count returns null.
		if (index < getChildCount()) {
			return (SettingTreeItem) children.elementAt(index);
		}
		return null;
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * Adds the specified child to this element updating the children array
	 * accordingly.
	 * 
	 * @param child
	 *            the child to add.
	 */
	public void addChild(SettingTreeItem child) {
		addChild(-1, child);
	}

	/**
	 * Removes the specified child from this element updating the children array
	 * accordingly.
	 * 
	 * @param child
	 *            the child to remove.
	 */
	public void removeChild(SettingTreeItem child) {
		int i = indexOf(child);
		if (i >= 0)
			removeChild(i);
	}

	/**
	 * Adds the specified child to this element updating the children array
	 * accordingly.
	 * 
	 * @param index:
	 *            the position to add the child. If negative or >= the
	 *            children count, it is equivalent to call
	 *            <code>addChild(SettingTreeItem)</code> passing just <code>child</code>
	 *            (the child is added at the end of children array)
	 * @param child:
	 *            the child to add.
	 */
	public void addChild(int index, SettingTreeItem child) {
		// An out-of-range index, including the -1 passed by addChild(child), appends the child.
		if (index >= 0 && index < getChildCount()) {
			children.add(index, child);
		} else {
			children.addElement(child);
		}
		child.parent = this;
	}

	/**
	 * Removes the specified child from this element updating the children array
	 * accordingly.
	 * 
	 * @param pos
	 *            the position that is holding the child to be removed.
	 */
	public void removeChild(int pos) {
		if (pos >= 0 && pos < getChildCount()) {
			SettingTreeItem t = (SettingTreeItem) children.remove(pos);
			t.parent = null;
		}
	}

	/**
	 * Remove all the children from this element.
	 */
	public void removeAllChildren() {
		// The count is read once because each removal shrinks the list. Removing index 0 that many
		// times empties it and sets each removed child's parent to null.
		for (int i = 0, cnt = getChildCount(); i < cnt; i++) {
			removeChild(0);
		}
	}

	public SettingTreeItem[] getChildren() {
		SettingTreeItem[] elements = new SettingTreeItem[getChildCount()];
		children.toArray(elements);
		return elements;
	}
	
	public void setChildren(SettingTreeItem[] elements) {
		// Existing children are detached before the new ones are attached.
		removeAllChildren();
		for (int i = 0; i < elements.length; i++) {
			addChild(elements[i]);
		}
	}
}
