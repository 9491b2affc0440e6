/*
 * Runs as a headless Eclipse application that imports DLT and CLF definition files into ".idl"
 * file definitions under the "fd" folder of one named velteRa project, logging each step and the
 * final counts. Argument parsing, validation, project matching and folder scanning follow the same
 * order as the COBOL program import. The difference is that impDLT first imports into an in-memory
 * ScreenFD_SL and only replaces and saves the target file when that import succeeds. This
 * application does not touch the resource change listener, so stop does nothing.
 */
package com.veltera.screenpainter.applications;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.programimport.ImpDlt;
import com.veltera.screenpainter.programimport.IsConsolePlugin;

import java.io.File;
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

public class ImportDltApplication implements IApplication {
	/**
	 * Returns the list of opened velteRa projects in the workspace
	 * @return the list of projects
	 * @exception CoreException if the nature of a project cannot be checked
	 */
	private static IProject[] getProjects() throws CoreException {
		List projects = new ArrayList();
		IProject[] p = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < p.length; i++) {
			if(p[i].isOpen() && p[i].hasNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") ) 
				projects.add(p[i]);
		}
		return (IProject[])projects.toArray(new IProject[projects.size()]);
	}

	
	public Object start(IApplicationContext context) throws Exception {
		//logger
		Map arguments = context.getArguments();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = Calendar.getInstance().getTime();
		// The default log name includes a timestamp to the second; a logfile argument replaces it.
		String logFile = "veltera_importDlt" + df.format(date) + ".log";
		//Parse the parameters
		Object argsO = arguments.get("application.args");
		String pName = "";
		String dirName = "";
		String fNameParam = "";
		String crLine = "[";
		{
			int argsType = 0;

			
			if(argsO instanceof String[]) {
				String args[] = (String[])argsO;
				if(args.length > 0) {
					if(argsType == 0) {
						// Help is tested before any parsing, so it is always written to the
						// default timestamped log, never to a logfile argument.
						if(args[0].equalsIgnoreCase("HELP")) {
							PrintStream ps = new PrintStream(new FileOutputStream(logFile));
							ps.println("Syntax: com.veltera.plugins.screenPainter.VelteraScreenPainter.importDLTApplication help");
							ps.println("");
							ps.println("Syntax: com.veltera.plugins.screenPainter.VelteraScreenPainter.importDLTApplication project <projectname>");
							ps.println("                                {file <file-dlt>}");
							ps.println("                                {folder <folder-path>}");
							ps.println("                                {logfile <logFile>}");

							ps.println("");
							ps.println("");
							ps.println("");
							ps.println("Where project and one between file or folder are required, the order of the parameter is not");
							ps.println("important; every not recognized parameter is discarded.");
							ps.close();
							return null;
						} else {
							try {	
								int argsI = 0;
								// Keywords take the next argument as their value; the loop stops
								// before the last argument, so a keyword in last position is not
								// read, and a repeated keyword keeps its last value.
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
									} else if(args[argsI].equalsIgnoreCase("file")) {	
										fNameParam  = args[++argsI];	
										crLine += args[argsI] + "],[";
									} else {
										// An unknown token is noted at the front of the echo and
										// skipped alone, so its would-be value is parsed as a
										// keyword next.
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
			IProject[] projects = getProjects();
			PrintStream out = null;
			try {
				int totDlt = 0;
				int totDltErr = 0;	
				// The log is opened before any validation, so even a rejected run leaves a log
				// file.
				out = new PrintStream(new FileOutputStream(logFile));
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
				// Either file or folder is enough; when both are given, both are imported into the
				// same project.
				if(fNameParam.equals("") && dirName.equals("")) {
					out.println("ERROR: one between file and folder is a requested parameter!!!");
					out.close();
					return null;
				}


				for(int p = 0; p < projects.length; p++) {
					out.println("Analyzing project '" + projects[p].getName() + "' ...");
					out.flush();
					// Project names are compared ignoring case; with no match, the run logs the
					// analysed projects and reports zero on both counts.
					if(projects[p].getName().equalsIgnoreCase(pName)) {
						out.println("Start import in project '" + projects[p].getName() + "' ..." );
						out.flush();
						if(!fNameParam.equals("")) {
							if(impDLT(projects[p], out, fNameParam)) 
								totDlt++;
							else
								totDltErr++;
						}
						if(!dirName.equals("")) {
							File fr[] = new File(dirName).listFiles();
							if(fr != null){
								for(int f = 0; f < fr.length; f++) {
									// Folder mode takes only ".dlt" and ".clf" names, compared in
									// lowercase.
									if(fr[f].getName().toLowerCase().endsWith(".dlt") || fr[f].getName().toLowerCase().endsWith(".clf")) {
										out.println("Import  from folder '" + dirName + "' file '" + fr[f].getName() + "'");
										out.flush();
										if(impDLT(projects[p], out, fr[f].getPath())) 
											totDlt++;
										else 
											totDltErr++;
									}	
								}
							}
						}			
					}	
				}

				out.println("");
				out.println("");
				out.println("");
				out.println("Imported CPF/DLT     : " + totDlt);
				out.println("Not imported CPF/DLT : " + totDltErr);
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
	 * Returns true only when ImpDlt imported the source into the file definition, which was then
	 * written; exceptions propagate to start.
	 */
	protected boolean impDLT(IProject project, PrintStream out, String fName) throws Exception {
		ImpDlt imp = new com.veltera.screenpainter.programimport.ImpDlt();
		// The base name is cut at its first dot and given ".idl", so "C:/defs/cust.dlt" becomes
		// "cust.idl" under the "fd" folder.
		String fn = fName.replace('/', '\\');
		if(fn.indexOf('\\') >= 0) 
			fn = fn.substring(fn.lastIndexOf('\\') + 1);
		if(fn.indexOf('.') >= 0) {
			fn = fn.substring(0, fn.indexOf('.'));
		}
		fn = fn + "." + "idl";
		out.println("     import file definition '" + fn + "' from file '"+ fName + "'");
		out.flush();
		// The import code's console output goes into this run's log.
		IsConsolePlugin.setOut(out);
		IFile idlIFile = ((IContainer)project.getFolder("fd")).getFile(new Path(fn));
		ScreenFD_SL sp = new ScreenFD_SL(idlIFile);
		// Marked as imported before ImpDlt fills it.
		sp.setImported(true);
		if(imp.importProject(sp, new File(fName))) {
			// Only after a successful import is an existing target dropped from the cache and
			// deleted; a failed import leaves the old file in place.
			if(exists(idlIFile)) { //overwrites
				VelteraScreenPainterPlugin.getDefault().removeCachedScreenProgram(idlIFile);
				idlIFile.delete(true,null);
			}
			PluginUtilities.createFile(idlIFile);
			sp.save();
			out.println("            import = true " + idlIFile.getFullPath().toString());
			return true;
		} else {
			out.println("            import = false " + idlIFile.getFullPath().toString());
			return false;
		}
	}

	/**
	 * Nothing to undo, since start changes no plugin state.
	 */
	public void stop() {	
	}
	/**
	 * Logging-only progress monitor: task and subtask names and the end text are printed, amounts
	 * of work are ignored, and the cancel flag is only stored.
	 */
	static class ConsoleProgressMonitor implements IProgressMonitor {
		private boolean canceled;
		private String endLog;
		private PrintStream out;
		ConsoleProgressMonitor(PrintStream out,String startLog,String endLog) {
			this.out = out;
			this.log(startLog);
			this.endLog = endLog;
		}

		/**
		 * Mirrors each line to the standard output unless that is already the target, so a line
		 * never prints twice there.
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
