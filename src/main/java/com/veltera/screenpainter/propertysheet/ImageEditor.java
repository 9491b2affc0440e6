/*
 * Combo-plus-dialog image editor. Its choices are the images in the current screen program's
 * resource registry. The dialog opens through PropertyDescriptorRegistry.openImageDialog with the
 * current ImageType and the allowLoadFontSymbols flag fixed at construction.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.ImageType;

import org.eclipse.swt.widgets.Shell;

public class ImageEditor extends ComboDialogEditor {
	private final boolean allowLoadFontSymbols;

	public ImageEditor(boolean allowLoadFontSymbols) {
		this.allowLoadFontSymbols = allowLoadFontSymbols;
	}

	@Override
	protected Object openDialog(Shell shell) {
		return PropertyDescriptorRegistry
				.openImageDialog(shell, (ImageType) getValue(),
						allowLoadFontSymbols);
	}

	@Override
	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getResourceRegistry().getImages();
	}

	/**
	 * A null image is shown as no value, which leaves the combo empty.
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
