/*
 * Advances the token stream to a report or paragraph header and reads its description. It checks
 * the latest collected line for "{{@REPORT:" or "{{@PARAGRAPH:" and moves line by line with
 * getTokNL until one appears. A report header gets its description from getDescr(true), and a
 * paragraph header gets a fixed text. Nothing is written to the ScreenProgram.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class ReportAcb implements ProjectToken {
	public final String rcsid = "$Id: ReportAcb.java,v 1.6 2009/04/01 14:16:51 jdoe Exp $";

	private StringBuffer description = new StringBuffer();
	private TokenManager tm;

	public ReportAcb(TokenManager tm, Errors err, Vector lines, ScreenProgram sp)
			throws InternalErrorException {
		// The last element of lines is the line now being read. Trimming lets a header with
		// surrounding blanks still match.
		String actLin = ((StringBuffer) lines.lastElement()).toString().trim();
		boolean goOn = true;
		this.tm = tm;
		Token tk = null;
		try{
			// skip lines until the @REPORT or @PARAGRAPH section is reached
			if (actLin.equals("{{@REPORT:"))
				goOn = false;
			else if (actLin.equals("{{@PARAGRAPH:"))
	    	    goOn = false;
			if (goOn && !actLin.equals("{{@PARAGRAPH:"))
				tk = tm.getTokNL();
			// Each pass checks the current line before advancing. On the matching pass getTokNL
			// still moves one line on, while actLin keeps the header text used below.
			while (tk !=null && goOn)
			{
				actLin = ((StringBuffer) lines.lastElement()).toString().trim();
				if (actLin.equals("{{@REPORT:"))
					goOn = false;
				else if (actLin.equals("{{@PARAGRAPH:"))
		    	    goOn = false;
				tk = tm.getTokNL();
			} 
			// goOn stays true only when input ran out before any header was seen.
			if (goOn)
				throw new InternalErrorException("{{@REPORT: not found! on line"+ lines.lastElement());

			if (actLin.equals("{{@PARAGRAPH:")){
				description.append("descr");
			} else {
			    description = tm.getDescr(true);
			}
			// Over 200 characters only logs a warning; the constructor still completes.
			if (description.length() > 200)
				ConsolePlugin.log(new Status(
						IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
						0, "Report feature not supported!", null));
		} catch(InternalErrorException ex) {
			throw ex;	
		}
		catch(Exception ex) {
			// Any non-internal failure is rethrown as InternalErrorException with the last
			// collected line appended.
			throw new InternalErrorException("Error " + ex + " on line"+ lines.lastElement());
		}
	}
}
