/*
 * Dialog editor for ColorType values: openDialog shows a ColorDialog on the current value, set up
 * with the four settings fixed at construction.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.dialogs.ColorDialog;
import com.veltera.screenpainter.util.ColorPalette;

import org.eclipse.swt.widgets.Shell;

public class ColorEditor
	extends DialogEditor
{
	private boolean allowRgb;
	private boolean partOfColorProp;
	private Class targetType;
	private ColorPalette palette;
	
	public ColorEditor(
		boolean allowRgb,
		boolean partOfColorProp,
		Class targetType,
		ColorPalette palette)
	{
		this.allowRgb = allowRgb;
		this.partOfColorProp = partOfColorProp;
		this.targetType = targetType;
		this.palette = palette;
	}

	/**
	 * The current value is cast to ColorType, and the dialog's result is returned as the new
	 * value.
	 */
	protected Object openDialog(Shell parentShell) {
		return new ColorDialog(
			parentShell,
			(ColorType)getValue(),
			allowRgb,
			partOfColorProp,
			targetType,
			palette)
			.openDialog();
	}
}
