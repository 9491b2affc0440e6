/*
 * Wizard that adds a named data set to a screen program. init keeps the workbench and selection,
 * and addPages suggests a free name for the program selected there. performFinish opens or reuses
 * the program's editor, adds the new data set to both the editor and the program's file section,
 * and marks the editor dirty. It then refreshes the structural navigator and reveals the program
 * in it.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public class DataSetWizard extends Wizard implements INewWizard {
	private DataSetCreationPage page1;
	private IStructuredSelection selection;
	private IWorkbench workbench;

	@Override
	public void addPages() {
		page1 = new DataSetCreationPage(selection, ISPBundle.getString("newdatasetwizard.title"),
				ISPBundle.getString("newdatasetwizard.descr"));
		page1.setWizard(this);
		ScreenProgram program = getSelectedProgram();
		page1.setElementName(getSuggestedName(program, "dataset-"));
		addPage(page1);
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Returns null when the selection is missing or empty, or when its first element is not a
	 * screen program adapter.
	 */
	protected final ScreenProgram getSelectedProgram() {
		if (selection != null && !selection.isEmpty()) {
			Object selectedObject = selection.getFirstElement();
			if (selectedObject instanceof IScreenProgramAdapter)
				return ((IScreenProgramAdapter) selectedObject).getScreenProgram();
		}
		return null;
	}

	/**
	 * Counts up from 1 until findDataSet reports a negative index. For example, with dataset-1 and
	 * dataset-2 present, it returns dataset-3; with no program, it returns base + "1".
	 */
	protected final String getSuggestedName(ScreenProgram program, String base) {
		if (program == null)
			return base + "1"; //$NON-NLS-1$
		int tag = 1;
		for (String name;; tag++)
			if (program.getFileSection().findDataSet(name = base + Integer.toString(tag)) < 0)
				return name;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 * Returns false when the page gives no program file or the editor cannot be opened. With no
	 * active window or page, it returns true without adding anything.
	 */
	@Override
	public boolean performFinish() {
		IFile programFile = page1.getProgramFile();
		if (programFile == null)
			return false;
		IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
		try {
			if (window != null) {
				IWorkbenchPage page = window.getActivePage();
				if (page != null) {
					ScreenProgramEditor editor;
					FileEditorInput input = new FileEditorInput(programFile);
					IEditorPart part = page.findEditor(input);
					// An existing editor is reused only if it is a ScreenProgramEditor; otherwise
					// the editor is opened by its id and activated.
					if (part == null || !(part instanceof ScreenProgramEditor))
						editor = (ScreenProgramEditor) page.openEditor(input,
								"com.veltera.screenpainter.ScreenProgramEditor", true,
								IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
					else
						editor = (ScreenProgramEditor) part;
					// The same DataSet object is added to the editor view and to the program
					// model, so both hold one instance.
					DataSet ds = createDataSet(page1.getElementName());
					editor.activateFileSectionPage();
					editor.addDataSet(ds);
					editor.setDirty(true);
					ScreenProgram program = editor.getScreenProgram();
					program.getFileSection().addDataSet(ds);
					IVelteraNavigator commonNavigator = PluginUtilities.findStructuralNavigator();
					if (commonNavigator != null) {
						commonNavigator.refresh(program.getFile().getProject());
						if (!commonNavigator.isVisible())
							commonNavigator.getViewSite().getPage().bringToTop(commonNavigator);
						// Selection is posted with asyncExec so that it runs after the current
						// event completes, once the refresh above has been issued.
						getContainer().getShell().getDisplay().asyncExec(() -> commonNavigator
								.selectReveal(new TreeSelection(new TreePath(new Object[] { program.getProject(),
										new ScreenProgramAdapter(program.getFile()) }))));
					}
				}
			}
		} catch (PartInitException e) {
			PluginUtilities.logError(e.getMessage());
			return false;
		}
		return true;
	}

	public static DataSet createDataSet(String name) {
		DataSet ds = new DataSet();
		ds.setName(name);
		return ds;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
}
