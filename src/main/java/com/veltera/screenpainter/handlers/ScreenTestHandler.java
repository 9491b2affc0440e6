/*
 * Runs a test of the window shown in the active screen section editor. Source is generated for
 * that window into a new temporary directory and passed through the compiler's pcc step. The
 * result is compiled with the javac set in the plugin preferences and started as a separate Java
 * process, with its output and error streams copied to the plugin console. A background Job waits
 * for that process, destroys it on cancel and deletes the temporary files when it ends. Failures
 * before launch are thrown as exceptions and logged by execute.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IError;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.lafs.LookAndFeelDescriptor;
import com.veltera.plugins.editor.lafs.LookAndFeelManager;
import com.veltera.plugins.editor.util.InternalErrorException;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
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
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This action performs a screen test. The screen test consists to generate 
 * a program of the current window, compile it into a java main class 
 * and run it. The program output is shown in the console.
 *
 */
public class ScreenTestHandler extends AbstractHandler {
	

	/**
	 * When this returns true, cleanFiles leaves the generated and compiled files in the temporary
	 * directory for inspection.
	 */
	private boolean debug() {
		//		toggle true for debug
		return false;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart iep = HandlerUtil.getActiveEditor(event);

		if (iep instanceof ScreenProgramEditor) {
			ScreenProgramEditor spe = (ScreenProgramEditor)iep;
			if (spe.getActiveEditor() instanceof ScreenSectionEditor) {
				ScreenSectionEditor sse = (ScreenSectionEditor) spe.getActiveEditor();
				GraphicalViewer viewer = sse.getGraphicalViewer();
				if (viewer != null) {
					EditPart rep = (EditPart)viewer.getRootEditPart(); 
					List children = rep.getChildren();
					// The first child of the viewer's root edit part must be a RootEditPart. Its
					// model leads to the window model, whose target bean supplies the window name.
					if (children.size() > 0 && children.get(0) instanceof RootEditPart) {	
						WindowModel windowModel = ((RootModel)((RootEditPart)children.get(0)).getModel()).getWindowModel();
						AbstractBeanWindow abw = (AbstractBeanWindow)windowModel.getTarget();
						try {
							screenTest(windowModel.getScreenProgram(), abw.getName());
						} catch (Exception e) {
							// Any failure is logged by its message only and not rethrown, so the
							// command returns normally.
							PluginUtilities.logError(e.getMessage());
						}
					}
				}

			}
		}

		return null;
	}


