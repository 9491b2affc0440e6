/* Stand-in for the velteRa COBOL editor plug-in's sorted list, which is not served: a list kept in
 * the natural order of its Comparable elements, where add reports the position it inserted at. */
package com.veltera.plugins.editor.util;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class SortedList {

	private final List<Comparable> elements = new ArrayList<Comparable>();

	/**
	 * Inserts the element after every element that does not sort after it, so equal elements keep
	 * the order they were added in, and returns the index it was put at.
	 */
	public int add(Comparable element) {
		int low = 0;
		int high = elements.size();
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (compare(elements.get(mid), element) <= 0) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		elements.add(low, element);
		return low;
	}

	public Comparable get(int index) {
		return elements.get(index);
	}

	/** Index of the first element that compares equal to o, or -1. */
	public int indexOf(Object o) {
		if (!(o instanceof Comparable)) {
			return elements.indexOf(o);
		}
		for (int i = 0; i < elements.size(); i++) {
			try {
				if (compare(elements.get(i), (Comparable) o) == 0) {
					return i;
				}
			} catch (ClassCastException e) {
				if (elements.get(i).equals(o)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Replaces the element at index. Meant for an element equal to the one it replaces, so the
	 * order is not disturbed.
	 */
	public void setElementAt(int index, Comparable element) {
		elements.set(index, element);
	}

	public void clear() {
		elements.clear();
	}

	public int size() {
		return elements.size();
	}

	private static int compare(Comparable a, Comparable b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareTo(b);
	}
}
