/*
 * Edits a DockableList docking layout through a DockingLayoutDialog. The dialog opens only when
 * the current window model exists and has docking turned on.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.dialogs.DockingLayoutDialog;
import com.veltera.screenpainter.model.WindowModel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Property editor for the docking layout configuration property
 */
public class DockingLayoutPropertyEditor extends AbstractDialogPropertyEditor {

	/**
	 * Create the editor
	 */
	public DockingLayoutPropertyEditor(Composite parent) {
		super(parent);
	}
	
	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		WindowModel model = PropertyDescriptorRegistry.getCurrentWindowModel();
		// A missing window model counts as docking disabled. In that case the current value is
		// returned unchanged, so pressing the button leaves the property as it was.
		boolean dockingEnabled = model != null && model.isDocking();
		if (dockingEnabled) {
			return new DockingLayoutDialog(cellEditorWindow.getShell(), (DockableList) getValue()).openDialog();
		} else {
			return getValue();
		}
	}
	
}