	/**
	 * Create a progam for the given window and run it, showing its 
	 * output in the console.
	 * @param sp the ScreenProgram 
	 * @param windowName the name of the window to test
	 * @return the job waiting for the test program to end
	 * @throws Exception
	 */
	private Job screenTest(ScreenProgram sp, String windowName) throws Exception {
		String javaCompiler = VelteraEditorPlugin.getDefault().getJavacCompiler();
		// Without a configured javac, the test stops before any code is generated or any file is
		// written.
		if (javaCompiler == null || javaCompiler.length() == 0) {
			throw new InternalErrorException(IsresourceBundle.getString("javac_comp_pref_msg"));
		}

		CodeGenerator cg = new CodeGenerator(sp, windowName);
		cg.refreshFolders();
		StringBuilder cgb = new StringBuilder();
		cg.generate(!sp.getRegenerateTaggedAreaOnly(), cgb);

		// Each run works in its own directory under the temp directory, so a test started while
		// another is running does not overwrite its files.
		String tmp = java.nio.file.Files.createTempDirectory("SCREEN_TEST").toString();
		// This name and SCREEN_TEST.java below share the SCREEN_TEST prefix that cleanFiles
		// matches when deleting.
		String screenTestFile = tmp + File.separator +"SCREEN_TEST.cbl";
		PrintWriter pw = new PrintWriter(new FileOutputStream(screenTestFile));
		pw.print(cgb.toString());
		pw.close();
		IProject project = sp.getProject();
		// The project's -sp= setting lists source directories. Each relative entry is resolved
		// against the project location, and entries are joined with the platform path separator,
		// so an entry src in a project at /ws/p becomes /ws/p/src on Unix. With no setting, the
		// path stays empty.
		String composeSpPersistentProperty = PluginUtilities.getPersistentProperty(project, PluginUtilities.getCurrentSettingMode(project), "-sp=", true);
		String sourceDirectoryPath = "";
		if (composeSpPersistentProperty != null) {
			StringBuilder sb = new StringBuilder();
			// The double cast turns the raw iterable into Iterable<String>; the entries are taken
			// to be strings.
			Iterable<String> pathIterable = (Iterable<String>) (Iterable) PluginUtilities.getPathIterable(composeSpPersistentProperty);
			for (String filename : pathIterable) {
				if (sb.length() > 0) {
					sb.append(File.pathSeparator);
				}
				if (new File(filename).isAbsolute()) {
					sb.append(filename);
				} else {
					sb.append(project.getLocation().toOSString() +File.separator + filename);			
				}
			}
			sourceDirectoryPath = sb.toString();
		} 

		ICompiler compilerO = Factory.getCompiler(sp.getProject());
		IOptionList optionListO = compilerO.newOptionList(new String[] { "-jj", "-sp=" + sourceDirectoryPath, screenTestFile });		
		StringReader stringReader = new StringReader(cgb.toString());
		Object pccResult[] = PluginUtilities.pccRun(screenTestFile, tmp, null, optionListO, compilerO.newErrorsForCodeAnalyzer(), null,sourceDirectoryPath, javaCompiler, stringReader, true, sp.getProject());

		stringReader.close();
		IPcc pcc = (IPcc) pccResult[0];
		String logMessage = "Screen Test not available for "+ windowName + " of "+sp.getProgramName();
		// A null IPcc in the first result slot ends the test, with the temporary files removed
		// before the error is thrown.
		if (pcc == null) {
			cleanFiles(tmp);
			throw new InternalErrorException(logMessage);
		}

		Vector messagevector = pcc.getErrors().getAllMessages();
		int i = 0;
		while (i < messagevector.size()) {
			IError error = (IError)messagevector.elementAt(i);
			// Any message whose error type equals 4 ends the test the same way.
			if (error.getErrorType() ==  4) {
				cleanFiles(tmp);
				throw new InternalErrorException(logMessage);
			}
			i ++;
		}
		// The compile classpath is the two library paths, then the project's resources folder when
		// it exists, then the project classpath, in that order.
		StringBuilder classPathSB = new StringBuilder();
		classPathSB.append(PluginUtilities.getVelteraLibraryPath(project));
		classPathSB.append(File.pathSeparator).append(PluginUtilities.getScreenPainterLibraryPath());
		IFolder resourcesFolder = PluginUtilities.getResourcesFolder(project);
		if (resourcesFolder != null) {
			classPathSB.append(File.pathSeparator);
			classPathSB.append(resourcesFolder.getLocation().toOSString());
		}

		String projectClasspath = PluginUtilities.getProjectClasspath(project);
		if (projectClasspath != null) {
			classPathSB.append(File.pathSeparator);
			classPathSB.append(projectClasspath);
		}
		List<String> arrayList = new ArrayList<String>();		
		arrayList.add(javaCompiler);
		arrayList.add("-classpath");
		arrayList.add(classPathSB.toString());
		// javac compiles SCREEN_TEST.java in the run directory and, with no output option, writes
		// the class file beside it.
		arrayList.add(tmp + File.separator + "SCREEN_TEST.java");
		String[] args = arrayList.toArray(new String[arrayList.size()]);
		Process process = Runtime.getRuntime().exec(args);

		// A one-element array lets the lambda hand back the error text, since a lambda can only
		// capture effectively final locals.
		final String[] errors = {""};
		// Draining the error stream on its own thread keeps the compiler from blocking on a full
		// pipe while this thread waits for it to exit.
		Thread errThread = new Thread(() -> {				
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
					StringWriter stringWriter = new StringWriter();
					PrintWriter printWriter = new PrintWriter(stringWriter);
					try {						
						String string = null;
						while ((string = reader.readLine()) != null)  {
							printWriter.println(string);
						}
						errors[0] = stringWriter.toString();
					} catch (IOException e) {
						errors[0]  =e.getMessage();
					}			
		});
		errThread.start();

		process.waitFor();
		// Joining after waitFor makes sure the whole error text has been read before it is
		// checked; any text on the compiler's error stream stops the test.
		errThread.join();
		if (errors[0].length() > 0) {
			throw new InternalErrorException(errors[0]);
		}	
		
		// The run directory is added so the compiled SCREEN_TEST class can be found when it is
		// launched.
		classPathSB.append(File.pathSeparator);
		classPathSB.append(tmp);
		arrayList.clear();
		// The java launcher of the running JVM is preferred, and plain java from the PATH is the
		// fallback.
		String javaHome = System.getProperty("java.home", null);
		if (javaHome != null) {
			arrayList.add(javaHome +  "/bin/java");
		} else {
			arrayList.add("java");
		}
		arrayList.add("-cp");
		arrayList.add(classPathSB.toString());				
		LookAndFeelDescriptor lookAndFeelDescriptor = LookAndFeelManager.getInstance().getCurrentLookAndFeel();
		if (lookAndFeelDescriptor != null) {
			// The look and feel currently selected in the editor is passed as the Swing default
			// for the test window.
			arrayList.add("-Dswing.defaultlaf="+lookAndFeelDescriptor.getClassName());
		}
		arrayList.add("SCREEN_TEST");		

		args = arrayList.toArray(new String[arrayList.size()]);
		final Process finalProcess = Runtime.getRuntime().exec(args);
		
		IOConsole console = VelteraEditorPlugin.getDefault().getConsole();		
		// Standard output and standard error each get a thread that copies lines into its own
		// console stream until the process closes that stream.
		redirOutputToConsole(console, finalProcess, finalProcess.getInputStream());
		redirOutputToConsole(console, finalProcess, finalProcess.getErrorStream());
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);

