/*
 * A generic tree node that holds one data value, an ordered list of child nodes and a link back to
 * its parent. Adding a child first detaches it from its current parent, and every removal clears
 * the parent link, so these methods keep a node in at most one parent's list. Equality and hash
 * use only the data, never the children or the parent. Index-based accessors return null when out
 * of range instead of throwing.
 */
package com.veltera.screenpainter.util;

import java.util.ArrayList;

public class TreeStructuredData<Type> {
	private ArrayList<TreeStructuredData<Type>> items = new ArrayList<TreeStructuredData<Type>>();
	private TreeStructuredData<Type> parentItem;
	private Type data;
	
	public TreeStructuredData() {		
	}
		
	/**
	 * Rejects null data, whereas the no-argument constructor and setData allow it.
	 */
	public TreeStructuredData(Type data) {
		this.data = data;
		if (this.data == null) {
			throw new IllegalArgumentException("null");
		}
	}
	
	public TreeStructuredData<Type> getParentItem() {
		return parentItem;
	}
	
	public Type getData() {
		return data;
	}
	
	public void setData(Type data) {
		this.data = data;
	}
	
	public TreeStructuredData<Type>[] getItems() {		
		return items.toArray(new TreeStructuredData[items.size()]);
	}
	
	public void addItem(TreeStructuredData<Type> data) {
		if (data.getParentItem() != null) {
			data.getParentItem().removeItem(data);
		}
		items.add(data);
		data.parentItem = this;
    }
	
	public void addItem(int i,TreeStructuredData<Type> data) {
		if (data.getParentItem() != null) {
			data.getParentItem().removeItem(data);
		}
		// An index outside 0..size-1 appends. Moving the child at 0 to index 2 among 3 children
		// first detaches it, which leaves a size of 2, so i=2 appends it and it ends at index 2.
		if (i < 0 || i >= items.size()) {
			items.add(data);
		} else {
			items.add(i,data);
		}
		data.parentItem = this;
    }
	
	public boolean removeItem(TreeStructuredData<Type> data) {
		// Removal compares by identity, so only the node passed is removed, even when a sibling has
		// equal data.
		boolean ret = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == data) {
				items.remove(i);
				ret = true;
				break;
			}
		}
		if (ret) {
			data.parentItem = null;			
		}
		return ret;
    }
	
	public TreeStructuredData<Type> removeItem(int i) {
		if (i >= 0 && i < items.size()) {
			TreeStructuredData<Type> data = items.remove(i);
			if (data != null) {
				data.parentItem = null;
			}
			return data;
		}
		return null;
	}

	public void removeAllItems() {
		// The count is taken before the loop because each removeItem(0) shrinks the list and
		// clears that child's parent link.
		int cnt = getItemCount();
		for (int i = 0; i < cnt; i++) {
			removeItem(0);
		}
	}
	
	public TreeStructuredData<Type> getItem(int i) {
		if (i >= 0 && i < items.size()) {
			return items.get(i);
		}
		return null;
	}

	public int indexOf(TreeStructuredData<Type> data) {
		// ArrayList.indexOf uses equals, so this finds the first sibling with equal data, unlike
		// removeItem, which matches by identity.
		return items.indexOf(data);
	}
		
	public int getItemCount() {
		return items.size();
	}
	
	public void addItems(TreeStructuredData<Type>[] datas) {
		for (int i = 0; i < datas.length; i++) {
	        addItem(datas[i]);	        
        }
    }

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TreeStructuredData)) return false;
		TreeStructuredData<Type> item = (TreeStructuredData<Type>) obj;
		// A node with null data equals only another node whose data is also null.
		if (this.data == null) {
			return item.data == null;
		}
		return item.data != null && item.data.equals(this.data);
	}

	@Override
	public int hashCode() {
		return this.data == null ? 0 : this.data.hashCode();
	}
	
}
