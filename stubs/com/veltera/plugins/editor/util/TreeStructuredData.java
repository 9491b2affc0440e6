/* Stand-in for the velteRa COBOL editor plug-in's tree node, which is not served: a node holding a
 * value, an ordered list of child nodes and a link to its parent. */
package com.veltera.plugins.editor.util;

import java.util.ArrayList;
import java.util.List;

public class TreeStructuredData<T> {

	private final List<TreeStructuredData<T>> items = new ArrayList<TreeStructuredData<T>>();
	private TreeStructuredData<T> parentItem;
	private T data;

	/** A node without a value, typically the invisible root. */
	public TreeStructuredData() {
	}

	public TreeStructuredData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/** The node this one is a child of, or null for a root or a detached node. */
	public TreeStructuredData<T> getParentItem() {
		return parentItem;
	}

	/** The children in order, as a new array. */
	@SuppressWarnings("unchecked")
	public TreeStructuredData<T>[] getItems() {
		return items.toArray(new TreeStructuredData[items.size()]);
	}

	/** The child at index, or null when there is none. */
	public TreeStructuredData<T> getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int getItemCount() {
		return items.size();
	}

	/** Appends item as the last child, taking it away from any parent it had. */
	public void addItem(TreeStructuredData<T> item) {
		addItem(items.size(), item);
	}

	/**
	 * Inserts item as the child at index, taking it away from any parent it had; an index outside
	 * the list appends it.
	 */
	public void addItem(int index, TreeStructuredData<T> item) {
		if (item.parentItem != null) {
			item.parentItem.removeItem(item);
		}
		if (index < 0 || index > items.size()) {
			items.add(item);
		} else {
			items.add(index, item);
		}
		item.parentItem = this;
	}

	/** Removes the given child node (the node itself, not one with equal data). */
	public boolean removeItem(TreeStructuredData<T> item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == item) {
				items.remove(i);
				item.parentItem = null;
				return true;
			}
		}
		return false;
	}

	public void removeAllItems() {
		for (TreeStructuredData<T> item : items) {
			item.parentItem = null;
		}
		items.clear();
	}
}
