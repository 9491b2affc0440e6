/* Stand-in for the velteRa COBOL editor plug-in's activator, which is not served: it owns the editor
 * plug-in's preference store and its defaults, the colour and image providers, the velteRa console,
 * the contributions made to the plug-in's extension points and the lists of system copybooks. */
package com.veltera.plugins.editor;

import com.veltera.plugins.editor.findinobject.IFindInObjectHelper;
import com.veltera.plugins.editor.preferences.BuildPreferencePageExtension;
import com.veltera.plugins.editor.util.ColorProvider;
import com.veltera.plugins.editor.views.IVelteraProgramListProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class VelteraEditorPlugin extends AbstractUIPlugin {

	/** Symbolic name of the editor plug-in; extension point ids and status codes are built on it. */
	public static final String PLUGIN_ID = "com.veltera.plugins.editor.VelteraEditor";

	/** Copybooks that the generated screen programs copy; they are kept in the project's copy folder. */
	public static final Set<String> SYSTEM_COPY_BOOKS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			"isgui.def", "veltera.def", "iscrt.def", "isfonts.def", "stdfonts.def", "isresize.def",
			"ispalette.def", "isreport.def", "ismsg.def", "ismsg.cpy", "iscontrols.def")));

	/**
	 * System copybooks that only the plug-in's own libraries bundle carries, not an installation of
	 * the compiler: the ones the screen painter adds beyond the base definition files.
	 */
	public static final Set<String> EMBEDDED_SYSTEM_COPY_BOOKS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			"stdfonts.def", "isreport.def", "ismsg.cpy")));

	/**
	 * Copybooks that an optional screen designer bundle ships in its own copy folder; filled from the
	 * copybookProviders extension point, so it is empty when no such bundle is installed.
	 */
	public static final Set<String> WOW_SYSTEM_COPY_BOOKS = new LinkedHashSet<String>();

	/** Preference keys of the editor plug-in that the callers and the preference pages share. */
	public static final String PREF_SOURCE_FORMAT = "veltera.editor.sourceformat";
	public static final String PREF_RECONCILE = "veltera.editor.reconcile";
	public static final String PREF_JAVAC = "veltera.javaccompiler";
	public static final String PREF_COLOR_PREFIX = "veltera.color.";

	private static VelteraEditorPlugin plugin;

	private ColorProvider colorProvider;
	private ImageProvider imageProvider;
	private IOConsole console;

	public VelteraEditorPlugin() {
		plugin = this;
	}

	public static VelteraEditorPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		initializeDefaults();
		for (IConfigurationElement element : getConfigurationElements("copybookProviders")) {
			String name = element.getAttribute("name");
			if (name != null) {
				WOW_SYSTEM_COPY_BOOKS.add(name);
			}
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		if (colorProvider != null) {
			colorProvider.dispose();
			colorProvider = null;
		}
		if (imageProvider != null) {
			imageProvider.dispose();
			imageProvider = null;
		}
		plugin = null;
		super.stop(context);
	}

	/**
	 * Default values of the keys that the editor plug-in owns: compile prompts, outline sorting,
	 * run/debug launchables, source format, reconciling, the Java compiler and the syntax colours.
	 */
	private void initializeDefaults() {
		IEclipsePreferences node = DefaultScope.INSTANCE.getNode(PLUGIN_ID);
		node.putInt("veltera.askgenbefcomp", 2);
		node.putBoolean("veltera.promptcompresult", true);
		node.putBoolean("veltera.askgenlinkedprogram", true);
		node.putBoolean("veltera.outlinesort.enabled", false);
		node.putInt("veltera.rundebugas", 1);
		node.putInt(PREF_SOURCE_FORMAT, 1);
		node.putBoolean(PREF_RECONCILE, true);
		String javaHome = System.getProperty("java.home");
		if (javaHome != null) {
			File javac = new File(javaHome, "bin" + File.separator + "javac");
			if (javac.exists() || new File(javac.getPath() + ".exe").exists()) {
				node.put(PREF_JAVAC, javac.getPath());
			}
		}
		node.put(PREF_COLOR_PREFIX + "keyword", "127,0,85");
		node.put(PREF_COLOR_PREFIX + "comment", "63,127,95");
		node.put(PREF_COLOR_PREFIX + "string", "42,0,255");
		node.put(PREF_COLOR_PREFIX + "number", "128,64,0");
		node.put(PREF_COLOR_PREFIX + "default", "0,0,0");
	}

	public static int getIntFromStore(String key) {
		IPreferenceStore store = getDefault().getPreferenceStore();
		return store.contains(key) ? store.getInt(key) : store.getDefaultInt(key);
	}

	public static boolean getBooleanFromStore(String key) {
		IPreferenceStore store = getDefault().getPreferenceStore();
		return store.contains(key) ? store.getBoolean(key) : store.getDefaultBoolean(key);
	}

	/**
	 * The velteRa IDE is the workbench that carries the velteRa perspective; in any other Eclipse
	 * the workspace is left as the user set it up.
	 */
	public static boolean isVelteraIDE() {
		return PlatformUI.isWorkbenchRunning()
				&& PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("VelteraPerspective") != null;
	}

	public ColorProvider getColorProvider() {
		if (colorProvider == null) {
			colorProvider = new ColorProvider();
		}
		return colorProvider;
	}

	public ImageProvider getImageProvider() {
		if (imageProvider == null) {
			imageProvider = new ImageProvider();
		}
		return imageProvider;
	}

	/** Path of the Java compiler that the screen test uses, as set in the preferences. */
	public String getJavacCompiler() {
		return getPreferenceStore().getString(PREF_JAVAC);
	}

	/** The "velteRa" console, added to the console manager on first use and reused afterwards. */
	public synchronized IOConsole getConsole() {
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		if (console != null) {
			for (IConsole c : manager.getConsoles()) {
				if (c == console) {
					return console;
				}
			}
		}
		console = new IOConsole("velteRa", null);
		manager.addConsoles(new IConsole[] { console });
		return console;
	}

	/** Find-in-object helpers contributed to the findInObjectHelpers extension point. */
	public IFindInObjectHelper[] getFindInObjectHelpers() {
		List<IFindInObjectHelper> helpers = createExtensions("findInObjectHelpers", IFindInObjectHelper.class);
		return helpers.toArray(new IFindInObjectHelper[helpers.size()]);
	}

	/** Program list providers contributed to the programListProviders extension point. */
	public IVelteraProgramListProvider[] getProgramListProviders() {
		List<IVelteraProgramListProvider> providers = createExtensions("programListProviders", IVelteraProgramListProvider.class);
		return providers.toArray(new IVelteraProgramListProvider[providers.size()]);
	}

	/** Build settings contributed to the buildPreferencePageExtensions extension point. */
	public BuildPreferencePageExtension[] getBuildPreferencePageExtensions() {
		List<BuildPreferencePageExtension> pages = createExtensions("buildPreferencePageExtensions", BuildPreferencePageExtension.class);
		return pages.toArray(new BuildPreferencePageExtension[pages.size()]);
	}

	static IConfigurationElement[] getConfigurationElements(String extensionPoint) {
		if (Platform.getExtensionRegistry() == null) {
			return new IConfigurationElement[0];
		}
		return Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, extensionPoint);
	}

	/** Instantiates the "class" attribute of every contribution to an extension point of this plug-in. */
	static <T> List<T> createExtensions(String extensionPoint, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (IConfigurationElement element : getConfigurationElements(extensionPoint)) {
			try {
				Object o = element.createExecutableExtension("class");
				if (type.isInstance(o)) {
					result.add(type.cast(o));
				}
			} catch (CoreException e) {
				log(e.getStatus());
			}
		}
		return result;
	}

	static void log(IStatus status) {
		if (getDefault() != null) {
			getDefault().getLog().log(status);
		}
	}

	static void log(String message, Throwable t) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, message, t));
	}

	/**
	 * Images of the editor plug-in, looked up by their path under the plug-in's icons folder, each
	 * created once and released with the plug-in.
	 */
	public static class ImageProvider {
		private final Map<String, ImageDescriptor> descriptors = new HashMap<String, ImageDescriptor>();
		private final Map<String, Image> images = new HashMap<String, Image>();

		public ImageDescriptor getDescriptor(String path) {
			ImageDescriptor d = descriptors.get(path);
			if (d == null) {
				d = ImageDescriptor.createFromFile(VelteraEditorPlugin.class, "/icons" + path);
				descriptors.put(path, d);
			}
			return d;
		}

		public Image getImage(String path) {
			Image image = images.get(path);
			if (image == null || image.isDisposed()) {
				image = getDescriptor(path).createImage();
				images.put(path, image);
			}
			return image;
		}

		void dispose() {
			for (Image image : images.values()) {
				image.dispose();
			}
			images.clear();
			descriptors.clear();
		}
	}
}