		// The job only waits for the process to exit; an interrupt ends the wait and still reports
		// OK.
		Job job = new Job("Screen Test ["+windowName+" of "+sp.getProgramName()+"]") {

			@Override
			public IStatus run(IProgressMonitor monitor) {
				try {
					finalProcess.waitFor();
				} catch (InterruptedException e) {
				}
				return Status.OK_STATUS;
			}

			@Override
			protected void canceling() {
				// Cancelling the job kills the test process, which ends the wait in run.
				finalProcess.destroy();
			}
		};
		job.addJobChangeListener(new IJobChangeListener() {

			@Override
			public void aboutToRun(IJobChangeEvent event) {
			}

			@Override
			public void awake(IJobChangeEvent event) {
			}

			@Override
			public void done(IJobChangeEvent event) {
				// The temporary files are deleted when the job finishes, whether the process
				// exited or was cancelled.
				cleanFiles(tmp);			
			}

			@Override
			public void running(IJobChangeEvent event) {
			}

			@Override
			public void scheduled(IJobChangeEvent event) {
			}

			@Override
			public void sleeping(IJobChangeEvent event) {
			}
		});
		job.schedule();
		return job;
	}

	/**
	 * Read and write in the console from process input and error stream
	 * @param console
	 * @param process
	 * @param inputStream
	 */
	private static void redirOutputToConsole(IOConsole console, Process process, InputStream inputStream) {
		// Each call runs on a new thread so both streams can be read at the same time. The console
		// stream is closed once the input reaches its end or a read fails.
		new Thread(() -> {
			PrintStream out = new PrintStream(console.newOutputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			String tmp;
			try {
				while ((tmp = br.readLine()) != null) {
					out.println(tmp);
				}
			} catch (IOException e) {
				PluginUtilities.log(e);		
			}
			out.close();
		}).start();
	}

	/**
	 * Remove from the given tmp directory all the files starting with SCREEN_TEST 
	 * @param tmp
	 */
	private void cleanFiles(String tmp) {
		if (!debug()) {
			// Only regular files whose names start with SCREEN_TEST are deleted. The directory is
			// removed last, and File.delete succeeds for it only if nothing else remains inside.
			File[] files = new File(tmp).listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					return pathname.isFile() && pathname.getName().startsWith("SCREEN_TEST");
				}
			}) ;
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			new File(tmp).delete();
		}		
	}

}
