/*
 * Declares one method that returns the objects offered as selectable elements.
 */
package com.veltera.screenpainter.propertysheet;

public interface ElementsProvider {
	public Object[] getElements();
}
