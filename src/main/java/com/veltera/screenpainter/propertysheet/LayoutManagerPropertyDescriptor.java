/*
 * Gives the property sheet a cell editor for layout-manager values. The showWrapType flag is fixed
 * at construction, so every editor it creates shows or hides the wrap type in the same way.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor for layout manager
 */
public class LayoutManagerPropertyDescriptor extends PropertyDescriptor {
	private final boolean showWrapType;

	public LayoutManagerPropertyDescriptor(Object id, String displayName,
			boolean showWrapType) {
		super(id, displayName);
		this.showWrapType = showWrapType;
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor.
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		return new LayoutManagerPropertyEditor(parent,showWrapType);
	}
}
