/*
 * Generates COBOL source from screen programs. First it offers the command to a registered
 * external compile handler. If none takes it, it works on the active ScreenProgramEditor, or on
 * the screen program files drawn from the current selection. A dirty editor is offered for saving
 * before its program is generated, following a preference that means always save, never save or
 * ask. Each generated file can then be revealed in the file view, and the veltera editor becomes
 * its default editor. Selections with several files run one by one in a progress dialog, and only
 * the last file is revealed.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ListIterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class GenerateScreenProgramHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Looks up the compile handler contributed under the given extension point and id. Only
		// one handler that is an AbstractHandler is taken into account.
		Object[] gen = PluginUtilities.getExecutableExtensions(
				"com.veltera.plugins.editor.VelteraEditor.compileHandlers",
				"com.veryant.wow.screendesigner.wowGenerateHandler",
				"compileHandler");
		//check if WOW plugin is registered and installed
		if (gen.length == 1 && gen[0] instanceof AbstractHandler) {
			// Only a result of exactly Boolean.TRUE ends the command here. Any other return value
			// falls through to the built-in generation below.
			if (Boolean.TRUE == ((AbstractHandler) gen[0]).execute(
					event)) {
				// wow plugin success
				return null;
			} 
		}

		IWorkbenchPart part = HandlerUtil.getActivePart(event);

		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault()
				.getPreferenceStore();
		// The stored value is used if it has been set; otherwise the preference default applies.
		final boolean selectFile = store
				.contains("iscobolsp.selectaftgen") ? store
				.getBoolean("iscobolsp.selectaftgen")
						: store.getDefaultBoolean("iscobolsp.selectaftgen");
		// When the screen painter editor itself is active, its in-memory program is generated
		// directly and the selection is ignored.
		if (part instanceof ScreenProgramEditor) {
			ScreenProgramEditor editor = (ScreenProgramEditor) part;
			ScreenProgram screenProgram = editor.getScreenProgram();
			// Saving may show a dialog and does not run in a separate thread, so this path runs on
			// the UI thread.
			if (editor.isDirty())
				saveEditorIfRequired(editor, screenProgram);
			CodeGenerator codeGenerator = new CodeGenerator(screenProgram);
			IFile generate = codeGenerator.generate();
			if (generate != null) {
				if (selectFile)
					doSelectFile(generate, window);
				IEditorDescriptor desc = IDE.getDefaultEditor(generate);
				// The default editor is reassigned whenever it is missing or is not the veltera
				// editor, so opening the generated file brings up the veltera editor.
				if (desc == null || !desc.getId().equals(VelteraEditor.ID)) {
					IDE.setDefaultEditor(generate, VelteraEditor.ID);
				}
			}
		} else {
			ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
			final IFile[] programFiles = getScreenProgramFiles(currentSelection);
			// An empty selection, or one that holds no screen programs, ends the command without
			// doing anything.
			if (programFiles == null || programFiles.length == 0)
				return null;

			if (programFiles.length == 1) {
				// A single file is generated on the calling thread with no progress dialog, is
				// revealed if the preference asks for it, and may be saved first.
				generate(null, programFiles[0], "Generate Program", selectFile, true, true,
						null, HandlerUtil.getActiveWorkbenchWindow(event));
				return null;
			}

			ProgressMonitorDialog pmd = new ProgressMonitorDialog(
					HandlerUtil.getActiveShell(event));
			try {
				pmd.run(true, true, new IRunnableWithProgress() {

					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
						if (monitor != null)
							monitor.beginTask("Generate source files", programFiles.length);
						// With three files, only i == 2 reveals its result, so just the last file
						// is selected. Only i == 0 is passed as true for firstGeneration, though
						// generate never reads that parameter.
						for (int i = 0; i < programFiles.length; i++)
							generate(null, programFiles[i], "Generate Program", selectFile
									&& i == programFiles.length - 1, true, i == 0, monitor, window);
						if (monitor != null)
							monitor.done();

					}
				});
			} catch (InvocationTargetException e) {
				MessageDialog.openError(HandlerUtil.getActiveShell(event), "Generate source files",
						String.valueOf(e.getTargetException()));
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Wraps the single editor and program into one-element arrays, so both paths share the same
	 * save logic.
	 */
	public static void saveEditorIfRequired(ScreenProgramEditor editor,
			ScreenProgram screenProgram) {
		saveEditorsIfRequired(new ScreenProgramEditor[] { editor },
				new ScreenProgram[] { screenProgram });
	}
	
	/**
	 * The arrays run in parallel: editors[i] must belong to screenPrograms[i], and both arrays
	 * need the same length.
	 */
	public static void saveEditorsIfRequired(ScreenProgramEditor[] editors,
			ScreenProgram[] screenPrograms) {
		for (int i = 0; i < editors.length; i++) {
			// The text of the event-paragraphs editor is always copied into the model, even when
			// the save is declined. This way the generated code sees the latest edits.
			String procedureDivision = editors[i]
					.getEventParagraphsEditor().getViewer().getDocument()
					.get();
			// Programs imported from COBOL keep this text as their procedure; all other programs
			// keep it as the body of their event paragraphs.
			if (screenPrograms[i].isImportedFromCobol()) {
				screenPrograms[i].getEventParagraphs().setProcedure(
						procedureDivision);
			} else {
				screenPrograms[i].getEventParagraphs().setBody(
						procedureDivision);
			}
		}
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault()
				.getPreferenceStore();
		int askSave = store
				.contains("iscobolsp.asksavebefgen") ? store
						.getInt("iscobolsp.asksavebefgen") : store
								.getDefaultInt("iscobolsp.asksavebefgen");

		// 0 = always save, 1 = never save, 2 = ask
		boolean save = false;
		// Only the value 2 shows a question. Any value other than 0 or 2 is treated like 1, so
		// nothing is saved.
		if (askSave == ISPPreferenceInitializer.PROMPT) {
			StringBuilder question = new StringBuilder();
			if (editors.length == 1) {
				question.append("Program '");
				question.append(screenPrograms[0].getProgramName());
				question.append("' "+ISPBundle.getString("has_modified_msg"));
			} else {
				question.append("Programs '");
				question.append(screenPrograms[0].getProgramName());
				question.append("'");
				// Joins every name after the first, so the programs A, B and C read as 'A', 'B',
				// 'C'.
				for (int i = 1; i < screenPrograms.length; i++) {
					question.append(", '");
					question.append(screenPrograms[i].getProgramName());
					question.append("'");
				}
				question.append(" have been modified. Save changes?");
			}
			// The dialog is parented to the first editor's shell and is given the store and key.
			// The toggle lets the user keep the answer.
			MessageDialogWithToggle open = MessageDialogWithToggle
					.openYesNoQuestion(editors[0].getEditorSite().getShell(),
							"Generate code", question.toString(),
							ISPBundle.getString("rem_my_dec_msg"),
							false, store,
							"iscobolsp.asksavebefgen");
			save = open.getReturnCode() == IDialogConstants.YES_ID;
			// If "remember" is checked, a Yes is stored as 0 and a No as 1, so the question is not
			// asked again.
			if (open.getToggleState()) {
				store.setValue("iscobolsp.asksavebefgen",
						save ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO);
			}
		} else if (askSave == ISPPreferenceInitializer.YES) {
			save = true;
		}
		if (save) {
			for (ScreenProgramEditor editor : editors) {
				// A null monitor is passed to doSave.
				editor.doSave(null);
			}
		}
	}

	/**
	 * Returns an empty array, never null, when the selection matches none of the supported shapes.
	 * The shape is chosen by the type of the first element alone.
	 */
	private IFile[] getScreenProgramFiles(ISelection currentSelection) {
		IFile[] programFiles = new IFile[0];
		if (currentSelection instanceof IStructuredSelection) {
			IStructuredSelection s = (IStructuredSelection) currentSelection;
			if (s.getFirstElement() instanceof IScreenProgramAdapter) {

				// Every selected element is cast to IScreenProgramAdapter, so a mixed selection
				// whose first item is an adapter will fail on the cast.
				programFiles = new IFile[s.size()];
				int i = 0;
				for (ListIterator it = s.toList().listIterator(); it.hasNext(); i++) {
					IScreenProgramAdapter adapter = (IScreenProgramAdapter) it
							.next();
					programFiles[i] = adapter.getScreenProgram().getFile();
				}
			} else if (s.getFirstElement() instanceof IProgramListWorkbenchAdapter) {

				// A program-list node stands for all its programs: only the first element is read,
				// and each of its children becomes one file.
				IProgramListWorkbenchAdapter a  = (IProgramListWorkbenchAdapter) s.getFirstElement();
				Object[] programs = a.getPrograms();
				programFiles = new IFile[programs.length];
				for (int i = 0; i < programs.length; i++) {
					ScreenProgramAdapter adapter = (ScreenProgramAdapter) programs[i];
					programFiles[i] = adapter.getProgramFile();
				}

			} else if (s.getFirstElement() instanceof VelteraScreenPainterEditPart) {
				// A selected canvas part stands for the single program that owns it.
				programFiles = new IFile[1];
				VelteraScreenPainterEditPart scPart = (VelteraScreenPainterEditPart) s
						.getFirstElement();
				programFiles[0] = scPart.getScreenPainterModel()
						.getScreenProgram().getFile();
			}
		}
		return programFiles;
	}

	/**
	 * @param selectFile
	 *            if true the generated file will be selected and revealed
	 * @param checkSaveOption
	 *            if true a dirty editor may be saved before generating
	 */
	public static void generate(ScreenProgramEditor editor,
			final IFile programFile, String jobName, final boolean selectFile,
			boolean checkSaveOption, boolean firstGeneration,
			IProgressMonitor monitor, IWorkbenchWindow window) {
		// Checked before any work, so cancelling the dialog stops the loop at the next file. The
		// exception is thrown out of the runnable and ends the whole operation.
		if (monitor != null && monitor.isCanceled())
			throw new OperationCanceledException();

		if (editor == null) {
			// When no editor is passed in, a screen painter editor already open on this file is
			// looked up, so unsaved changes can be seen.
			editor = PluginUtilities.findScreenProgramEditor(programFile);
		}
		ScreenProgram screenProgram;
		if (editor != null) {
			screenProgram = editor.getScreenProgram();
			final ScreenProgramEditor editor2 = editor;
			if (checkSaveOption && editor2.isDirty()) {
				final ScreenProgram screenProgram2 = screenProgram;
				// syncExec blocks until the UI thread has finished the save dialog and the save.
				// This is required because this code may run on the progress dialog's separate
				// thread.
				Display.getDefault().syncExec(() ->saveEditorIfRequired(editor2, screenProgram2));
			}
		} else {
			// With no open editor, the plugin's cached model of the file is generated instead.
			screenProgram = VelteraScreenPainterPlugin.getDefault()
					.getCachedScreenProgram(programFile);
		}

		CodeGenerator codeGenerator = new CodeGenerator(screenProgram);
		if (monitor != null)
			monitor.subTask("Generate '"+screenProgram.getProgramName()+"' files...");
		// A null result means no file was produced, so both reveal and editor setup are skipped.
		IFile generate = codeGenerator.generate();
		if (generate != null) {
			if (selectFile)
				doSelectFile(generate, window);
			IEditorDescriptor desc = IDE.getDefaultEditor(generate);
			if (desc == null || !desc.getId().equals(VelteraEditor.ID)) {
				IDE.setDefaultEditor(generate, VelteraEditor.ID);
			}
		}
		if (monitor != null)
			monitor.worked(1);
	}


	private static void doSelectFile(final IFile generate, final IWorkbenchWindow window) {
		// asyncExec hands the view and selection work to the UI thread without waiting, so the
		// generation loop is not held up.
		Display.getDefault().asyncExec(() -> {
				try {
					// A failure to open the file view is only printed; the file is still selected
					// below.
					window.getActivePage().showView("com.veltera.plugins.editor.views.VelteraFileView");
				} catch (Exception e) {
					e.printStackTrace();
				}
				BasicNewResourceWizard.selectAndReveal(generate, window);
		});
	}

}
