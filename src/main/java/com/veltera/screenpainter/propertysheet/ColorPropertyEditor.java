/*
 * Edits a ColorType property in a property-sheet cell. The cell shows the value's text in a label,
 * and the button opens a ColorDialog. The dialog gets the current value, the two flags given to
 * the constructor and the palette of the program that owns the selected edit part. Screen designer
 * parts supply the screen palette and report designer parts supply the report palette.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.reportdesigner.parts.ReportDesignerEditPart;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.dialogs.ColorDialog;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.parts.ScreenDesignerEditPart;
import com.veltera.screenpainter.util.ColorPalette;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Property editor for the color property
 */
public class ColorPropertyEditor extends AbstractDialogPropertyEditor {

	private Label defLabel;
	private boolean partOfColorProp;
	private Class targetType;

	/**
	 * Create the editor
	 */
	public ColorPropertyEditor(Composite parent, boolean partOfColorProp, Class targetType) {
		super(parent);
		this.partOfColorProp = partOfColorProp;
		this.targetType = targetType;
	}

	/**
	 * When the selected part is neither a screen nor a report designer part, including when it is
	 * null, colorPalette stays null and the dialog opens without a palette. The dialog's result is
	 * returned as the new value.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		VelteraScreenPainterEditPart editPart = PropertyDescriptorRegistry.getCurrentSelectedEditPart(false);
		ColorPalette colorPalette = null;
		if (editPart instanceof ScreenDesignerEditPart) {
			colorPalette = ((ScreenDesignerEditPart)editPart).getScreenPainterModel().getScreenProgram().getScreenPalette();
		} else if (editPart instanceof ReportDesignerEditPart) {
			colorPalette = ((ReportDesignerEditPart)editPart).getScreenPainterModel().getScreenProgram().getReportPalette();
		}
		return new ColorDialog(cellEditorWindow.getShell(), (ColorType) getValue(), true, partOfColorProp, targetType, colorPalette).openDialog();
	}

	protected Control createContents(Composite cell) {
		defLabel = new Label(cell, SWT.NONE);
		defLabel.setBackground(cell.getBackground());
		defLabel.setFont(cell.getFont());
		return defLabel;
	}

	/**
	 * A null value returns without touching the label, so the text of the previous color stays
	 * shown.
	 */
	protected void updateContents(Object value) {
		if (defLabel == null) {
			return;
		}
		if (value != null) {
			defLabel.setText(value.toString());
		} else {
			return;
		}
	}
	
}
