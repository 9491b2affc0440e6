/*
 * Reads one data-layout entry. It scans tokens for '[' DATALAYOUT_CONTENT ']' and reads the header
 * block with loadProg. It then passes the shared TokenManager in turn to FileDefinitionDlt,
 * SelectDlt and, unless isTotem is true, IOHandlingDlt and ParagraphDlt. Each reader continues
 * where the previous one stopped, and all of them fill the same ScreenFD_SL.
 */
package com.veltera.projectimport;

import com.veltera.filedesigner.ScreenFD_SL;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * FileDltAcb.java
 */

public class FileDltAcb implements ProjectToken {

	public final String rcsid = "$Id: FileDltAcb.java,v 1.10 2009/04/23 14:58:56 devuser Exp $";

	private String progName = "";
	private boolean dirtyAfterGen = false;
	private StringBuffer description = new StringBuffer();

	private ParagraphDlt paragraph;
	private FileDefinitionDlt fileDef;
	private SelectDlt select;
	private IOHandlingDlt ioHandl;
	private TokenManager tm;

	public FileDltAcb(String name, String dir, TokenManager t, Errors err, Vector lines, ScreenFD_SL sp) throws InternalErrorException {
		boolean inProg = true;
		progName = name;
		tm = t;
		Token tkold = null;
		Token tk = null;

		try {

			tk = tm.getToken();
			tkold = tk;
			while (tk != null && inProg) {
				// tkold holds the previous token, so the match needs '[' directly followed by
				// DATALAYOUT_CONTENT.
				if (tkold.getToknum() == 91 && tk.getToknum() == DATALAYOUT_CONTENT) {// '[' DATALAYOUT_CONTENT
					inProg = false;
				} else {
					tkold = tk;
					tk = tm.getToken();
				}
			}

			// A non-null token here means the pair was found; the next token must be ']' or the
			// import fails.
			if (tk != null) {
				tk = tm.getToken();
				if (tk != null && tk.getToknum() == 93) {// ']'
					;
				} else {
					throw new InternalErrorException("[DATALAYOUT_CONTENT] not found! on line" + lines.lastElement());
				}
			} else {
				throw new InternalErrorException("[DATALAYOUT_CONTENT] not found! on line" + lines.lastElement());
			}
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Error " + e + " on line" + lines.lastElement());
		}

		loadProg(lines, sp);

		fileDef = new FileDefinitionDlt(t, err, lines, sp, name);

		select = new SelectDlt(t, err, lines, sp, name);
		if (select != null && !select.isTotem()) { // Real file definition
			ioHandl = new IOHandlingDlt(t, err, lines, sp, name);
			paragraph = new ParagraphDlt(t, err, lines, sp);
		}

	}

	/**
	 * Reads header values until a '[' token, which is pushed back, or the description block. It
	 * then skips ahead to a '[' followed by the word CSTOACUCOBOLFILEDEFINITION- and consumes one
	 * more token. If that header is missing, a warning is logged and parsing still continues.
	 */
	boolean loadProg(Vector lines, ScreenFD_SL sp) throws InternalErrorException {
		boolean inProg = true;
		boolean pushedBack = false;
		StringBuffer actLin = new StringBuffer();

		try {
			Token tk = tm.getToken();
			int lin = tk.getFLN();
			while (tk != null && inProg) {
				switch (tk.getToknum()) {
				case DIRTY_AFTER_GEN:

					dirtyAfterGen = tm.loadBool();
					break;

				case 91: // '['

					inProg = false;
					tm.ungetToken();
					pushedBack = true;
					break;

				case DATALAYOUT_UNIQUE_CODE:

					tm.loadString();
					break;

				default:
					// An unknown token other than '{' is logged and the next token is consumed as
					// its value.
					if (tk.getToknum() != 123) // != '{'
					{
						ConsolePlugin.log(new Status(2, "com.veltera.plugins.screenpainter.VelteraScreenPainter"
								+ progName, 0, "In DATALAYOUT_CONTENT Unexpected token:"
								+ tk.getWord(), null));
						tm.getToken();
					}
				}

				if (lin != tk.getFLN()) {
					actLin = (StringBuffer) lines.lastElement();
					if (actLin.toString().trim().equals("{{@DESCRIPTION:")) {
						description = tm.getDescr(true);
						inProg = false;
					}
				}
				lin = tk.getFLN();
				if (inProg)
					tk = tm.getToken();
			}
			if (pushedBack)
				tk = tm.getToken();
			inProg = true;
			// skip ahead to the file definition section header
			while (tk != null && inProg) {
				if (tk.getToknum() == 91) {// '['
					tk = tm.getToken();
					if (tk != null && tk.getWord().toUpperCase().equals("CSTOACUCOBOLFILEDEFINITION-")) {
						inProg = false;
					} else {
						// A '[' followed by a different word makes the loop skip that word and one
						// more token.
						tk = tm.getToken();
					}
				} else {
					tk = tm.getToken();
				}
			}
			if (inProg) {
				ConsolePlugin.log(new Status(2, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName,
						0, "[CStoAcucobolFileDefinition_] not found!!", null));
			} else {
				tm.getToken();
			}

			return true;
		} catch (Exception e) {
			throw new InternalErrorException("Exception in FileDltAcb " + e + " on line" + lines.lastElement());
		}

	}

} // FileDltAcb
