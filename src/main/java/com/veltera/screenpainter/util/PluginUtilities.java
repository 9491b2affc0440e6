package com.veltera.screenpainter.util;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.fileimport.Fd;
import com.veltera.filedesigner.fileimport.Select;
import com.veltera.interfaces.compiler.IAlphabet;
import com.veltera.interfaces.compiler.IAlphabetItem;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IConfigurationSection;
import com.veltera.interfaces.compiler.IDataDivision;
import com.veltera.interfaces.compiler.IDataDivisionExtension;
import com.veltera.interfaces.compiler.IDataDivisionExtension2;
import com.veltera.interfaces.compiler.IDataSection;
import com.veltera.interfaces.compiler.IEnvironmentDivision;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IFileDescriptor;
import com.veltera.interfaces.compiler.IFileDescriptorExtension;
import com.veltera.interfaces.compiler.IFileDescriptorList;
import com.veltera.interfaces.compiler.IFileSection;
import com.veltera.interfaces.compiler.IInputOutputSection;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IParagraph;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.interfaces.compiler.IRepository;
import com.veltera.interfaces.compiler.ISelect;
import com.veltera.interfaces.compiler.ISelectExtension;
import com.veltera.interfaces.compiler.ISelectList;
import com.veltera.interfaces.compiler.ISpecialNames;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenList;
import com.veltera.interfaces.compiler.ITokenManager;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.plugins.editor.util.ProjectFileFinder;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.BaseGraphicalEditorOutlinePage;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramContentOutline;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenRoot;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.types.Alphabet;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.dialogs.CopyFileDialog;
import com.veltera.screenpainter.parts.VelteraSnapToGuides;
import com.veltera.screenpainter.programimport.InternalErrorException;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.PropertySheet;

