/*
 * Picks a control of the screen program through a ComponentDialog. The dialog gets the program and
 * the owning settings dialog fixed at construction, plus the current value. The cell shows the
 * chosen control's name.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.dialogs.ComponentDialog;
import com.veltera.screenpainter.dialogs.SettingsDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Editor for components.
 * Opens a dialog for picking a component of the screen program
 */
public class ComponentEditor extends DialogEditor {

	private ScreenProgram screenProgram;
	private SettingsDialog parentDialog;
	
	public ComponentEditor(ScreenProgram screenProgram, SettingsDialog parentDialog) {
		this.screenProgram = screenProgram;
		this.parentDialog = parentDialog;
	}

	protected Object openDialog(Shell parent) {
		return new ComponentDialog(parent, screenProgram, parentDialog, (AbstractBeanControl) getValue()).openDialog();
	}

	public String valueToString(Object value) {
		if (value != null) {
			// A non-null value must be an AbstractBeanControl, and a null value shows as an empty
			// string.
			return ((AbstractBeanControl)value).getName();
		} else return ""; //$NON-NLS-1$
	}

}
