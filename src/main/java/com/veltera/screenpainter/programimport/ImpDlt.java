/*
 * Imports one source file by preprocessing it into the shared lines buffer and passing a
 * TokenManager over the result to a FileDltAcb, which is built in the constructor. run splits the
 * input path, runs the PreProcessor, builds an ImpDlt and then drains the remaining tokens with
 * start. It returns null when preprocessing fails or draining throws. importProject does the same
 * for one file using the project's default charset and logs any exception instead of throwing it.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.filedesigner.ScreenFD_SL;

import java.io.File;
import java.io.Reader;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ImpDlt implements ProjectToken {
	/**
	 * Static, so every ImpDlt and every call to run share this one buffer of read lines.
	 */
	private static Vector lines = new Vector();
	protected FileDltAcb theProgram;
	protected TokenManager tm;
	protected OptionList options;
	protected Errors error;
	protected ImpDlt parent = null;
	protected String outDir;
	protected String sourceDir;
	protected String outName;
	/**
	 * Replaced on each no-argument construction; importProject passes it as the option list.
	 */
	protected static OptionList ol;
	public static final String ID = "com.veltera.projectimport.ImpDlt"; //$NON-NLS-1$

	public ImpDlt() {
		error = new Errors();
		ol = new OptionList();
	}

	public static ImpDlt run(String in, String outDir, OptionList options, Errors error,
			Reader eolReader, boolean onlyPreprocess) throws Exception {
		ImpDlt ret = null;

		// / PRE PROCESSOR
		int idx = -1;
		String patha, fnamea;
		// Example with '/' as separator: "a/b/prog.psf" gives patha "a/b/" and fnamea "prog.psf";
		// without a separator patha is empty.
		if ((idx = in.lastIndexOf(File.separator)) >= 0) {// extract the path
			// and the file
			patha = in.substring(0, idx + 1);
			fnamea = in.substring(idx + 1, in.length());

		} else {
			patha = "";
			fnamea = in;
		}

		// A null outDir defaults to the input file's directory.
		if (outDir == null) {
			outDir = patha;
		}

		// pos > 0 keeps a name that only starts with a dot, such as ".x", whole.
		int pos = fnamea.lastIndexOf('.');
		if (pos > 0) {
			fnamea = fnamea.substring(0, pos);
		}

		int status = 0;
		PreProcessor pP = new PreProcessor(in, error, lines);
		if (pP.start(eolReader)) {
			try {
				// With idx at -1 this passes the whole input string, extension included.
				ret = new ImpDlt(in.substring(idx + 1), patha, outDir, new TokenManager(pP,
						options, error), options, error, null);
				if (ret.start(onlyPreprocess) == false) {
					status = 2;
				}
			} finally {
				pP.closeSource();
			}
		} else {
			status = 1;
		}

		// status is 1 when preprocessing fails and 2 when draining fails; either gives null.
		if (status == 0) {
			return ret;

		} else {
			return null;
		}
	}

	//
	// ------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------
	//
	//
	public ImpDlt(String in, String fPath, String outDir, TokenManager tm,
			OptionList options, Errors error, ScreenFD_SL sl) throws InternalErrorException {
		// Drops the last four characters, e.g. "prog.psf" becomes "prog"; a name shorter than four
		// characters throws StringIndexOutOfBoundsException.
		this.outName = in.substring(0, in.length() - 4);
		this.sourceDir = fPath;
		this.outDir = outDir;
		this.tm = tm;
		this.options = options;
		this.error = error;
		this.theProgram = new FileDltAcb(in, this.outDir, tm, error, lines, sl);
	}

	//
	// ------------------------------------------------------------
	// Start the work
	// ------------------------------------------------------------
	//
	boolean start(boolean onlyPreprocess) {
		Token tok;

		try {
			// Reads until getToken returns null; any exception turns into a false result.
			tok = tm.getToken();
			while (tok != null) {
				tok = tm.getToken();
			}
		} catch (Exception e) {
			return false;
		}

		return true;

	}

	public boolean importProject(ScreenFD_SL sl,File ioacbPRCFile) {		
		String in = ioacbPRCFile.getPath();
		String inPrc = ioacbPRCFile.getPath();
		// in and inPrc hold the same path, so this substring is always empty.
		String outDir = inPrc.substring(0,inPrc.length()-in.length());
		try{
		// A fresh buffer, so this import does not see lines left by an earlier one.
		lines = new Vector();
		PreProcessor pP = new PreProcessor(in, error, lines,sl.getProject().getDefaultCharset());
		try {
		pP.start(null);
		new ImpDlt(in, outDir, outDir, new TokenManager(pP,
				ol, error), ol, error, sl);
		} finally {
		pP.closeSource();
		}
        return true;
		}catch(Exception e){
			// The status code is the hash code of the exception's class.
			IsConsolePlugin.log(new Status(IStatus.ERROR,  
					  "com.veltera.plugins.screenpainter.VelteraScreenPainter"  
						+in ,e.getClass().hashCode(),e.getMessage(),e)); 
			return false;
		}	
	}
}