public class PluginUtilities
     extends com.veltera.plugins.editor.util.PluginUtilities {

	private static final String EOL = System.getProperty("line.separator", "\n");
	private static final String JJ = "-jj";

	public static final Comparator<TabOrderable> tabOrderableComparator =
		(tabOrderable1, tabOrderable2) -> (tabOrderable1.getTabOrder() - tabOrderable2.getTabOrder());

	/**
	 * Returns the ScreenProgramEditor for the active part (file)
	 *
	 * @return ScreenProgramEditor or null if the active part is not a
	 *         ScreenProgramEditor
	 */
	public static ScreenProgramEditor getCurrentScreenProgramEditor() {
		// A one-element array lets the UI-thread lambda hand its result back, since a lambda can
		// only capture effectively final locals.
		final ScreenProgramEditor[] part = new ScreenProgramEditor[1];
		Runnable runnable = () -> {
			try {
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IEditorPart activeEditor = page.getActiveEditor();
				if (activeEditor instanceof ScreenProgramEditor) {
					part[0] = (ScreenProgramEditor) activeEditor;
				}
			} catch (Exception exception) {
			}
		};
		// Display.getCurrent() is non-null only on a UI thread, so when called from any other
		// thread the runnable never runs and null is returned.
		if (Display.getCurrent() != null) {
			Display.getCurrent().syncExec(runnable);
		}
		return part[0];
	}

	/**
	 * Returns the DataLayoutEditor for the active part (file)
	 *
	 * @return DataLayoutEditor or null if the active part is not a
	 *         DataLayoutEditor
	 */
	public static DataLayoutEditor getCurrentDataLayoutEditor() {
		// A one-element array lets the UI-thread lambda hand its result back to this method.
		final DataLayoutEditor[] part = new DataLayoutEditor[1];
		Runnable runnable = () -> {
			try {
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IEditorPart activeEditor = page.getActiveEditor();
				if (activeEditor instanceof DataLayoutEditor) {
					part[0] = (DataLayoutEditor) activeEditor;
				}
			} catch (Exception exception) {
			}
		};
		// Only runs on a UI thread; from any other thread this method returns null without looking
		// at the workbench.
		if (Display.getCurrent() != null) {
			Display.getCurrent().syncExec(runnable);
		}
		return part[0];
	}

	/**
	 * Returns the ScreenFD_SL instances of used datalayouts in the given Veltera
	 * project
	 *
	 * @param project
	 *            The Veltera project
	 * @return The ScreenFD_SL instances of used datalayouts in the given Veltera
	 *         project
	 */
	public static ScreenFD_SL[] getUsedDataLayouts(IProject project, DataSet[] datasets) {
		if (datasets.length == 0) {
			return new ScreenFD_SL[0];
		}
		final Set<String> fdNames = new TreeSet<String>(ignoreCaseComparator);
		for (int i = 0; i < datasets.length; i++) {
			fdNames.add(datasets[i].getFDName());
		}
		IContainer folderScreens = null;
		try {
			folderScreens = getFDFolder(project);
		} catch (CoreException ex) {
		}
		if (folderScreens == null) {
			return new ScreenFD_SL[0];
		}
		Vector<ScreenFD_SL> v = new Vector<>();
		getUsedDataLayouts(folderScreens, fdNames, v);
		return v.toArray(new ScreenFD_SL[v.size()]);
	}

	/**
	 * Walks the folder tree depth-first and collects each .idl data layout whose FD name is in
	 * fdNames. A CoreException while listing a folder stops the scan of that folder silently,
	 * keeping what was already collected.
	 */
	private static void getUsedDataLayouts(IContainer folder, Set<String> fdNames, Vector<ScreenFD_SL> v) {
		try {
			for (IResource res : folder.members()) {
				if (res.getType() == IResource.FILE) {
					IFile f = (IFile) res;
					// The extension test ignores case, so "IDL" and "Idl" files are picked up too;
					// files with no extension are skipped.
					if (f.getFileExtension() != null && f.getFileExtension().equalsIgnoreCase("idl")) {
						ScreenFD_SL dl = getDataLayout((IFile) res);
						// getDataLayout prefers the copy open in an editor, so unsaved edits
						// decide whether a layout counts as used.
						if (fdNames.contains(dl.getFdName())) {
							v.addElement(dl);
						}
					}
				} else if (res.getType() == IResource.FOLDER) {
					getUsedDataLayouts((IContainer) res, fdNames, v);
				}
			}
		} catch (CoreException ex) {
		}
	}

	/**
	 * Returns true if the parent of the given file is a screen folder
	 *
	 * @param file
	 *            The file to check
	 * @return true if the parent of the given file is a screen folder
	 */
	public static boolean isInScreenFolder(IFile file) {
		return isScreenFolder(file.getParent());
	}

	/**
	 * Returns the fd name of the given data layout
	 *
	 * @param idlFile
	 *            The data layout file
	 * @return The fd name of the given data layout
	 */
	public static String getFDName(IFile idlFile) {
		return getDataLayout(idlFile).getFdName();
	}

	/**
	 * Returns an array of IFile objects, each one referring to a different data
	 * layout (an IFile object with extension .idl in the FD folder of the given
	 * Veltera project)
	 *
	 * @param project
	 *            The Veltera project
	 * @return An array of IFile objects, each one referring to a different data
	 *         layout (an IFile object with extension .idl in the FD folder of
	 *         the given Veltera project)
	 */
	public static IFile[] getDataLayoutFiles(IProject project) {
		IContainer folderFD = null;
		try {
			folderFD = getFDFolder(project);
		} catch (CoreException ex) {
		}
		if (folderFD == null) {
			return new IFile[0];
		}
		Vector<IFile> v = new Vector<>();
		getDataLayoutFiles(folderFD, v);
		return v.toArray(new IFile[v.size()]);
	}

	/**
	 * Collects every .idl file under the folder, recursing into subfolders; listing errors are
	 * swallowed and leave the partial result.
	 */
	private static void getDataLayoutFiles(IContainer folder, Vector<IFile> v) {
		try {
			for (IResource res : folder.members()) {
				if (res.getType() == IResource.FILE) {
					IFile f = (IFile) res;
					if (f.getFileExtension() != null && f.getFileExtension().equalsIgnoreCase("idl")) {
						v.addElement((IFile) res);
					}
				} else if (res.getType() == IResource.FOLDER) {
					getDataLayoutFiles((IContainer) res, v);
				}
			}
		} catch (CoreException ex) {
		}
	}

	/**
	 * Returns the ScreenProgram instance of the given file. If ScreenProgram of the
	 * given file is found in ScreenProgramEditor, the content will be merged into
	 * returned ScreenProgram object, otherwise it is taken from the cache
	 *
	 * @param file
	 *            The input file
	 * @return The ScreenProgram instance of the given file.
	 */
	public static ScreenProgram getScreenProgram(IFile file) {
		// An open editor's in-memory program wins over the cached one, so callers see unsaved
		// edits.
		ScreenProgram sp = findEditedScreenProgram(file);
		if (sp == null) {
			sp = VelteraScreenPainterPlugin.getDefault().getCachedScreenProgram(file);
		}
		return sp;
	}

	/**
	 * Finds the opened ScreenProgram with the given file
	 *
	 * @param file
	 *            The input file
	 * @return The ScreenProgram instance, if found
	 */
	public static ScreenProgram findEditedScreenProgram(final IFile file) {
		if (file == null) {
			return null;
		}
		final ScreenProgram[] retValue = new ScreenProgram[] { null };
		// syncExec blocks the caller until the UI thread has run the lookup, so retValue is filled
		// before it is read.
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IEditorPart part = page.findEditor(new FileEditorInput(file));
				if (part instanceof ScreenProgramEditor) {
					ScreenProgramEditor editor = (ScreenProgramEditor) part;
					ScreenProgram sp = editor.getScreenProgram();
					// The event paragraphs live in a separate text editor, so its current text is
					// pushed into the model before returning it. Programs imported from COBOL keep
					// it as the procedure, others as the body.
					String eventParagraphs = editor.getEventParagraphsEditor().getViewer().getDocument().get();
					if (sp.isImportedFromCobol()) {
						sp.getEventParagraphs().setProcedure(eventParagraphs);
					} else {
						sp.getEventParagraphs().setBody(eventParagraphs);
					}
					retValue[0] = sp;
				}
			} catch (Exception ex) {
			}
		});
		return retValue[0];
	}

	/**
	 * Finds the opened ScreenProgramEditor with the given file
	 *
	 * @param file
	 *            The input file
	 * @return The ScreenProgramEditor instance, if found
	 */
	public static ScreenProgramEditor findScreenProgramEditor(final IFile file) {
		if (file == null) {
			return null;
		}
		final ScreenProgramEditor[] retValue = new ScreenProgramEditor[] { null };
		// Unlike the other lookups this one has no catch, so a missing active window or page
		// surfaces as an exception to the caller.
		Display.getDefault().syncExec(() -> {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			IEditorPart part = page.findEditor(new FileEditorInput(file));
			if (part instanceof ScreenProgramEditor) {
				retValue[0] = (ScreenProgramEditor) part;
			}
		});
		return retValue[0];
	}

	/**
	 * Mark dirty the opened ScreenProgramEditor with the given ScreenProgram or
	 * save content if editor not found
	 *
	 * @param sp
	 *            The ScreenProgram containing the input file
	 */
	public static void markEditorDirtyOrSave(final ScreenProgram sp) {
		// Runs later on the UI thread and returns at once, so the editor is not yet dirty, or the
		// file not yet saved, when this method returns.
		Display.getDefault().asyncExec(() -> {
			IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findEditor(new FileEditorInput(sp.getFile()));
			// With no open editor for the file the change would be lost, so the program is written
			// out directly.
			if (part instanceof ScreenProgramEditor) {
				((ScreenProgramEditor) part).setDirty(true);
			} else {
				sp.save();
			}
		});
	}

	/**
	 * Mark dirty the opened DataLayoutEditor with the given ScreenFD_SL or save
	 * content if editor not found
	 *
	 * @param fd
	 *            The ScreenFD_SL containing the input file
	 */
	public static void markEditorDirtyOrSave(final ScreenFD_SL fd) {
		// Runs asynchronously on the UI thread; with no open DataLayoutEditor for the file the
		// layout is saved directly instead.
		Display.getDefault().asyncExec(() -> {
			IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findEditor(new FileEditorInput(fd.getFile()));
			if (part instanceof DataLayoutEditor) {
				((DataLayoutEditor) part).setDirty(true);
			} else {
				fd.save();
			}
		});
	}

	/**
	 * Finds the ScreenProgramStructuralView, or the StandardVelteraNavigator in
	 * EditorPlugin
	 *
	 * @return The ScreenProgramStructuralView, or the StandardVelteraNavigator in
	 *         EditorPlugin
	 */
	public static IVelteraNavigator findStructuralNavigator() {
		// With no running workbench there is no Display to sync with, so null is returned before
		// touching the UI.
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		final List<IVelteraNavigator> l = new ArrayList<IVelteraNavigator>();
		Display.getDefault().syncExec(() -> {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			// The screen painter's structural view is preferred; the generic navigator is used
			// only when that view is not open in the active page.
			IVelteraNavigator is = (IVelteraNavigator) page
					.findView("com.veltera.plugins.screenpainter.views.VelteraStructuralView");
			if (is != null) {
				l.add(is);
			} else {
				is = (IVelteraNavigator) page.findView("com.veltera.plugins.editor.views.VelteraNavigator");
				if (is != null) {
					l.add(is);
				}
			}
		});
		// The list just carries the result out of the lambda; it holds at most one entry.
		if (l.size() > 0) {
			return l.get(0);
		}
		return null;
	}

	/**
	 * Refreshes the project in the structural navigator, if one is open.
	 */
	public static void refreshStructuralNavigator(IProject project) {
		IVelteraNavigator navigator = findStructuralNavigator();
		if (navigator != null) {
			navigator.refresh(project);
		}
	}

	/**
	 * Finds the ScreenProgramDataView, or the StandardVelteraNavigator in
	 * EditorPlugin
	 *
	 * @return The ScreenProgramDataView, or the StandardVelteraNavigator in
	 *         EditorPlugin
	 */
	public static IVelteraNavigator findDataNavigator() {
		// With no running workbench there is no Display to sync with, so null is returned.
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		final List<IVelteraNavigator> l = new ArrayList<IVelteraNavigator>();
		Display.getDefault().syncExec(() -> {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			// The screen painter's data view is preferred; the generic navigator is used only when
			// that view is not open.
			IVelteraNavigator is = (IVelteraNavigator) page
					.findView("com.veltera.plugins.screenpainter.views.VelteraDataView");
			if (is != null) {
				l.add(is);
			} else {
				is = (IVelteraNavigator) page.findView("com.veltera.plugins.editor.views.VelteraNavigator");
				if (is != null) {
					l.add(is);
				}
			}
		});
		if (l.size() > 0) {
			return l.get(0);
		}
		return null;
	}

	/**
	 * Refreshes the project in the data navigator, if one is open.
	 */
	public static void refreshDataNavigator(IProject project) {
		IVelteraNavigator navigator = findDataNavigator();
		if (navigator != null) {
			navigator.refresh(project);
		}
	}

	/**
	 * Returns the DataLayout instance of the given file. If DataLayout of the given
	 * file is found in DataLayoutEditor, the content will be merged into returned
	 * DataLayout object, otherwise it is taken from the cache
	 *
	 * @param file
	 *            The input file
	 * @return The DataLayout instance of the given file.
	 */
	public static ScreenFD_SL getDataLayout(IFile file) {
		// An open editor's in-memory layout wins over the cached one, so callers see unsaved
		// edits.
		ScreenFD_SL dl = findEditedDataLayout(file);
		if (dl == null) {
			dl = VelteraScreenPainterPlugin.getDefault().getCachedScreenFD_SL(file);
		}
		return dl;
	}

	/**
	 * Finds the opened DataLayout with the given file
	 *
	 * @param file
	 *            The input file
	 * @return The DataLayout instance, if found
	 */
	public static ScreenFD_SL findEditedDataLayout(final IFile file) {
		if (file == null) {
			return null;
		}
		final ScreenFD_SL[] retValue = new ScreenFD_SL[] { null };
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IEditorPart part = page.findEditor(new FileEditorInput(file));
				if (part instanceof DataLayoutEditor) {
					DataLayoutEditor editor = (DataLayoutEditor) part;
					retValue[0] = editor.getDataLayout();
					// The event paragraphs editor holds its own text, so it is copied into the
					// layout's body before it is returned.
					String eventParagraphs = editor.getEventParagraphsEditor().getViewer().getDocument().get();
					retValue[0].getEventParagraphs().setBody(eventParagraphs);
				}
			} catch (Exception ex) {
			}
		});
		return retValue[0];
	}

	/**
	 * Finds the opened DataLayoutEditor with the given file
	 *
	 * @param file
	 *            The input file
	 * @return The DataLayoutEditor instance, if found
	 */
	public static DataLayoutEditor findDataLayoutEditor(final IFile file) {
		if (file == null) {
			return null;
		}
		final DataLayoutEditor[] retValue = new DataLayoutEditor[] { null };
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IEditorPart part = page.findEditor(new FileEditorInput(file));
				if (part instanceof DataLayoutEditor) {
					retValue[0] = (DataLayoutEditor) part;
				}
			} catch (Exception ex) {
			}
		});
		return retValue[0];
	}

	/**
	 * Returns a StringReader containing the code program with specified source
	 *
	 * @param source
	 *            The source code of a veltera program
	 * @param afterProcedure
	 *            The source code after procedure division clause
	 * @return A StringReader containing the code program with specified source
	 */
	public static StringReader getReader(String source, String afterProcedure, String propRT, boolean isDecimalComma,
			boolean isMain, int scope) {
		StringBuilder sb = new StringBuilder();
		preProcessSource(sb, source, afterProcedure, propRT, isDecimalComma, isMain, scope);
		return new StringReader(sb.toString());
	}

	/**
	 * Wraps the given source in a minimal program and appends it to sb
	 *
	 * @return the number of lines written before the text following the
	 *         procedure division
	 */
	public static int preProcessSource(StringBuilder sb, String source, String afterProcedure, String propRT,
			boolean isDecimalComma, boolean isMain, int scope) {
		// Counts every line written before the text after the procedure division, so positions in
		// afterProcedure can be mapped back by subtracting this value. Example: no decimal comma,
		// no propRT, scope 0, non-null source without working-storage gives 2 + 1 + 3 + 2 = 8.
		int beforeProcedureLines = 0;
		// The wrapper lines are written in fixed format with a 7-column indent; the user text is
		// later switched back to the previous format so it parses as written.
		sb.append("       >>SOURCE FORMAT FIXED").append(EOL);
		beforeProcedureLines++;
		sb.append("       program-id. c.").append(EOL);
		beforeProcedureLines++;
		// A configuration section is emitted only when there is something to put in it.
		if (isDecimalComma || propRT != null) {
			sb.append("       configuration section.").append(EOL);
			beforeProcedureLines++;
			if (isDecimalComma) {
				sb.append("       special-names. decimal-point is comma.").append(EOL);
				beforeProcedureLines++;
			}
			if (propRT != null) {
				sb.append(propRT).append(EOL);
				beforeProcedureLines++;
			}
		}
		if (scope == 7) {
			// Declare the file section so that file variables can be used by the analyzed source
			sb.append("       file section.").append(EOL);
			beforeProcedureLines++;
		}
		// Scope 6 never gets a working-storage header; otherwise one is added unless the source
		// already names that section, compared in lower case.
		if (scope != 6 && (source == null || source.toLowerCase().indexOf("working-storage") < 0)) {
			sb.append("       working-storage section.").append(EOL);
			beforeProcedureLines++;
		}
		if (source != null) {
			sb.append("       >>SOURCE FORMAT PREVIOUS").append(EOL);
			beforeProcedureLines++;
			// The source counts as one line here even if it spans several, so the returned count
			// is only exact for single-line source.
			sb.append(source).append(EOL);
			beforeProcedureLines++;
			sb.append("       >>SOURCE FORMAT FIXED").append(EOL);
			beforeProcedureLines++;
		}
		sb.append("       procedure division.");
		if (isMain) {
			sb.append(" main.");
		}
		sb.append(EOL);
		beforeProcedureLines++;
		sb.append("       >>SOURCE FORMAT PREVIOUS").append(EOL);
		beforeProcedureLines++;
		// The text after the procedure division is not counted in the returned value.
		if (afterProcedure != null) {
			sb.append(afterProcedure).append(EOL);
		}
		return beforeProcedureLines;
	}

	/**
	 * Returns an instance of Fd representing the given FileDescriptor.
	 *
	 * @param fd
	 *            The FileDescriptor string
	 * @return instance of Fd representing the given FileDescriptor.
	 * @throws Exception
	 */
	public static Fd analyzeFD(String fd) throws Exception {
		return analyzeFD(fd, null, null);
	}

	/**
	 * Returns an instance of Fd representing the given FileDescriptor.
	 *
	 * @param fd
	 *            The FileDescriptor string
	 * @param project
	 *            The IProject instance
	 * @return instance of Fd representing the given FileDescriptor.
	 * @throws Exception
	 */
	public static Fd analyzeFD(String fd, IProject project) throws Exception {
		return analyzeFD(null, fd, project);
	}

	/**
	 * Returns an instance of Fd representing the given fd as string or File.
	 *
	 * @param fd     The FileDescriptor string
	 * @param fdPath The FD File
	 * @param prj    The IProject instance
	 * @return instance of Fd representing the given FileDescriptor.
	 * @throws Exception in case of error
	 */
	public static Fd analyzeFD(String fd, String fdPath, IProject prj) throws Exception {

		// The parsing path is picked by whether the project's compiler supports the extended FD
		// and SELECT API.
		return analyzeFD_Select(fd, fdPath, prj, Fd.class, null, isNewFdSelectInterfaceSupported(prj));

	}

	/**
	 * Returns an instance of Fd representing the given fds as string or File.
	 *
	 * @param fd     The FileDescriptor string
	 * @param fdPath The FD File
	 * @param prj    The IProject instance
	 * @return instance of Fd representing the given FileDescriptor.
	 * @throws Exception in case of error
	 */
	public static Fd[] analyzeFDs(String fd, String fdPath, IProject prj) throws Exception {

		return analyzeFDs_Selects(fd, fdPath, prj, Fd.class, null, isNewFdSelectInterfaceSupported(prj));

	}

	/**
	 * Returns true only when the project's compiler Select class implements ISelectExtension. Any
	 * load failure counts as unsupported, so the older token-based path is used.
	 */
	public static boolean isNewFdSelectInterfaceSupported(IProject prj) {
		Class<?> cl;
		try {
			cl = Factory.loadClass(prj, "com.veltera.compiler.Select", false);
			return ISelectExtension.class.isAssignableFrom(cl); // compiler jar supports FD and Select API
		} catch (Exception ex) {
			return false;
		}

	}

	/**
	 * Analyze a FD or SELECT by the given content or file
	 *
	 * @param <T>            Fd or Select class
	 * @param source         cobol source containing FD or SELECT
	 * @param srcPath        The File path to provide if source not set
	 * @param project        The IProject instance
	 * @param returnClass    The class requested Fd or Select
	 * @param screenFDSelect reference to FDSelect
	 * @return instance of Fd or Select representing the given source
	 * @throws Exception
	 */
	public static <T> T analyzeFD_Select(String source, String srcPath, IProject project, Class<T> returnClass,
			ScreenFD_SL screenFDSelect, boolean isNewInterface) throws Exception {
		Object[] ret = analyzeFDs_Selects(source, srcPath, project, returnClass, screenFDSelect, isNewInterface);
		// Only the first FD or SELECT found is returned; null when none.
		return ret != null && ret.length > 0 ? (T) ret[0] : null;
	}

	/**
	 * Analyze all FD or all SELECT by the given content or file
	 *
	 * @param <T>            Fd or Select class
	 * @param source         cobol source containing FD or SELECT
	 * @param srcPath        The File path to provide if source not set
	 * @param project        The IProject instance
	 * @param returnClass    The class requested Fd or Select
	 * @param screenFDSelect reference to FDSelect
	 * @param isNewInterface Is java compiler interface supported
	 * @return array of instance of Fd or Select representing the given source
	 * @throws Exception
	 */
	public static <T> T[] analyzeFDs_Selects(String source, String srcPath, IProject project, Class<T> returnClass,
			ScreenFD_SL screenFDSelect, boolean isNewInterface) throws Exception {
		String fdName;
		// Without source text the file is read from srcPath, resolved against the project location
		// when relative. With text, "xxx" is used as the name.
		if (source == null) {
			File fdFile = new File(srcPath);
			fdName = fdFile.getName();
			if (!fdFile.isAbsolute() && project != null) {
				srcPath = project.getLocation().toOSString() + File.separator + srcPath;
			}
			source = getFileContents(srcPath);
		} else {
			fdName = "xxx";
		}

		List<String> optv = new ArrayList<String>();
		// For the compiler options the FD case adds "-efd" on top of the shared option.
		optv.add(PluginUtilities.JJ);
		if (returnClass == Fd.class) {
			optv.add("-efd");
		}
		String currentSettingMode = PluginUtilities.getCurrentSettingMode(project);
		String sourceLocationPath = PluginUtilities.getPersistentProperty(project,
				PluginUtilities.getCurrentSettingMode(project), "-sp=", true);
		// The folder of the analyzed file is appended to the project's source path so copy
		// statements next to it can be resolved.
		String fdPathRead = srcPath != null ? new File(srcPath).getParent() : null;
		if (sourceLocationPath != null && sourceLocationPath.length() > 0) {
			if (fdPathRead != null) {
				sourceLocationPath += File.pathSeparator + fdPathRead;
			}
		} else if (fdPathRead != null) {
			sourceLocationPath = fdPathRead;
		}
		ICompiler compiler = Factory.getCompiler(project);
		IErrors errs = compiler.newErrorsForCodeAnalyzer();

		IOptionList opt = compiler.newOptionList(optv.toArray(new String[optv.size()]));
		IPcc pcc = null;

		if (isNewInterface) {
			pcc = null;
			// Can analyze indented and non-indented source
			boolean[] indentedArray = new boolean[] { true, false };
			String error = null;
			for (int i = 0; i < indentedArray.length; i++) {
				// Options are added on each pass and never removed, so the second pass also
				// carries the options set by the first.
				opt.addOption(indentedArray[i] ? "-sa" : "#sa");
				// use standard to indent the fd or select to be easily wrapped in program body
				if (!indentedArray[i]) {
					opt.addOption("-st");
				}
				StringBuilder sb = new StringBuilder();
				if (indentedArray[i]) {
					sb.append("       ");
				}
				sb.append("program-id. xxx.").append(EOL);
				if (returnClass == Fd.class) {
					error = "Cannot load FD file";
					if (indentedArray[i]) {
						sb.append("       ");
					}
					sb.append("data division.").append(EOL);
					if (indentedArray[i]) {
						sb.append("       ");
					}
					sb.append("file section.");
				} else {
					error = "Cannot load SELECT file";
					if (indentedArray[i]) {
						sb.append("       ");
					}
					sb.append("environment division.").append(EOL);
					if (indentedArray[i]) {
						sb.append("       ");
					}
					sb.append("input-output section.").append(EOL);
					if (indentedArray[i]) {
						sb.append("       ");
					}
					sb.append("file-control.");
				}
				sb.append(EOL);
				sb.append(source).append(EOL);
				if (indentedArray[i]) {
					sb.append("       ");
				}
				sb.append("procedure division.").append(EOL);
				StringReader sr = new StringReader(sb.toString());

				// The project class loader is installed as the thread's context loader only for
				// the analysis and always restored in finally, even when analysis throws.
				ProjectClassLoader projectClassLoader = null;
				if (project != null) {
					projectClassLoader = PluginUtilities.getClassLoader(project, currentSettingMode);
				}
				ClassLoader oldClassLoader = null;
				Thread currentThread = null;
				if (projectClassLoader != null) {
					currentThread = Thread.currentThread();
					oldClassLoader = currentThread.getContextClassLoader();
					currentThread.setContextClassLoader(projectClassLoader);
				}
				try {
					pcc = pccAnalyze(srcPath, opt, sourceLocationPath, compiler.newErrorsForCodeAnalyzer(), sr,
							project, null, null, null);
				} finally {
					if (projectClassLoader != null) {
						currentThread.setContextClassLoader(oldClassLoader);
					}
				}
				if (pcc != null) {
					IPcc cobolProgram = pcc.getCobolProgram();
					if (cobolProgram != null) {
						// sourceFormat records which layout succeeded: 1 for indented, 2 for
						// non-indented.
						int sourceFormat = (indentedArray[i] ? 1 : 2);
						if (returnClass == Fd.class) {
							IDataDivision dataDivision;
							IFileSection fileSection;
							IFileDescriptorList fileDescriptorList;
							if ((dataDivision = cobolProgram.getDataDivision()) != null
									&& (fileSection = dataDivision.getFileSection()) != null
									&& (fileDescriptorList = fileSection.getFileDescriptorList()) != null
									&& fileDescriptorList.getItemNum() > 0) {
								int count = 0;
								// The array is sized from getItemNum(), so the list walk must
								// yield exactly that many entries.
								Fd[] fdEntries = new Fd[fileDescriptorList.getItemNum()];
								for (IFileDescriptor fileDescriptor = fileDescriptorList
										.getFirst(); fileDescriptor != null; fileDescriptor = fileDescriptorList
												.getNext()) {
									Fd f = new Fd((IFileDescriptorExtension) fileDescriptor, screenFDSelect, project,
											sourceFormat);
									fdEntries[count++] = f;
								}
								return (T[]) fdEntries;
							}
						} else {
							IEnvironmentDivision environmentDivision;
							IInputOutputSection inputOutputSection;
							ISelectList selectList;
							if ((environmentDivision = cobolProgram.getEnvironmentDivision()) != null
									&& (inputOutputSection = environmentDivision.getInputOutputSection()) != null
									&& (selectList = inputOutputSection.getSelectList()) != null
									&& selectList.getItemNum() > 0) {
								int count = 0;
								Select[] fdEntries = new Select[selectList.getItemNum()];
								for (ISelect select = selectList.getFirst(); select != null; select = selectList
										.getNext()) {
									Select s = new Select((ISelectExtension) select, screenFDSelect, project, sourceFormat);
									fdEntries[count++] = s;
								}
								return (T[]) fdEntries;
							}
						}
					}
				}
			}
			// Reached only when neither pass found an FD or SELECT; the message matches the kind
			// that was requested.
			throw new InternalErrorException(error);
		} else {
			StringReader sr = null;
			IPreProcessor preProcessor = null;
			try {
				// A closing period is appended so the last statement of the entry is terminated.
				source = source + EOL + "       .";
				preProcessor = compiler.newPreProcessor(fdName, ".", opt, errs);
				ITokenManager tokenman = compiler.newTokenManager(preProcessor, opt, errs);
				sr = new StringReader(source);
				if (returnClass == Fd.class) {
					// The FD case needs a second token manager over the same preprocessor, used by
					// the Pcc built here.
					ITokenManager tokenman2 = compiler.newTokenManager(preProcessor, opt, errs);
					pcc = compiler.newPcc(fdName, ".", ".", tokenman2, opt, errs);
					// The preprocessor is started only after the token managers and Pcc exist, so
					// they are attached before source is read.
					preProcessor.start(sr, null);
					return (T[]) new Fd[] { new Fd(fdName, tokenman, fdName, project, pcc, errs) };
				} else {
					preProcessor.start(sr, null);
					return (T[]) new Select[] { new Select(fdName, srcPath, tokenman, errs, project) };
				}
			} finally {
				if (sr != null) {
					sr.close();
				}
				if (preProcessor != null) {
					preProcessor.closeSource();
				}
			}
		}
	}

	/**
	 * Returns an instance of Select representing the given SelectStatement.
	 *
	 * @param select The SelectStatement string
	 * @return instance of Select representing the given SelectStatement.
	 * @throws Exception
	 */
	public static Select analyzeSelect(String select) throws Exception {
		return analyzeSelect(select, null, null);
	}

	/**
	 * Returns an instance of Select representing the given SelectStatement.
	 *
	 * @param select  The SelectStatement string
	 * @param project The IProject instance
	 * @return instance of Select representing the given SelectStatement.
	 * @throws Exception
	 */
	public static Select analyzeSelect(String select, IProject project) throws Exception {
		return analyzeSelect(null, select, project);

	}

	/**
	 * Returns an instance of Select representing the given SelectStatement.
	 *
	 * @param selectStatement    The SelectStatement string
	 * @param selectStatementPth The SelectStatement File
	 * @param prj                The IProject instance
	 * @return instance of Select representing the given SelectStatement.
	 * @throws Exception
	 */
	public static Select analyzeSelect(String selectStatement, String selectStatementPth, IProject prj)
			throws Exception {
		return analyzeFD_Select(selectStatement, selectStatementPth, prj, Select.class, null,
				PluginUtilities.isNewFdSelectInterfaceSupported(prj));
	}

	/**
	 * Analyze a copy book and returns its variables
	 *
	 * @param copy        The copy book as a String
	 * @param includeVals true if constant values must be included, false
	 *                    otherwise
	 * @param includeRede true if redefines must be included, false otherwise
	 * @param includeOccu true if occurs must be included, false otherwise
	 * @param varList     the result of the analysis
	 * @param prntList    receives the paragraphs found
	 * @param prj         The IProject instance
	 */
	public static void analyzeCopy(String copy, boolean includeVals, boolean includeRede, boolean includeOccu,
			String afterProcDiv, Collection<VariableTypeList> varList, ArrayList<ParagraphType> prntList, IProject prj) {
		// With a project, its syntax-checking options and source path are used; without one only
		// the shared option is passed.
		String[] defaultOptions = null;
		ProjectFileFinder projectFileFinder = null;
		if (prj != null) {
			String currentSettingMode = PluginUtilities.getCurrentSettingMode(prj);
			String sourceLocationPath = PluginUtilities.getPersistentProperty(prj, currentSettingMode, "-sp=", true);
			defaultOptions = PluginUtilities.getSyntaxCheckingOptions(prj, null,
					sourceLocationPath != null ? sourceLocationPath.toString() : "",
					Factory.getCompiler(prj));
			projectFileFinder = new ProjectFileFinder(prj);
		} else {
			defaultOptions = new String[] { PluginUtilities.JJ };
		}
		PluginUtilities.analyzeCopy(copy, includeVals, includeRede, includeOccu, afterProcDiv, "xxx", defaultOptions,
				varList, prntList, prj, projectFileFinder, 0 /* no scope */, null);
	}

	/**
	 * Analyze a copy book and returns its variables
	 *
	 * @param copy              The copy book as a String
	 * @param includeVals       true if constant values must be included, false
	 *                          otherwise
	 * @param includeRede       true if redefines must be included, false otherwise
	 * @param includeOccu       true if occurs must be included, false otherwise
	 * @param afterProcDiv      The source code after procedure division clause
	 * @param pathName          The path of the analyzed source
	 * @param defaultOptions    The compiler options
	 * @param varList           the result of the analysis
	 * @param parentList        receives the paragraphs found
	 * @param prj               The IProject instance
	 * @param projectFileFinder The finder used to resolve copy files
	 * @param scope             The scope of the analyzed source
	 * @param copyNames         if not null, receives the lower case names of the
	 *                          copy files used
	 */
	public static void analyzeCopy(String copy, boolean includeVals, boolean includeRede, boolean includeOccu,
			String afterProcDiv, String pathName, String[] defaultOptions, Collection<VariableTypeList> varList,
			Collection<ParagraphType> parentList, IProject prj,
			ProjectFileFinder projectFileFinder, int scope, Set<String> copyNames) {
		// Create compiler to analyze
		StringReader sr = null;
		// System.out and System.err are saved so they can be restored in finally; the analysis may
		// redirect them.
		PrintStream stdoutSave = System.out;
		PrintStream stderrSave = System.err;
		ICompiler compiler = Factory.getCompiler(prj);
		try {
			ArrayList<String> argv = new ArrayList<>();
			if (defaultOptions != null) {
				for (int i = 0; i < defaultOptions.length; i++) {
					argv.add(defaultOptions[i]);
				}
			}
			argv.add(PluginUtilities.JJ);
			argv.add(pathName);
			String[] options = new String[argv.size()];
			argv.toArray(options);
			IOptionList opt = compiler.newOptionList(options);
			// When both texts are null the file at pathName is read as the source.
			if (copy == null && afterProcDiv == null) {
				copy = PluginUtilities.getFileContents(pathName);
			}
			// The wrapper gets a main procedure division only when there is data source to
			// analyze.
			sr = PluginUtilities.getReader(copy, afterProcDiv, null, false, copy != null, scope);

			IPcc pcc = PluginUtilities.pccAnalyze(pathName, opt, "", compiler.newErrorsForCodeAnalyzer(), sr, prj,
					null, null, projectFileFinder);
			if (pcc != null && copyNames != null) {
				for (String[] copynam : (Vector<String[]>) (Vector<?>) pcc.getCopyFilesNames()) {
					// The third element of each copy entry is taken as the path; only its
					// lower-cased file name is kept.
					copyNames.add(new File(copynam[2]).getName().toLowerCase());
				}
			}
			if (copy != null) {
				// Scopes 6 and 7 deliberately fall through into the section loads below, so file
				// records are added before working-storage and the others.
				switch (scope) {
				case 6:
				case 7:
					List<String> fileNames = new ArrayList<>();
					List<IVariableDeclarationList> fileVariables = getFileVariables(pcc, fileNames);
					ListIterator<String> fileNamesIterator = fileNames.listIterator();
					// fileNames and fileVariables are filled in step, so the iterator yields the
					// FD name matching each record list.
					for (IVariableDeclarationList dl : fileVariables) {
						VariableTypeList vt = new VariableTypeList();
						vt.setFdName(fileNamesIterator.next());
						for (IVariableDeclaration d = dl.getFirst(); d != null; d = dl.getNext()) {
							PluginUtilities.loadVariable(compiler, d, pcc != null ? pcc.getCobolProgram() : null, vt,
									null, false, false, false);
						}
						varList.add(vt);
					}
				}
				VariableTypeList vt;
				IVariableDeclarationList workingVariables = getWorkingVariables(pcc);
				if (workingVariables != null) {
					vt = new VariableTypeList();
					vt.setName("working");
					for (IVariableDeclaration d : toList(workingVariables)) {
						PluginUtilities.loadVariable(compiler, d, pcc != null ? pcc.getCobolProgram() : null, vt, null,
								includeVals, includeRede, includeOccu);
					}
					varList.add(vt);
				}
				IVariableDeclarationList linkageVariables = getLinkageVariables(pcc);
				if (linkageVariables != null) {
					vt = new VariableTypeList();
					vt.setName("linkage");
					for (IVariableDeclaration d : toList(linkageVariables)) {
						// Linkage variables always load constant values, whatever includeVals
						// says.
						PluginUtilities.loadVariable(compiler, d, pcc != null ? pcc.getCobolProgram() : null, vt, null,
								true, includeRede, includeOccu);
					}
					varList.add(vt);
				}
				IVariableDeclarationList localVariables = getLocalVariables(pcc);
				if (localVariables != null) {
					vt = new VariableTypeList();
					vt.setName("local");
					for (IVariableDeclaration d : toList(localVariables)) {
						// Local-storage always loads redefines and never occurs.
						PluginUtilities.loadVariable(compiler, d, pcc != null ? pcc.getCobolProgram() : null, vt, null,
								includeVals, true, false);
					}
					varList.add(vt);
				}
				IVariableDeclarationList threadLocalVariables = getThreadLocalVariables(pcc);
				if (threadLocalVariables != null) {
					vt = new VariableTypeList();
					vt.setName("thread-local");
					for (IVariableDeclaration d : toList(threadLocalVariables)) {
						// Thread-local storage never loads redefines and always loads occurs.
						PluginUtilities.loadVariable(compiler, d, pcc != null ? pcc.getCobolProgram() : null, vt, null,
								includeVals, false, true);
					}
					varList.add(vt);
				}
			} else {
				// With no data source only paragraph names are gathered; a missing program or
				// procedure division yields an empty list.
				if (pcc.getCobolProgram() == null || pcc.getCobolProgram().getProcedureDivision() == null) {
					return;
				}
				IParagraph[] paragraphs = pcc.getCobolProgram().getProcedureDivision().getParagraphs();
				for (int i = 0; i < paragraphs.length; i++) {
					parentList.add(new ParagraphType(paragraphs[i].getName(), false));
				}
			}
		} catch (Exception ex) {
			PluginUtilities.log(ex.getMessage(), ex);
		} finally {
			if (sr != null) {
				sr.close();
			}
			System.setOut(stdoutSave);
			System.setErr(stderrSave);
		}
	}

	/**
	 * Loads a variable and, unless it is defined by SAME AS or a typedef usage, its children.
	 * Level 78 children are loaded with no parent, so constants go to the top level.
	 */
	public static void loadVariableCopy(ICompiler compiler, IVariableDeclaration var, IPcc pcc, VariableTypeList v,
			VariableType parent, boolean showConstants, boolean showRedefines, boolean showOccurs) {
		String copyName = null;
		String copyNameOr = null;
		// A variable whose token comes from another file than the program's main file is tagged
		// with the copy it came from.
		if (!var.getNameToken().getFileName().equalsIgnoreCase(pcc.getTokenManager().getFileName())) {
			copyName = isReallyCopy(var.getNameToken().getFileName(), pcc);
			copyNameOr = copyName;
		}
		VariableType vt = VariableType.loadVariable(compiler, var, pcc, v, parent, -1, new int[] { -1 }, false,
				showConstants, showRedefines, showOccurs, copyName, copyNameOr, null);

		if (vt.getSameAs() == null && vt.getUsageTypedef() == null) {
			IVariableDeclarationList e = var.getChildren();
			IVariableDeclaration varRoot = e.getFirst();
			for (; varRoot != null; varRoot = e.getNext()) {
				if (varRoot.getLevel() == 78) {
					PluginUtilities.loadVariableCopy(compiler, varRoot, pcc, v, null, showConstants, showRedefines,
							showOccurs);
				} else {
					PluginUtilities.loadVariableCopy(compiler, varRoot, pcc, v, vt, showConstants, showRedefines,
							showOccurs);
				}
			}
		}
	}

	/**
	 * Analyze the repository configuration section of the given class and returns
	 * its class names
	 *
	 * @param filename The file containing repository
	 * @param prj      The IProject instance
	 */
	public static Repository.Entry[] analyzeRepository(String filename, String text, String[] argvDefault,
			IProject prj) {
		// Create compiler to analyze
		StringReader sr = null;
		PrintStream stdoutSave = System.out;
		PrintStream stderrSave = System.err;
		Repository.Entry[] res = new Repository.Entry[0];
		ICompiler compiler = Factory.getCompiler(prj);
		try {
			ArrayList<String> argv = new ArrayList<>();
			if (argvDefault != null) {
				for (int i = 0; i < argvDefault.length; i++) {
					argv.add(argvDefault[i]);
				}
			}
			argv.add(PluginUtilities.JJ);
			// Relative file names are resolved against the project location with "/" as separator.
			if (!new File(filename).isAbsolute() && prj != null) {
				filename = prj.getLocation().toString() + "/" + filename;
			}
			argv.add(filename);
			String[] options = new String[argv.size()];
			argv.toArray(options);
			IOptionList opt = compiler.newOptionList(options);
			StringBuilder sb = new StringBuilder();
			sb.append("       >>SOURCE FORMAT FIXED").append(EOL);
			sb.append("       program-id. c.").append(EOL);
			sb.append("       configuration section.").append(EOL);
			sb.append("       repository.").append(EOL);
			sb.append("       >>SOURCE FORMAT PREVIOUS").append(EOL);
			// Given text wins over the file contents.
			sb.append(text != null ? text : PluginUtilities.getFileContents(filename)).append(EOL);
			sb.append("       >>SOURCE FORMAT FIXED").append(EOL);
			sb.append("       working-storage section.").append(EOL);
			sb.append("       procedure division.").append(" main.").append(EOL);
			sb.append("       >>SOURCE FORMAT PREVIOUS").append(EOL);
			sr = new StringReader(sb.toString());

			// The project class loader is the thread's context loader only during analysis and is
			// restored in finally.
			ProjectClassLoader projectClassLoader = null;
			if (prj != null) {
				projectClassLoader = PluginUtilities.getClassLoader(prj, PluginUtilities.getCurrentSettingMode(prj));
			}
			ClassLoader oldClassLoader = null;
			Thread currentThread = null;
			if (projectClassLoader != null) {
				currentThread = Thread.currentThread();
				oldClassLoader = currentThread.getContextClassLoader();
				currentThread.setContextClassLoader(projectClassLoader);
			}
			IPcc pcc;
			try {
				pcc = PluginUtilities.pccAnalyze(filename, opt, "", compiler.newErrorsForCodeAnalyzer(), sr, prj, null,
						null, null);
			} finally {
				if (projectClassLoader != null) {
					currentThread.setContextClassLoader(oldClassLoader);
				}
			}
			IPcc cobolProgram;
			IEnvironmentDivision environmentDivision;
			IConfigurationSection configurationSection;
			IRepository rep;
			if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null
					&& (environmentDivision = cobolProgram.getEnvironmentDivision()) != null
					&& (configurationSection = environmentDivision.getConfigurationSection()) != null
					&& (rep = configurationSection.getRepository()) != null) {
				IVariableDeclarationList l = rep.getAllClasses();
				// The array is sized from getItemNum(), so the list walk must yield exactly that
				// many entries.
				res = new Repository.Entry[l.getItemNum()];
				int i = 0;
				for (IVariableDeclaration d = l.getFirst(); d != null; d = l.getNext()) {
					res[i++] = new Repository.Entry(d.getNameToken().getOriginalWord(), d.getClassName());
				}
			}
		} catch (Exception ex) {
			PluginUtilities.log(ex.getMessage(), ex);
		} finally {
			if (sr != null) {
				sr.close();
			}
			System.setOut(stdoutSave);
			System.setErr(stderrSave);
		}
		return res;
	}

	/**
	 * Item types 1 and 2 keep their value; every other type maps to 0. String values are wrapped
	 * in single quotes, others use toString().
	 */
	private static Alphabet getAlphabet(IAlphabet alphabet) {
		List<Alphabet.Entry> arr = new ArrayList<>();
		for (IAlphabetItem alphabetItems : (List<IAlphabetItem>) (List<?>) alphabet.getItems()) {
			int type;
			switch (alphabetItems.getType()) {
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			default:
				type = 0;
				break;
			}
			List<String> values = new ArrayList<>();
			for (final Object val : alphabetItems.getValues()) {
				if (val instanceof String) {
					values.add("'" + val + "'");
				} else {
					values.add(val.toString());
				}
			}
			Alphabet.Entry e = new Alphabet.Entry(type, values.toArray(new String[values.size()]));
			arr.add(e);
		}
		Alphabet alphabetType = new Alphabet();
		alphabetType.setName(alphabet.getName().getOriginalWord());

		alphabetType.setPredefinedType(alphabet.getPredefinedAlphabetName());
		alphabetType.setEntries(arr.toArray(new Alphabet.Entry[arr.size()]));
		return alphabetType;
	}

	/**
	 * Analyze the alphabets of the special-names paragraph of the given source
	 * and returns them
	 *
	 * @param filename The file containing alphabet special names
	 * @param prj      The IProject instance
	 */
	public static Alphabet[] analyzeAlphabet(String filename, String text, String[] argvDefault, IProject prj) {
		// Create compiler to analyze
		StringReader sr = null;
		PrintStream stdoutSave = System.out;
		PrintStream stderrSave = System.err;
		ICompiler compiler = Factory.getCompiler(prj);
		try {
			ArrayList<String> argv = new ArrayList<>();
			if (argvDefault != null) {
				for (int i = 0; i < argvDefault.length; i++) {
					argv.add(argvDefault[i]);
				}
			}
			argv.add(PluginUtilities.JJ);
			if (!new File(filename).isAbsolute() && prj != null) {
				filename = prj.getLocation().toString() + "/" + filename;
			}
			argv.add(filename);
			String[] options = new String[argv.size()];
			argv.toArray(options);
			IOptionList opt = compiler.newOptionList(options);
			StringBuilder sb = new StringBuilder();
			sb.append("       >>SOURCE FORMAT FIXED").append(EOL);
			sb.append("       program-id. c.").append(EOL);
			sb.append("       configuration section.").append(EOL);
			sb.append("       special-names.").append(EOL);
			sb.append("       >>SOURCE FORMAT PREVIOUS").append(EOL);
			sb.append(text != null ? text : PluginUtilities.getFileContents(filename)).append(EOL);
			sb.append("       >>SOURCE FORMAT FIXED").append(EOL);
			sb.append("       working-storage section.").append(EOL);
			sb.append("       procedure division.").append(" main.").append(EOL);
			sb.append("       >>SOURCE FORMAT PREVIOUS").append(EOL);
			sr = new StringReader(sb.toString());
			// The project is not passed to the analysis here, unlike analyzeRepository.
			IPcc pcc = PluginUtilities.pccAnalyze(filename, opt, "", compiler.newErrorsForCodeAnalyzer(), sr, null, null,
					null, null);
			ISpecialNames specialNames;
			IPcc cobolProgram;
			IEnvironmentDivision environmentDivision;
			IConfigurationSection configurationSection;
			IAlphabet[] alphabets;
			Alphabet[] alphabetsType = null;
			if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null
					&& (environmentDivision = cobolProgram.getEnvironmentDivision()) != null
					&& (configurationSection = environmentDivision.getConfigurationSection()) != null
					&& (specialNames = configurationSection.getSpecialNames()) != null
					&& (alphabets = specialNames.getAlphabets()) != null) {
				alphabetsType = new Alphabet[alphabets.length];
				for (int i = 0; i < alphabets.length; i++) {
					alphabetsType[i] = getAlphabet(alphabets[i]);
				}
			}
			return alphabetsType;
		} catch (Exception ex) {
			PluginUtilities.log(ex.getMessage(), ex);
		} finally {
			if (sr != null) {
				sr.close();
			}
			System.setOut(stdoutSave);
			System.setErr(stderrSave);
		}
		return null;
	}

	/**
	 * Follows the parent's copy list recursively until it reaches a copy included directly from
	 * the main file. A copy that includes itself recurses without end.
	 */
	public static String isReallyCopyRec(String copy, IPcc pcc) {
		String copyReallyName = copy;
		Vector<?> copyFilesNames = pcc.getParent() != null ? pcc.getParent().getCopyFilesNames() : null;
		String copyName = "";
		String[] cfn = null;
		if (copyFilesNames != null) {
			for (int i = 0; i < copyFilesNames.size(); i++) {
				cfn = (String[]) copyFilesNames.elementAt(i);
				// Every matching entry is checked, so the last match decides the result.
				if (cfn[2].equalsIgnoreCase(copy)) {
					copyName = cfn[0];
					if (!copyName.equalsIgnoreCase(pcc.getTokenManager().getFileName())) {
						copyReallyName = isReallyCopyRec(copyName, pcc);
					}
				}
			}
		}
		return copyReallyName;
	}

	/**
	 * Verify if the given copy name is contained in another copy
	 *
	 * @param copy The copy name
	 * @param pcc  The current pcc
	 * @return the name of the copy file containing the given name, otherwise the
	 *         input copy name
	 */
	public static String isReallyCopy(String copy, IPcc pcc) {
		String copyReallyName = copy;
		Vector<?> copyFilesNames = pcc.getParent() != null ? pcc.getParent().getCopyFilesNames() : null;
		String copyName = "";
		String[] cfn = null;
		if (copyFilesNames != null) {
			for (int i = 0; i < copyFilesNames.size(); i++) {
				cfn = (String[]) copyFilesNames.elementAt(i);
				if (cfn[2].equalsIgnoreCase(copy)) {
					copyName = cfn[0];
					if (!copyName.equalsIgnoreCase(pcc.getTokenManager().getFileName())) {
						copyReallyName = copyName;
					}
				}
			}
		}
		return copyReallyName;
	}

	/**
	 * Loads the given IVariableDeclaration into the given VariableTypeList, along
	 * with its children that are not level 78
	 *
	 * @param v             The VariableTypeList to fill with the IVariableDeclaration
	 * @param var           The IVariableDeclaration
	 * @param parent        The parent of the returned structure
	 * @param showConstants true if constants must be loaded, false otherwise
	 * @param showRedefines true if redefines must be loaded, false otherwise
	 * @param showOccurs    true if occurs must be loaded, false otherwise
	 */
	public static void loadVariable(ICompiler compiler, IVariableDeclaration var, IPcc pcc, VariableTypeList v,
			VariableType parent, boolean showConstants, boolean showRedefines, boolean showOccurs) {
		VariableType vt = VariableType.loadVariable(compiler, var, pcc, v, parent, -1, new int[] { -1 }, true,
				showConstants, showRedefines, showOccurs, null, null, null);

		IVariableDeclarationList e = var.getChildren();
		IVariableDeclaration varRoot = e.getFirst();
		for (; varRoot != null; varRoot = e.getNext()) {
			if (varRoot.getLevel() != 78) {
				PluginUtilities.loadVariable(compiler, varRoot, pcc, v, vt, showConstants, showRedefines, showOccurs);
			}
		}
	}

	/**
	 * Fills fileNames in the same order as the returned record lists, one entry per FD; both stay
	 * empty when there is no file section.
	 */
	public static List<IVariableDeclarationList> getFileVariables(IPcc pcc, List<String> fileNames) {
		List<IVariableDeclarationList> fileVariables = new ArrayList<>();
		IPcc cobolProgram;
		IDataDivision dataDivision;
		IFileSection fileSection;
		if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null
				&& (dataDivision = cobolProgram.getDataDivision()) != null
				&& (fileSection = dataDivision.getFileSection()) != null) {
			IFileDescriptorList fileDescriptorList = fileSection.getFileDescriptorList();
			for (IFileDescriptor fileDescriptor = fileDescriptorList
					.getFirst(); fileDescriptor != null; fileDescriptor = fileDescriptorList.getNext()) {
				fileNames.add(fileDescriptor.getNameToken().getOriginalWord());
				fileVariables.add(fileDescriptor.getRecordDescription());
			}
		}
		return fileVariables;
	}

	/**
	 * Returns the working variables
	 *
	 * @param pcc The Pcc object
	 * @return the working variables
	 */
	public static IVariableDeclarationList getWorkingVariables(IPcc pcc) {
		IPcc cobolProgram;
		IDataDivision dataDivision;
		IDataSection workingStorageSection;
		if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null
				&& (dataDivision = cobolProgram.getDataDivision()) != null
				&& (workingStorageSection = dataDivision.getWorkingStorageSection()) != null) {
			return workingStorageSection.getVariableDeclarationList();
		}
		return null;
	}

	/**
	 * Returns the linkage variables
	 *
	 * @param pcc The Pcc object
	 * @return the linkage variables
	 */
	public static IVariableDeclarationList getLinkageVariables(IPcc pcc) {
		IPcc cobolProgram;
		IDataDivision dataDivision;
		IDataSection linkageSection;
		if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null
				&& (dataDivision = cobolProgram.getDataDivision()) != null
				&& (linkageSection = dataDivision.getLinkageSection()) != null) {
			return linkageSection.getVariableDeclarationList();
		}
		return null;
	}

	/**
	 * Returns the local variables
	 *
	 * @param pcc The Pcc object
	 * @return the local variables
	 */
	public static IVariableDeclarationList getLocalVariables(IPcc pcc) {
		IPcc cobolProgram;
		IDataDivision dataDivision;
		if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null) {
			// Only data divisions implementing the extension expose local-storage; otherwise null
			// is returned.
			if ((dataDivision = cobolProgram.getDataDivision()) instanceof IDataDivisionExtension) {
				IDataSection localStorageSection;
				if ((localStorageSection = ((IDataDivisionExtension) dataDivision).getLocalStorageSection()) != null) {
					return localStorageSection.getVariableDeclarationList();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the thread-local variables
	 *
	 * @param pcc The Pcc object
	 * @return the thread-local variables
	 */
	public static IVariableDeclarationList getThreadLocalVariables(IPcc pcc) {
		IPcc cobolProgram;
		IDataDivision dataDivision;
		IDataSection threadLocalStorageSection;
		if (pcc != null && (cobolProgram = pcc.getCobolProgram()) != null) {
			// Only data divisions implementing the second extension expose thread-local storage;
			// otherwise null is returned.
			if ((dataDivision = cobolProgram.getDataDivision()) instanceof IDataDivisionExtension2) {
				if ((threadLocalStorageSection = ((IDataDivisionExtension2) dataDivision)
						.getThreadLocalStorageSection()) != null) {
					return threadLocalStorageSection.getVariableDeclarationList();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the property sheet's current page only when it is this plug-in's tabbed page; null
	 * otherwise, including when the property view is closed.
	 */
	public static TabbedPropertySheetPage getTabbedPropertySheetPage(IWorkbenchWindow aWorkbenchWindow) {
		IViewPart part = aWorkbenchWindow.getActivePage().findView(IPageLayout.ID_PROP_SHEET);
		PropertySheet defaultPropertySheet = null;
		if (part instanceof PropertySheet) {
			defaultPropertySheet = (PropertySheet) part;
		}
		if (defaultPropertySheet != null) {
			IPage currentPage = defaultPropertySheet.getCurrentPage();
			if (currentPage instanceof com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage) {
				com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage tabbedPage = (TabbedPropertySheetPage) currentPage;
				return tabbedPage;
			}
		}
		return null;
	}

	/**
	 * Prints the menu tree to standard output, indenting 3 spaces per level.
	 */
	public static void printMenuItems(IMenuManager menu) {
		printItems(menu, 0);
	}

	private static void printItems(IContributionItem item, int level) {
		for (int i = 0; i < level; i++) {
			System.out.print(" ");
		}
		System.out.println("Id = " + item.getId() + ", Class = " + item.getClass().getName());
		if (item instanceof IMenuManager) {
			IContributionItem[] items = ((IMenuManager) item).getItems();
			for (IContributionItem item2 : items) {
				printItems(item2, level + 3);
			}
		}
	}

	/**
	 * Opens a dialog to select copy files.
	 *
	 * @param shell        Parent for the dialog
	 * @param prj          The IProject instance
	 * @param wildcat      The wildcat for the result files
	 * @param readContents true if the file contents must be read
	 * @return An array of FileEntry containing the selected file name, compiler
	 *         options and the file contents
	 */
	public static FileEntry[] getFileEntries(Shell shell, IProject prj, String wildcat, boolean readContents) {
		CopyFileDialog.CopyFileInfo copyFileInfo = getCopyFileName(shell, prj, wildcat);

		if (copyFileInfo != null) {
			String[] names = copyFileInfo.getFileNames();
			String[] absPaths = copyFileInfo.getFilePaths();
			String[] relPaths = copyFileInfo.getProjectRelativeFilePaths();
			FileEntry[] copyEntries = new FileEntry[names.length];
			for (int i = 0; i < names.length; i++) {
				IFile f = getFileForLocation(absPaths[i]);
				final String path;
				// Files inside the given project are stored by project-relative path; any other
				// file keeps its absolute path.
				if (f != null && f.exists() && f.getProject() != null && f.getProject().equals(prj)) {
					path = relPaths[i];
				} else {
					path = absPaths[i];
				}
				if (readContents) {
					try {
						String contents = getFileContents(absPaths[i]);
						copyEntries[i] = new FileEntry(path, names[i], contents, copyFileInfo.getCompilerOptions());
					} catch (Exception ex) {
						PluginUtilities.log(ex.getMessage(), ex);
					}
				} else {
					copyEntries[i] = new FileEntry(path, names[i], null, copyFileInfo.getCompilerOptions());
				}
			}
			return Arrays.stream(copyEntries).filter(Objects::nonNull).toArray(FileEntry[]::new);
		} else {
			return new FileEntry[0];
		}
	}

	/**
	 * Opens a dialog to select copy files.
	 *
	 * @param shell   Parent for the dialog
	 * @param prj     The IProject instance
	 * @param wildcat The wildcat for the result files
	 * @return The Copy File name
	 */
	public static CopyFileDialog.CopyFileInfo getCopyFileName(Shell shell, IProject prj, String wildcat) {
		// A null pattern means all files.
		if (wildcat == null) {
			wildcat = "*";
		}
		CopyFileDialog dialog = new CopyFileDialog(shell, prj, new String[] { wildcat });
		return dialog.openDialog();
	}

	/**
	 * Returns the SnapToHelper for Screen Designer
	 *
	 * @param key   The AdapterFactory key
	 * @param owner The owner of AdapterFactory
	 * @return The SnapToHelper for Screen Designer
	 */
	public static SnapToHelper getScreenDesignerSnapToHelper(Class<?> key, GraphicalEditPart owner) {
		return getSnapToHelper(key, owner, false);
	}

	/**
	 * Returns the SnapToHelper for Report Designer
	 *
	 * @param key   The AdapterFactory key
	 * @param owner The owner of AdapterFactory
	 * @return The SnapToHelper for Report Designer
	 */
	public static SnapToHelper getReportDesignerSnapToHelper(Class<?> key, GraphicalEditPart owner) {
		return getSnapToHelper(key, owner, true);
	}

	private static SnapToHelper getSnapToHelper(Class<?> key, GraphicalEditPart owner, boolean isReport) {
		// Only SnapToHelper requests are answered; any other key, or disabled snapping, yields
		// null.
		if (key == SnapToHelper.class) {
			boolean snapToGuides = false;
			if (isReport) {
				snapToGuides = VelteraScreenPainterPlugin
						.getBooleanFromStore("iscobolrd.guides.snaptoguides");
			} else {
				snapToGuides = VelteraScreenPainterPlugin
						.getBooleanFromStore("iscobolsp.guides.snaptoguides");
			}
			if (snapToGuides) {
				List<SnapToHelper> snapStrategies = new ArrayList<SnapToHelper>();
				snapStrategies.add(new VelteraSnapToGuides(owner));
				SnapToHelper ss[] = new SnapToHelper[snapStrategies.size()];
				return new CompoundSnapToHelper(snapStrategies.toArray(ss));
			}
		}
		return null;
	}

	/**
	 * Checks the veltera version of ScreenRoot (file idl) is less than or equal to
	 * the veltera version of plugin
	 *
	 * @param root The ScreenRoot
	 * @return true if the ScreenRoot veltera version is less than or equal to the
	 *         veltera version of plugin, else false.
	 */
	public static boolean checkRelease(final ScreenRoot root, Shell shell) {
		// Releases are compared as strings, so the order is lexicographic, not numeric.
		String rootRelease = root.getVelteraRelease();
		if (rootRelease.compareTo(getVelteraRelease()) > 0) {
			MessageBox mb = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_WARNING);
			mb.setMessage("The file '" + root.getFile().getName() + "' is saved with velteRa release '" + rootRelease
					+ "', so some settings could be lost. Do you want to continue?");
			mb.setText("WARNING");
			// Closing the box without an answer is not NO, so it continues.
			if (mb.open() == SWT.NO) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the zero-based line whose first token is the paragraph name, in any case, directly
	 * followed by a period; -1 when none is found or reading fails.
	 */
	public static int rawSearchParagraph(String paragraphName, String source, ICompiler compiler) {
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new StringReader(source));
			int currentLine = 0;
			String paragraphNameOr = paragraphName.toUpperCase();
			String row = bufferedReader.readLine();
			while (row != null) {
				ITokenList tkManRow = compiler.tokenizer(new StringBuffer(row), '.', false);
				IToken t = tkManRow.getFirst();
				// a word token followed by a period token
				if (t != null && t.getToknum() == 10000) {
					if (t.getWord().toUpperCase().equals(paragraphNameOr)) {
						t = tkManRow.getNext();
						if (t != null && t.getToknum() == 10006) {
							return currentLine;
						}
					}
				}
				row = bufferedReader.readLine();
				currentLine++;
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static ISelection getContentOutlineSelection(IWorkbenchPart part) {
		if (part instanceof ContentOutline) {
			IPage currentPage = ((ContentOutline) part).getCurrentPage();
			if (currentPage instanceof ScreenProgramContentOutline) {
				IContentOutlinePage activeOutline = ((ScreenProgramContentOutline) currentPage).getActiveOutline();
				if (activeOutline instanceof BaseGraphicalEditorOutlinePage) {
					return activeOutline.getSelection();
				}
			}
		}
		return null;
	}

	/**
	 * Flattens the top-level declarations and, after each, all level 78 entries found anywhere
	 * beneath it; other nested items are not added themselves.
	 */
	public static List<IVariableDeclaration> toList(IVariableDeclarationList list) {
		List<IVariableDeclaration> result = new ArrayList<>();
		IVariableDeclaration d = list.getFirst();
		while (d != null) {
			result.add(d);
			addTo78List(result, d.getChildren());
			d = list.getNext();
		}
		return result;
	}

	/**
	 * Level 78 entries are added without looking at their children; other entries are only
	 * searched for nested level 78s.
	 */
	private static void addTo78List(List<IVariableDeclaration> result, IVariableDeclarationList children) {
		IVariableDeclaration d = children.getFirst();
		while (d != null) {
			if (d.getLevel() == 78) {
				result.add(d);
			} else {
				addTo78List(result, d.getChildren());
			}
			d = children.getNext();
		}
	}
}
