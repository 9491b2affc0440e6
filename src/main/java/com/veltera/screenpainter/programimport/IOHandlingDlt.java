/*
 * Reads the IO-handling section of a screen file into the file descriptor of the given screen. The
 * constructor scans for token number 91 followed by the word IO-HANDLING-CONTENT, then calls
 * loadHandl. loadHandl reads the optional code-generation value and then each IO-FUNCTION-CONTENT
 * block. Each block's CONDITION and VALUE strings update or add an IOParagraph in the descriptor's
 * paragraph list. The constructor must set both tm and fileDes before loadHandl runs.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.IOParagraph;
import com.veltera.filedesigner.types.IOParagraphList;
import com.veltera.filedesigner.types.IOParagraphsCodeGeneration;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class IOHandlingDlt implements ProjectToken {
	/**
	 * Descriptor taken from the screen; loadHandl writes its paragraphs and code-generation
	 * setting.
	 */
	private FileDescriptor fileDes;

	/**
	 * The parse happens in the constructor; fileName appears only in log messages.
	 */
	public IOHandlingDlt(TokenManager tm, Errors errors, Vector lines,
			ScreenFD_SL w, String fileName) throws InternalErrorException {

		int start = 0;
		int stop = 1;
		fileDes = w.getFileDescriptor();
		
		this.tm = tm;
		StringBuilder line = new StringBuilder();
		try {
			Token tok = tm.getToken(); // first line
			start = 1;
			// Uses a two-token lookahead. When 91 is followed by any other word, one extra token
			// is read past that word.
			while ((tok != null) && (start != 0)) {
				if (tok.getToknum() == 91) {
					tok = tm.getToken();
					if (tok != null && tok.getWord().toUpperCase()
							.equals("IO-HANDLING-CONTENT")) {
						start = 0;
					} else {
						tok = tm.getToken();
					}
				} else {
					tok = tm.getToken();
				}
			}
			// A missing section is only logged, and loadHandl still runs on the rest of the
			// stream.
			if (start != 0) {
				IsConsolePlugin
						.log(new Status(
								IStatus.WARNING,
								"com.veltera.plugins.screenpainter.VelteraScreenPainter"
										+ fileName,
								0,
								fileName + ": [IO_HANDLING_CONTENT] not found!!",
								null));
			}
			this.loadHandl(lines, fileName);
			stop = 1;
			if (start != tok.getFLN()
					&& ((StringBuilder) lines.lastElement()).toString().trim()
							.equals("{{@PARAGRAPH:")) {
				stop = 0;
			}
			// Pushes back the current token so the caller reads it next.
			if (tok != null) {
				tm.ungetToken();
			}
		} catch (EndOfProgramException eope) {
		} catch (InternalErrorException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InternalErrorException(
					"Exception in IOHandlingDlt " + e + " on line "
							+ lines.lastElement());
		}
	}

	/**
	 * Returns true whenever it completes; failures surface only as InternalErrorException.
	 */
	boolean loadHandl(Vector lines, String fileName)
			throws InternalErrorException {
		int noend = 1;
		IOParagraphList ios;
		ios = fileDes.getIOParagraphs();
		try {
			Token tok = tm.getToken(); // first line
			// Skips everything up to token number 93 before reading the code-generation token.
			while (tok != null && tok.getToknum() != 93) {
				tok = tm.getToken();
			}
			Token token = tm.getToken();
			// When token 411 is present it supplies the code-generation value. Otherwise the value
			// is set to 0 and the token is pushed back.
			if (token.getToknum() == GENERATE_IO_FUNCTION)
				fileDes.setIOParagraphsCodeGen(new IOParagraphsCodeGeneration(
						tm.loadInt()));
			else {
				fileDes.setIOParagraphsCodeGen(new IOParagraphsCodeGeneration(
						0));
				tm.ungetToken();
			}

			tok = tm.getToken();
			String name = "";
			// Outer loop: one pass per block that starts with 91 followed by IO-FUNCTION-CONTENT.
			while (tok != null && noend != 0) {
				if (tok.getToknum() == 91) {
					tok = tm.getToken();
					if (tok != null && tok.getWord().toUpperCase()
							.equals("IO-FUNCTION-CONTENT")) {
						String paragraph = "";
						String ioHandlingName = "";
						while (tok != null && tok.getToknum() != 93)
							tok = tm.getToken();
						tok = tm.getToken(); // read after the closing bracket
						// Reads key/value tokens until 91 or 123. Any other unexpected token is
						// logged, and its string argument is consumed.
						while (tok != null && noend != 0) {
							switch (tok.getToknum()) {
							case 91:
								noend = 0;
								break;
							case CONDITION:
								paragraph = tm.loadString();
								break;
							case VALUE:
								ioHandlingName = tm.loadString();
								break;
							default:
								if (tok.getToknum() != 123) {
									IsConsolePlugin
											.log(new Status(
													IStatus.WARNING,
													"com.veltera.plugins.screenpainter.VelteraScreenPainter"
															+ fileName,
													0,
													fileName + ": In SELECT loadKey Unexpected token: " + tok.getWord() + " At line:" + tok.getFLN(),
													null));
									tm.loadString();
									break;
								} else {
									noend = 0;
									break;
								}
							}
							if (noend != 0) {
								tok = tm.getToken();
							}
						}
						// A paragraph is matched by its CONDITION value; an existing entry is
						// updated in place, so duplicate blocks overwrite rather than add.
						if (ios.getParagraphByName(paragraph) != null) {
							IOParagraph o = ios.getParagraphByName(paragraph);
							o.setName(paragraph);
							o.setParagraphName(ioHandlingName);
						} else {
							IOParagraph s = new IOParagraph();
							s.setName(paragraph);
							s.setParagraphName(ioHandlingName);
							ios.addSetting(s);
						}
						// If the inner loop stopped on 91, tok still holds it and the outer loop
						// continues; otherwise the token is pushed back and the loop ends.
						if (tok != null && tok.getToknum() == 91) {
							noend = 1;
						} else {
							tm.ungetToken();
						}
					} else {
						noend = 0;
						tm.ungetToken();
					}
				} else {
					// Any token other than 91 ends the section without being pushed back.
					noend = 0;
				}
			}
		} catch (InternalErrorException ie) {
			throw ie;
		} catch (Exception e) {
			throw new InternalErrorException(
					"Exception in IOHandlingDlt " + e + " on line "
							+ lines.lastElement());
		}
		return true;
	}

	private TokenManager tm;
}
