/*
 * Combo-plus-dialog font editor: its choices are the fonts registered with the current screen
 * program, and its button opens FontDialog on the current FontType.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.dialogs.FontDialog;

import org.eclipse.swt.widgets.Shell;

public class FontEditor extends ComboDialogEditor {

	public FontEditor() {
		super();
	}

	@Override
	protected Object openDialog(Shell shell) {
		FontDialog fd = new FontDialog(shell, (FontType) getValue(), false);
		return fd.openDialog();
	}

	@Override
	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getResourceRegistry().getFonts();
	}

	/**
	 * A null font is shown as no value, so the combo appears empty instead of naming that font.
	 */
	@Override
	protected void updateContents(Object value) {
		FontType fnt = (FontType) value;
		if (fnt != null && fnt.isNullFont()) {
			value = null;
		}
		super.updateContents(value);
	}
}
