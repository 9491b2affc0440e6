/*
 * Cell editor form of the font chooser. A non-editable CCombo lists the fonts registered with the
 * current screen program, and the dialog button opens FontDialog on the current FontType. A null
 * font is displayed as empty.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.dialogs.FontDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FontPropertyEditor extends ComboDialogCellEditor {

	public FontPropertyEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		FontDialog fd = new FontDialog(cellEditorWindow.getShell(), (FontType) getValue(), false);
		return fd.openDialog();
	}

	@Override
	public Object[] getElements() {
		return PropertyDescriptorRegistry.getCurrentScreenProgram().getResourceRegistry().getFonts();
	}

	@Override
	protected CCombo createCombo(Composite parent) {
		return new CCombo(parent, SWT.NONE);
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	@Override
	protected void updateContents(Object value) {
		FontType fnt = (FontType) value;
		if (fnt != null && fnt.isNullFont()) {
			value = null;
		}
		super.updateContents(value);
	}

	/**
	 * The focus listener can only be added after super.createContents has built defCombo. When
	 * focus leaves the editor as a whole, the value is committed and the cell is closed.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control ctrl = super.createContents(parent);
		defCombo.addFocusListener(FocusListener.focusLostAdapter(e -> {
			if (isEditorFocusLost())  {
				// apply the value and close the cell when the editor loses focus
				fireApplyEditorValue();
				deactivate();
			}
		}));
		return ctrl;
	}
}
