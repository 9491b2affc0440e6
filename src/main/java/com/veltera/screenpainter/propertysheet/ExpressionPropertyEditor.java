/*
 * Cell editor form of the expression builder: the property name is kept from construction, and
 * each dialog opening passes the current value as a String, with the cell editor window's shell as
 * parent.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.ExpressionBuilderDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Property editor that opens the expression builder dialog. 
 */
public class ExpressionPropertyEditor extends AbstractDialogPropertyEditor {
	private String propName;

	/**
	 * ExpressionPropertyEditor constructor.
	 */
	public ExpressionPropertyEditor(Composite parent, String propName) {
		super(parent);
		this.propName = propName;
	}

	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		String value = (String) getValue();
		return new ExpressionBuilderDialog(cellEditorWindow.getShell(),value, propName).openDialog();
	}
}
