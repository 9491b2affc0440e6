/*
 * Compiles one or more screen programs, taken either from the active editor or from a structured
 * selection in a view. execute decides where the programs come from. compile looks up any open
 * editor for each program and schedules a background job. compile0 runs inside that job: it hands
 * the save prompt and the generate prompt to the UI thread with syncExec, then collects the source
 * files that exist and builds them in one call. When the job finishes, it reports the builder's
 * error counts through CompileHandler.showMessage.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.builder.VelteraBuilder;
import com.veltera.plugins.editor.handlers.CompileHandler;
import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CompileScreenProgramHandler extends AbstractHandler {

	/**
	 * The command description doubles as the dialog title for the save and generate prompts; if
	 * the command has no description, an empty title is used.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		String actionName;
		try {
			actionName = event.getCommand().getDescription();
		} catch (NotDefinedException e) {
			actionName = "";
		}
		// When the active part is the active editor, the program is resolved from that editor;
		// otherwise the command came from a view and the current selection supplies the programs.
		// A null return means nothing was compiled.
		if (editor == part) {
			IEditorPart mainEditor = getEditor(editor);
			if (mainEditor instanceof ScreenProgramEditor) {
				compileScreenProgram((ScreenProgramEditor) mainEditor, actionName, window);
				return Boolean.TRUE;
			}
		} else {
			ISelection sel = HandlerUtil.getCurrentSelectionChecked(event);
			// A null list means at least one selected element is not a screen program element, so
			// nothing is compiled.
			List<ScreenProgram> progs = getPrograms(sel);
			if (progs != null) {
				try {
					compile(progs, actionName, window);
				} catch (CoreException e) {
					PluginUtilities.log(e);
				}
				return Boolean.TRUE;
			}
		}
		return null;
	}

	/**
	 * Maps each selected element to its screen program, keyed by file in a LinkedHashMap.
	 * Selecting several parts of one program therefore compiles it once, in first-selected order.
	 * An empty or non-structured selection gives null.
	 */
	private List<ScreenProgram> getPrograms(ISelection sel) {
		Map<IFile, ScreenProgram> progs = null;
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			if (ss.size() > 0) {
				progs = new LinkedHashMap<IFile, ScreenProgram>();
				for (Object o : ss) {
					if (o instanceof IScreenProgramAdapter) {
						ScreenProgram screenProgram = ((IScreenProgramAdapter)o).getScreenProgram();
						progs.put(screenProgram.getFile(), screenProgram);
					} else if (o instanceof VelteraScreenPainterEditPart) {
						ScreenProgram screenProgram = ((VelteraScreenPainterEditPart)o).getScreenPainterModel().getScreenProgram();
						progs.put(screenProgram.getFile(), screenProgram);
					} else {
						// One element of any other kind discards the whole map, so a mixed
						// selection compiles nothing rather than a subset.
						progs = null;
						break;
					}
				}
			}
		}
		return progs == null ? null : new ArrayList<ScreenProgram>(progs.values());
	}

	private void compileScreenProgram(ScreenProgramEditor editor,
			String actionName, IWorkbenchWindow window) {
		List<ScreenProgram> progs = new ArrayList<ScreenProgram>();
		// A fresh list is built because compile0 removes entries from the list it is given.
		progs.add(editor.getScreenProgram());
		try {
			compile(progs, actionName, window);
		} catch (CoreException e) {
			PluginUtilities.log(e);
		}
	}
	
	/**
	 * Asks to generate sources before compiling, if necessary
	 * 
	 * @param editors
	 * @param progs
	 * @param dlgtitle
	 * @param window
	 */
	private static void generateSourcesIfRequired(ScreenProgramEditor[] editors, ScreenProgram[] progs, String dlgtitle, IWorkbenchWindow window) {
		// A missing veltera.askgenbefcomp preference falls back to its default. The value 2 opens
		// a yes/no prompt, 0 generates without asking, and any other value skips generation.
		IPreferenceStore store = VelteraEditorPlugin.getDefault()
				.getPreferenceStore();
		String id = "veltera.askgenbefcomp";
		int askGenBefComp = store
				.contains(id) ? store.getInt(id) : store.getDefaultInt(id);
		boolean generate = false;
		// 2 = ask, 0 = always generate
		if (askGenBefComp == ISPPreferenceInitializer.PROMPT) {
			MessageDialogWithToggle mdwt = MessageDialogWithToggle
					.openYesNoQuestion(window.getShell(), dlgtitle,
							IsresourceBundle
									.getString("generate_before_comp_msg"),
							IsresourceBundle.getString("remem_my_dec_msg"),
							false, store, id);
			generate = mdwt.getReturnCode() == IDialogConstants.YES_ID;
			// If the user ticks the remember toggle, the answer is saved as 0 or 1, so later runs
			// skip the prompt.
			if (mdwt.getToggleState())
				store.setValue("veltera.askgenbefcomp",
						generate ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO);
		} else {
			generate = (askGenBefComp == ISPPreferenceInitializer.YES);
		}
		if (generate) {
			// editors and progs are parallel by index; an entry of editors is null when that
			// program has no open editor.
			for (int i = 0; i < progs.length; i++) {
				GenerateScreenProgramHandler.generate(editors[i], progs[i].getFile(), 
						dlgtitle, false, false, true, null, window);
			}
		} 
	}
	
	private void compile(final List<ScreenProgram> programs, String dlgtitle,
			final IWorkbenchWindow window) throws CoreException {
		// The editor lookup happens here on the calling thread, before the job starts, and the
		// results are passed into the job as a fixed array.
		final int programCount = programs.size();
		final ScreenProgramEditor[] editors = new ScreenProgramEditor[programCount];
		final ScreenProgram firstProgram = programs.size() > 0 ? programs.get(0) : null;
		int i = 0;
		for (ScreenProgram prog : programs) {
			IFile file = prog.getFile();
			editors[i++] = PluginUtilities.findScreenProgramEditor(file);
		}
		final String description = dlgtitle;
		Job job = new Job("Compile programs") {
			
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					int[] errors = compile0(programs, editors, description, monitor, window);
					// The first program's name is the label passed along with the error counts and
					// the program count.
					CompileHandler.showMessage(errors, 
							programCount, firstProgram.getProgramName(), window.getShell());
					return Status.OK_STATUS;
				} catch (OperationCanceledException e) {
					return Status.CANCEL_STATUS;
				} catch (Exception e) {
					PluginUtilities.log(e.getMessage(), e);
					return new Status(IStatus.ERROR, "com.veltera.plugins.editor.VelteraEditor", e.getMessage(), e);
				}
			}
		};
		// The progress dialog is registered for the job before scheduling, so it follows the job
		// from its first run.
		PlatformUI.getWorkbench().getProgressService().showInDialog(window.getShell(), job);
		job.schedule();
	}
	
	/**
	 * Runs on the job thread, so each UI step goes through syncExec, which blocks until that step
	 * finishes. As a result, saving is done before generation, and generation before the file
	 * lookup. It consumes the programs list and returns the builder's result, or {0, 1} when no
	 * source file was found.
	 */
	private int[] compile0(List<ScreenProgram> programs, ScreenProgramEditor[] editors, 
			String dlgtitle, IProgressMonitor monitor,
			IWorkbenchWindow window) throws CoreException {
		final List<IFile> files = new ArrayList<IFile>();
		int programCount = programs.size();
		List<ScreenProgramEditor> dirtyEditors = new ArrayList<ScreenProgramEditor>();
		List<ScreenProgram> progsForDirtyEditors = new ArrayList<ScreenProgram>();
		final ScreenProgramEditor[] plainEditors = new ScreenProgramEditor[programCount];
		final String description = dlgtitle;
		int i = 0;
		// Every program is built with the settings of the first program's project; an empty list
		// makes get(0) throw.
		IProject proj = programs.get(0).getProject();
		for (ScreenProgram prog : programs) {
			ScreenProgramEditor editor = editors[i];
			// Only editors that are open and dirty are offered for saving, and the second list
			// keeps each one paired with its program.
			if (editor != null && editor.isDirty()) {
				dirtyEditors.add(editor);
				progsForDirtyEditors.add(prog);
			}
			plainEditors[i++] = editor;
		}
		if (!dirtyEditors.isEmpty()) {
			window.getShell().getDisplay().syncExec(() -> 
				GenerateScreenProgramHandler.saveEditorsIfRequired(
					dirtyEditors.toArray(new ScreenProgramEditor[dirtyEditors.size()]), 
					progsForDirtyEditors.toArray(new ScreenProgram[progsForDirtyEditors.size()]))
			);
		}
		final ScreenProgram[] progs = programs.toArray(new ScreenProgram[programs.size()]);
		window.getShell().getDisplay().syncExec(() -> 
			generateSourcesIfRequired(plainEditors, progs, description, window)
		);
		for (i = 0; i < programCount; i++) {
			// remove(0) consumes the list from the front; because programCount was captured
			// earlier, each program is visited once and in order.
			ScreenProgram prog = programs.remove(0);
			// The source path is the subpath, program name and file suffix joined, resolved under
			// the project's source folder. For example, "sub/", "PROG" and ".cbl" give
			// "sub/PROG.cbl".
			String sourceName = prog.getSubpath() + prog.getProgramName()
					+ prog.getProgramFileSuffix();
			IContainer container = null;
			// If the source folder cannot be determined, the CoreException is logged and the
			// lookup goes on with a null container.
			try {
				container = PluginUtilities.getSourceFolder(prog.getProject());
			} catch (CoreException e) {
				PluginUtilities.log(e);
			}
			IResource file = PluginUtilities.findMember(container,
					new Path(sourceName));
			if (file instanceof IFile) {
				IFile f = (IFile) file;
				// A depth-0 refresh syncs just this file with the disk, so exists() reflects a
				// file created after the last refresh; programs with no source file are skipped.
				f.refreshLocal(0, null);
				if (f.exists()) {
					files.add(f);
				}
			}
		}
		if (!files.isEmpty()) {
			String checkFileOptProperty = PluginUtilities.getPersistentProperty(proj,
					"Default",
					"veltera.checkfileopt");
			// File-option checking is on when the property holds anything other than the false
			// marker; an unset property turns it off.
			boolean checkFileOpt = checkFileOptProperty != null
					&& (!checkFileOptProperty
							.equals("___veltera.option.false"));
			String settings = PluginUtilities.getCurrentSettingMode(proj);
			String sourceDir = PluginUtilities.getPersistentProperty(proj,
					"Default",
					"sourcedir");
			return VelteraBuilder.buildFiles(
					files.toArray(new IFile[files.size()]), proj, settings,
					sourceDir, monitor, -1, checkFileOpt, null);
		} else {
			// This array goes to showMessage in the same way as a real build result.
			return new int[] { 0, 1 };
		}
	}
	
	/**
	 * Resolves the screen program editor behind the active editor. That is the editor itself if it
	 * is one, or, for an VelteraEditor whose main program editor is an EventParagraphsEditor, that
	 * editor's parent when it is a ScreenProgramEditor. Any other case, null included, gives null.
	 */
	private IEditorPart getEditor(IEditorPart editor) {
		if (editor == null)
			return null;
		if (editor instanceof ScreenProgramEditor)
			return editor;
		if (editor instanceof VelteraEditor) {
			VelteraEditor isEd = ((VelteraEditor) editor);
			if (isEd.getMainProgramEditor() != null) {
				VelteraEditor mainEditor = isEd.getMainProgramEditor();
				if (mainEditor instanceof EventParagraphsEditor) {
					EventParagraphsEditor paragraphsEditor = ((EventParagraphsEditor) mainEditor);
					if (paragraphsEditor.getParentEditor() instanceof ScreenProgramEditor) {
						return paragraphsEditor.getParentEditor();
					}
				}
			}
		}
		return null;
	}

}
