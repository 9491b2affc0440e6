/*
 * Cell editor form of the image chooser. A non-editable CCombo lists the images registered with
 * the current screen program, and the dialog button goes through
 * PropertyDescriptorRegistry.openImageDialog with the current ImageType and allowLoadFontSymbols.
 * A value that is a null image is displayed as empty.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.ImageType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ImagePropertyEditor extends ComboDialogCellEditor {
	private final boolean allowLoadFontSymbols;

	public ImagePropertyEditor(Composite parent, boolean allowLoadFontSymbols) {
		super(parent);
		this.allowLoadFontSymbols = allowLoadFontSymbols;
	}

	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		ImageType img = (ImageType) getValue();
		return PropertyDescriptorRegistry.openImageDialog(cellEditorWindow
				.getShell(), img, allowLoadFontSymbols);
	}

	@Override
	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getResourceRegistry().getImages();
	}

	@Override
	protected CCombo createCombo(Composite parent) {
		return new CCombo(parent, SWT.NONE);
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	/**
	 * Only the display changes: a null image is swapped for null before it reaches the superclass,
	 * and the caller's object is left as it was.
	 */
	@Override
	protected void updateContents(Object value) {
		ImageType img = (ImageType) value;
		if (img != null && img.isNullImage()) {
			value = null;
		}
		super.updateContents(value);
	}
}
