/*
 * Opens the group item designer for the edit part last selected in the active screen editor, then
 * reports the resulting level back to the property sheet. For a screen section, the dialog's
 * container is the target of its parent window; otherwise it is the model element's own target. If
 * the dialog is confirmed, the edit part is refreshed and the editor is marked dirty.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.dialogs.GroupItemDesignerDialog;
import com.veltera.screenpainter.handlers.GroupItemDesignerHandler;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScreenLevelPropertyEditor extends AbstractDialogPropertyEditor{

	public ScreenLevelPropertyEditor(Composite parent) {
		super(parent);
	}

	/**
	 * Expects an open screen program editor with a selected edit part, since editor and sel are
	 * used directly further down.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
		VelteraScreenPainterEditPart sel = null;
		if (editor != null) {
		    ScreenSectionEditor activeScreenEditor = editor.getActiveScreenEditor();
		    if (activeScreenEditor != null) {
		        sel = activeScreenEditor.getLastSelectedEditPart();
		    }
		}
		ContainerModel modelElement = GroupItemDesignerHandler.getContainer(sel);
		ComponentsContainer parent = null;
		if (modelElement instanceof ScreenSectionModel) {
			// for a screen section the container is its parent window
			ScreenSectionModel screenModel = (ScreenSectionModel) modelElement;
			parent = (ComponentsContainer) screenModel.getParentWindow().getTarget();
		}
		else {
			parent = (ComponentsContainer) ((ModelElement) modelElement).getTarget();
		}
	    GroupItemDesignerDialog  dialog = new GroupItemDesignerDialog(
				cellEditorWindow.getShell(),
				parent,
				modelElement, 
				((ModelElement) sel.getModel()).getParentWindow().getScreenProgram());
		if (dialog.openDialog()) {
			sel.refresh();
			editor.setDirty(true);
		}
		// The level is read after the dialog closes, so it reflects any change made there. When
		// the target is not an AbstractBeanControl, the result is 0.
		Object target = ((ModelElement) sel.getModel()).getTarget();
		if (target instanceof AbstractBeanControl) {
			return ((AbstractBeanControl) target).getLevel();
		}
		return 0;
	}

}
