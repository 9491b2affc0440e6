/*
 * Property descriptor for values chosen from a fixed list of names, such as booleans and Choice
 * types. The property value is the Integer index of the chosen name, as
 * PropertyDescriptorRegistry.convertGetValue reports it. The label shows the name at that index,
 * and the cell editor is a read-only ComboCellEditor over the names. Any validator set on the
 * descriptor is copied to each editor it creates.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ComboPropertyDescriptor extends PropertyDescriptor {
	private final String[] labels;

	public ComboPropertyDescriptor(Object id, String displayName, String[] labelsArray) {
		super(id, displayName);
		labels = labelsArray != null ? labelsArray : new String[0];

		setLabelProvider(new LabelProvider() {
			// A value that is not an index into the names, or one past their end, shows as blank
			// text.
			public String getText(Object element) {
				if (element instanceof Integer) {
					int i = ((Integer) element).intValue();
					if (i >= 0 && i < labels.length) {
						return labels[i];
					}
				}
				return ""; //$NON-NLS-1$
			}
		});
	}

	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		ComboCellEditor editor = new ComboCellEditor(parent, labels);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
