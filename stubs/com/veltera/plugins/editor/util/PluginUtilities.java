/* Stand-in for the velteRa COBOL editor plug-in's workspace helpers, which are not served: the
 * project settings of a velteRa project (per setting mode, kept in the project's preferences), its
 * folders (source, screen, data layout, copy, resources...), file creation and update through
 * org.eclipse.core.resources, the compiler option lists built from the settings, class loading
 * over the project's class path, COBOL word checks, editor and view lookups and logging. */
package com.veltera.plugins.editor.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

import com.veltera.compiler.CobolToken;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.views.FileView;
import com.veltera.plugins.editor.views.IVelteraNavigator;

public class PluginUtilities {

	/**
	 * Orders names as COBOL does: without regard to case. A missing name (null, as the data layout
	 * of a new data set) comes before any other.
	 */
	public static final Comparator<String> ignoreCaseComparator = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);

	/** A stream that throws away what is written to it, to silence the compiler's output. */
	public static final OutputStream dummyOutputStream = OutputStream.nullOutputStream();

	/** The compiler options that choose the source format: ANSI fixed, terminal, free. */
	public static final String[] SOURCE_FORMAT_OPTIONS = { "-sa", "-st", "-sf" };

	/** The setting mode every project has; the others are added by the user. */
	static final String DEFAULT_MODE = "Default";
	/** The value that switches off an option that is stored for a setting mode. */
	static final String OPTION_FALSE = "___veltera.option.false";

	private static final String OPTIONS_NODE = "options";
	private static final String MODES_NODE = "modes";
	private static final String FILES_NODE = "files";
	private static final String CURRENT_MODE_KEY = "currentmode";
	private static final String SOURCE_PATH_KEY = "-sp=";
	private static final String COPY_EXTENSIONS_KEY = "-ce=";
	private static final String CLASSPATH_KEY = "veltera.classpath";
	private static final String INSTALL_DIR_KEY = "veltera.installdir";

	/** Project-relative folders of a velteRa project, each with the name it has when not set. */
	private static final String SOURCE_FOLDER_KEY = "sourcedir";
	private static final String SCREEN_FOLDER_KEY = "veltera.screenfolder";
	private static final String FD_FOLDER_KEY = "veltera.fdfolder";
	private static final String RESOURCES_FOLDER_KEY = "veltera.resourcesfolder";
	private static final String HTML_FOLDER_KEY = "veltera.htmlfolder";
	private static final String DATA_FOLDER_KEY = "veltera.datafolder";
	private static final String SCREEN_COPY_FOLDER_KEY = "veltera.screencopyfolder";
	private static final String FD_COPY_FOLDER_KEY = "veltera.fdcopyfolder";

	/** What an installation directory is called when the runtime is the one inside the plug-in. */
	private static final String EMBEDDED_INSTALLATION = "Embedded velteRa";
	private static final String SCREEN_PAINTER_BUNDLE = "com.veltera.plugins.screenpainter.VelteraScreenPainter";

	private static final Set<String> SOURCE_EXTENSIONS = new HashSet<String>(Arrays.asList("cbl", "cob", "cobol", "pco", "cbx"));
	private static final String[] DEFAULT_COPY_EXTENSIONS = { "cpy", "def", "fd", "sl", "wrk", "lks", "prd" };
	private static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>(Arrays.asList("bmp", "gif", "jpg", "jpeg", "png", "ico", "tif", "tiff"));
	private static final Set<String> FIGURATIVE_CONSTANTS = new HashSet<String>(Arrays.asList(
			"SPACE", "SPACES", "ZERO", "ZEROS", "ZEROES", "LOW-VALUE", "LOW-VALUES", "HIGH-VALUE",
			"HIGH-VALUES", "QUOTE", "QUOTES", "NULL", "NULLS"));
	private static final int MAX_WORD_LENGTH = 60;

	private static final Map<String, ProjectClassLoader> classLoaders = new HashMap<String, ProjectClassLoader>();
	private static Set<String> reservedWords;

	// ------------------------------------------------------------------------------------------
	// Project settings
	// ------------------------------------------------------------------------------------------

	/**
	 * The settings node of the project: per setting mode one child under "modes", per file with
	 * settings of its own one child under "files". Kept in the project's .settings folder.
	 */
	private static IEclipsePreferences getOptionsNode(IProject project) {
		return (IEclipsePreferences) new ProjectScope(project).getNode(VelteraEditorPlugin.PLUGIN_ID).node(OPTIONS_NODE);
	}

	private static String encode(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String name) {
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static org.osgi.service.prefs.Preferences modeNode(IProject project, String mode) {
		return getOptionsNode(project).node(MODES_NODE).node(encode(mode != null ? mode : DEFAULT_MODE));
	}

	private static org.osgi.service.prefs.Preferences fileNode(IFile file, String mode) {
		return getOptionsNode(file.getProject()).node(FILES_NODE)
				.node(encode(file.getProjectRelativePath().toPortableString()))
				.node(encode(mode != null ? mode : DEFAULT_MODE));
	}

	/** The value of a project setting in the given mode, null when it is not set there. */
	public static String getPersistentProperty(IProject project, String mode, String key) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		return modeNode(project, mode).get(key, null);
	}

	/**
	 * The value of a project setting in the given mode; with useDefault, a mode that does not set
	 * it gives the value of the Default mode.
	 */
	public static String getPersistentProperty(IProject project, String mode, String key, boolean useDefault) {
		String value = getPersistentProperty(project, mode, key);
		if (value == null && useDefault && !DEFAULT_MODE.equals(mode)) {
			value = getPersistentProperty(project, DEFAULT_MODE, key);
		}
		return value;
	}

	/** The value of a setting of the file itself in the given mode, null when the file has none. */
	public static String getPersistentProperty(IFile file, String mode, String key) {
		if (file == null || file.getProject() == null || !file.getProject().isAccessible()) {
			return null;
		}
		return fileNode(file, mode).get(key, null);
	}

	/** Sets (or, with a null value, clears) a project setting; saveProjectOptions stores it. */
	public static void setPersistentProperty(IProject project, String mode, String key, String value) {
		if (project == null || !project.isAccessible()) {
			return;
		}
		org.osgi.service.prefs.Preferences node = modeNode(project, mode);
		if (value == null) {
			node.remove(key);
		} else {
			node.put(key, value);
		}
	}

	/** Sets (or, with a null value, clears) a setting of the file itself; saveProjectOptions stores it. */
	public static void setPersistentProperty(IFile file, String mode, String key, String value) {
		if (file == null || file.getProject() == null || !file.getProject().isAccessible()) {
			return;
		}
		org.osgi.service.prefs.Preferences node = fileNode(file, mode);
		if (value == null) {
			node.remove(key);
		} else {
			node.put(key, value);
		}
	}

	/** Drops every setting of the file itself (for instance once the file is deleted). */
	public static void removePersistentProperties(IFile file) {
		if (file == null || file.getProject() == null || !file.getProject().isAccessible()) {
			return;
		}
		try {
			org.osgi.service.prefs.Preferences files = getOptionsNode(file.getProject()).node(FILES_NODE);
			String name = encode(file.getProjectRelativePath().toPortableString());
			if (files.nodeExists(name)) {
				files.node(name).removeNode();
			}
		} catch (BackingStoreException e) {
			log(e.getMessage(), e);
		}
	}

	/** Whether the file has settings of its own, in any mode. */
	public static boolean hasSpecificSettings(IFile file) {
		if (file == null || file.getProject() == null || !file.getProject().isAccessible()) {
			return false;
		}
		try {
			org.osgi.service.prefs.Preferences files = getOptionsNode(file.getProject()).node(FILES_NODE);
			String name = encode(file.getProjectRelativePath().toPortableString());
			if (!files.nodeExists(name)) {
				return false;
			}
			org.osgi.service.prefs.Preferences node = files.node(name);
			for (String mode : node.childrenNames()) {
				if (node.node(mode).keys().length > 0) {
					return true;
				}
			}
		} catch (BackingStoreException e) {
			log(e.getMessage(), e);
		}
		return false;
	}

	/** Writes the project's settings, as changed so far, into its .settings folder. */
	public static void saveProjectOptions(IProject project) {
		if (project == null || !project.isAccessible()) {
			return;
		}
		try {
			new ProjectScope(project).getNode(VelteraEditorPlugin.PLUGIN_ID).flush();
		} catch (BackingStoreException e) {
			log(e.getMessage(), e);
		}
	}

	/** The setting mode the project compiles with; Default unless another was chosen. */
	public static String getCurrentSettingMode(IProject project) {
		if (project == null || !project.isAccessible()) {
			return DEFAULT_MODE;
		}
		return getOptionsNode(project).get(CURRENT_MODE_KEY, DEFAULT_MODE);
	}

	/**
	 * The setting modes of the project, Default first, then the others by name; excludeDefault
	 * leaves Default out.
	 */
	public static String[] getSettingModes(IProject project, boolean excludeDefault) {
		Set<String> modes = new TreeSet<String>(ignoreCaseComparator);
		if (project != null && project.isAccessible()) {
			try {
				for (String name : getOptionsNode(project).node(MODES_NODE).childrenNames()) {
					modes.add(decode(name));
				}
			} catch (BackingStoreException e) {
				log(e.getMessage(), e);
			}
		}
		modes.remove(DEFAULT_MODE);
		List<String> result = new ArrayList<String>();
		if (!excludeDefault) {
			result.add(DEFAULT_MODE);
		}
		result.addAll(modes);
		return result.toArray(new String[result.size()]);
	}

	/**
	 * The compiler options set for the project's current mode (and, where the mode does not set
	 * one, for Default), in option name order. A key that ends in '=' gives the option with its
	 * value ("-sp=copy:lib"); any other key gives the option alone unless it is switched off.
	 */
	public static List<String> getAllOptions(IProject project) {
		String mode = getCurrentSettingMode(project);
		Map<String, String> options = new java.util.TreeMap<String, String>();
		collectOptions(project, DEFAULT_MODE, options);
		if (!DEFAULT_MODE.equals(mode)) {
			collectOptions(project, mode, options);
		}
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, String> e : options.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			if (OPTION_FALSE.equals(value)) {
				continue;
			}
			if (key.endsWith("=")) {
				if (value != null && value.length() > 0) {
					result.add(key + value);
				}
			} else {
				result.add(key);
			}
		}
		return result;
	}

	private static void collectOptions(IProject project, String mode, Map<String, String> options) {
		if (project == null || !project.isAccessible()) {
			return;
		}
		try {
			org.osgi.service.prefs.Preferences node = modeNode(project, mode);
			for (String key : node.keys()) {
				if (key.startsWith("-")) {
					options.put(key, node.get(key, ""));
				}
			}
		} catch (BackingStoreException e) {
			log(e.getMessage(), e);
		}
	}

	/** The source path (-sp=) of the mode as it is set, entries possibly relative to the project. */
	public static String getSourcePath(IProject project, String mode) {
		return getPersistentProperty(project, mode, SOURCE_PATH_KEY, true);
	}

	/** The source path of the mode with every entry made absolute. */
	public static String getAbsoluteSourcePath(IProject project, String mode) {
		String sp = getSourcePath(project, mode);
		return sp != null ? buildAbsoluteSourcePathList(sp, project) : "";
	}

	/**
	 * The entries of a path list resolved against the project's location when relative, joined
	 * with the platform path separator.
	 */
	public static String buildAbsoluteSourcePathList(String pathList, IProject project) {
		StringBuilder sb = new StringBuilder();
		for (String entry : getPathIterable(pathList)) {
			File f = absolute(entry, project);
			if (sb.length() > 0) {
				sb.append(File.pathSeparator);
			}
			sb.append(f.getPath());
		}
		return sb.toString();
	}

	private static File absolute(String entry, IProject project) {
		File f = new File(entry);
		if (!f.isAbsolute() && project != null && project.getLocation() != null) {
			f = new File(project.getLocation().toFile(), entry);
		}
		return f;
	}

	/**
	 * The entries of a path list, split at the platform path separator and at ';', blanks around
	 * them and empty entries left out.
	 */
	public static Iterable<String> getPathIterable(String pathList) {
		List<String> entries = new ArrayList<String>();
		if (pathList == null) {
			return entries;
		}
		StringTokenizer st = new StringTokenizer(pathList, File.pathSeparator + ";");
		while (st.hasMoreTokens()) {
			String entry = st.nextToken().trim();
			if (entry.length() > 0) {
				entries.add(entry);
			}
		}
		return entries;
	}

	/**
	 * The options a syntax check of a source of the project runs with: the project's options for
	 * the current mode (those of the file, when one is given and has its own, win), the source
	 * path given made absolute, and -jj for an analysis only. The options are the compiler's own,
	 * so they need no conversion for the compiler given.
	 */
	public static String[] getSyntaxCheckingOptions(IProject project, IFile file, String sourcePath, ICompiler compiler) {
		Map<String, String> byName = new java.util.LinkedHashMap<String, String>();
		for (String option : getAllOptions(project)) {
			byName.put(optionName(option), option);
		}
		if (file != null) {
			String mode = getCurrentSettingMode(project);
			try {
				org.osgi.service.prefs.Preferences node = fileNode(file, mode);
				for (String key : node.keys()) {
					if (!key.startsWith("-")) {
						continue;
					}
					String value = node.get(key, "");
					if (OPTION_FALSE.equals(value)) {
						byName.remove(key);
					} else {
						byName.put(key, key.endsWith("=") ? key + value : key);
					}
				}
			} catch (BackingStoreException e) {
				log(e.getMessage(), e);
			}
		}
		byName.remove(SOURCE_PATH_KEY);
		List<String> options = new ArrayList<String>(byName.values());
		if (sourcePath != null && sourcePath.trim().length() > 0) {
			options.add(SOURCE_PATH_KEY + buildAbsoluteSourcePathList(sourcePath, project));
		}
		if (!options.contains("-jj")) {
			options.add("-jj");
		}
		return options.toArray(new String[options.size()]);
	}

	private static String optionName(String option) {
		int eq = option.indexOf('=');
		return eq >= 0 ? option.substring(0, eq + 1) : option;
	}

	// ------------------------------------------------------------------------------------------
	// Folders of a velteRa project
	// ------------------------------------------------------------------------------------------

	private static String folderSetting(IProject project, String key, String defaultName) {
		String value = getPersistentProperty(project, DEFAULT_MODE, key);
		return value != null ? value.trim() : defaultName;
	}

	/** The container a project-relative folder setting names; the project itself for "" or ".". */
	private static IContainer folder(IProject project, String name) {
		if (name == null || name.length() == 0 || ".".equals(name)) {
			return project;
		}
		return project.getFolder(new Path(name));
	}

	private static void checkProject(IProject project) throws CoreException {
		if (project == null || !project.isAccessible()) {
			throw new CoreException(new Status(IStatus.ERROR, VelteraEditorPlugin.PLUGIN_ID,
					"Project " + (project != null ? project.getName() + " " : "") + "is not open"));
		}
	}

	/** The folder the COBOL programs are in (setting "sourcedir"); the project when not set. */
	public static IContainer getSourceFolder(IProject project) throws CoreException {
		checkProject(project);
		return folder(project, folderSetting(project, SOURCE_FOLDER_KEY, ""));
	}

	/** The folder of the screen programs ("screen" when not set), made when missing. */
	public static IContainer getScreenFolder(IProject project) throws CoreException {
		checkProject(project);
		IContainer c = folder(project, folderSetting(project, SCREEN_FOLDER_KEY, "screen"));
		createContainers(c);
		return c;
	}

	/** The folder of the data layouts ("fd" when not set), made when missing. */
	public static IContainer getFDFolder(IProject project) throws CoreException {
		checkProject(project);
		IContainer c = folder(project, folderSetting(project, FD_FOLDER_KEY, "fd"));
		createContainers(c);
		return c;
	}

	/** The folder dictionaries and other generated data go to ("data" when not set), made when missing. */
	public static IContainer getDataFolder(IProject project) throws CoreException {
		checkProject(project);
		IContainer c = folder(project, folderSetting(project, DATA_FOLDER_KEY, "data"));
		createContainers(c);
		return c;
	}

	/** The project's resources folder ("resources" when not set), null when the project has none. */
	public static IFolder getResourcesFolder(IProject project) throws CoreException {
		checkProject(project);
		IContainer c = folder(project, folderSetting(project, RESOURCES_FOLDER_KEY, "resources"));
		return c instanceof IFolder && c.exists() ? (IFolder) c : null;
	}

	/** The project's HTML folder ("html" when not set), null when the project has none. */
	public static IFolder getHtmlFolder(IProject project) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		IContainer c = folder(project, folderSetting(project, HTML_FOLDER_KEY, "html"));
		return c instanceof IFolder && c.exists() ? (IFolder) c : null;
	}

	/** The folder the copy files generated for screen programs go to, null when none is set. */
	public static IContainer getScreenProgramCopyFolder(IProject project) throws CoreException {
		checkProject(project);
		String name = getPersistentProperty(project, DEFAULT_MODE, SCREEN_COPY_FOLDER_KEY);
		return name != null && name.trim().length() > 0 ? folder(project, name.trim()) : null;
	}

	/** The folder the copy files generated for data layouts go to, null when none is set. */
	public static IContainer getFileLayoutCopyFolder(IProject project) throws CoreException {
		checkProject(project);
		String name = getPersistentProperty(project, DEFAULT_MODE, FD_COPY_FOLDER_KEY);
		return name != null && name.trim().length() > 0 ? folder(project, name.trim()) : null;
	}

	/**
	 * The copy folders of the mode: the entries of its source path that are existing folders of
	 * the workspace, in source path order.
	 */
	public static IContainer[] getCopyFolders(IProject project, String mode) throws CoreException {
		checkProject(project);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		Set<IContainer> folders = new LinkedHashSet<IContainer>();
		for (String entry : getPathIterable(getSourcePath(project, mode))) {
			File f = absolute(entry, project);
			IContainer c = root.getContainerForLocation(new Path(f.getAbsolutePath()));
			if (c != null && c.exists() && c.getType() != IResource.ROOT) {
				folders.add(c);
			}
		}
		return folders.toArray(new IContainer[folders.size()]);
	}

	/**
	 * The first copy folder of the current mode that belongs to the project, null when none (or
	 * when the project is not open).
	 */
	public static IContainer getFirstLocalCopyFolder(IProject project) {
		try {
			for (IContainer c : getCopyFolders(project, getCurrentSettingMode(project))) {
				if (project.equals(c.getProject())) {
					return c;
				}
			}
		} catch (CoreException e) {
			// a closed project has no copy folder
		}
		return null;
	}

	public static boolean isScreenFolder(IContainer container) {
		try {
			return container != null && container.getProject() != null
					&& container.equals(getScreenFolder(container.getProject()));
		} catch (CoreException e) {
			return false;
		}
	}

	public static boolean isFDFolder(IContainer container) {
		try {
			return container != null && container.getProject() != null
					&& container.equals(getFDFolder(container.getProject()));
		} catch (CoreException e) {
			return false;
		}
	}

	/** Whether the file lies in (or under) its project's source folder. */
	public static boolean isInSourceFolder(IFile file) {
		if (file == null || file.getProject() == null) {
			return false;
		}
		try {
			IContainer source = getSourceFolder(file.getProject());
			return source.getFullPath().isPrefixOf(file.getFullPath());
		} catch (CoreException e) {
			return false;
		}
	}

	/** Whether the file is a COBOL program, by its extension. */
	public static boolean isSourceFile(IFile file) {
		String ext = file != null ? file.getFileExtension() : null;
		return ext != null && SOURCE_EXTENSIONS.contains(ext.toLowerCase(Locale.ROOT));
	}

	/**
	 * Whether the file is a copy file: its extension is one of the project's copy extensions
	 * (-ce=, or the usual ones), or it lies in one of the project's copy folders and is no program.
	 */
	public static boolean isCopyFile(IFile file, String extension) {
		if (file == null) {
			return false;
		}
		IProject project = file.getProject();
		if (extension != null) {
			for (String ext : getCopyExtensions(project)) {
				if (ext.equalsIgnoreCase(extension)) {
					return true;
				}
			}
		}
		if (isSourceFile(file) || project == null || !project.isAccessible()) {
			return false;
		}
		try {
			for (IContainer c : getCopyFolders(project, getCurrentSettingMode(project))) {
				if (c.getType() != IResource.PROJECT && c.getFullPath().isPrefixOf(file.getFullPath())) {
					return true;
				}
			}
		} catch (CoreException e) {
			// not a copy folder member then
		}
		return false;
	}

	static String[] getCopyExtensions(IProject project) {
		String ce = project != null ? getPersistentProperty(project, getCurrentSettingMode(project), COPY_EXTENSIONS_KEY, true) : null;
		if (ce == null || OPTION_FALSE.equals(ce) || ce.trim().length() == 0) {
			return DEFAULT_COPY_EXTENSIONS;
		}
		List<String> list = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(ce, File.pathSeparator + ";, ");
		while (st.hasMoreTokens()) {
			String ext = st.nextToken();
			list.add(ext.startsWith(".") ? ext.substring(1) : ext);
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * The member at the given path below the container; when there is none with that exact name,
	 * a member whose name differs only in case (COBOL names ignore case). Null when none.
	 */
	public static IResource findMember(IContainer container, IPath path) {
		if (container == null || path == null) {
			return null;
		}
		IResource member = container.findMember(path);
		if (member != null) {
			return member;
		}
		IResource current = container;
		for (String segment : path.segments()) {
			if (!(current instanceof IContainer)) {
				return null;
			}
			IResource next = null;
			try {
				for (IResource child : ((IContainer) current).members()) {
					if (child.getName().equalsIgnoreCase(segment)) {
						next = child;
						break;
					}
				}
			} catch (CoreException e) {
				return null;
			}
			if (next == null) {
				return null;
			}
			current = next;
		}
		return current;
	}

	/** The workspace container at a file system location, null when it is not in the workspace. */
	public static IContainer getContainerForLocation(String location) {
		if (location == null) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(new File(location).getAbsolutePath()));
	}

	/** The workspace file at a file system location, null when it is not in the workspace. */
	public static IFile getFileForLocation(String location) {
		if (location == null) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(new File(location).getAbsolutePath()));
	}

	/**
	 * Where a copy file named in a COPY statement is: the name itself when it is an existing
	 * absolute path, otherwise the first match in the project's source folder and source path.
	 * Null when it is found nowhere.
	 */
	public static File getCopyLocation(String copyName, IProject project) {
		if (copyName == null) {
			return null;
		}
		File f = new File(copyName);
		if (f.isAbsolute()) {
			return f.exists() ? f : null;
		}
		return project != null ? new ProjectFileFinder(project).findFile(copyName) : (f.exists() ? f : null);
	}

	// ------------------------------------------------------------------------------------------
	// Files
	// ------------------------------------------------------------------------------------------

	/** Creates the folders above a resource that are missing. */
	static void createContainers(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createContainers(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/** Creates an empty file, with the folders above it. True when the file is there afterwards. */
	public static boolean createFile(IFile file) {
		if (file.exists()) {
			return true;
		}
		return createFile(file, new ByteArrayInputStream(new byte[0]), true);
	}

	/**
	 * Creates the file with the given contents, with the folders above it, or gives the contents
	 * to the file that is there already (made meanwhile by another thread, too); force as for
	 * IFile.create. Failures are logged and give false.
	 */
	public static boolean createFile(IFile file, InputStream contents, boolean force) {
		try {
			createContainers(file.getParent());
			byte[] bytes = contents.readAllBytes();
			try {
				file.create(new ByteArrayInputStream(bytes), force, null);
				return true;
			} catch (CoreException e) {
				if (!file.exists()) {
					throw e;
				}
			}
			return modifyFile(file, new ByteArrayInputStream(bytes), force, true);
		} catch (CoreException | IOException e) {
			log(e);
			return false;
		}
	}

	/** Creates the file as a link to the given location, with the folders above it. */
	public static boolean createLinkFile(IFile file, URI location) {
		try {
			createContainers(file.getParent());
			file.createLink(location, IResource.REPLACE | IResource.ALLOW_MISSING_LOCAL, null);
			return true;
		} catch (CoreException e) {
			log(e);
			return false;
		}
	}

	/**
	 * Replaces the contents of the file (force and keepHistory as for IFile.setContents); a
	 * read-only file is made writable first and read-only again afterwards. Failures are logged.
	 */
	public static boolean modifyFile(IFile file, InputStream contents, boolean force, boolean keepHistory) {
		try {
			if (!file.exists()) {
				return createFile(file, contents, force);
			}
			boolean readOnly = isReadOnly(file);
			if (readOnly) {
				setReadOnly(file, false);
			}
			try {
				file.setContents(contents, force, keepHistory, null);
			} finally {
				if (readOnly) {
					setReadOnly(file, true);
				}
			}
			return true;
		} catch (CoreException e) {
			log(e);
			return false;
		}
	}

	/** Deletes the file from the workspace (and so from disk). Failures are logged. */
	public static void deleteFile(IFile file, boolean keepHistory) {
		try {
			if (file.exists()) {
				file.delete(true, keepHistory, null);
			}
		} catch (CoreException e) {
			log(e);
		}
	}

	/** Deletes the folder and what is in it. Failures are logged. */
	public static void deleteFolder(IFolder folder) {
		try {
			if (folder.exists()) {
				folder.delete(true, false, null);
			}
		} catch (CoreException e) {
			log(e);
		}
	}

	/**
	 * Writes a generated file below the container: creates it (with its folders) or, when its
	 * contents differ, replaces them, in the file's charset, and makes it read-only or writable as
	 * asked. Returns the file, or null when it could not be written (the failure is logged).
	 */
	public static IFile getFile(IContainer container, String path, boolean readOnly, String contents) {
		IFile file = container.getFile(new Path(path));
		try {
			String charset = file.exists() ? file.getCharset() : container.getDefaultCharset();
			byte[] bytes = contents.getBytes(charset);
			if (file.exists()) {
				byte[] old;
				try (InputStream in = file.getContents(true)) {
					old = in.readAllBytes();
				} catch (IOException e) {
					old = null;
				}
				if (old == null || !Arrays.equals(old, bytes)) {
					if (isReadOnly(file)) {
						setReadOnly(file, false);
					}
					file.setContents(new ByteArrayInputStream(bytes), true, true, null);
				}
			} else {
				createContainers(file.getParent());
				file.create(new ByteArrayInputStream(bytes), true, null);
			}
			if (isReadOnly(file) != readOnly) {
				setReadOnly(file, readOnly);
			}
			return file;
		} catch (CoreException | UnsupportedEncodingException e) {
			log(e.getMessage(), e);
			return null;
		}
	}

	private static boolean isReadOnly(IFile file) {
		ResourceAttributes attributes = file.getResourceAttributes();
		return attributes != null && attributes.isReadOnly();
	}

	private static void setReadOnly(IFile file, boolean readOnly) throws CoreException {
		ResourceAttributes attributes = file.getResourceAttributes();
		if (attributes != null) {
			attributes.setReadOnly(readOnly);
			file.setResourceAttributes(attributes);
		}
	}

	/** The first name prefix1ext, prefix2ext... that no member of the container (if any) has yet. */
	public static String getSuggestedFileName(IContainer container, String prefix, String extension) throws CoreException {
		if (!extension.startsWith(".")) {
			extension = "." + extension;
		}
		Set<String> names = new HashSet<String>();
		if (container != null && container.exists()) {
			for (IResource member : container.members()) {
				names.add(member.getName().toLowerCase(Locale.ROOT));
			}
		}
		int i = 1;
		while (names.contains((prefix + i + extension).toLowerCase(Locale.ROOT))) {
			i++;
		}
		return prefix + i + extension;
	}

	/** The whole text of a file of the file system, in the platform's encoding. */
	public static String getFileContents(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	/** The charset of the file, or the workspace's when it cannot be read. */
	public static String getCharset(IFile file) {
		try {
			return file.getCharset();
		} catch (CoreException e) {
			try {
				return ResourcesPlugin.getWorkspace().getRoot().getDefaultCharset();
			} catch (CoreException e1) {
				return StandardCharsets.UTF_8.name();
			}
		}
	}

	/** The files of a directory that the filter accepts, by name; empty when it cannot be read. */
	public static File[] listFiles(File dir, FileFilter filter) {
		File[] files = dir != null ? dir.listFiles(filter) : null;
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, Comparator.comparing(File::getName, ignoreCaseComparator));
		return files;
	}

	/** The line delimiter new files get: the workspace setting, else the platform's. */
	public static String getLineDelimiter() {
		String delimiter = null;
		try {
			delimiter = InstanceScope.INSTANCE.getNode(Platform.PI_RUNTIME).get(Platform.PREF_LINE_SEPARATOR, null);
		} catch (RuntimeException e) {
			// no preference service outside the platform
		}
		return delimiter != null ? delimiter : System.lineSeparator();
	}

	// ------------------------------------------------------------------------------------------
	// Resource properties
	// ------------------------------------------------------------------------------------------

	private static QualifiedName qualifiedName(String key) {
		return new QualifiedName(VelteraEditorPlugin.PLUGIN_ID, key);
	}

	/** A property kept on the resource itself (view filters and the like), null when not set. */
	public static String getResourcePersistentProperty(IResource resource, String key) {
		if (resource == null || !resource.exists()) {
			return null;
		}
		try {
			return resource.getPersistentProperty(qualifiedName(key));
		} catch (CoreException e) {
			return null;
		}
	}

	/** Sets, or with null clears, a property kept on the resource itself. */
	public static void setResourcePersistentProperty(IResource resource, String key, String value) {
		if (resource == null || !resource.exists()) {
			return;
		}
		try {
			resource.setPersistentProperty(qualifiedName(key), value);
		} catch (CoreException e) {
			log(e);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Class path and classes
	// ------------------------------------------------------------------------------------------

	/**
	 * The project's Java class path (setting veltera.classpath), entries made absolute and joined
	 * with the platform path separator; null when the project has none.
	 */
	public static String getProjectClasspath(IProject project) {
		return getProjectClasspath(project, DEFAULT_MODE);
	}

	static String getProjectClasspath(IProject project, String mode) {
		String cp = getPersistentProperty(project, mode, CLASSPATH_KEY, true);
		if (cp == null || cp.trim().length() == 0) {
			return null;
		}
		return buildAbsoluteSourcePathList(cp, project);
	}

	/**
	 * The class loader over the project's class path for the mode, shared until that class path
	 * changes. Classes it does not have come from the plug-in (runtime and compiler classes).
	 */
	public static synchronized ProjectClassLoader getClassLoader(IProject project, String mode) {
		if (project == null) {
			return null;
		}
		List<File> entries = new ArrayList<File>();
		String cp = getProjectClasspath(project, mode);
		for (String entry : getPathIterable(cp)) {
			entries.add(new File(entry));
		}
		try {
			IFolder resources = getResourcesFolder(project);
			if (resources != null && resources.getLocation() != null) {
				entries.add(resources.getLocation().toFile());
			}
		} catch (CoreException e) {
			// a closed project has no resources folder
		}
		String key = project.getName() + '\u0000' + mode + '\u0000' + entries;
		ProjectClassLoader loader = classLoaders.get(key);
		if (loader == null) {
			classLoaders.keySet().removeIf(k -> k.startsWith(project.getName() + '\u0000' + mode + '\u0000'));
			loader = new ProjectClassLoader(project, entries.toArray(new File[entries.size()]));
			classLoaders.put(key, loader);
		}
		return loader;
	}

	/**
	 * Loads a class by the name a user writes for it: Java source names of arrays ("x.Y[]") and
	 * of primitive types are accepted, and "a.b.Outer.Inner" finds a nested class.
	 */
	public static Class<?> classForName(String name, ClassLoader loader) throws ClassNotFoundException {
		String n = name.trim();
		int dims = 0;
		while (n.endsWith("[]")) {
			n = n.substring(0, n.length() - 2).trim();
			dims++;
		}
		Class<?> c = primitive(n);
		if (c == null) {
			c = loadNested(n, loader != null ? loader : PluginUtilities.class.getClassLoader());
		}
		for (int i = 0; i < dims; i++) {
			c = java.lang.reflect.Array.newInstance(c, 0).getClass();
		}
		return c;
	}

	private static Class<?> loadNested(String name, ClassLoader loader) throws ClassNotFoundException {
		try {
			return Class.forName(name, false, loader);
		} catch (ClassNotFoundException e) {
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				try {
					return loadNested(name.substring(0, dot) + '$' + name.substring(dot + 1), loader);
				} catch (ClassNotFoundException e1) {
					// report the name as given
				}
			}
			throw e;
		}
	}

	private static Class<?> primitive(String name) {
		switch (name) {
		case "boolean": return boolean.class;
		case "byte": return byte.class;
		case "char": return char.class;
		case "short": return short.class;
		case "int": return int.class;
		case "long": return long.class;
		case "float": return float.class;
		case "double": return double.class;
		case "void": return void.class;
		default: return null;
		}
	}

	/** Throws ClassNotFoundException when the name is no loadable class for the loader. */
	public static void checkClassName(String name, ClassLoader loader) throws ClassNotFoundException {
		if (name == null || name.trim().length() == 0) {
			throw new ClassNotFoundException(String.valueOf(name));
		}
		classForName(name, loader);
	}

	/**
	 * The COBOL name a Java class gets when the repository does not name it: the last package
	 * name and the class name joined by a hyphen, in lower case ("java.io.File" gives "io-file").
	 */
	public static String getCobolClassName(String javaClassName) {
		String[] parts = javaClassName.split("\\.");
		String simple = parts[parts.length - 1];
		String name = parts.length > 1 ? parts[parts.length - 2] + "-" + simple : simple;
		name = name.replace('$', '-').replace('_', '-').toLowerCase(Locale.ROOT);
		while (name.contains("--")) {
			name = name.replace("--", "-");
		}
		if (name.length() > MAX_WORD_LENGTH) {
			name = name.substring(0, MAX_WORD_LENGTH);
		}
		while (name.endsWith("-")) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/** The object as the given type: itself when it is one, else its adapter; null when neither. */
	public static Object castOrAdapt(IAdaptable adaptable, Class<?> type) {
		return adaptable != null ? Adapters.adapt(adaptable, type) : null;
	}

	// ------------------------------------------------------------------------------------------
	// COBOL words and literals
	// ------------------------------------------------------------------------------------------

	/**
	 * Whether the text is a COBOL user-defined word: letters, digits, hyphens and underscores,
	 * at least one letter, no hyphen at either end, at most 60 characters, and no reserved word.
	 */
	public static boolean isValidIdentifier(String text) {
		if (text == null || text.length() == 0 || text.length() > MAX_WORD_LENGTH) {
			return false;
		}
		boolean letter = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 128 && Character.isLetter(c)) {
				letter = true;
			} else if (!(c >= '0' && c <= '9') && c != '-' && c != '_') {
				return false;
			}
		}
		if (!letter || text.charAt(0) == '-' || text.charAt(text.length() - 1) == '-') {
			return false;
		}
		return !getReservedWords().contains(text.toUpperCase(Locale.ROOT));
	}

	/** The reserved words, named after the compiler's keyword token numbers. */
	private static synchronized Set<String> getReservedWords() {
		if (reservedWords == null) {
			Set<String> words = new HashSet<String>();
			for (Field f : CobolToken.class.getFields()) {
				try {
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class && f.getInt(null) < 10000) {
						words.add(f.getName().replace('_', '-'));
					}
				} catch (IllegalAccessException e) {
					// not a constant
				}
			}
			reservedWords = words;
		}
		return reservedWords;
	}

	/**
	 * Whether a value is written into the code as it is, not as an alphanumeric literal: a
	 * figurative constant, "ALL" followed by a literal or constant, or a literal with a type
	 * prefix (x"..", n"..", h"..", b"..", z"..").
	 */
	public static boolean isSpecialString(String value) {
		if (value == null) {
			return false;
		}
		String v = value.trim();
		String upper = v.toUpperCase(Locale.ROOT);
		if (FIGURATIVE_CONSTANTS.contains(upper)) {
			return true;
		}
		if (upper.startsWith("ALL ") && upper.length() > 4) {
			return true;
		}
		if (v.length() >= 3) {
			char p = Character.toUpperCase(v.charAt(0));
			char q = v.charAt(1);
			if ((p == 'X' || p == 'N' || p == 'H' || p == 'B' || p == 'Z') && (q == '"' || q == '\'')
					&& v.charAt(v.length() - 1) == q) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends a value as the text of an alphanumeric literal. With addQuotes the caller writes
	 * double quotes around it, so every double quote in the value is doubled. Without, the value
	 * carries its own delimiters: they are kept and the delimiter inside is doubled ('A'B' gives
	 * 'A''B').
	 */
	public static void escapeCobolString(String value, boolean addQuotes, StringBuilder out) {
		if (value == null) {
			return;
		}
		if (!addQuotes && value.length() >= 2) {
			char q = value.charAt(0);
			if ((q == '"' || q == '\'') && value.charAt(value.length() - 1) == q) {
				out.append(q);
				appendDoubled(value.substring(1, value.length() - 1), q, out);
				out.append(q);
				return;
			}
		}
		appendDoubled(value, '"', out);
	}

	private static void appendDoubled(String text, char quote, StringBuilder out) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			out.append(c);
			if (c == quote) {
				if (i + 1 < text.length() && text.charAt(i + 1) == quote) {
					// already doubled
					out.append(quote);
					i++;
				} else {
					out.append(quote);
				}
			}
		}
	}

	/** Whether a file name has an extension of an image format the runtime can show. */
	public static boolean isValidImageExtension(String fileName) {
		if (fileName == null) {
			return false;
		}
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 && IMAGE_EXTENSIONS.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	// ------------------------------------------------------------------------------------------
	// Installation and libraries
	// ------------------------------------------------------------------------------------------

	/** The release of the velteRa plug-ins that runs: the editor plug-in's bundle version. */
	public static String getVelteraRelease() {
		VelteraEditorPlugin plugin = VelteraEditorPlugin.getDefault();
		if (plugin != null && plugin.getBundle() != null) {
			return plugin.getBundle().getVersion().toString();
		}
		Bundle bundle = Platform.getBundle(VelteraEditorPlugin.PLUGIN_ID);
		return bundle != null ? bundle.getVersion().toString() : "Unknown";
	}

	/**
	 * The velteRa installation the project works with: its setting veltera.installdir, else the
	 * VELTERA_HOME environment variable; "Embedded velteRa" when there is none and the runtime in
	 * the plug-in is used.
	 */
	public static String getVelteraInstallationDirectory(IProject project) {
		String dir = project != null ? getPersistentProperty(project, DEFAULT_MODE, INSTALL_DIR_KEY) : null;
		if (dir == null || dir.trim().length() == 0) {
			dir = System.getenv("VELTERA_HOME");
		}
		if (dir == null || dir.trim().length() == 0 || !new File(dir.trim()).isDirectory()) {
			return EMBEDDED_INSTALLATION;
		}
		return dir.trim();
	}

	/** The runtime library class path of the embedded runtime: where the editor plug-in is. */
	public static String getVelteraLibraryPath() {
		return bundleLocation(VelteraEditorPlugin.PLUGIN_ID);
	}

	/**
	 * The runtime library class path for the project: the jar files of its installation's lib
	 * folder, or the embedded runtime's path when it has no installation.
	 */
	public static String getVelteraLibraryPath(IProject project) {
		String dir = getVelteraInstallationDirectory(project);
		if (!EMBEDDED_INSTALLATION.equals(dir)) {
			File[] jars = listFiles(new File(dir, "lib"), f -> f.isFile() && f.getName().toLowerCase(Locale.ROOT).endsWith(".jar"));
			if (jars.length > 0) {
				StringBuilder sb = new StringBuilder();
				for (File jar : jars) {
					if (sb.length() > 0) {
						sb.append(File.pathSeparator);
					}
					sb.append(jar.getAbsolutePath());
				}
				return sb.toString();
			}
		}
		return getVelteraLibraryPath();
	}

	/** The class path of the screen painter plug-in (its classes are needed by a screen test). */
	public static String getScreenPainterLibraryPath() {
		return bundleLocation(SCREEN_PAINTER_BUNDLE);
	}

	private static String bundleLocation(String bundleId) {
		Bundle bundle = Platform.getBundle(bundleId);
		if (bundle == null) {
			return "";
		}
		try {
			File file = FileLocator.getBundleFileLocation(bundle).orElse(null);
			if (file == null) {
				return "";
			}
			// A bundle run from a workspace keeps its classes in a bin or target/classes folder.
			for (String sub : new String[] { "bin", "target/classes" }) {
				File classes = new File(file, sub);
				if (file.isDirectory() && classes.isDirectory()) {
					return classes.getAbsolutePath();
				}
			}
			return file.getAbsolutePath();
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** Whether web deployment (WD2) of screen programs is switched on in the editor preferences. */
	public static boolean isWD2Enabled() {
		VelteraEditorPlugin plugin = VelteraEditorPlugin.getDefault();
		return plugin != null && plugin.getPreferenceStore().getBoolean("veltera.wd2.enabled");
	}

	// ------------------------------------------------------------------------------------------
	// Compiler runs
	// ------------------------------------------------------------------------------------------

	/**
	 * Analyses a COBOL source with the project's compiler. Copy files are looked up with the
	 * finder given, or else along the source path given (a leading "-sp=" is allowed) and the
	 * project's; the project's class loader is the thread's context loader meanwhile. When out
	 * and err are given, what the compiler prints goes there. Null when the analysis fails (the
	 * failure is logged).
	 */
	public static com.veltera.interfaces.compiler.IPcc pccAnalyze(String fileName,
			com.veltera.interfaces.compiler.IOptionList options, String sourcePath,
			com.veltera.interfaces.compiler.IErrors errors, java.io.Reader source, IProject project,
			java.io.PrintStream out, java.io.PrintStream err, ProjectFileFinder finder) {
		ICompiler compiler = com.veltera.plugins.editor.util.intf.Factory.getCompiler(project);
		if (finder == null) {
			String sp = sourcePath;
			if (sp != null && sp.startsWith(SOURCE_PATH_KEY)) {
				sp = sp.substring(SOURCE_PATH_KEY.length());
			}
			if ((sp == null || sp.length() == 0) && options != null) {
				sp = options.getOption(SOURCE_PATH_KEY);
			}
			finder = new ProjectFileFinder(project, sp, options != null ? options.getOption(COPY_EXTENSIONS_KEY) : null);
		}
		Thread thread = Thread.currentThread();
		ClassLoader savedLoader = thread.getContextClassLoader();
		java.io.PrintStream savedOut = System.out;
		java.io.PrintStream savedErr = System.err;
		try {
			if (project != null) {
				thread.setContextClassLoader(getClassLoader(project, getCurrentSettingMode(project)));
			}
			if (out != null) {
				System.setOut(out);
			}
			if (err != null) {
				System.setErr(err);
			}
			return compiler.analyze(fileName, options, errors, source, finder);
		} catch (RuntimeException e) {
			log("Analysis of " + fileName + " failed", e);
			return null;
		} finally {
			System.setOut(savedOut);
			System.setErr(savedErr);
			thread.setContextClassLoader(savedLoader);
		}
	}

	/**
	 * Runs the compiler on a source for a screen test: analyses it (reading the text given) with
	 * the options given and the source path for the copy files. The Java code generation of the
	 * real compiler is not part of the stand-in, so no class is written to outputDir: the run is
	 * logged with what it was asked for, and its messages, with the error that compiling is not
	 * available, are in the result.
	 *
	 * @param fileName the source file
	 * @param outputDir where the generated Java code goes
	 * @param sourceDir directory of the source, null for that of fileName
	 * @param options the compiler options
	 * @param sourcePath the copy search path
	 * @param javaCompiler the Java compiler the caller compiles the result with
	 * @param source the source text
	 * @param silent whether what the compiler prints is thrown away
	 * @param project the project, null for none
	 * @return the analysed program (its messages in getErrors()), null when it cannot be analysed
	 */
	public static com.veltera.compiler.Pcc pccRun(String fileName, String outputDir, String sourceDir,
			com.veltera.compiler.OptionList options, String sourcePath, String javaCompiler, java.io.Reader source,
			boolean silent, IProject project) {
		ICompiler compiler = com.veltera.plugins.editor.util.intf.Factory.getCompiler(project);
		Object[] result = pccRun(fileName, outputDir, sourceDir, options, compiler.newErrors(), null, sourcePath,
				javaCompiler, source, silent, project);
		return result[0] instanceof com.veltera.compiler.Pcc ? (com.veltera.compiler.Pcc) result[0] : null;
	}

	/**
	 * The same run with the caller's message list and copy finder (null for one over the source
	 * path). Returns { the analysed program or null, the Java file it stands for }.
	 */
	public static Object[] pccRun(String fileName, String outputDir, String sourceDir,
			com.veltera.interfaces.compiler.IOptionList options, com.veltera.interfaces.compiler.IErrors errors,
			ProjectFileFinder finder, String sourcePath, String javaCompiler, java.io.Reader source, boolean silent,
			IProject project) {
		File sourceFile = new File(fileName);
		String dir = sourceDir != null ? sourceDir : sourceFile.getAbsoluteFile().getParent();
		if (finder == null) {
			finder = new ProjectFileFinder(project, (dir != null ? dir + File.pathSeparator : "") + (sourcePath != null ? sourcePath : ""),
					options != null ? options.getOption(COPY_EXTENSIONS_KEY) : null);
		}
		java.io.PrintStream sink = silent ? new java.io.PrintStream(dummyOutputStream) : null;
		com.veltera.interfaces.compiler.IPcc pcc = pccAnalyze(fileName, options, sourcePath, errors, source, project,
				sink, sink, finder);
		if (pcc instanceof com.veltera.compiler.Pcc) {
			// the compiler stand-in adds the error that compiling is not available
			((com.veltera.compiler.Pcc) pcc).run();
		}
		String name = sourceFile.getName();
		int dot = name.lastIndexOf('.');
		File javaFile = new File(outputDir, (dot > 0 ? name.substring(0, dot) : name) + ".java");
		int errorCount = pcc != null && pcc.getErrors() != null ? pcc.getErrors().getErrorCount(4) : -1;
		log("Compile " + fileName + " (" + (options != null ? options.getAll() : "") + ") to " + javaFile
				+ " for " + javaCompiler + ": " + (pcc == null ? "not analysed" : errorCount + " error(s)")
				+ "; Java code generation is not available in this installation");
		return new Object[] { pcc, javaFile };
	}

	/** The COPY statements of an analysis (IPcc.getCopyFilesNames entries) as CopyFileName objects. */
	public static CopyFileName[] getCopyFileNames(java.util.Vector copyFilesNames) {
		List<CopyFileName> result = new ArrayList<CopyFileName>();
		if (copyFilesNames != null) {
			for (Object o : copyFilesNames) {
				if (o instanceof String[] && ((String[]) o).length >= 3) {
					String[] entry = (String[]) o;
					int line;
					try {
						line = Integer.parseInt(entry[1].trim());
					} catch (NumberFormatException | NullPointerException e) {
						line = 0;
					}
					result.add(new CopyFileName(entry[0], line, entry[2]));
				}
			}
		}
		return result.toArray(new CopyFileName[result.size()]);
	}

	/**
	 * Adds to names every word that starts a line and is followed only by a period there, the
	 * way a paragraph header looks, leaving reserved words (EXIT., GOBACK.) out.
	 */
	public static void getProbableParagraphs(String source, Set<String> names, ICompiler compiler) {
		if (source == null) {
			return;
		}
		for (String row : source.split("\r\n|\r|\n")) {
			String trimmed = row.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("*")) {
				continue;
			}
			com.veltera.interfaces.compiler.ITokenList tokens = compiler.tokenizer(new StringBuffer(row), '.', false);
			com.veltera.interfaces.compiler.IToken first = tokens.getFirst();
			if (first == null || first.getToknum() != CobolToken.WORD) {
				continue;
			}
			com.veltera.interfaces.compiler.IToken next = tokens.getNext();
			if (next != null && next.getToknum() == CobolToken.PERIOD && tokens.getNext() == null
					&& isValidIdentifier(first.getWord())) {
				names.add(first.getWord());
			}
		}
	}

	/** Whether two objects are equal, two nulls included. */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Sorts the array stably by the comparator, in descending order when asked. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void mergeSort(Object[] array, Comparator comparator, boolean descending) {
		Arrays.sort(array, descending ? comparator.reversed() : comparator);
	}

	// ------------------------------------------------------------------------------------------
	// Workbench
	// ------------------------------------------------------------------------------------------

	/**
	 * The objects made from the given attribute of the contributions to an extension point
	 * whose id is the one given, in contribution order. Contributions that fail are logged.
	 */
	public static Object[] getExecutableExtensions(String extensionPointId, String id, String attribute) {
		List<Object> result = new ArrayList<Object>();
		if (Platform.getExtensionRegistry() == null) {
			return new Object[0];
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointId)) {
			String elementId = element.getAttribute("id");
			if (id != null && !id.equals(elementId) && !id.equals(element.getDeclaringExtension().getUniqueIdentifier())) {
				continue;
			}
			try {
				result.add(element.createExecutableExtension(attribute));
			} catch (CoreException e) {
				log(e);
			}
		}
		return result.toArray();
	}

	/** The editor of the page with the given id open on the input, null when there is none. */
	public static IEditorPart findEditor(IWorkbenchPage page, IEditorInput input, String editorId) {
		if (page == null || input == null) {
			return null;
		}
		IEditorReference[] refs = page.findEditors(input, editorId, IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
		for (IEditorReference ref : refs) {
			IEditorPart editor = ref.getEditor(true);
			if (editor != null) {
				return editor;
			}
		}
		return null;
	}

	/**
	 * The COBOL editor open on the file in any workbench window (also as a page of a multi-page
	 * editor that adapts to one), null when there is none.
	 */
	public static VelteraEditor findVelteraEditorForInput(final IFile file) {
		if (file == null || !PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		final VelteraEditor[] found = new VelteraEditor[1];
		Runnable search = () -> {
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				for (IWorkbenchPage page : window.getPages()) {
					for (IEditorReference ref : page.getEditorReferences()) {
						try {
							IEditorInput input = ref.getEditorInput();
							if (!(input instanceof FileEditorInput) || !file.equals(((FileEditorInput) input).getFile())) {
								continue;
							}
						} catch (org.eclipse.ui.PartInitException e) {
							continue;
						}
						IEditorPart editor = ref.getEditor(false);
						VelteraEditor ve = editor instanceof VelteraEditor ? (VelteraEditor) editor
								: editor != null ? Adapters.adapt(editor, VelteraEditor.class) : null;
						if (ve != null) {
							found[0] = ve;
							return;
						}
					}
				}
			}
		};
		runInUI(search);
		return found[0];
	}

	/** The open velteRa file view of the active page, null when it is not open. */
	public static IVelteraNavigator findFileNavigator() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		final IVelteraNavigator[] found = new IVelteraNavigator[1];
		runInUI(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window != null ? window.getActivePage() : null;
			if (page == null) {
				return;
			}
			for (IViewReference ref : page.getViewReferences()) {
				Object view = ref.getView(false);
				if (view instanceof FileView) {
					found[0] = (IVelteraNavigator) view;
					return;
				}
			}
		});
		return found[0];
	}

	/** The icon of a file of the given name in the file trees of the wizards. */
	public static Image getFileTreeItemImage(String fileName) {
		int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
		String ext = dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
		String image = null;
		if (SOURCE_EXTENSIONS.contains(ext)) {
			image = "/source.gif";
		} else if (Arrays.asList(DEFAULT_COPY_EXTENSIONS).contains(ext)) {
			image = "/copy.gif";
		} else if (ext.equals("list")) {
			image = "/list.gif";
		} else if (ext.equals("err")) {
			image = "/err.gif";
		} else if (ext.equals("xml")) {
			image = "/xml.gif";
		}
		if (image != null && VelteraEditorPlugin.getDefault() != null) {
			return VelteraEditorPlugin.getDefault().getImageProvider().getImage(image);
		}
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
	}

	/** Checks or unchecks an item and everything below it. */
	public static void checkItems(TreeItem item, boolean checked) {
		item.setGrayed(false);
		item.setChecked(checked);
		for (TreeItem child : item.getItems()) {
			checkItems(child, checked);
		}
	}

	/**
	 * Brings the items above a changed one in line: an item is checked when any child is, and
	 * gray when its children are not all in the same state. Walks up to the root.
	 */
	public static void checkPath(TreeItem item, boolean checked, boolean grayed) {
		if (item == null) {
			return;
		}
		if (grayed) {
			checked = true;
		} else {
			for (TreeItem child : item.getItems()) {
				if (child.getGrayed() || checked != child.getChecked()) {
					checked = true;
					grayed = true;
					break;
				}
			}
		}
		item.setChecked(checked);
		item.setGrayed(grayed);
		checkPath(item.getParentItem(), checked, grayed);
	}

	/**
	 * Finds the item the path leads to, segment by segment by item text, shows and selects it;
	 * with check it is checked too, with what is below it, and the items above are updated.
	 */
	public static void setTreeSelection(TreeItem[] items, IPath path, boolean check) {
		TreeItem[] level = items;
		TreeItem found = null;
		for (String segment : path.segments()) {
			found = null;
			for (TreeItem item : level) {
				if (item.getText().equals(segment)) {
					found = item;
					break;
				}
			}
			if (found == null) {
				return;
			}
			level = found.getItems();
		}
		if (found == null) {
			return;
		}
		for (TreeItem parent = found.getParentItem(); parent != null; parent = parent.getParentItem()) {
			parent.setExpanded(true);
		}
		found.getParent().setSelection(found);
		found.getParent().showItem(found);
		if (check) {
			checkItems(found, true);
			checkPath(found.getParentItem(), true, false);
		}
	}

	private static void runInUI(Runnable runnable) {
		Display display = Display.getCurrent();
		if (display != null) {
			runnable.run();
		} else if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Logging and messages
	// ------------------------------------------------------------------------------------------

	private static void log(IStatus status) {
		VelteraEditorPlugin plugin = VelteraEditorPlugin.getDefault();
		if (plugin != null) {
			plugin.getLog().log(status);
		} else {
			System.err.println(status.getMessage());
			if (status.getException() != null) {
				status.getException().printStackTrace();
			}
		}
	}

	public static void log(String message) {
		log(new Status(IStatus.INFO, VelteraEditorPlugin.PLUGIN_ID, String.valueOf(message)));
	}

	public static void log(String message, Throwable t) {
		log(new Status(IStatus.ERROR, VelteraEditorPlugin.PLUGIN_ID, String.valueOf(message), t));
	}

	/** Logs a failure; a CoreException keeps its own status. */
	public static void log(Throwable t) {
		if (t instanceof CoreException) {
			IStatus s = ((CoreException) t).getStatus();
			log(new Status(s.getSeverity(), s.getPlugin(), s.getCode(), s.getMessage(), t));
		} else {
			log(String.valueOf(t.getMessage()), t);
		}
	}

	/** Logs an error and shows it to the user in an error dialog. */
	public static void logError(final String message) {
		log(new Status(IStatus.ERROR, VelteraEditorPlugin.PLUGIN_ID, String.valueOf(message)));
		runInUI(() -> MessageDialog.openError(activeShell(), "velteRa", String.valueOf(message)));
	}

	/**
	 * Logs a message and shows it to the user in a message box with the given SWT icon
	 * (SWT.ICON_WARNING, SWT.ICON_INFORMATION, ...).
	 */
	public static void logMessage(final String message, final int icon) {
		int severity = (icon & SWT.ICON_ERROR) != 0 ? IStatus.ERROR
				: (icon & SWT.ICON_WARNING) != 0 ? IStatus.WARNING : IStatus.INFO;
		log(new Status(severity, VelteraEditorPlugin.PLUGIN_ID, String.valueOf(message)));
		runInUI(() -> {
			Shell shell = activeShell();
			if (shell == null) {
				return;
			}
			MessageBox box = new MessageBox(shell, icon | SWT.OK);
			box.setText("velteRa");
			box.setMessage(String.valueOf(message));
			box.open();
		});
	}

	private static Shell activeShell() {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		Shell shell = display.getActiveShell();
		if (shell == null && PlatformUI.isWorkbenchRunning()
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null) {
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		}
		return shell;
	}
}
