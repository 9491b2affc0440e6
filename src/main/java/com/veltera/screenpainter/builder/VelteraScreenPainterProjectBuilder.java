/*
 * Regenerates COBOL sources from every data layout (.idl) and screen program (.isp) file found
 * under the project's data layout and screen folders, and skips a file whose generated output is
 * newer when timestamp checks are on. It also maps an error line in a generated COBOL file back to
 * a screen program by scanning for fixed marker comment lines that bracket sections. The scan
 * result is cached per generated file and rebuilt once that file changes. It can also find or open
 * the screen program editor on the UI thread and hand back its event paragraphs editor.
 */
package com.veltera.screenpainter.builder;

import com.veltera.filedesigner.CodeGenerator;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.interfaces.compiler.IError;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.builder.IVelteraProjectBuilder;
import com.veltera.plugins.editor.builder.SourceLocation;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class VelteraScreenPainterProjectBuilder implements IVelteraProjectBuilder {

	/**
	 * Keys are whole source lines matched exactly, with no trimming; values are section names, and
	 * the event section maps to the empty string. ANSI markers start with six spaces and an
	 * asterisk in column 7; terminal markers start with "*>".
	 */
	private static final Map<String, String> startCommentsANSI = new HashMap<>();
	private static final Map<String, String> startCommentsTerminal = new HashMap<>();
	private static final Map<String, String> endCommentsANSI = new HashMap<>();
	private static final Map<String, String> endCommentsTerminal = new HashMap<>();
	static {
		String prefix = "      *";
		startCommentsANSI.put(prefix + "start event editor code", "");
		startCommentsANSI.put(prefix + "start working-storage editor code", "wss");
		startCommentsANSI.put(prefix + "start local-storage editor code", "lss");
		startCommentsANSI.put(prefix + "start thread-local-storage editor code", "tlss");
		startCommentsANSI.put(prefix + "start linkage editor code", "lks");
		startCommentsANSI.put(prefix + "start file section editor code", "fde");
		startCommentsANSI.put(prefix + "start file-control editor code", "sle");
		startCommentsANSI.put(prefix + "start declaratives editor code", "dcle");
		endCommentsANSI.put(prefix + "end event editor code", "");
		endCommentsANSI.put(prefix + "end working-storage editor code", "wss");
		endCommentsANSI.put(prefix + "end local-storage editor code", "lss");
		endCommentsANSI.put(prefix + "end thread-local-storage editor code", "tlss");
		endCommentsANSI.put(prefix + "end linkage editor code", "lks");
		endCommentsANSI.put(prefix + "end file section editor code", "fde");
		endCommentsANSI.put(prefix + "end file-control editor code", "sle");
		endCommentsANSI.put(prefix + "end declaratives editor code", "dcle");

		prefix = "*>";
		startCommentsTerminal.put(prefix + "start event editor code", "");
		startCommentsTerminal.put(prefix + "start working-storage editor code", "wss");
		startCommentsTerminal.put(prefix + "start local-storage editor code", "lss");
		startCommentsTerminal.put(prefix + "start thread-local-storage editor code", "tlss");
		startCommentsTerminal.put(prefix + "start linkage editor code", "lks");
		startCommentsTerminal.put(prefix + "start file section editor code", "fde");
		startCommentsTerminal.put(prefix + "start file-control editor code", "sle");
		startCommentsTerminal.put(prefix + "start declaratives editor code", "dcle");
		endCommentsTerminal.put(prefix + "end event editor code", "");
		endCommentsTerminal.put(prefix + "end working-storage editor code", "wss");
		endCommentsTerminal.put(prefix + "end local-storage editor code", "lss");
		endCommentsTerminal.put(prefix + "end thread-local-storage editor code", "tlss");
		endCommentsTerminal.put(prefix + "end linkage editor code", "lks");
		endCommentsTerminal.put(prefix + "end file section editor code", "fde");
		endCommentsTerminal.put(prefix + "end file-control editor code", "sle");
		endCommentsTerminal.put(prefix + "end declaratives editor code", "dcle");
	}

	public VelteraScreenPainterProjectBuilder() {
	}

	/**
	 * The flag is used only by build; generateAll takes its own flag from the caller.
	 */
	public VelteraScreenPainterProjectBuilder(boolean checkTimestamp) {
		this.checkTimestamp = checkTimestamp;
	}

	public void build(IProject project, IProgressMonitor monitor) {
		generateAll(project, checkTimestamp, monitor);
	}

	@Override
	public void generateAll(IProject project, boolean checkTimestamp, IProgressMonitor monitor) {
		generateAllPrograms(project, checkTimestamp, monitor);
	}

	/**
	 * Maps a generated file to its last scan. The cache belongs to this instance and is never used
	 * by the static generation methods.
	 */
	private Map<IFile, Item> cache = new HashMap<>();
	private boolean checkTimestamp = true;

	/**
	 * Both file lists are collected before any work starts. A CoreException while listing keeps
	 * whatever was gathered so far, and generation goes on with that partial list.
	 */
	public static void generateAllPrograms(IProject project, boolean checkTimestamp, IProgressMonitor monitor) {
		IProgressMonitor m = monitor;
		if (m == null)
			m = new NullProgressMonitor();

		List<ScreenFD_SL> dataLayoutList = new ArrayList<>();
		try {
			IContainer dataLayoutFolder = PluginUtilities.getFDFolder(project);
			if (dataLayoutFolder != null)
				getDataLayouts(dataLayoutFolder, dataLayoutList);
		} catch (CoreException e) {
		}

		List<ScreenProgram> screenProgramList = new ArrayList<>();
		try {
			IContainer screenFolder = PluginUtilities.getScreenFolder(project);
			if (screenFolder != null)
				getScreenPrograms(screenFolder, screenProgramList);
		} catch (CoreException e) {
		}

		// Each file counts two units: one after its generator is created and one after the
		// optional generation step. For example, 3 layouts and 2 screens give 10 units.
		m.beginTask("Generate cobol sources...", (dataLayoutList.size() + screenProgramList.size()) * 2);

		int i = 0;
		try {
			// The loop drains the list from the front. Cancellation is checked before each file,
			// and the finally block still calls done when OperationCanceledException is thrown.
			while (!dataLayoutList.isEmpty()) {
				if (m.isCanceled())
					throw new OperationCanceledException();
				ScreenFD_SL dataLayout = dataLayoutList.remove(0);
				IFile file = dataLayout.getFile();
				m.subTask("Load '" + dataLayout.getFile().getName() + "'");
				int type = VelteraEditorPlugin.getIntFromStore("veltera.cobolgen.mode");
				CodeGenerator cg = new CodeGenerator(dataLayout, type);
				// Folders are refreshed only through the first generator of each loop; i is reset
				// to 0 before the screen loop so it also refreshes once.
				if (i == 0)
					cg.refreshFolders();
				m.worked(1);
				IFile codeFile = null;
				try {
					codeFile = cg.getFDFile();
				} catch (CoreException e) {
				}
				boolean needsBuild = true;
				if (checkTimestamp) {
					// lastModified returns 0 for a missing file, so a missing output still
					// triggers a rebuild when the source has a real time. For example, source 1000
					// and output 2000 skips, and output 500 rebuilds. Equal times skip.
					needsBuild = new File(file.getLocationURI()).lastModified() > (codeFile != null
							? new File(codeFile.getLocationURI()).lastModified() : Integer.MIN_VALUE);
				}
				if (needsBuild) {
					m.subTask("Generate '" + dataLayout.getFdName() + "' files...");
					// FD, SL and PRC outputs are produced in this order from the same generator.
					cg.generateFD();
					cg.generateSL();
					cg.generatePRC();
				}
				m.worked(1);
				i++;
			}
			i = 0;
			while (!screenProgramList.isEmpty()) {
				if (m.isCanceled())
					throw new OperationCanceledException();
				ScreenProgram screenProgram = screenProgramList.remove(0);
				IFile file = screenProgram.getFile();
				m.subTask("Load '" + screenProgram.getFile().getName() + "'");
				com.veltera.screenpainter.CodeGenerator cg = new com.veltera.screenpainter.CodeGenerator(screenProgram);
				if (i == 0)
					cg.refreshFolders();
				m.worked(1);
				IFile codeFile = null;
				try {
					codeFile = cg.getProgramFile();
				} catch (CoreException e) {
				}
				boolean needsBuild = true;
				if (checkTimestamp) {
					needsBuild = new File(file.getLocationURI()).lastModified() > (codeFile != null
							? new File(codeFile.getLocationURI()).lastModified() : Integer.MIN_VALUE);
				}
				if (needsBuild) {
					m.subTask("Generate '" + screenProgram.getProgramName() + "' files...");
					cg.generate();
				}
				m.worked(1);
				i++;
			}
		} finally {
			m.done();
		}
	}

	/**
	 * Recurses into subfolders. The extension test is case-sensitive, so "IDL" files are not
	 * collected.
	 */
	private static void getDataLayouts(IContainer folder, List<ScreenFD_SL> dataLayoutList) throws CoreException {
		IResource[] members = folder.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i].getType() == IResource.FILE) {
				IFile file = (IFile) members[i];
				if (file.getFileExtension() != null && file.getFileExtension().equals("idl")) {
					ScreenFD_SL dataLayout = PluginUtilities.getDataLayout(file);
					if (dataLayout != null)
						dataLayoutList.add(dataLayout);
				}
			} else if (members[i].getType() == IResource.FOLDER) {
				getDataLayouts((IContainer) members[i], dataLayoutList);
			}
		}
	}

	/**
	 * Same recursive walk as getDataLayouts, but for the "isp" extension, compared
	 * case-sensitively.
	 */
	private static void getScreenPrograms(IContainer folder, List<ScreenProgram> screenProgramList)
			throws CoreException {
		IResource[] members = folder.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i].getType() == IResource.FILE) {
				IFile file = (IFile) members[i];
				if (file.getFileExtension() != null
						&& file.getFileExtension().equals("isp")) {
					ScreenProgram screenProgram = PluginUtilities.getScreenProgram(file);
					if (screenProgram != null)
						screenProgramList.add(screenProgram);
				}
			} else if (members[i].getType() == IResource.FOLDER) {
				getScreenPrograms((IContainer) members[i], screenProgramList);
			}
		}
	}

	/**
	 * Nothing is removed; the only effect is to mark a non-null monitor done.
	 */
	public void clean(IProject project, IProgressMonitor monitor) {
		if (monitor != null)
			monitor.done();
	}

	public SourceLocation getScreenProgramLocation(IFile f, IError error) {
		return getScreenProgramLocation(f, error.getLineNumber());
	}

	public SourceLocation getScreenProgramLocation(IFile f, int errorLine) {
		Item item = cache.get(f);
		if (item == null || item.timestamp < new File(f.getLocationURI()).lastModified()) {
			item = getItem(f);
			cache.put(f, item);
		}
		if (item.intervals != null) {
			for (String intervalName : item.intervals.keySet()) {
				int[] interval = item.intervals.get(intervalName);
				if (errorLine > interval[0] && errorLine < interval[1]) {
					SourceLocation l = new SourceLocation(item.screenProgram.getFile(), errorLine - interval[0]);
					// The empty name marks the event section, which gets no "other" value.
					if (intervalName.length() > 0)
						l.setOther(intervalName);
					return l;
				}
			}
		}
		return null;
	}

	/**
	 * Strips only the last extension and looks for name.isp directly in the screen folder root,
	 * not in subfolders. It returns null if there is no folder, no such file, or a CoreException.
	 */
	public IFile getScreenProgramFile(IFile f) {
		String name = f.getName();
		int pos = name.lastIndexOf('.');
		if (pos >= 0)
			name = name.substring(0, pos);
		try {
			IFile file = null;
			if (PluginUtilities.getScreenFolder(f.getProject()) != null)
				file = PluginUtilities.getScreenFolder(f.getProject())
						.getFile(new Path(name + "." + "isp"));
			if (file == null || !file.exists()) {
				return null;
			}
			return file;
		} catch (CoreException e) {
		}
		return null;
	}

	/**
	 * Returns an Item with null intervals and null screenProgram when no matching .isp exists or
	 * it cannot be loaded, so lookups on it return null. The timestamp is still set, so that empty
	 * result stays cached until the file changes.
	 */
	private Item getItem(IFile f) {
		Item item = new Item();
		String name = f.getName();
		// A name without a dot has the empty suffix.
		String ext = "";
		int pos = name.lastIndexOf('.');
		if (pos >= 0) {
			// ext keeps its leading dot, for example ".cbl" from "prog.cbl".
			ext = name.substring(pos);
			name = name.substring(0, pos);
		}
		try {
			IFile screenProgramFile = null;
			if (PluginUtilities.getScreenFolder(f.getProject()) != null)
				screenProgramFile = PluginUtilities.getScreenFolder(f.getProject())
						.getFile(new Path(name + "." + "isp"));
			if (screenProgramFile == null || !screenProgramFile.exists()) {
				return item;
			}

			ScreenProgram screenProgram = PluginUtilities.getScreenProgram(screenProgramFile);
			if (screenProgram == null)
				return item;

			item.screenProgram = screenProgram;
			// A single-source program is scanned only when the file has the program suffix. A
			// split-source program accepts the event, working, linkage or program suffix.
			if ((!screenProgram.getSplitSource() && ext.equals(screenProgram.getProgramFileSuffix()))
					|| (screenProgram.getSplitSource()
							&& (ext.equals(screenProgram.getEventFileSuffix())
									|| ext.equals(screenProgram.getWorkingFileSuffix())
									|| ext.equals(screenProgram.getLinkageFileSuffix())
									|| ext.equals(screenProgram.getProgramFileSuffix())))) {
				InputStream is = f.getContents();
				// The stream is decoded with the platform default charset. LineNumberReader
				// supplies the 1-based number of the line just read.
				LineNumberReader r = new LineNumberReader(new InputStreamReader(is));
				String line;
				int[] interval = null;
				boolean ansi = screenProgram.getAnsiFormat();
				Map<String, String> startComments = ansi ? startCommentsANSI : startCommentsTerminal;
				Map<String, String> endComments = ansi ? endCommentsANSI : endCommentsTerminal;
				try {
					while ((line = r.readLine()) != null) {
						// Works as a two-state scan: while an interval is open only end markers
						// are checked, so a start marker inside it is ignored. Any end marker
						// closes the open interval, whatever its name.
						if (interval != null) {
							String sectionName = endComments.get(line);
							if (sectionName != null) {
								// Stores the end marker's line. An interval never closed keeps 0
								// as its end, so no error line can fall inside it.
								interval[1] = r.getLineNumber();
								interval = null;
							}
						} else {
							String sectionName = startComments.get(line);
							if (sectionName != null) {
								interval = new int[] { r.getLineNumber(), 0 };
								// A repeated section name replaces the earlier interval, so only
								// the last occurrence is used for mapping.
								item.getIntervals().put(sectionName, interval);
							}
						}
					}
				} catch (IOException e) {
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (CoreException e) {
		}
		return item;
	}

	/**
	 * Runs synchronously on the UI thread and passes the result out through a one-element array.
	 * An editor already open on the file is reused only if it is a ScreenProgramEditor; otherwise
	 * one is opened by id. Any exception is printed, and the method then returns null.
	 */
	public VelteraEditor getVelteraEditor(IFile file) {
		final ScreenProgramEditor[] editors = new ScreenProgramEditor[1];
		FileEditorInput fi = new FileEditorInput(file);
		Display.getDefault().syncExec(() -> {
			try {
				IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.findEditor(fi);
				if (part instanceof ScreenProgramEditor) {
					editors[0] = (ScreenProgramEditor) part;
				} else {
					editors[0] = (ScreenProgramEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getActivePage().openEditor(new FileEditorInput(file),
									"com.veltera.screenpainter.ScreenProgramEditor", true, IWorkbenchPage.MATCH_ID);
					if (editors[0] != null)
						editors[0].getEventParagraphsEditor().setDebugCurrentLine(0, null);
				}
				if (editors[0] != null)
					editors[0].setActiveEditor(editors[0].getEventParagraphsEditor());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		return editors[0] != null ? editors[0].getEventParagraphsEditor() : null;
	}

	/**
	 * Holds one scan of a generated file: the intervals map, the screen program it belongs to, and
	 * the time the scan was made.
	 */
	private static class Item {
		Map<String, int[]> intervals; // lista delle sezioni da esaminare
		final long timestamp = System.currentTimeMillis(); // marca il momento
															// in cui la lista
															// e' stata
															// generata
		ScreenProgram screenProgram;

		/**
		 * Created lazily, so intervals stays null when no start marker was found, which
		 * getScreenProgramLocation checks for.
		 */
		Map<String, int[]> getIntervals() {
			if (intervals == null)
				intervals = new HashMap<>();
			return intervals;
		}
	}
}
