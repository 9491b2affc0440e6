package com.veltera.screenpainter.propertysheet;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * List that keeps its elements ordered, using the given comparator
 * or, when none is set, the elements' natural ordering.
 */
public class SortedList {
	private ArrayList list = new ArrayList();
	private java.util.Comparator comparator;
public SortedList() {
	super();
}
public SortedList(java.util.Comparator comparator) {
	this.comparator = comparator;
}
/**
 * Inserts the element before the first one not smaller than it.
 * @return the insertion index, or -1 for a null element
 */
public int add(Comparable p) {
	if (p == null)
		return -1;
	int i;
	int max = list.size();
	for (i = 0; i < max; i++) {
		if (compare(p, list.get(i)) <= 0) {
			list.add(i, p);
			return i;
		}
	}
	// Nothing compared greater or equal, so the element is appended and i equals the old size.
	list.add(p);
	return i;
}
private int compare(Comparable p1, Object p2) {
	return comparator != null ? comparator.compare(p1, p2) : p1.compareTo(p2);
}
public void removeElement(Comparable p) {
	int i = indexOf(p);
	if (i >= 0)
		list.remove(i);
}
public Object get(int i) {
	return list.get(i);
}
/**
 * Linear search by comparison, not equals(); the first element comparing as 0 is returned, even if
 * it is a different object.
 */
public int indexOf(Comparable prop) {
	if (prop == null)
		return -1;
	int max = list.size();
	for (int i = 0; i < max; i++) {
		if (compare(prop, list.get(i)) == 0)
			return i;
	}
	return -1;
}
public int size() {
	return list.size();
}
public void clear() {
	list.clear();
}

/**
 * Replaces without re-sorting, so the caller must keep the order or later add and indexOf results
 * no longer follow it.
 */
public void setElementAt(int i, Comparable p) {
	list.set(i, p);
}
}
