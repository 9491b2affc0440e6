/*
 * Opens a property dialog on a screen program, showing the page whose id a subclass returns from
 * getPreferencePageId. The program is taken from the active editor or the current selection and
 * wrapped in a ScreenProgramAdapter, which becomes the dialog's element.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This action display a preference page from a screen program context
 *
 */
public abstract class ScreenProgramPreferencePageHandler extends AbstractHandler { 

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart iep = HandlerUtil.getActiveEditor(event);
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);		
		ScreenProgramAdapter adapter = null;
		// When the editor itself is the active part, its program is used only if it is a
		// ScreenProgramEditor; any other editor gives no dialog.
		if (iep == activePart) {
			if (iep instanceof ScreenProgramEditor) {
				ScreenProgramEditor spe = (ScreenProgramEditor)iep;
				ScreenProgram sp = spe.getScreenProgram();
				adapter = new ScreenProgramAdapter(sp.getFile());
			}
		} else {
			// When another part, such as a view, is active, a selected program adapter wins and
			// the active screen program editor is the fallback. This checked call throws
			// ExecutionException if no current selection is available.
			ISelection currentSelectionChecked = HandlerUtil.getCurrentSelectionChecked(event);
			if (currentSelectionChecked instanceof IStructuredSelection && ((IStructuredSelection)currentSelectionChecked).getFirstElement() instanceof ScreenProgramAdapter) {				
				adapter = (ScreenProgramAdapter) ((IStructuredSelection)currentSelectionChecked).getFirstElement();
			} else if (iep instanceof ScreenProgramEditor) {
				ScreenProgramEditor e = (ScreenProgramEditor) iep;
				ScreenProgram screenProgram = e.getScreenProgram();
				adapter = new ScreenProgramAdapter(screenProgram.getFile());
			}
		}
		
		if (adapter != null) {
			PreferenceDialog createPropertyDialogOn = PreferencesUtil.createPropertyDialogOn(HandlerUtil.getActiveShell(event), adapter, getPreferencePageId(), null, null);
			// A null dialog is skipped without any message.
			if (createPropertyDialogOn != null) {
				createPropertyDialogOn.open();
			}			
		}
		return null;
	}

	public abstract String getPreferencePageId();

	
}
