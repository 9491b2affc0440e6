/*
 * Cell editor that opens LayoutDataDialog on the current String value, after finding the base
 * parent window of the selected control.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.BaseWindow;
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.dialogs.LayoutDataDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LayoutDataPropertyEditor extends AbstractDialogPropertyEditor {

	/**
	 * LayoutDataPropertyEditor constructor.
	 */
	public LayoutDataPropertyEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		// Requires a selected edit part whose model target is an AbstractBeanControl; the window
		// found from that control decides the flag passed to the dialog.
		BaseWindow win = ((AbstractBeanControl)PropertyDescriptorRegistry.getCurrentSelectedEditPart(false).getScreenPainterModel().getTarget()).getBaseParentWindow();
		// the dialog is told whether the parent window uses layout manager type 3
		boolean isProtected = win.getLayoutManager() != null && win.getLayoutManager().getType()==LayoutManager.LM_RESPONSIVE;
		return new LayoutDataDialog(cellEditorWindow.getShell(), (String) getValue(), isProtected).openDialog();
	}
}
