/*
 * Generates source files for the screen programs picked in an explorer selection, one file
 * directly or several inside a cancelable progress dialog. selectionChanged caches the selection,
 * getScreenProgramFiles turns it into program files, and run passes each file to the static
 * generate, which other callers can also use with an editor they already hold. For each file,
 * generate takes the program from the open editor when there is one, handing a dirty editor to
 * GenerateWindowActionDelegate.saveEditorIfRequired, and otherwise uses the plugin's cached
 * program. It then runs the code generator and can reveal the produced file.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.util.SwtWorker;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ListIterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Action per lanciare la generazione del sorgente relativo ai programmi
 * selezionati nell'explorer
 *
 */
public class GenerateObjectActionDelegate extends Action implements IObjectActionDelegate, IActionDelegate {

	/**
	 * Last structured selection passed to selectionChanged; it stays null until one arrives, and a
	 * non-structured selection leaves the previous value in place.
	 */
	private IStructuredSelection selection;

	public GenerateObjectActionDelegate() {
	}

	/**
	 * The first element alone decides the branch: program adapters give one file per selected
	 * element, a program-list adapter gives the files of all its programs, and anything else or no
	 * selection gives an empty array.
	 */
	private IFile[] getScreenProgramFiles() {
		IFile[] screenProgramFiles;
		if (selection != null) {
			if (selection.getFirstElement() instanceof IScreenProgramAdapter) {
				// Sized to the whole selection and filled in list order.
				screenProgramFiles = new IFile[selection.size()];
				int i = 0;
				for (ListIterator iter = selection.toList().listIterator();  iter
						.hasNext(); ) {
					IScreenProgramAdapter screenProgramAdapter = (IScreenProgramAdapter) iter.next();
					screenProgramFiles[i++] = screenProgramAdapter.getScreenProgram().getFile();
				}
			}else if(selection.getFirstElement() instanceof IProgramListWorkbenchAdapter){
				// Only the first element is read here, so a second selected list is not expanded.
				IProgramListWorkbenchAdapter imListWork = (IProgramListWorkbenchAdapter) selection
						.getFirstElement();
				Object[] programs = imListWork.getPrograms();
				screenProgramFiles = new IFile[programs.length];
				for(int i = 0; i < programs.length; i++){
					// Each entry of the list is cast to ScreenProgramAdapter to reach its file.
					screenProgramFiles[i] = ((ScreenProgramAdapter)programs[i]).getProgramFile();
				}
			}else {
				screenProgramFiles = new IFile[0];
			}
		} else {
			screenProgramFiles = new IFile[0];
		}
		return screenProgramFiles;
	}
	
	public void run(IAction action) {
		final IFile[] files = getScreenProgramFiles();
		// An empty result ends the action without any message.
		if (files == null || files.length == 0) {
			return;
		}
		final IPreferenceStore ps = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		// A stored value wins; when the key was never set, the preference's default is used
		// instead.
		final boolean selectFile = ps.contains("iscobolsp.selectaftgen")?
				ps.getBoolean("iscobolsp.selectaftgen"):
				ps.getDefaultBoolean("iscobolsp.selectaftgen");
		// A single file is generated on the calling thread with no dialog and no monitor, so it
		// cannot be canceled.
		if (files.length == 1) {
			generate(null, files[0], getText(), selectFile, null);
			return;
		}
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		try {
			// Forked and cancelable: generate() throws OperationCanceledException between files,
			// and pmd.run reports that as InterruptedException, which is swallowed below.
			pmd.run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					if (monitor != null) {
						monitor.beginTask("Generate source files", files.length);
					}
					for (int i = 0; i < files.length; i++) {
						// Only the last file can trigger the reveal. For example, with three files
						// and the preference on, only files[2] is selected.
						generate(null, files[i], getText(), selectFile && i == files.length - 1, monitor);
					}
					if (monitor != null) {
						monitor.done();
					}
				}
			});
		} catch (InvocationTargetException e) {
			// Generation failures inside the forked run arrive wrapped; the dialog shows the text
			// of the underlying exception.
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Generate source files", String.valueOf(e.getTargetException()));
		} catch (InterruptedException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * A null editor is looked up from the file, and a null monitor means no progress or cancel
	 * handling. Cancellation is checked only on entry, so a cancel stops before the next file,
	 * never partway through one. Each call reports one unit of work.
	 */
	public static void generate(ScreenProgramEditor editor, final IFile screenProgramFile, String actionName, boolean selectFile, IProgressMonitor monitor) {
		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		if (editor == null) {
			editor = PluginUtilities.findScreenProgramEditor(screenProgramFile);
		}
		ScreenProgram screenProgram;
		final ScreenProgramEditor dirtyEditor;
		if (editor != null) {
			screenProgram = editor.getScreenProgram();
			if (editor.isDirty()) {
				dirtyEditor = editor;
				// The save is wrapped in an SwtWorker because this method also runs on the
				// progress dialog's worker thread.
				SwtWorker swtWorker = new SwtWorker(true) {
					public void launch() {
						GenerateWindowActionDelegate.saveEditorIfRequired(dirtyEditor, screenProgram);
					}
				};
				swtWorker.start();
			}
		} else {
			// With no open editor, the plugin's cached copy of the program is used.
			screenProgram = VelteraScreenPainterPlugin.getDefault().getCachedScreenProgram(screenProgramFile);
		}
		CodeGenerator cg = new CodeGenerator(screenProgram);
		if (monitor != null) {
			monitor.subTask("Generate '"
					+ screenProgram.getProgramName() + "' files...");
		}
		// A null result skips the reveal and the editor binding, but the monitor still counts the
		// file as worked.
		final IFile sourceFile = cg.generate(0);
		if (sourceFile != null) {
			if (selectFile) {
				doSelectFile(sourceFile);
			}
			// Ties the generated file to the velteRa editor unless it already uses it.
			IEditorDescriptor defaultEditorDesc = IDE.getDefaultEditor(sourceFile);
			if (defaultEditorDesc == null
					|| !defaultEditorDesc.getId().equals(VelteraEditor.ID)) {
				IDE.setDefaultEditor(sourceFile, VelteraEditor.ID);
			}
		}
		if (monitor != null) {
			monitor.worked(1);
		}
	}
	
	/**
	 * Non-structured selections are ignored, so the previous selection is kept.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
	
	/**
	 * The reveal is queued on the UI thread with asyncExec because generate may run on a worker
	 * thread. If the view fails to open, the error is printed and the file is still selected and
	 * revealed.
	 */
	private static void doSelectFile(final IFile sourceFile) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					IWorkbench wb = PlatformUI.getWorkbench();
					IWorkbenchPage page = wb.getActiveWorkbenchWindow()
							.getActivePage();
					String id = "com.veltera.plugins.screenpainter.views.VelteraFileView";
					page.showView(id);
				} catch (Exception ecc) {
					ecc.printStackTrace();
				}
				BasicNewResourceWizard.selectAndReveal(sourceFile, PlatformUI
						.getWorkbench().getActiveWorkbenchWindow());
			}
		});
	}


}
