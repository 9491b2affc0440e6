/* Stand-in for the velteRa COBOL editor plug-in's run/debug launcher, which is not served: running a
 * COBOL program is the velteRa runtime's work, which is not here, so the launcher checks the program
 * and reports in the velteRa console, which it shows, what it was asked to run. Nothing is started. */
package com.veltera.plugins.editor.launch;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import java.io.IOException;
import java.io.PrintStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;

public final class VelteraLaunchShortcut {

	private VelteraLaunchShortcut() {
	}

	/**
	 * Launches the program compiled from the source file.
	 *
	 * @param source the program's COBOL source
	 * @param mode the launch mode, "run" or "debug"
	 * @param wd2 true to launch it as a WD2 application
	 * @throws CoreException when the source is not an existing workspace file
	 */
	public static void launch(IFile source, String mode, boolean wd2) throws CoreException {
		if (source == null || !source.exists()) {
			throw new CoreException(new Status(IStatus.ERROR, VelteraEditorPlugin.PLUGIN_ID,
					"The program source " + (source != null ? source.getFullPath() : null) + " does not exist"));
		}
		String program = source.getName();
		int dot = program.lastIndexOf('.');
		if (dot > 0) {
			program = program.substring(0, dot);
		}
		IOConsole console = VelteraEditorPlugin.getDefault().getConsole();
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
		try (IOConsoleOutputStream out = console.newOutputStream()) {
			PrintStream ps = new PrintStream(out, true);
			ps.println("Launch requested: " + mode + " program " + program.toUpperCase()
					+ (wd2 ? " as a WD2 application" : "")
					+ " of project " + source.getProject().getName()
					+ " (source " + source.getFullPath() + ")");
			ps.println("No velteRa runtime is available here: the program was not started.");
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, VelteraEditorPlugin.PLUGIN_ID, e.getMessage(), e));
		}
	}
}
