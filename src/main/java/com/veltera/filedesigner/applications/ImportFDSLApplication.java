/*
 * Runs headless: it reads keyword/value pairs from the application arguments and imports COBOL FD
 * sources, with their SELECT companions, into a project as .idl file definitions, logging progress
 * to a file. start parses the arguments, then walks the open projects carrying the VelteraNature
 * nature. For each project whose name matches the project argument, ignoring case, it calls impPSF
 * on the single file and on every matching file in the folder. impPSF hands each FD and its SELECT
 * file to ImpSLFD, then creates or replaces the .idl file in the project's fd folder. The log ends
 * with totals of imported and skipped sources.
 */
package com.veltera.filedesigner.applications;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.fileimport.ImpSLFD;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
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
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class ImportFDSLApplication implements IApplication {
	
	/**
	 * Returns the currently open I-COBOL projects
	 */
	private static IProject[] getProjects() throws CoreException 
	{
		// Only open projects are checked for the nature, because hasNature throws CoreException on
		// a closed project; the && short-circuit keeps it from being called there.
		List list = new ArrayList();
		
		IWorkspace                     workspace     = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot                 workspaceRoot = workspace.getRoot();
        IProject[]                     projects      = workspaceRoot.getProjects();
		
		int i;
		for(i = 0; i < projects.length; i++) {
			if( projects[i].isOpen() && 
					projects[i].hasNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") ) {
				list.add(projects[i]);
			}
		}
		
		return (IProject[]) list.toArray(new IProject[list.size()]);
	}
	
	public Object start(IApplicationContext context)	throws Exception {
		Map map = context.getArguments();
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = Calendar.getInstance().getTime();
		// The default log name puts the start time, formatted as yyyyMMddHHmmss, between the
		// prefix and .log. A logfile argument replaces this name.
		String logFileName = "veltera_importFDSL"+sdfDate.format(now)+".log";
		PrintStream ps = null;
		String file = "";
		String projectName = "";
		String folderName = "";
		String fdSuffix = ".fd";
		String slSuffix = ".sl";
		String infoFromParameter = "[";
		int exitCode = 0;
		Object passedArgs = map.get("application.args");
		boolean error = false;
		if(passedArgs instanceof String[] && ((String[])passedArgs).length > 0) {
			 String[] args = (String[]) passedArgs;
			 if(exitCode==0) {
				// The help text always goes to the default timestamped log, because it is written
				// before any logfile argument is read. The method then returns without importing.
				if(args[0].equalsIgnoreCase("HELP")) {
				 	ps = new PrintStream(new FileOutputStream(logFileName));
				 	ps.println("Syntax: com.veltera.plugins.screenPainter.VelteraScreenPainter.importFDSLApplication help");
				 	ps.println("");
				 	ps.println("Syntax: com.veltera.plugins.screenPainter.VelteraScreenPainter.importFDSLApplication project <projectname>");	 		
				 	ps.println("                                {file <file-import>}");
				 	ps.println("                                {folder <folder-path>}");
					ps.println("                                {fdsuffix <fd-suffix>}");
					ps.println("                                {slsuffix <fd-suffix>}");
					ps.println("                                {logfile <logFile>}");
				 	ps.println("");
				 	ps.println("");
				 	ps.println("");
					ps.println("Where project and one between file or folder are required, the order of the parameter is not");
					ps.println("important; every not recognized parameter is discarded.");
					ps.close();
					return null;
				}
				try {
					// Analyze parameters
					for(int i=0; i < args.length; i++) {
						// Every keyword takes the next argument as its value, and both are echoed
						// into infoFromParameter. Example: project P file a.fd gives
						// "[project],[P],[file],[a.fd],[", which the later log line closes with
						// "]".
						infoFromParameter += (args[i]+"],[");
						if(args[i].equalsIgnoreCase("folder")) {
							// A keyword given as the last argument pushes args[i] past the end of
							// the array. The exception is caught below and sets error, so the run
							// only writes an error line.
							i++;
							folderName = args[i];
							infoFromParameter += (args[i]+"],[");
							}
						else if(args[i].equalsIgnoreCase("logfile")) {
							i++;
							logFileName = args[i];
							infoFromParameter += (args[i]+"],[");
						}
						else if(args[i].equalsIgnoreCase("project")) {
							i++;
							projectName = args[i];
							infoFromParameter += (args[i]+"],[");
						}
						else if(args[i].equalsIgnoreCase("file")) {
							i++;
							file = args[i];
							infoFromParameter += (args[i]+"],[");
							}
						else if(args[i].equalsIgnoreCase("fdsuffix")) {
							i++;
							fdSuffix = args[i];
							infoFromParameter += (args[i]+"],[");
						}
						else if(args[i].equalsIgnoreCase("slsuffix")) {
							i++;
							slSuffix = args[i];
							infoFromParameter += (args[i]+"],[");
						}
						else {
							// Unknown arguments are not fatal. A discarded notice is put in front
							// of the echoed list, and parsing continues with the next argument.
							infoFromParameter = "Parameter ["+args[i]+"] discarded!!!!\n"+infoFromParameter;
						}
					}
				} catch(Exception _ex) {
					infoFromParameter = "Exception:"+_ex+"\n"+infoFromParameter+"\n";
					error = true;
				}
			 } 	                
		}
		// The project list is read before the log opens, so a CoreException here leaves start
		// without writing any log.
		IProject[] allProjects = getProjects();
		int created = 0;
		int notCreated = 0;
		try {
			// The log opens here, after parsing, so a logfile argument takes effect. Each check
			// below writes one ERROR line and returns without importing.
			ps = new PrintStream(new FileOutputStream(logFileName));
			if( error ) {
				ps.println( "ERROR: Exception occurs!!!" );
				ps.close();
				return null;
			}
			
			ps.println("Import parameters "+infoFromParameter+"]");
			if( projectName.equals("") ) {
				ps.println( "ERROR: the project name is a required parameter!!!" );
				ps.close();
				return null;
			}
			
			ps.println( "   project '"+projectName+"'" );
			ps.flush();
			
			// At least one source is required. When both file and folder are given, both are
			// imported.
			if( file.equals("") && folderName.equals("") ) {
				ps.println( "ERROR: one between file and folder is a requested parameter!!!" );
				ps.close();
				return null;
			}
			
			for(int i = 0; i < allProjects.length; i++) {
				ps.println( "Analyzing project '"+allProjects[i].getName()+"' ..." );
				ps.flush();
				// Matching ignores case, and every matching project is processed, so the totals
				// can count the same source more than once.
				if( allProjects[i].getName().equalsIgnoreCase(projectName) ) {
					ps.println( "Start import in project '"+allProjects[i].getName()+"' ..." );
					ps.flush();
					if( ! file.equals("") ) {
						if( impPSF( allProjects[i], ps, file, fdSuffix, slSuffix ) )
							created++;
						else
							notCreated++;
					}
					
					if( ! folderName.equals("") ) {
						File folder = new File( folderName );
						File[] files = folder.listFiles();
						if( files != null ) {
							for(int j = 0; j < files.length; j++) {
								// The suffix is compared with the lowercased file name, so with
								// the default .fd a file named CUST.FD is picked. Files with other
								// suffixes, such as the SELECT companions, are skipped, and
								// subfolders are not entered.
								if( files[j].getName().toLowerCase().endsWith( fdSuffix ) ) {
									ps.println( "Import  from folder '"+folderName+"' file '"+files[j].getName()+"'" );
									ps.flush();
									if( impPSF( allProjects[i], ps, files[j].getPath(), fdSuffix, slSuffix ) )
										created++;
									else notCreated++;
								}
							}
						}
					}
				}
			}
			
			ps.println("");
			ps.println("");
			ps.println("");

			ps.println("Imported SELECT/FD     : "+created);
			ps.println("Not imported SELECT/FD : "+notCreated);
			ps.close();
		} finally {
			if(ps != null) {
				ps.close();
			}
		}
		return null;
	}
	
	public void stop() {
		
	}
	
	static class ConsoleProgressMonitor implements IProgressMonitor {

	 	// Fields and accessors for cancel state -------------------------
	 	private boolean canceled;
	 
	 	public boolean isCanceled() {
		 	return canceled;
	 	}

	 	public void setCanceled(boolean canceled) {
	 		this.canceled = canceled;
	 	}
		
		private PrintStream out;
		private String endLog;
		ConsoleProgressMonitor(PrintStream _ps, String startLog, String endLog) {
			this.out = _ps;
			log( startLog );
			this.endLog = endLog;
		}
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IProgressMonitor#beginTask(java.lang.String, int)
		 */
		public void beginTask(String name, int totalWork) {
			log( name );
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IProgressMonitor#done()
		 */
		public void done() {
			log( this.endLog );
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IProgressMonitor#internalWorked(double)
		 */
		public void internalWorked(double work) {
			;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IProgressMonitor#setTaskName(java.lang.String)
		 */
		public void setTaskName(String name) {
			; 
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IProgressMonitor#subTask(java.lang.String)
		 */
		public void subTask(String name) {
			log( name );
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.IProgressMonitor#worked(int)
		 */
		public void worked(int work) {
			; 
		}
		

		private void log(String message) {
			this.out.println( message );
			if (this.out != System.out)
				System.out.println(message);
		}
	}


	protected boolean exists(IResource res) {
		// A resource without a local file system location counts as absent. So does one whose file
		// is gone from disk even though the workspace still lists it.
		IPath p= res.getLocation();
		return p != null && p.toFile().exists();
	}
	
	protected boolean impPSF(IProject proj, PrintStream ps, String dataLayout, String fdSuffix, String slSuffix) throws Exception
	{
		ImpSLFD imp = new ImpSLFD( proj );
		
		String fileDefFinalName = "";
		
		// The .idl name is derived from dataLayout. Example: src/cust.fd is cut at the first dot
		// of its file name to src/cust, becomes src/cust.idl, then src\cust.idl, and its last
		// segment gives cust.idl.
		int dot = dataLayout.indexOf('.', Math.max(dataLayout.lastIndexOf('/'), dataLayout.lastIndexOf('\\')) + 1);
		if( dot >= 0 )
			fileDefFinalName = dataLayout.substring( 0, dot );
		else 
			fileDefFinalName = dataLayout;
      
		
      	fileDefFinalName = fileDefFinalName + ".idl";
      	fileDefFinalName = fileDefFinalName.replace('/', '\\');
      	
      	if( fileDefFinalName.indexOf('\\') >= 0 )
      		fileDefFinalName = fileDefFinalName.substring( fileDefFinalName.lastIndexOf('\\')+1 );
		
		ps.println("     import file '"+fileDefFinalName+"' from file '"+dataLayout+"'");
		ps.flush();
		
		// ImpSLFD reports through IsConsolePlugin, so that output is pointed at this log before
		// the import runs.
		IsConsolePlugin.setOut( ps );
		
		// The .idl always goes into the project's fd folder, whatever folder the source came from.
		IContainer  fdFolder     = proj.getFolder( "fd" );
		IFile		fd_slFile	= fdFolder.getFile(new Path( fileDefFinalName ));
		
		ScreenFD_SL screenProgram = new ScreenFD_SL(fd_slFile);
		screenProgram.setImported(true);
		File sl;
		// The SELECT file shares the FD's base name: cust.fd with the default suffix gives
		// cust.sl. If that file does not exist, importProject is never called and the source
		// counts as not imported.
		if(dot > 0)
			sl = new File(dataLayout.substring(0, dot)+slSuffix);
		else sl = new File(dataLayout+slSuffix);
		if(sl.exists() && imp.importProject(screenProgram, sl,dataLayout)) {

		    // An existing .idl is evicted from the plugin's screen program cache and deleted
		    // before a new one is created and saved, so the file is replaced rather than merged.
		    if( this.exists(fd_slFile) ) {
		      	VelteraScreenPainterPlugin.getDefault().removeCachedScreenProgram( fd_slFile );
		      	fd_slFile.delete(true, null);
		    }
		      
		    PluginUtilities.createFile(fd_slFile);
		    screenProgram.save();
		
		    ps.println("            import = true "+fd_slFile.getFullPath().toString());			
		    return true;
		} else { 
			if(!sl.exists()) {
				ps.println("            import = false "+fd_slFile.getFullPath().toString() + " because the " + sl.getPath() + " does not exist!");
			} else {
				ps.println("            import = false "+fd_slFile.getFullPath().toString());
			}
		}
		return false;
	}
	
}
