/*
 * Generates the source for one screen program and makes the velteRa editor the default for the
 * produced file. selectionChanged records the program, taken from a selected program adapter or
 * else from the active screen program editor, and updates the action's enabled state and label.
 * run saves a dirty editor as the preference directs, generates the source, and can reveal the
 * result. saveEditorIfRequired is public and static so the object action can use the same save
 * step before generating.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class GenerateWindowActionDelegate extends Action implements IWorkbenchWindowActionDelegate,
		IActionDelegate {

	/**
	 * Program chosen by the last selectionChanged; null disables the action.
	 */
	private ScreenProgram screenProgram;
	
	private IAction action;

	/**
	 * Set only when the program came from the active editor and cleared when a program adapter is
	 * selected, so run only saves the editor that owns the program.
	 */
	private ScreenProgramEditor editor;
	
	
	/**
	 * Copies the editor's event-paragraph text into the program model before any save decision, so
	 * generation uses the edited text even when the file is left unsaved.
	 */
	public static void saveEditorIfRequired(final ScreenProgramEditor dirtyEditor, ScreenProgram screenProgram) {
		String newContent = dirtyEditor.getEventParagraphsEditor().getViewer().getDocument().get();
		// Imported programs keep the text as their procedure, others as their body.
		if (screenProgram.isImportedFromCobol()) {
			screenProgram.getEventParagraphs().setProcedure(newContent);
		} else {
			screenProgram.getEventParagraphs().setBody(newContent);
		}
		boolean saveFile = false;
		final IPreferenceStore prefStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		String prefKey = "iscobolsp.asksavebefgen";
		// 0 = always save, 1 = never save, 2 = ask
		int askSaveBeforeGenerate = prefStore.contains(prefKey)?
				prefStore.getInt(prefKey):
				prefStore.getDefaultInt(prefKey);
		if (askSaveBeforeGenerate == ISPPreferenceInitializer.PROMPT) {
			// When the toggle is checked, the answer is written back below as YES or NO, so later
			// generations skip the prompt.
			MessageDialogWithToggle messageDialogWithToggle = MessageDialogWithToggle.openYesNoQuestion(
					dirtyEditor.getEditorSite().getShell(), 
					"Generate code", 
					"Program '" + screenProgram.getProgramName() + "' has been modified. Save changes?", 
					"Remember my decision", 
					false, 
					prefStore, 
					prefKey);
			// Any way of closing the dialog other than Yes counts as not saving.
			saveFile = messageDialogWithToggle.getReturnCode() == IDialogConstants.YES_ID;
			if (messageDialogWithToggle.getToggleState()) {
				prefStore.setValue("iscobolsp.asksavebefgen", 
						saveFile? ISPPreferenceInitializer.YES: ISPPreferenceInitializer.NO);
			}
		} else if (askSaveBeforeGenerate == ISPPreferenceInitializer.YES) {
			saveFile = true;
		}
		if (saveFile) {
			dirtyEditor.doSave(null);
		}
	}
	
	public void run(IAction action) {
		if (screenProgram != null) {
			// A save is considered only for a program that came from an editor with unsaved
			// changes.
			if (editor != null && editor.isDirty()) {
				saveEditorIfRequired(editor, screenProgram);
			}
			CodeGenerator cg = new CodeGenerator(screenProgram);
			
			IFile generatedfile = cg.generate(0);
			if (generatedfile != null) {
				final IPreferenceStore ps = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
				boolean selectFile = ps.contains("iscobolsp.selectaftgen")?
						ps.getBoolean("iscobolsp.selectaftgen"):
						ps.getDefaultBoolean("iscobolsp.selectaftgen");
				if (selectFile) {
					// A view that fails to open is ignored; the file is still selected and
					// revealed.
					try {
						IWorkbench wb = PlatformUI.getWorkbench();
						IWorkbenchPage page = wb.getActiveWorkbenchWindow().getActivePage();
						page.showView("com.veltera.plugins.screenpainter.views.VelteraFileView");
					} catch (PartInitException e) {
					}
					BasicNewResourceWizard.selectAndReveal(generatedfile, PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				}
				// Makes the velteRa editor the file's default unless it already is.
				IEditorDescriptor defaultEditorDesc = IDE.getDefaultEditor(generatedfile);
				if (defaultEditorDesc == null
						|| !defaultEditorDesc.getId().equals(VelteraEditor.ID)) {
					IDE.setDefaultEditor(generatedfile, VelteraEditor.ID);
				}
			}
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		this.action = action;
		// An empty or non-structured selection falls back to the active editor's program.
		if (selection instanceof IStructuredSelection && !((IStructuredSelection) selection)
				.isEmpty()) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object selectedObject = structuredSelection.getFirstElement();
			if (selectedObject instanceof IScreenProgramAdapter) {
				IScreenProgramAdapter screenProgramAdapter = (IScreenProgramAdapter) selectedObject;
				screenProgram = screenProgramAdapter.getScreenProgram();
				editor = null;
			} else {
				screenProgram = getCurrentEditedScreenProgram();
			}
		} else {
			screenProgram = getCurrentEditedScreenProgram();
		}
		action.setEnabled(screenProgram != null);
		if (screenProgram != null) {
			// For example, a program named PAY gets the label "Generate Program [PAY]".
			action.setText("Generate Program [" + screenProgram.getProgramName() + "]");
		} else {
			action.setText("Generate Program");
		}
	}

	/**
	 * Also updates the editor field as a side effect, so the field becomes null when no screen
	 * program editor is active.
	 */
	private ScreenProgram getCurrentEditedScreenProgram() {
		editor = PluginUtilities.getCurrentScreenProgramEditor();
		if (editor != null) {
			return editor.getScreenProgram();
		}
		return null;
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

}
