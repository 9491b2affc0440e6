/*
 * Parses a SELECT source and its FD with the project's COBOL compiler and loads the result into a
 * ScreenFD_SL. When the project supports the newer FD/SELECT interface, importProject has
 * PluginUtilities.analyzeFD_Select run Select and then Fd. Otherwise it preprocesses both sources
 * and builds a Pcc over a temporary copy of the FD. On a clean compile it builds a second ImpSLFD,
 * whose constructor runs Select and Fd. The static fields carry the option list, FD token manager
 * and FD Pcc from importProject into that constructor, so they must be set before it runs.
 */
package com.veltera.filedesigner.fileimport;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenManager;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.programimport.InternalErrorException;
import com.veltera.screenpainter.programimport.IsConsolePlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class ImpSLFD {
	
	/**
	 * Static, so all instances share the last value assigned, whether by the project constructor
	 * or by importProject.
	 */
	protected static IOptionList 	ol;
	protected static IPcc 		pccFD;
	protected static IPcc 		pcc;
	protected 		 IErrors 		error;
	private   static ITokenManager	tmFD;
	protected 		 ITokenManager 	tm;
	protected 		 IOptionList 	options;
	protected 		 ImpSLFD 		parent 	= null;
	protected        String         outDir;
	protected        String         sourceDir;
	protected        String         outName;
	protected        String        nameTempFile;
	
	public  static final String ID = "com.veltera.projectimport.ImpSLFD";
	
	public ImpSLFD(IProject proj) {
	  	ICompiler compiler = Factory.getCompiler(proj);
	  	
		List sttmp = new ArrayList();
		sttmp.add("-jj");
	    sttmp.add("xxx");
	    
	    String[] st = new String[ sttmp.size() ];
	    sttmp.toArray( st );
	    
	  	error      = compiler.newErrors();
	    ol         = compiler.newOptionList(st);
	}
	
	public ImpSLFD(String srcFile, String sourceDir, String outDir, ITokenManager tm, IOptionList options, IErrors errors, ScreenFD_SL screenProgram) throws InternalErrorException {
	  // Drops the last three characters of the source name, so cust.sl becomes cust.
	  this.outName   = srcFile.substring(0, srcFile.length() - 3);
	  this.sourceDir = sourceDir;
	  this.outDir    = outDir;
	  this.tm        = tm;
	  this.options   = options;
	  this.error     = errors;
	  new Select(srcFile, this.outDir, tm, errors, screenProgram);
	  // Reads the static tmFD and pccFD that importProject assigns just before building this
	  // instance. Select runs first on the SELECT tokens, then Fd.
	  new Fd(srcFile, ImpSLFD.tmFD, null, screenProgram,pccFD,errors);
	}

	 /**
	  * Reads tokens until the manager returns null; any exception while reading gives false.
	  */
	 boolean start(boolean fdImport) {
	    try {
	        IToken token = tm.getToken();
	        while (token != null) {
	          token = tm.getToken();
	        }
	    } catch (Exception e) {
	      return false;
	    }
	    return true;
	  }
	public boolean  importProject(ScreenFD_SL screenProgram, File sl,String dataLayout){
		String fname=sl.getPath();
		if (PluginUtilities.isNewFdSelectInterfaceSupported(screenProgram.getProject())) {
			try {
				// The SELECT file is analysed first by its absolute path, then the FD by the path
				// as given. A failure in either is logged, and the method returns false.
				PluginUtilities.analyzeFD_Select(null, sl.getAbsolutePath(), screenProgram.getProject(), Select.class, screenProgram, true);
				PluginUtilities.analyzeFD_Select(null, dataLayout, screenProgram.getProject(), Fd.class, screenProgram, true);
				return true;
			} catch (Exception e) {
				IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + sl, e.getClass().hashCode(), e.getMessage(), e));
			}
		} else {
			String prcDir = null;
			String source = fname;
			String outDir = fname;
			// source is fname itself, so this cuts to an empty string. As a result, outDir and
			// prcDir are always empty, and createFileTemp opens dataLayout unchanged.
			outDir = outDir.substring(0, outDir.length()-source.length());
			prcDir = outDir;
			ICompiler parserCobol = Factory.getCompiler(screenProgram.getProject());
			IPreProcessor pp = null;
			IPreProcessor ppFD = null;
			try {
				// Project options plus -jj and -efd replace the static option list, which every
				// later preprocessor, token manager and Pcc in this method uses.
				List opt = new ArrayList(PluginUtilities.getAllOptions(screenProgram.getProject()));
				opt.add("-jj");
				opt.add("-efd");
				String[] st = new String[opt.size()];
				opt.toArray(st);
				ol = parserCobol.newOptionList(st);

				pp = parserCobol.newPreProcessor(source, outDir, ol, error);

				// The temporary FD copy must exist first, because ppFD is built on nameTempFile.
				createFileTemp(dataLayout,outDir, screenProgram);
				if (this.nameTempFile == null) {
					return false;
				}

				ppFD = parserCobol.newPreProcessor(this.nameTempFile, outDir, ol, error);
				File logfile = null;

				pp.start(null, logfile);
				ppFD.start(null, logfile);

				ImpSLFD.tmFD=parserCobol.newTokenManager(ppFD, ol, error);
				ImpSLFD.pccFD = parserCobol.newPcc(dataLayout,prcDir, outDir, parserCobol.newTokenManager(ppFD, ol, error), ol, error);
				ppFD.start(null, logfile);
				IsConsolePlugin.log(new Status(IStatus.WARNING, dataLayout, 0, "Compiler option used" + pccFD.getOptions().getAll() + " on program " + dataLayout, null));
				// Any error counted at level 4 stops the import. Each message is logged as a
				// warning, and false is returned before the SELECT and FD models are built.
				if(pccFD.getErrors().getErrorCount(4) > 0) {
					Vector errToAdd = pccFD.getErrors().getAllMessages(); 
					for(int countCerr = 0;countCerr < errToAdd.size(); countCerr++) {
						IsConsolePlugin.log(new Status(IStatus.WARNING, dataLayout, 0, errToAdd.get(countCerr).toString(), null));
					}
					IsConsolePlugin.log(new Status(IStatus.WARNING, dataLayout, 0, "FD " + dataLayout + " cannot be imported because compilation errors! ", null));
					return false;
				} else {
					// This local shadows the static tmFD and reads the SELECT preprocessor pp; the
					// nested ImpSLFD receives it as its tm.
					ITokenManager tmFD = parserCobol.newTokenManager(pp, ol, error);
					new ImpSLFD(
							source, 
							prcDir,
							prcDir, 
							tmFD, 
							ol, 
							error, 
							screenProgram);
				}
				return true;
			}
			catch (Exception e) {
				IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + source, e.getClass().hashCode(), e.getMessage(), e));
			}
			finally {
				closePreProcessor(pp);
				closePreProcessor(ppFD);
			}
			return false;
		}
		return false;
	}
	void createFileTemp(String filename,String pathSystem, ScreenFD_SL screenProgram){
		FileInputStream isPrc = null;
		FileOutputStream isFD = null;
		try{
			isPrc = new FileInputStream(pathSystem+filename);
			File temp= File.createTempFile(screenProgram.getFdName(), ".tmp");
			temp.deleteOnExit();
			this.nameTempFile=temp.getAbsolutePath();	
			isFD = new FileOutputStream(this.nameTempFile);

			// Bytes are copied until read returns -1 at end of file; a zero byte also ends the
			// copy.
			int ch=isPrc.read();
			while (ch>0){
				isFD.write(ch);
				ch=isPrc.read();
			}
			isPrc.close();
			// terminate the copied source with a line holding a lone period
			isFD.write('\n');
			isFD.write(' ');
			isFD.write(' ');
			isFD.write(' ');
			isFD.write(' ');
			isFD.write(' ');
			isFD.write(' ');
			isFD.write(' ');
			isFD.write('.');
			isFD.flush();
			isFD.close();
		}
		catch(Exception e){
			this.nameTempFile = null;
			ConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + filename, e.getClass().hashCode(), e.getMessage(), e));
		}
		finally {
			try { if (isPrc != null) isPrc.close(); } catch (Exception e) { }
			try { if (isFD != null) isFD.close(); } catch (Exception e) { }
		}
	}

	private static void closePreProcessor(IPreProcessor p) {
		if (p == null) return;
		try { p.closeSource(); } catch (Exception e) { }
		try { p.closeListing(); } catch (Exception e) { }
	}

}
