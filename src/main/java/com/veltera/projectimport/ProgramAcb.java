/*
 * Reads the program-level sections of an imported project's token stream into a ScreenProgram. The
 * constructor moves the shared TokenManager cursor just past the program-content header. It then
 * calls loadProg for general program settings and loadBeforeAfterProg for code-generation options,
 * which hands key-status sections to loadKeyStatus. Next it builds the working, linkage, data,
 * screen and report loaders in a fixed order. Every method reads from that one cursor, so each
 * must stop at, and often push back, the tokens the next reader expects. Parsed values either go
 * straight into the ScreenProgram or are kept in fields.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * This class represent the loader of a cobol program's sections.
 */
public class ProgramAcb implements ProjectToken {
	/**
	 * Each step consumes tokens from the shared cursor, so the sequence below must not be
	 * reordered. Any failure surfaces as InternalErrorException, and messages quote the last
	 * element of lines.
	 */
	public ProgramAcb(String name, TokenManager t, Errors err, Vector lines,
			ScreenProgram sp, ImpAcb impAcb) throws InternalErrorException {
		this.impAcb = impAcb;
		progName = name;// program name
		tm = t;// the TokenManager
		Token tkold = null;
		Token tk = null;
		boolean inProg = true;
		try {
			tk = tm.getToken();
			tkold = tk;
			// skip tokens up to the [PROGRAM_CONTENT] section
			while (tk != null && inProg) {
				// The header is found as two consecutive tokens, 91 followed by 687; tkold always
				// holds the token read just before tk, so the pair can be tested without
				// lookahead.
				if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == PROGRAM_CONTENT)) {
					inProg = false;
				} else {
					tkold = tk;
					tk = tm.getToken();
				}// else
			}// while

			// A null token means the stream ended before the pair was seen.
			if (tk == null) {
				throw new InternalErrorException(
						"[PROGRAM_CONTENT] not found! on line"
								+ lines.lastElement());
			}// if

