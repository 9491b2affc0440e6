/*
 * Runs as a headless Eclipse application that converts COBOL source files into screen program
 * files under the "screen" folder of one named velteRa project, writing progress, per-file results
 * and final totals to a log file. The start method parses keyword/value arguments and checks the
 * required ones. It then calls impProg for the single program and/or each matching file in the
 * folder. impProg derives the target file, recreates it empty through rewriteFile, and lets
 * ScreenProgram load the source and save. The resource change listener is switched off in start
 * and switched back on only in stop.
 */
package com.veltera.screenpainter.applications;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.programimport.IsConsolePlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class ImportCobolProgramApplication implements IApplication {
	/**
	 * Returns the list of opened velteRa projects in the workspace
	 * @return the list of projects
	 * @exception CoreException if the nature of a project cannot be checked
	 */
	private static IProject[] getProjects() throws CoreException {
		List projects = new ArrayList();
		IProject[] p = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < p.length; i++) {
			if(p[i].isOpen() && p[i].hasNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature")) 
				projects.add(p[i]);
		}
		return (IProject[])projects.toArray(new IProject[projects.size()]);
	}

	
	public Object start(IApplicationContext context) throws Exception {
		// Stays off for the whole run; stop is what turns it back on.
		VelteraScreenPainterPlugin.getDefault().setResourceChangeListenerEnabled(false);
		
		//logger
		Map arguments = context.getArguments();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = Calendar.getInstance().getTime();
		// The default log name carries a second-resolution timestamp, so separate runs don't
		// overwrite each other's logs unless a logfile argument is given.
		String logFile = "veltera_importCobolProgram" + df.format(date) + ".log";
		//Parse the parameters
		Object argsO = arguments.get("application.args");
		String pName = "";
		String dirName = "";
		String fNameParam = "";
		// Echo of every consumed argument, built as "[key],[value],[" per pair; for "project P
		// folder D" the log shows "Import parameters [project],[P],[folder],[D],[]".
		String crLine = "[";
		String suffix = "";
		{
			int argsType = 0;
		
			if(argsO instanceof String[]) {
				String args[] = (String[])argsO;
				if(args.length > 0) {
					if(argsType == 0) {
						// Help is checked before parsing, so its text always goes to the default
						// timestamped log file, never to a logfile argument.
						if(args[0].equalsIgnoreCase("HELP")) {
							PrintStream ps = new PrintStream(new FileOutputStream(logFile));
							ps.println("Syntax: com.veltera.plugins.screenpainter.VelteraScreenPainter.importCobolProgramApplication help");
							ps.println("");
							ps.println("Syntax: com.veltera.plugins.screenpainter.VelteraScreenPainter.importCobolProgramApplication project <projectname>");
							ps.println("                                {program <file-import-program>}");
							ps.println("                                {folder <folder-path>}");
							ps.println("                                {logfile <logFile>}");
							ps.println("                                {suffix <cobol-program-suffix>}");
							ps.println("");
							ps.println("");
							ps.println("");
							ps.println("Where project and one between program or folder are required, the order of the parameter is not");
							ps.println("important; every not recognized parameter is discarded.");
							ps.close();
							return null;
						} else {
							try {	
								int argsI = 0;
								// Each recognised keyword consumes the following argument as its
								// value, so a trailing keyword with no value is not read; a later
								// duplicate keyword replaces the earlier value.
								while(argsI < args.length - 1) {
									crLine += args[argsI] + "],[";
									if(args[argsI].equalsIgnoreCase("folder")) {
										dirName = args[++argsI];	
										crLine += args[argsI] + "],[";
									} else if(args[argsI].equalsIgnoreCase("project")) {	
										pName  = args[++argsI];	
										crLine += args[argsI] + "],[";
									} else if(args[argsI].equalsIgnoreCase("logfile")) {	
										logFile  = args[++argsI];	
										crLine += args[argsI] + "],[";
									} else if(args[argsI].equalsIgnoreCase("program")) {	
										fNameParam  = args[++argsI];	
										crLine += args[argsI] + "],[";
									} else if(args[argsI].equalsIgnoreCase("suffix")) {	
										suffix  = args[++argsI];	
										crLine += args[argsI] + "],[";
									} else {
										// An unknown token advances by one only, so the token
										// after it is then tested as a keyword too.
										crLine  = "Parameter [" + args[argsI] + "] discarded!!!!\n" + crLine;
									}
									argsI++;
								}

							} catch (Exception e) {
								crLine  = "Exception:" + e + "\n" + crLine + "\n";
								argsType = 1;
							}
						}
					}
				}
			}	
			// Only open projects with the velteRa nature are candidates; the list is taken before
			// the log file is opened.
			IProject[] projects = getProjects();
			PrintStream out = null;
			try {
				int totProg = 0;
				int totProgErr = 0;	
				out = new PrintStream(new FileOutputStream(logFile));
				// Checks run in a fixed order: parse exception, missing project, then missing
				// program and folder; each writes one error line and ends the run with no import.
				if(argsType == 1) {
					out.println("ERROR: Exception occurs!!!");
					out.close();
					return null;
				}	
				
				out.println("Import parameters " + crLine + "]");
				if(pName.equals("")) {
					out.println("ERROR: the project name is a required parameter!!!");
					out.close();
					return null;
				} else {
					out.println("   project '" + pName + "'");
					out.flush();
				}
				if(fNameParam.equals("") && dirName.equals("")) {
					out.println("ERROR: one between file and folder is a requested parameter!!!");
					out.close();
					return null;
				}

				for(int p = 0; p < projects.length; p++) {
					out.println("Analyzing project '" + projects[p].getName() + "' ...");
					out.flush();
					// The name match ignores case, and every candidate project is logged even when
					// it does not match; if none matches, both totals stay 0.
					if(projects[p].getName().equalsIgnoreCase(pName)) {
						out.println("Start import in project '" + projects[p].getName() + "' ..." );
						out.flush();
						if(!fNameParam.equals("")) {
							if(impProg(projects[p], out, fNameParam)) 
								totProg++;
							else 
								totProgErr++;
						}
						if(!dirName.equals("")) {
							File fr[] = new File(dirName).listFiles();
							if(fr != null){
								for(int f = 0; f < fr.length; f++) 
								{
									// The name is lowercased before the suffix test, so a suffix
									// containing uppercase letters never matches; ".cbl" files are
									// always taken.
									if(fr[f].getName().toLowerCase().endsWith(".cbl") || (!suffix.equals("") && fr[f].getName().toLowerCase().endsWith(suffix)))
									{
										out.println("Import  from folder '" + dirName + "' cobol program '" + fr[f].getName() + "'");
										out.flush();
										if(impProg(projects[p], out, fr[f].getPath())) 
											totProg++;
										else 
											totProgErr++;
									}	
								}
							}
						}			
					}	
				}
	
				out.println("");
				out.println("");
				out.println("");
				out.println("Imported COBOL program     : " + totProg);
				out.println("Not imported COBOL program : " + totProgErr);
			} finally {
				if(out != null) {
					out.close();
				}
				
			}
		}
		return null;
	}

	protected boolean exists(IResource resource) {
		IPath location= resource.getLocation();
		return location != null && location.toFile().exists();
	}
	
	/**
	 * Returns true when the COBOL source loaded and the screen program was saved; an exception
	 * from the workspace or the file stream propagates to start.
	 */
	protected boolean impProg(IProject project, final PrintStream out, String fName) throws Exception {
		// Keeps only the base name up to its first dot, so "C:/src/prog1.cbl" becomes "prog1.isp"
		// and "a.b.cbl" becomes "a.isp".
		String fn = fName.replace('/', '\\');
		if(fn.indexOf('\\') >= 0) 
			fn = fn.substring(fn.lastIndexOf('\\') + 1);
		if(fn.indexOf('.') >= 0)
			fn = fn.substring(0, fn.indexOf('.'));
		fn = fn + "." + "isp";
		out.println("     import screen program '" + fn + "' from file '"+ fName + "'");
		out.flush();
		IFile idlIFile = ((IContainer)project.getFolder("screen")).getFile(new Path(fn));
		// The target is deleted and recreated empty before loading, so it is replaced even when
		// the later load fails.
		rewriteFile(idlIFile, out);
		out.flush();
		// Routes the console output of the import code into this run's log.
		IsConsolePlugin.setOut(out);
		ScreenProgram sp = new ScreenProgram(idlIFile);
		sp.setImportNotifier(new ScreenProgram.ImportNotifier()
		{
			// Returns 1 for every data layout name, with no per-layout choice.
			public int overwriteDataLayout(String dataLayoutName){
				return 1;
			}
			// Each data layout created during the load is recreated empty the same way as the
			// screen file; any exception there is reported as false.
			public boolean importedDataLayout(IFile f){
				try {
					return rewriteFile(f, out);
				} catch (Exception e) {
					return false;
				}
			}
			
		});
		FileInputStream fis = new FileInputStream(new File(fName));
		// The program's screen sections are registered as paragraphs before the COBOL source is
		// loaded.
		AbstractBeanWindow[] sections = sp.getScreenSections();
		sp.getResourceRegistry().registerParagraphs(sections);
		if(sp.loadCobolProg(fis, fName)) {
			sp.save();
			sp.setImportNotifier(null);
			out.println("            import = true " + idlIFile.getFullPath().toString());
			return true;
		} else {
			out.println("            import = false " + idlIFile.getFullPath().toString());
			return false;
		}
	}

	/**
	 * Drops any cached screen program for the file and deletes it before creating it again, so the
	 * next save starts from a new empty file; returns what createFile reported.
	 */
	private boolean rewriteFile(IFile idlIFile, PrintStream out) throws Exception {
		if(exists(idlIFile)) { //overwrites
			VelteraScreenPainterPlugin.getDefault().removeCachedScreenProgram(idlIFile);
			idlIFile.delete(true, null);
		}
		if(PluginUtilities.createFile(idlIFile)) {
			out.println("            create file true " + idlIFile.getFullPath().toString());
			return true;
		} else {
			out.println("            create file false " + idlIFile.getFullPath().toString());
			return false;
		}
	}
	
	public void stop() {
		VelteraScreenPainterPlugin.getDefault().setResourceChangeListenerEnabled(true);		
	}
	/**
	 * Progress monitor that only logs: beginTask and subTask print their names, done prints the
	 * end text, and work amounts are ignored. The cancel flag is only stored and read back.
	 */
	static class ConsoleProgressMonitor implements IProgressMonitor {
		private boolean canceled;
		private String endLog;
		private PrintStream out;
		/**
		 * The start text is logged at construction, before the end text is stored for done.
		 */
		ConsoleProgressMonitor(PrintStream out,String startLog,String endLog) {
			this.out = out;
			this.log(startLog);
			this.endLog = endLog;
		}

		/**
		 * Also echoes to the standard output unless the target already is the standard output, so
		 * a line never prints twice there.
		 */
		private void log(String s) {
			out.println(s);
			if(out != System.out) {
				System.out.println(s);
			}
		}
		
		public void beginTask(String name, int totalWork) {
			log(name);
			
		}

		public void done() {
			log(endLog);
		}

		public void internalWorked(double work) {			
		}

		public boolean isCanceled() {
			return canceled;
		}

		public void setCanceled(boolean value) {
			canceled = value;
		}

		public void setTaskName(String name) {			
		}

		public void subTask(String name) {
			log(name);			
		}

		public void worked(int work) {			
		}
	}
}
