/* Stand-in for the velteRa COBOL editor plug-in's builder, which is not served: it gathers a project's
 * compiler options and hands each COBOL source to the compiler stand-in, whose messages become problem
 * markers (on the copy file a message is about, moved back to a screen program when that source was
 * generated from one). Producing object code is the velteRa compiler's work, which is not here: the
 * compiler stand-in reports it as not available, what each compile was asked is reported in the
 * velteRa console and nothing is written. */
package com.veltera.plugins.editor.builder;

import com.veltera.compiler.Pcc;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IError;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.ErrorObj;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.plugins.editor.util.intf.Factory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.console.IOConsoleOutputStream;

public final class VelteraBuilder {

	/** Message level from which a compiler message is an error (lower levels are warnings). */
	private static final int ERROR_LEVEL = 4;

	private static IVelteraProjectBuilder projectBuilder;

	private VelteraBuilder() {
	}

	/**
	 * The project builder contributed to the projectBuilders extension point (the one that
	 * generates COBOL from the designers' files), or null when none is installed.
	 */
	public static synchronized IVelteraProjectBuilder getVelteraProjectBuilder() {
		if (projectBuilder == null && Platform.getExtensionRegistry() != null) {
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor(VelteraEditorPlugin.PLUGIN_ID, "projectBuilders")) {
				try {
					Object o = element.createExecutableExtension("class");
					if (o instanceof IVelteraProjectBuilder) {
						projectBuilder = (IVelteraProjectBuilder) o;
						break;
					}
				} catch (CoreException e) {
					VelteraEditorPlugin.getDefault().getLog().log(e.getStatus());
				}
			}
		}
		return projectBuilder;
	}

	/**
	 * The compiler options of the project for a setting mode: the project's options with its source
	 * path (and the file's own options when a file is given), then the extra options.
	 *
	 * @param file the source whose own settings count, or null for the project's alone
	 * @param extraOptions options added after the project's, or null
	 */
	public static List<String> getOptions(IFile file, List<String> extraOptions, IProject project,
			String settingMode, ICompiler compiler) {
		return getOptions(file, extraOptions, project, settingMode, compiler, null);
	}

	/** The options, with one more directory (the project's source folder) on the source path. */
	private static List<String> getOptions(IFile file, List<String> extraOptions, IProject project,
			String settingMode, ICompiler compiler, String sourceDir) {
		List<String> options = new ArrayList<String>();
		String sourcePath = PluginUtilities.getPersistentProperty(project, settingMode, "-sp=", true);
		if (sourceDir != null && sourceDir.trim().length() > 0) {
			sourcePath = sourcePath != null && sourcePath.trim().length() > 0
					? sourcePath + File.pathSeparator + sourceDir : sourceDir;
		}
		String[] projectOptions = PluginUtilities.getSyntaxCheckingOptions(project, file, sourcePath, compiler);
		if (projectOptions != null) {
			options.addAll(Arrays.asList(projectOptions));
		}
		if (extraOptions != null) {
			options.addAll(extraOptions);
		}
		return options;
	}

	/**
	 * Compiles the files and tells whether every one of them compiled without errors.
	 *
	 * @see #buildFiles(IFile[], IProject, String, String, IProgressMonitor, int, boolean, List)
	 */
	public static boolean build(IFile[] files, IProject project, String settingMode, String sourceDir,
			IProgressMonitor monitor, int maxMessages, boolean fileOptions, List<String> extraOptions) {
		int[] result = buildFiles(files, project, settingMode, sourceDir, monitor, maxMessages, fileOptions, extraOptions);
		return result[0] == files.length && result[1] == 1;
	}

	/**
	 * Compiles the files of the project with its options for the setting mode. The compiler's
	 * messages replace the problem markers that an earlier compile left on each file.
	 *
	 * @param sourceDir the project's source folder path, added to the source path; may be null
	 * @param maxMessages the most markers put on one file, -1 for all
	 * @param fileOptions true when a file's own compiler settings count besides the project's
	 * @param extraOptions options added after the project's, or null
	 * @return the number of files compiled without errors, and 1 when the Java step succeeded (there
	 *         is no Java step without object code, so it is 1)
	 */
	public static int[] buildFiles(IFile[] files, IProject project, String settingMode, String sourceDir,
			IProgressMonitor monitor, int maxMessages, boolean fileOptions, List<String> extraOptions) {
		IProgressMonitor m = monitor != null ? monitor : new NullProgressMonitor();
		ICompiler compiler = Factory.getCompiler(project);
		int compiled = 0;
		Set<IFile> cleaned = new HashSet<IFile>();
		m.beginTask("Compiling", files.length);
		try (IOConsoleOutputStream out = VelteraEditorPlugin.getDefault().getConsole().newOutputStream()) {
			PrintStream console = new PrintStream(out, true);
			for (IFile file : files) {
				if (m.isCanceled()) {
					throw new OperationCanceledException();
				}
				m.subTask(file.getFullPath().toString());
				List<String> options = getOptions(fileOptions ? file : null, extraOptions, project, settingMode,
						compiler, sourceDir);
				if (file.getLocation() != null) {
					options.add(file.getLocation().toOSString());
				}
				console.println("Compile " + file.getFullPath() + " (" + settingMode + "): " + String.join(" ", options));
				try {
					int errors = compile(file, options, compiler, maxMessages, cleaned, console);
					if (errors == 0) {
						compiled++;
					}
				} catch (CoreException | IOException e) {
					console.println("  cannot read " + file.getFullPath() + ": " + e.getMessage());
				}
				m.worked(1);
			}
			console.println("No velteRa compiler is available here: no object code was written.");
		} catch (IOException e) {
			VelteraEditorPlugin.getDefault().getLog().error(e.getMessage(), e);
		} finally {
			m.done();
		}
		return new int[] { compiled, 1 };
	}

	/** Has the compiler analyse the file and marks its messages; returns the number of errors. */
	private static int compile(IFile file, List<String> options, ICompiler compiler, int maxMessages,
			Set<IFile> cleaned, PrintStream console) throws CoreException, IOException {
		String text = read(file);
		IErrors errors = compiler.newErrorsForCodeAnalyzer();
		// the full path, so that the copy files beside the source are found
		String name = file.getLocation() != null ? file.getLocation().toOSString() : file.getName();
		IPcc pcc = compiler.analyze(name, compiler.newOptionList(options.toArray(new String[options.size()])),
				errors, new StringReader(text), null);
		if (pcc instanceof Pcc) {
			((Pcc) pcc).run();
		}
		List<?> messages = pcc != null && pcc.getErrors() != null ? pcc.getErrors().getAllMessages()
				: errors.getAllMessages();
		deleteMarkers(file);
		IVelteraProjectBuilder generator = getVelteraProjectBuilder();
		int errorCount = 0;
		int marked = 0;
		if (messages != null) {
			for (Object o : messages) {
				if (!(o instanceof IError)) {
					continue;
				}
				IError error = (IError) o;
				boolean isError = error.getErrorType() >= ERROR_LEVEL;
				if (isError) {
					errorCount++;
				}
				String where = error instanceof ErrorObj ? ((ErrorObj) error).getFileName() : null;
				console.println("  " + (where != null ? new File(where).getName() : file.getName()) + ":"
						+ error.getLineNumber() + ": " + (isError ? "error: " : "warning: ") + error.getMessage());
				if (maxMessages >= 0 && marked >= maxMessages) {
					continue;
				}
				// a message about a copy file of the workspace goes on that file
				IFile source = file;
				if (where != null && !where.equals(name)) {
					IFile copy = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(where));
					if (copy != null && copy.exists()) {
						source = copy;
						deleteMarkersOnce(copy, cleaned);
					}
				}
				SourceLocation location = generator != null ? generator.getScreenProgramLocation(source, error) : null;
				IMarker marker;
				if (location != null) {
					deleteMarkersOnce(location.getFile(), cleaned);
					marker = location.getFile().createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.LINE_NUMBER, location.getLineNumber());
					if (location.getOther() != null) {
						marker.setAttribute("other", location.getOther());
					}
				} else {
					marker = source.createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.LINE_NUMBER, error.getLineNumber());
				}
				marker.setAttribute(IMarker.SOURCE_ID, VelteraEditorPlugin.PLUGIN_ID);
				marker.setAttribute(IMarker.SEVERITY, isError ? IMarker.SEVERITY_ERROR : IMarker.SEVERITY_WARNING);
				marker.setAttribute(IMarker.MESSAGE, error.getMessage());
				marked++;
			}
		}
		console.println("  " + file.getName() + ": " + errorCount + " error(s)");
		return errorCount;
	}

	/** A screen program gets the markers of several generated sources, so it is cleaned once per build. */
	private static void deleteMarkersOnce(IFile file, Set<IFile> cleaned) throws CoreException {
		if (cleaned.add(file)) {
			deleteMarkers(file);
		}
	}

	/** Removes the problem markers that this builder put on the file. */
	private static void deleteMarkers(IFile file) throws CoreException {
		for (IMarker marker : file.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO)) {
			if (VelteraEditorPlugin.PLUGIN_ID.equals(marker.getAttribute(IMarker.SOURCE_ID, null))) {
				marker.delete();
			}
		}
	}

	private static String read(IFile file) throws CoreException, IOException {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(file.getContents(true), file.getCharset()))) {
			char[] buf = new char[8192];
			int n;
			while ((n = r.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		}
		return sb.toString();
	}
}
