/*
 * Dialog-based cell editor that edits a String value through a CobolEventListDialog for the stored
 * target class.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.CobolEventListDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CobolEventListPropertyEditor
	extends AbstractDialogPropertyEditor
{
	private Class targetClass;
	
	public CobolEventListPropertyEditor(
		Composite parent,
		Class targetClass)
	{
		super(parent);
		this.targetClass = targetClass;
	}
	
	/**
	 * Whatever openDialog returns becomes the new value; the current value must be a String or
	 * null for the cast to succeed.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		return new CobolEventListDialog(
				cellEditorWindow.getShell(),
				(String)getValue(),
				targetClass).openDialog();
	}
}
