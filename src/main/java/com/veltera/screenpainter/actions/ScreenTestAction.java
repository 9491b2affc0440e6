/*
 * Generates COBOL source for one window of the program shown in the active screen section editor,
 * turns it into Java through Pcc, compiles that Java with the configured javac and starts it in a
 * separate JVM whose output goes to the plugin console. run finds the window model through the
 * viewer's first root child and passes its program and window name to screenTest, which performs
 * these steps in order and throws on the first failure for run to log. All working files are named
 * SCREEN_TEST* in a new per-run directory under the system temp directory, and a background Job
 * waits for the test process and
 * deletes them when it ends.
 */
package com.veltera.screenpainter.actions;

import com.veltera.compiler.OptionList;
import com.veltera.compiler.Pcc;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.lafs.LookAndFeelDescriptor;
import com.veltera.plugins.editor.lafs.LookAndFeelManager;
import com.veltera.plugins.editor.util.ErrorObj;
import com.veltera.plugins.editor.util.InternalErrorException;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.RootEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IOConsole;

/**
 * Action Delegate interface to build and execute Java screen code
 */

public class ScreenTestAction extends Action 
	implements IObjectActionDelegate, IActionDelegate {
	
	/**
	 * Set by setActivePart; run acts only when it is a ScreenProgramEditor.
	 */
	protected IWorkbenchPart targetPart;
	
	/**
	 * Never set to true here, so cleanFiles always deletes; true would keep the generated files
	 * for inspection.
	 */
	private boolean debug = false;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * The selection plays no part; the window to test comes from the active editor.
	 */
	public void selectionChanged(IAction action, ISelection selection) { }

	/**
	 * @see IActionDelegate#run(IAction)
	 */	
	public void run(IAction theAction) { run(); }

	/**
	 * Does nothing unless the active page is a ScreenSectionEditor whose viewer has a RootEditPart
	 * as the first child of its root.
	 */
	public void run() {

		if (targetPart instanceof ScreenProgramEditor) {

			ScreenProgramEditor multipageEditor = (ScreenProgramEditor) targetPart;

			if (multipageEditor.getActiveEditor() instanceof ScreenSectionEditor) {

				ScreenSectionEditor screenSectionEditor = (ScreenSectionEditor) multipageEditor
						.getActiveEditor();

				GraphicalViewer viewer = screenSectionEditor.getGraphicalViewer();

				if (viewer != null) {

					EditPart rootEP = viewer.getRootEditPart();

					List children = rootEP.getChildren();

					// maybe ROOT is already installed
					if ((children.size() > 0) && children.get(0) instanceof RootEditPart) {

						// get the window model object
						RootEditPart windowRootEditPart = (RootEditPart) children.get(0);
						RootModel rootModel = (RootModel) windowRootEditPart.getModel();
						WindowModel m = rootModel.getWindowModel();

						// The window bean's name tells the generator which window to produce.
						AbstractBeanWindow bw = (AbstractBeanWindow) m.getTarget();

						try {
							screenTest(m.getScreenProgram(), bw.getName());
						} catch (Exception e) {
							// Only the message is logged, and the Job returned on success is not
							// used here.
							PluginUtilities.logError(e.getMessage());
						}
					}

				}
			}
		}
	}
	
	/**
	 * Returns the scheduled Job that waits for the test JVM. Throws InternalErrorException when no
	 * javac is configured, when Pcc returns null or reports a type-4 message, or when javac writes
	 * anything to its error stream.
	 */
	private Job screenTest(ScreenProgram screenProgram, String windowName) throws Exception {

		String javaCompiler = VelteraEditorPlugin.getDefault().getJavacCompiler();

		// Checked first so nothing is generated or written without a compiler to finish the job.
		if (javaCompiler == null || javaCompiler.length() == 0) {
			throw new InternalErrorException(IsresourceBundle.getString("javac_comp_pref_msg"));
		}

		CodeGenerator g = new CodeGenerator(screenProgram, windowName);
		StringBuilder sb = new StringBuilder();
		// The boolean asks for full regeneration unless the program is set to regenerate tagged
		// areas only.
		g.generate(!screenProgram.getRegenerateTaggedAreaOnly(), sb);

		// Each run works in its own directory, so concurrent tests do not share files.
		String tmpDir = java.nio.file.Files.createTempDirectory("SCREEN_TEST").toString(); //$NON-NLS-1$
		// A fixed name within the run directory.
		String utilitaries = tmpDir + File.separator + "SCREEN_TEST.cbl"; //$NON-NLS-1$

		// Writes the code in a file
		PrintWriter w = new PrintWriter(new FileOutputStream(utilitaries));
		w.print(sb.toString());
		w.close();
		
		IProject project = screenProgram.getProject();
		String mode = PluginUtilities.getCurrentSettingMode(project);;
		String _sp = "-sp="; //$NON-NLS-1$
		// The stored -sp= value for the current mode is a list of paths joined by
		// File.pathSeparator.
		String sp =	PluginUtilities.getPersistentProperty(project, mode, _sp);
		if (sp != null) {
		    StringBuilder sourcePathSB = new StringBuilder();
		    StringTokenizer st = new StringTokenizer(sp, File.pathSeparator);
		    while (st.hasMoreTokens()) {
		        String pathEntry = st.nextToken();
                // Relative entries are resolved against the project location; for example, with
                // ":" as separator and the project at /ws/p, "copy:/opt/lib" becomes
                // "/ws/p/copy:/opt/lib".
                if (new File(pathEntry).isAbsolute()) {
                    sourcePathSB.append(pathEntry);
                } else {
                    sourcePathSB.append(project.getLocation().toOSString() + File.separator + pathEntry);
                }
                // The separator goes only between entries, so the rebuilt list has no trailing
                // separator.
                if (st.hasMoreTokens()) {
                    sourcePathSB.append(File.pathSeparator);
                }
            }
		    sp = sourcePathSB.toString();
		} else {
		    // With no stored value the option passed on is just "-sp=".
		    sp = ""; //$NON-NLS-1$
		}
		
		OptionList l = new OptionList(new String[] { "-jj", _sp + sp, utilitaries }); //$NON-NLS-1$

        // Compiles file through PCC with -jj option
        StringReader sr = new StringReader(sb.toString());
		// The generated text goes to Pcc both as the written file and as this reader, which is
		// closed once Pcc returns.
		Pcc pcc = PluginUtilities.pccRun(utilitaries, tmpDir, null, l, sp, javaCompiler, sr, true, null);
		sr.close();

		String errMsg = "Screen Test not available for " + windowName + 
		    " of " + screenProgram.getProgramName();
		// A null result and an error both produce the same "not available" message.
		if (pcc == null) {
            throw new InternalErrorException(errMsg);
		} else {
            Vector error = pcc.getErrors().getAllMessages();
            
            for (int i=0; i<error.size(); i++) {
                int err = ((ErrorObj) error.elementAt(i)).getErrorType();
                // Any message with error type 4 aborts the test; messages of other types are
                // ignored.
                if (err == 4) {
                    throw new InternalErrorException(errMsg);
                }
            }
		}
		
		// Classpath for javac, in order: veltera library, screen painter library, the project's
		// resources folder if it has one, then the stored veltera.classpath.
		StringBuilder classPathSB = new StringBuilder();
		classPathSB.append(PluginUtilities.getVelteraLibraryPath());
		classPathSB.append(File.pathSeparator).append(PluginUtilities.getScreenPainterLibraryPath());
		IFolder resourcesFolder = PluginUtilities.getResourcesFolder(project);
		if (resourcesFolder != null) {
		    classPathSB.append(File.pathSeparator).append(resourcesFolder.getLocation().toOSString());
		}
		
		String _cp = "veltera.classpath"; //$NON-NLS-1$
		// Read from the "Default" mode, whereas -sp above uses the current mode.
		String cp = PluginUtilities.getPersistentProperty(project, "Default", _cp);
		if (cp != null) {
		    classPathSB.append(File.pathSeparator).append(cp);
		}

		// Compiles file 
		List runtimeCommand = new ArrayList();
        runtimeCommand.add(javaCompiler);
        runtimeCommand.add("-classpath"); //$NON-NLS-1$
        runtimeCommand.add(classPathSB.toString());
		// Pcc must have left SCREEN_TEST.java beside the .cbl in the temp directory for this to
		// compile.
		runtimeCommand.add(tmpDir + File.separator + "SCREEN_TEST.java"); //$NON-NLS-1$
	
		String[] runtimeCommandArray = (String[]) 
				runtimeCommand.toArray(new String[runtimeCommand.size()]);
		Process process = Runtime.getRuntime().exec(runtimeCommandArray);
		
	    // Final copies let the anonymous thread use them; the one-element array is how the thread
	    // hands its text back.
	    final Process compileProcess = process;
	    final String[] errors = { "" }; //$NON-NLS-1$

	    // Read error channel in a separate thread

	    Thread t = new Thread() {
			@Override
			public void run() {

				// Reading stderr in its own thread keeps the compiler from blocking on a full pipe
				// while this thread waits in waitFor.
				BufferedReader br = new BufferedReader(new InputStreamReader(compileProcess.getErrorStream()));
				StringWriter errStr = new StringWriter();
				PrintWriter err = new PrintWriter(errStr);

				String s;

				try {
					while ((s = br.readLine()) != null) 
						err.println(s);

					// Stays empty when javac wrote nothing to stderr.
					errors[0] = errStr.toString();
				} catch (IOException e) {
					// On a read failure the exception message becomes the error text.
					errors[0] = e.getMessage();
				}
			}
		};

		t.start();

		// Wait for the compiler to finish and for the error channel to be read
		compileProcess.waitFor();
		// Joining after waitFor ensures errors[0] holds the reader's final value before it is
		// checked.
		t.join();

		// Any stderr text at all, warnings included, counts as a failed compile.
		if (errors[0].length() > 0) { 
            throw new InternalErrorException(errors[0]);
		}

		// Compose classpath
		classPathSB.append(File.pathSeparator).append(tmpDir);

		// Compose java screen command
		List javaCommand = new ArrayList();

		// Prefers the java launcher of the JVM running the workbench, falling back to "java" on
		// the PATH.
		String javaHome = System.getProperty("java.home", null);
		if (javaHome != null) {
		    javaCommand.add(javaHome + "/bin/java");
		} else {
		    javaCommand.add("java");
		}
		javaCommand.add("-cp"); //$NON-NLS-1$
		javaCommand.add(classPathSB.toString());
		LookAndFeelDescriptor laf = LookAndFeelManager.getInstance().getCurrentLookAndFeel();
		if (laf != null) {
		    // The test JVM uses the look and feel currently selected in the plugin.
		    javaCommand.add("-Dswing.defaultlaf=" + laf.getClassName());
		}
		// SCREEN_TEST is found through the temp directory just appended to the classpath.
		javaCommand.add("SCREEN_TEST"); //$NON-NLS-1$

		// Execute in VELTERA console
		String[] javaCommandArray = (String[]) javaCommand.toArray(new String[javaCommand.size()]);
		final Process javaProcess = Runtime.getRuntime().exec(javaCommandArray);
		final IOConsole console = VelteraEditorPlugin.getDefault().getConsole();
		// Both stdout and stderr get their own pump thread, so neither pipe can fill and stall the
		// test.
		redirOutputToConsole(console, javaProcess, javaProcess.getInputStream());
		redirOutputToConsole(console, javaProcess, javaProcess.getErrorStream());
			
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
		
		// The job only waits for the test process; this gives it a name and a cancel hook.
		Job job = new Job("Screen Test [" + windowName + " of " + screenProgram.getProgramName() + "]") {
			public IStatus run(IProgressMonitor monitor) {
				try {
					// An interrupt is swallowed and the status is OK whatever the exit code.
					javaProcess.waitFor();
				} catch (InterruptedException e) {}
				return Status.OK_STATUS;
			}
			
			// Cancelling the job kills the test process, which ends the waitFor above.
			protected void canceling() {
				javaProcess.destroy();
			}
		};
		job.addJobChangeListener(new IJobChangeListener() {
			public void awake(IJobChangeEvent event) {}
			public void sleeping(IJobChangeEvent event) {}
			public void running(IJobChangeEvent event) {}
			public void scheduled(IJobChangeEvent event) {}
			public void aboutToRun(IJobChangeEvent event) {}
			public void done(IJobChangeEvent event) {
				// done fires however the job ends, so the temp files go once the test closes or is
				// cancelled.
				cleanFiles(tmpDir);
			}
		});
		job.schedule();
		return job; 
	}
	
	/**
	 * Starts one thread per stream that copies lines into a new console output stream until the
	 * stream ends.
	 */
	private static void redirOutputToConsole(final IOConsole console, final Process process, final InputStream is) {
		Thread redirThread = new Thread() { 
			public void run() {
				PrintStream ps = new PrintStream(console.newOutputStream());
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				try {
					while ((line = br.readLine()) != null) 
						ps.println(line);
				} catch (IOException e) { PluginUtilities.log(e); } 
				// Closes only this thread's console stream once the process closes its side.
				ps.close(); 
	        }
		};
		redirThread.start();
	}
	
	/**
	 * Deletes every plain file whose name starts with SCREEN_TEST in path, such as
	 * SCREEN_TEST.cbl, SCREEN_TEST.java and the class files javac writes beside them, then path
	 * itself once it is empty.
	 */
	private void cleanFiles(String path) {
		if (!debug) {
		    FileFilter filter = new FileFilter() {
                public boolean accept(File file) {
                    return file.isFile() && file.getName().startsWith("SCREEN_TEST"); //$NON-NLS-1$
                }
		    };
		    File[] listFiles = new File(path).listFiles(filter);
		    // A file that cannot be deleted is left in place without notice.
		    for (int i=0; i<listFiles.length; i++) {
		        listFiles[i].delete();
		    }
		    new File(path).delete();
		}
	}
	
}
