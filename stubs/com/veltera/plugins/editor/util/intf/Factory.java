/* Stand-in for the velteRa COBOL editor plug-in's factory of compiler and runtime objects, which is
 * not served: it hands out the compiler, the table of its token numbers and the runtime a project
 * works with, loads classes through the project's class loader and tells which controls and
 * attributes web deployment (WD2) does not support. */
package com.veltera.plugins.editor.util.intf;

import java.awt.Font;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.runtime.IFontCmp;
import com.veltera.plugins.editor.util.PluginUtilities;

public class Factory {

	/** Project setting (Default mode): names of the GUI controls WD2 cannot show. */
	private static final String WD2_CONTROLS_KEY = "veltera.wd2.unsupported.controls";
	/** Project setting prefix (Default mode), followed by a control kind: its attributes WD2 ignores. */
	private static final String WD2_ATTRIBUTES_KEY = "veltera.wd2.unsupported.attributes.";

	private static final CompilerTokens TOKENS = new CompilerTokens();
	private static final VelteraRuntime RUNTIME = new VelteraRuntime();

	private Factory() {
	}

	/** The COBOL compiler (analysis, token managers, option lists) for the project. */
	public static ICompiler getCompiler(IProject project) {
		return new com.veltera.compiler.Compiler();
	}

	/** The numbers the compiler gives the reserved words the importers look for. */
	public static CompilerTokens getCompilerTokens(IProject project) {
		return TOKENS;
	}

	/** The runtime the project's programs run on; its standard fonts are the same for all. */
	public static VelteraRuntime getRuntime(IProject project) {
		return RUNTIME;
	}

	/**
	 * Loads a class through the project's class loader for its current setting mode, which falls
	 * back to this plug-in for compiler and runtime classes; without a project through this
	 * plug-in alone.
	 */
	public static Class<?> loadClass(IProject project, String className, boolean initialize) throws ClassNotFoundException {
		ClassLoader loader = project != null
				? PluginUtilities.getClassLoader(project, PluginUtilities.getCurrentSettingMode(project))
				: Factory.class.getClassLoader();
		return Class.forName(className, initialize, loader);
	}

	/**
	 * Whether the data item is declared THREAD-LOCAL. Compilers that know the clause answer it
	 * through an isThreadLocal method of their declarations; with others no item is.
	 */
	public static boolean isThreadLocal(IVariableDeclaration declaration) {
		if (declaration == null) {
			return false;
		}
		try {
			Method m = declaration.getClass().getMethod("isThreadLocal");
			if (m.getReturnType() == boolean.class) {
				return ((Boolean) m.invoke(declaration)).booleanValue();
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			// the declaration does not tell
		}
		return false;
	}

	/** The GUI control names (upper case) that WD2 does not support, as set for the project. */
	public static Set<String> getWd2UnsupportedControls(IProject project) {
		return words(project != null ? PluginUtilities.getPersistentProperty(project, "Default", WD2_CONTROLS_KEY) : null);
	}

	/**
	 * The kinds (1-based, as the compiler numbers the GUI controls) of the controls WD2 does not
	 * support.
	 */
	public static Set<Integer> getWd2UnsupportedControlsTypes(IProject project) {
		Set<String> names = getWd2UnsupportedControls(project);
		Set<Integer> types = new LinkedHashSet<Integer>();
		if (names.isEmpty()) {
			return types;
		}
		List<String> controls = getCompiler(project).getControlTypeNames();
		for (int i = 0; i < controls.size(); i++) {
			if (names.contains(controls.get(i).toUpperCase(Locale.ROOT))) {
				types.add(Integer.valueOf(i + 1));
			}
		}
		return types;
	}

	/** The attribute names (upper case) of a control kind that WD2 does not support. */
	public static Set<String> getWd2UnsupportedAttributes(IProject project, int controlType) {
		return words(project != null
				? PluginUtilities.getPersistentProperty(project, "Default", WD2_ATTRIBUTES_KEY + controlType)
				: null);
	}

	private static Set<String> words(String list) {
		if (list == null) {
			return Collections.emptySet();
		}
		Set<String> set = new LinkedHashSet<String>();
		StringTokenizer st = new StringTokenizer(list, ",; \t");
		while (st.hasMoreTokens()) {
			set.add(st.nextToken().toUpperCase(Locale.ROOT));
		}
		return set;
	}

	/**
	 * The runtime's standard fonts: DEFAULT-FONT, SMALL-FONT, MEDIUM-FONT and LARGE-FONT are
	 * proportional, FIXED-FONT and TRADITIONAL-FONT fixed pitch, all plain.
	 */
	public static class VelteraRuntime {

		VelteraRuntime() {
		}

		/** The standard font of the given name ("default-font", "fixed-font"...); unknown names give the default font. */
		public IFontCmp getStdFont(String name) {
			String n = name != null ? name.toLowerCase(Locale.ROOT) : "";
			switch (n) {
			case "small-font":
				return new StdFont(Font.DIALOG, 10);
			case "medium-font":
				return new StdFont(Font.DIALOG, 14);
			case "large-font":
				return new StdFont(Font.DIALOG, 18);
			case "fixed-font":
				return new StdFont(Font.MONOSPACED, 12);
			case "traditional-font":
				return new StdFont(Font.MONOSPACED, 14);
			default:
				return new StdFont(Font.DIALOG, 12);
			}
		}
	}

	private static class StdFont implements IFontCmp {
		private final String name;
		private final int size;

		StdFont(String name, int size) {
			this.name = name;
			this.size = size;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getSize() {
			return size;
		}

		@Override
		public int getStyle() {
			return Font.PLAIN;
		}
	}
}
