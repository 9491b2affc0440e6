/*
 * Property descriptor that keeps allowLoadFontSymbols and forwards it to each ImagePropertyEditor
 * it creates, so whether the image dialog may load font symbols is set per property.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ImagePropertyDescriptor extends PropertyDescriptor {
	private final boolean allowLoadFontSymbols;

	public ImagePropertyDescriptor(Object id, String displayName,
			boolean allowLoadFontSymbols) {
		super(id, displayName);
		this.allowLoadFontSymbols = allowLoadFontSymbols;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return new ImagePropertyEditor(parent, allowLoadFontSymbols);
	}
}