			// After the pair, a 93 token must follow immediately, otherwise the header is treated
			// as missing.
			tk = tm.getToken();
			if ((tk == null)
					|| (tk.getToknum() != 93)) {
				throw new InternalErrorException(
						"[PROGRAM_CONTENT] not found! on line"
								+ lines.lastElement());
			}// if
		} catch (InternalErrorException ex) {
			// Rethrown unchanged so only unexpected exceptions get wrapped with the last line.
			throw ex;
		} catch (Exception ex) {
			throw new InternalErrorException("Error " + ex + " on line"
					+ lines.lastElement());
		}// catch
		loadProg(lines, sp);
		if (tm.getIsTotem()) {
			// For Totem input, code-generation options also appear before the data sections.
			loadBeforeAfterProg(lines, sp);
		}// if
		// The working loader is created first and registered with the TokenManager before the
		// linkage, data, screen and report loaders are built, so they run with it already set.
		work = new WorkingAcb(t, err, lines, sp, progName);
		tm.setWork(work);
		link = new LinkageAcb(t, err, lines, sp);
		dataContent = new DataContentAcb(t, err, lines, sp);
		screen = new ScreenAcb(t, err, lines, sp, impAcb);
		report = new ReportAcb(t, err, lines, sp);

		// Totem input carries an embedding section in place of the external-reference and
		// paragraph sections.
		if (tm.getIsTotem()) {
			embedding = new EmbeddingAcb(t, err, lines, sp);
		} else {
			loadBeforeParagraph(lines, sp);
			paragraph = new ParagraphAcb(t, err, lines, sp);
		}// else

		loadBeforeAfterProg(lines, sp);
		// Variables are pushed to the ScreenProgram last, after the final loadBeforeAfterProg
		// pass, which may have removed key-status items from tm.allVars.
		work.loadVar(sp);
		link.loadVar(sp);
	}

	/**
	 * Here you can found the id of the program (progName) if is dirty after
	 * generate if the option is cheked protect from quit with a message the
	 * main screen is the description for the application that you can found in
	 * in System names what are the operation to do before and after
	 * program,Init,Open,Close
	 */
	boolean loadProg(Vector lines, ScreenProgram sp)
			throws InternalErrorException {
		// Consumes key/value tokens of the program-content section until a 91 token starts the
		// next section or the description marker line is reached. Each known key reads its value
		// with loadBool, loadInt or loadString.
		boolean inProg = true;
		Token tk;
		int lin;
		StringBuffer actLin;
		actLin = new StringBuffer();

		try {
			tk = tm.getToken();
			// lin remembers the source line of the previous token so a change of line can be
			// detected below.
			lin = tk.getFLN();

			while (tk != null && inProg) {
				switch (tk.getToknum()) {

				case ANSI_FORMAT:
					sp.setAnsiFormat(tm.loadBool());
					break;
				case DEF_SKL_PATH:
					// The value is consumed only to keep the cursor aligned; it is not stored.
					tm.loadInt();
					break;

				case 91:
					inProg = false;
					// The 91 token is pushed back so the next reader sees the section start.
					tm.ungetToken();
					break;

				case DIRTY_AFTER_GEN:
					dirtyAfterGen = tm.loadBool();
					break;

				case INIT_PROGRAM:
					initProgram = tm.loadBool();
					if (initProgram) {
						// An initial-program flag of true maps to program-id clause 1; false
						// leaves the clause untouched.
						sp.setProgramIdClause(1);
					}// if
					break;

				case NEED_MAIN_SCREEN:
					needMainScreen = tm.loadBool();
					break;

				case QUIT_CONFIRM:
					quitConfirm = tm.loadBool();
					break;

				case MAIN_SCREEN_NAME:
					mainScreenName = tm.loadString();
					sp.setMainScreen(mainScreenName);
					break;
				case BEFORE_INIT:
					beforeInit = tm.loadString();
					break;

				case AFTER_INIT:
					afterInit = tm.loadString();
					break;

				case BEFORE_PROGRAM:
					beforeProgram = tm.loadString();
					break;

				case AFTER_PROGRAM:
					afterProgram = tm.loadString();
					break;

				case BEFORE_OPEN:
					beforeOpen = tm.loadString();
					break;

				case AFTER_OPEN:
					afterOpen = tm.loadString();
					break;

				case BEFORE_CLOSE:
					beforeClose = tm.loadString();
					break;

				case AFTER_CLOSE:
					afterClose = tm.loadString();
					break;

				case ICON_FILE_PATH:
					iconFilePath = tm.loadString();
					break;
				// Values of 690, 771 and 791 are read and discarded.
				case PROGRAM_UNIQUE_CODE:
					tm.loadString();
					break;
				case USER_SKL_PATH:
					tm.loadString();
					break;
				case ZOOM_PROGRAM:
					tm.loadString();
					break;

				default:
					// A 123 token is skipped silently; any other unknown key is logged as a
					// warning. One further token is then consumed as its value.
					if (tk.getToknum() != 123) {
						ConsolePlugin
								.log(new Status(
										IStatus.WARNING,
										"com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName,
										IStatus.OK,
										"In PROGRAM_CONTENT Unexpected token:"
												+ tk.getWord(), null));
						tm.getToken();
					}// if
					break;
				}// switch
				sp.setPromptWhenProgramExits(quitConfirm);
				// Only when the token moved to a new source line is the last raw line inspected.
				// If that line trimmed is "{{@DESCRIPTION:", getDescr reads the description and
				// the section ends without reading another token.
				if (lin != tk.getFLN()) {
					actLin = (StringBuffer) lines.lastElement();
					if (actLin.toString().trim().equals("{{@DESCRIPTION:")) {// cerco
																				// la
																				// descrizione
																				// per
																				// veltera
						description = tm.getDescr(false);
						sp.setRemarks(description.toString());
						inProg = false;
					}// if
				}// if
				lin = tk.getFLN();
				// The next token is read only while still in the section, so the stopping token
				// stays available to the caller.
				if (inProg) {
					tk = tm.getToken();
				}// if
			}// while
		} catch (InternalErrorException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new InternalErrorException("Exception in ProgramAcb " + ex
					+ " on line" + lines.lastElement());
		}// catch
		// Debug output lists every stored field after parsing.
		if (tm.hasDebug()) {
			System.out.println("------>Program content");
			System.out.println("progName [" + progName + "]");
			System.out.println("dirtyAfterGen [" + dirtyAfterGen + "]");
			System.out.println("quitConfirm [" + quitConfirm + "]");
			System.out.println("initProgram [" + initProgram + "]");
			System.out.println("mainScreenName [" + mainScreenName + "]");
			System.out.println("iconFilePath [" + iconFilePath + "]");
			System.out.println("beforeProgram [" + beforeProgram + "]");
			System.out.println("afterProgram [" + afterProgram + "]");
			System.out.println("beforeInit [" + beforeInit + "]");
			System.out.println("afterInit [" + afterInit + "]");
			System.out.println("beforeOpen [" + beforeOpen + "]");
			System.out.println("afterOpen [" + afterOpen + "]");
			System.out.println("beforeClose [" + beforeClose + "]");
			System.out.println("afterClose [" + afterClose + "]");
			System.out.println("description [" + description + "]");
			System.out.println("needMainScreen [" + needMainScreen + "]");
		}// if
		return true;
	}

	/**
	 * Here you can found Program check Totem Stuff if you whant to generate
	 * "compiler direcives"
	 */
	boolean loadBeforeAfterProg(Vector lines, ScreenProgram sp)
			throws InternalErrorException {
		// Scans forward to the code-generation options section, then applies its key/value options
		// to the ScreenProgram.
		boolean inProg = true;
		Token tk;
		Token tkold;
		tkold = null;
		tk = null;

		try {
			tk = tm.getToken();
			tkold = tk;

			while (tk != null && inProg) {
				if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == CODE_GENERATION_OPTIONS)) {
					inProg = false;
					tk = tm.getToken();
				} else if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == WORKING_STORAGE)) {
					tm.ungetToken();
					tm.ungetToken();
					return true;
				} else if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == KEY_STATUS_FIELD_FORMAT)) {
					loadKeyStatus(lines, sp);

					tkold = tk;
					tk = tm.getToken();
				} else {
					tkold = tk;
					tk = tm.getToken();
				}// else
			}// while

			tk = tm.getToken();

			inProg = true;
			while (tk != null && inProg) {
				switch (tk.getToknum()) {
				case ANSI_DOCUMENT_FORMAT:
					sp.setAnsiFormat(tm.loadBool());
					break;

				case GENERATE_REPORT_SECTION:
					tm.loadBool();
					break;
				case FOLLOW_PROJECT_OPTIONS:
					sp.setFollowDefaultFlag(tm.loadBool());
					break;

				case GENERATE_COPY_FILES:
					sp.setSplitSource(tm.loadBool());
					break;
				// A 91 token ends the options list and is pushed back for the next reader.
				case 91:
					inProg = false;
					tm.ungetToken();
					break;
				case DEF_SKL_PATH:
					tm.loadInt();
					break;
				case LINK_CLOSE_TO_OPEN:
					tm.loadInt();
					break;
				case GENERATE_EVENT_PARAGRAPH:
					sp.setGenerateEventFile(tm.loadBool());
					break;
				case GENERATE_WORKING_STORAGE:
					sp.setGenerateWorkingFile(tm.loadBool());
					break;
				case GENERATE_LINKAGE_SECTION:
					sp.setGenerateLinkageFile(tm.loadBool());
					break;
				case GENERATE_PROCEDURE_DIVISION:
					sp.setGenerateProcedureFile(tm.loadBool());
					break;
				case GENERATE_PROGRAM_FILE:
					sp.setGenerateProgramFile(tm.loadBool());
					break;
				case GENERATE_MENU_PARAGRAPH:
					sp.setGenerateMenuFile(tm.loadBool());
					break;
				case GENERATE_SCREEN_SECTION:
					sp.setGenerateScreenFile(tm.loadBool());
					break;
				case PROGRAM_FILE_READ_ONLY:
					sp.setProgramFileReadOnly(tm.loadBool());
					break;
				case ACCEPT_CONTROL:
					tm.loadBool();
					break;
				case COPYBOOK_READ_ONLY:
					sp.setCopyBookReadOnly(tm.loadBool());
					break;
				case LINKAGE_EXTENSION:
					sp.setLinkageFileSuffix(tm.loadString());
					break;
				case MENU_EXTENSION:
					sp.setMenuFileSuffix(tm.loadString());
					break;
				case PROCEDURE_EXTENSION:
					sp.setProcedureFileSuffix(tm.loadString());
					break;
				case PROGRAM_EXTENSION:
					sp.setProgramFileSuffix(tm.loadString());
					break;
				case WORKINGSTORAGE_EXTENSION:
					sp.setWorkingFileSuffix(tm.loadString());
					break;
				case SCREEN_EXTENSION:
					sp.setScreenFileSuffix(tm.loadString());
					break;
				case EVENT_EXTENSION:
					sp.setEventFileSuffix(tm.loadString());
					break;
				case USER_SKL_PATH:
					tm.loadString();
					break;
				case REPORT_EXTENSION:
					tm.loadString();
					break;
				case EXCLUDE_PROGRAM_PARAGRAPH:
					tm.loadBool();
					break;
				case EXCLUDE_PROGRAM_VARIABLE:
					tm.loadBool();
					break;
				case REPLACE_REMARK_PART:
					tm.loadBool();
					break;

				default:// nel caso ci siano altre TAG le mostro
					// Unknown keys other than 123 are logged, and their value is consumed as a
					// string to keep the cursor aligned.
					if (tk.getToknum() != 123) {
						ConsolePlugin
								.log(new Status(
										IStatus.WARNING,
										"com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName,
										IStatus.OK,
										"In CODE_GENERATION_OPTION Unexpected token:"
												+ tk.getWord(), null));
						tm.loadString();
					}// if
					break;
				}// switch
				if (inProg) {
					tk = tm.getToken();
				}
			}

		} catch (InternalErrorException e) {
			ConsolePlugin.log(new Status(IStatus.WARNING,
					"com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName,
					IStatus.OK, e.getMessage(), null));
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Reads the key-status field format and its condition names and values, storing them in the
	 * ScreenProgram. On success the cursor is left just before the token pair that ended the scan.
	 */
	boolean loadKeyStatus(Vector lines, ScreenProgram sp)
			throws InternalErrorException {
		int i = 0;
		boolean inProg = true;
		Vector names = new Vector();
		Vector values = new Vector();
		Token tkold;
		Token tk;
		tkold = null;
		tk = null;

		try {
			String str = null;
			// The first two tokens are skipped before the optional format keys 640, 464 and 673
			// are checked in that fixed order.
			tk = tm.getToken();
			tk = tm.getToken();
			// ------------------------------------------------------------------
			if (tk.getToknum() == NOT_GENERATE_CRT_STATUS) {
				// The flag is stored inverted: a loaded true disables key-status generation and
				// false enables it.
				sp.setGenerateKeyStatus(!tm.loadBool());
				tk = tm.getToken();
			}// if
				// ------------------------------------------------------------------
			if (tk.getToknum() == KEY_STATUS_NAME) {
				sp.setKeyStatusName(tm.loadString());
				tk = tm.getToken();
			}// if
				// ------------------------------------------------------------------
			if (tk.getToknum() == PIC) {
				sp.setKeyStatusPicture(tm.loadString());
				tk = tm.getToken();
				// ------------------------------------------------------------------
				if (tk.getToknum() == USAGE) {
					str = tm.loadString();
					// A value of "[NONE]" in any letter case leaves the usage unset. Otherwise it
					// is parsed as a float and truncated, so "4.0" gives 4 and "2.7" gives 2.
					if (!str.toUpperCase().equals("[NONE]")) {
						sp
								.setKeyStatusUsage((new Float(str))
										.intValue());
					}// if
				} else {
					if (tk.getToknum() != 123) {
						ConsolePlugin
								.log(new Status(
										IStatus.WARNING,
										"com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName,
										IStatus.OK,
										"In KEY_STATUS_FIELD_FORMAT expencted PIC found:"
												+ tk.getWord(), null));
						tm.loadString();
					}// if
				}// else
			} else {
				if (tk.getToknum() != 123) {
					ConsolePlugin
							.log(new Status(IStatus.WARNING,
									"com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName, IStatus.OK,
									"In KEY_STATUS_FIELD_FORMAT expencted PIC found:"
											+ tk.getWord(), null));
					tm.loadString();
				}// if
			}// else

			// ------------------------------------------------------------------

			tkold = tk;
			tk = tm.getToken();

			// Scans until pair 91 then 317. Each pair 91 then 462 is one condition entry, whose
			// value and condition keys are read after skipping four tokens.
			while (tk != null && inProg) {
				if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == CODE_GENERATION_OPTIONS)) {
					inProg = false;
				} else if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == KEYSTATUS_CONTENT)) {
					tk = tm.getToken();
					tk = tm.getToken();
					tk = tm.getToken();
					tk = tm.getToken();
					if (tk.getToknum() == CONDITION) {
						String strN = tm.loadString();
						// The name is normalised as a variable key, so "key_stat" becomes
						// "KEY-STAT". A matching entry flagged as added is removed from
						// tm.allVars.
						WorkItem wki = (WorkItem) tm.allVars.get(strN
								.toUpperCase().replace('_', '-'));
						names.add(strN);
						if ((wki != null) && (wki.isAdded() == true)) {
							tm.allVars.remove(strN.toUpperCase().replace('_',
									'-'));
						}// if
					} else {
						// Both the value and the condition keys are required. A missing one aborts
						// the whole import, so names and values always grow together.
						throw new InternalErrorException(
								"KEYSTATUS_CONTENT expected VALUE found:"
										+ tk.getWord());
					}// else
					tk = tm.getToken();
					if (tk.getToknum() == VALUE) {
						values.add(tm.loadString());
					} else {
						throw new InternalErrorException(
								"KEYSTATUS_CONTENT expected CONDITION found:"
										+ tk.getWord());
					}// else
				} else {
					tkold = tk;
					tk = tm.getToken();
				}// else
			}// while

			if (tk == null) {
				throw new InternalErrorException(
						"[CODE_GENERATION_OPTIONS] not found! on line"
								+ lines.lastElement());
			}// if

			// Conditions are set only when at least one was found. The arrays have equal length
			// because each name is added only with its value.
			if (names.size() > 0) {
				String[] namesA = new String[names.size()];
				String[] valuesA = new String[values.size()];
				for (i = 0; i < names.size(); i++) {
					namesA[i] = (String) names.elementAt(i);
					valuesA[i] = (String) values.elementAt(i);
				}// for
				sp.setKeyStatusConditions(namesA, valuesA);
			}// if
			// The two tokens that ended the scan are pushed back so the caller's own scan reads
			// them again.
			tm.ungetToken();
			tm.ungetToken();// continuo le verifiche
							// su END_OBJ_ELEMENT
			return true;

		} catch (InternalErrorException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new InternalErrorException("Error " + ex + " on line"
					+ lines.lastElement());
		}// catch
	}

	/**
	 * Here you can found all external variables and external parapraphs
	 */
	boolean loadBeforeParagraph(Vector lines, ScreenProgram sp)
			throws InternalErrorException {
		// Collects external paragraph and external variable names until a 123 token, which is
		// pushed back for the paragraph loader built next.
		boolean befPar = true;
		Token tkold;
		Token tk;

		String[] vars = null;
		String[] pars = null;

		Vector vvars = new Vector();
		Vector ppars = new Vector();
		int i = 0;

		tkold = null;
		tk = null;

		try {
			tk = tm.getToken();
			tkold = tk;

			while (tk != null && befPar) {
				if (tk.getToknum() == 123) {
					befPar = false;
					tm.ungetToken();
				} else if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == EXTERNAL_PARAGRAPH)) {
					tk = tm.getToken();
					tk = tm.getToken();
					tk = tm.getToken();
					tk = tm.getToken();
					if (tk.getToknum() == PARAGRAPH_NAME) {
						ppars.add(tm.loadString());
					} else {
						throw new InternalErrorException(
								"[EXTERNAL_PARAGRAPH:EP<n>] invalid syntax! on line"
										+ lines.lastElement());
					}// else
				} else if ((tkold.getToknum() == 91)
						&& (tk.getToknum() == EXTERNAL_VARIABLE)) {
					tk = tm.getToken();
					tk = tm.getToken();
					tk = tm.getToken();
					tk = tm.getToken();
					if (tk.getToknum() == VARIABLE_NAME) {
						vvars.add(tm.loadString());
					} else {
						throw new InternalErrorException(
								"[EXTERNAL_VARIABLE:EV<n>] invalid syntax! on line"
										+ lines.lastElement());
					}// else
				} else {
					tkold = tk;
					tk = tm.getToken();
				}// else
			}// while

			// Each list is copied into an array and set only when non-empty, so a program with no
			// external references leaves the ScreenProgram's lists untouched.
			if (ppars.size() > 0) {
				pars = new String[ppars.size()];
				Enumeration en = ppars.elements();
				while (en.hasMoreElements()) {
					pars[i] = (String) en.nextElement();
					i++;
				}// while
				sp.setExternalParagraphs(pars);
			}// if

			if (vvars.size() > 0) {
				vars = new String[vvars.size()];
				i = 0;
				Enumeration en = vvars.elements();
				while (en.hasMoreElements()) {
					vars[i] = (String) en.nextElement();
					i++;
				}// while
				sp.setExternalVariables(vars);
			}// if

			return true;

		} catch (InternalErrorException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new InternalErrorException("Error " + ex + " on line"
					+ lines.lastElement());
		}// catch
	}

	/**
	 * @member that contain the id of program in project there is the program
	 *         name in prog_path
	 */
	private String progName = "";

	/**
	 * @member that say to us is if is necessary to generate the program if has
	 *         changed (the contents of <i>false</i> is no)
	 */
	private boolean dirtyAfterGen = false;

	/**
	 * @member if is protect from quit with a message to checked the main screen
	 *         is the description for the application that you can found in in
	 *         System names
	 */
	private boolean quitConfirm = true;

	/**
	 * Set from the program-content section; when true the program-id clause is set to 1.
	 */
	private boolean initProgram = false;

	/**
	 * System name that describe the first screen
	 */
	private String mainScreenName = "";

	/**
	 * The path + icon name
	 */
	private String iconFilePath = "";

	/**
	 * This the part of tag in witch we have the operation to do before and
	 * after program,Init,Open etc...
	 */
	private String beforeProgram = "";
	private String afterProgram = "";
	private String beforeInit = "";
	private String afterInit = "";
	private String beforeOpen = "";
	private String afterOpen = "";
	private String beforeClose = "";
	private String afterClose = "";

	/**
	 * Description of the program
	 */
	private StringBuffer description = new StringBuffer();

	/**
	 * the working is a pointer that is getting every time and it is enought to
	 * get one time you can use this pointer to work with and to set the sc
	 * member.
	 */
	private WorkingAcb work;

	private LinkageAcb link;

	ScreenAcb screen;

	ReportAcb report;

	ParagraphAcb paragraph;

	DataContentAcb dataContent;

	EmbeddingAcb embedding;
	/**
	 * Shared with every section loader built in the constructor, so all of them advance the same
	 * cursor.
	 */
	private TokenManager tm;// a pointer to the TokenManager the cursor is set
							// already in this section

	ImpAcb impAcb;

	/**
	 * Read from the program-content section and printed in debug output.
	 */
	boolean needMainScreen;

	public final String rcsid = "$Id: ProgramAcb.java,v 1.10 2009/04/23 14:58:56 jdoe Exp $";

}
