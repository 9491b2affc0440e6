/*
 * Property descriptor whose cell editor is a TreeViewSettingsPropertyEditor, so editing the
 * property goes through the tree view settings dialog.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TreeViewSettingsPropertyDescriptor extends PropertyDescriptor {
	public TreeViewSettingsPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		return new TreeViewSettingsPropertyEditor(parent);
	}
}
