/*
 * Describes a docking layout property whose cell editor is always a new
 * DockingLayoutPropertyEditor on the given parent.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DockingLayoutPropertyDescriptor extends PropertyDescriptor {

	/**
	 * Custom constructor to create own property descriptor specialized
	 * for specific editors used to handle docking layout property
	 * @param id the key of the descriptor
	 * @param displayName
	 */
	public DockingLayoutPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		return new DockingLayoutPropertyEditor(parent);
	}

}
