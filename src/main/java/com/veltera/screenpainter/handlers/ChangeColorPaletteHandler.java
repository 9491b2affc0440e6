/*
 * Applies a colour palette chosen in a dialog to the program that owns the selected designer part.
 * A screen designer part edits the screen palette and other painter parts edit the report palette.
 * After the program stores the palette as a string, every open screen-section or report editor of
 * the active ScreenProgramEditor gets an update event so it redraws. The editor is then marked
 * dirty. A cancelled dialog or a non-painter selection changes nothing.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.dialogs.ColorPaletteDialog;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.parts.ScreenDesignerEditPart;
import com.veltera.screenpainter.util.ColorPalette;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ChangeColorPaletteHandler extends AbstractHandler {

	public ChangeColorPaletteHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		EditPart editPart = getSelectedEditPart(event);
		// Only screen painter parts give access to the ScreenProgram; an empty or foreign
		// selection falls through and returns null.
		if (editPart instanceof VelteraScreenPainterEditPart) {
			ScreenProgram program = ((VelteraScreenPainterEditPart)editPart).getScreenPainterModel().getScreenProgram();
			// This flag chooses both which palette the dialog edits and which group of editors is
			// refreshed afterwards.
			boolean screenDesigner = editPart instanceof ScreenDesignerEditPart;
			ColorPaletteDialog colorDialog = new ColorPaletteDialog(HandlerUtil.getActiveShell(event), program, screenDesigner);
			ColorPalette colorPalette = colorDialog.openDialog();
			// A null palette means the dialog produced no choice, so nothing is stored.
			if (colorPalette != null) {
				ScreenProgramEditor screenProgramEditor = null;
				if (editor instanceof ScreenProgramEditor) {
					screenProgramEditor = (ScreenProgramEditor)editor;
				} else {
					// The active editor is checked before any setter runs, so without a
					// ScreenProgramEditor the program is left unchanged.
					return null;
				}
				if (screenDesigner) {
					program.setScreenCustomColors(colorPalette.toString());
					ScreenSectionEditor modelEditors[] = screenProgramEditor.getScreenSectionEditors();
					for (ScreenSectionEditor modelEditor: modelEditors) {
						RootModel model = (RootModel)modelEditor.getModel();
						WindowModel windowModel = model.getWindowModel();
						// The "iscobolsp.update" event on each window model tells that screen's
						// views to repaint with the new colours.
						windowModel.firePropertyChange("iscobolsp.update", "old", "new");
					} 
				} else {
					program.setReportCustomColors(colorPalette.toString());
					ReportEditor reportEditors[] = screenProgramEditor.getReportEditors();
					for (ReportEditor reportEditor: reportEditors) {
						ReportModel model = (ReportModel)reportEditor.getModel();
						// Report models get the matching "iscobolrd.update" event instead.
						model.firePropertyChange("iscobolrd.update", "old", "new");
					} 
				}
				// The palette lives in the program, so the editor is marked dirty to have it
				// saved.
				screenProgramEditor.setDirty(true);
			}
		}
		return null;
	}
	
	/**
	 * Only the first selected element counts; null is returned when it is not an EditPart.
	 */
	private EditPart getSelectedEditPart(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection)selection;
			Object obj = structuredSelection.getFirstElement();
			if (obj instanceof EditPart) {
				return (EditPart)obj;
			}
		}
		return null;
	}
}
