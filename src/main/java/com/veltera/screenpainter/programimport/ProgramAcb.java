/*
 * Parses the program section of a screen-painter project file from a TokenManager's token stream
 * into a ScreenProgram. The constructor works in a fixed order. It skips to the
 * "[PROGRAM_CONTENT]" header and reads the program keywords. It then passes the same stream to the
 * working, linkage, data, selection-layout, screen, report and paragraph or embedding readers,
 * each consuming its own section before the next starts. The loaders find boundaries by the pair
 * '[' plus a section keyword, and push tokens back with ungetToken so the next reader sees its
 * header. The last element of the stack Vector is the current source text, used in error messages
 * and to decide which sections follow.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.OpenLockMode;
import com.veltera.screenpainter.beans.types.OpenMode;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Token codes such as PROGRAM_CONTENT and '['-style character codes are compared unqualified, so
 * the named ones come through the ProjectToken interface.
 */
public class ProgramAcb implements ProjectToken {
	private String progName = "";
	/**
	 * Settings filled by loadProg. The before/after procedure texts and the main screen name are
	 * also copied into the ScreenProgram, quitConfirm becomes the exit prompt and initProgram the
	 * program-id clause. dirtyAfterGen and iconFilePath are only kept here.
	 */
	private boolean dirtyAfterGen = false;
	private boolean quitConfirm = true, initProgram = false;
	private String mainScreenName = "", iconFilePath = "";
	private String beforeProgram = "", afterProgram = "";
	private String beforeInit = "", afterInit = "";
	private String beforeOpen = "", afterOpen = "";
	private String beforeClose = "", afterClose = "";
	/**
	 * Set from the description block read in loadProg. It is also overwritten by any '{' block met
	 * in loadTotemFile or loadDocument.
	 */
	private StringBuilder description = new StringBuilder();
	/**
	 * Handed to tm with setWork before the linkage and later readers are built. Its loadVar runs
	 * only at the very end of the constructor.
	 */
	private WorkingAcb work;
	private LinkageAcb link;

	ScreenAcb screen;

	/**
	 * Stays null when the text after the screen section is a paragraph marker or an "[EXTERNAL_"
	 * header (see the test in the constructor).
	 */
	ReportAcb report;

	ParagraphAcb paragraph;

	DataContentAcb dataContent;

	SelLayoutContentAcb selLayoutContent;

	/**
	 * Built only when tm.getIsTotem() is true; paragraph is built only when it is false, so
	 * exactly one of the two is set.
	 */
	EmbeddingAcb embedding;

	private TokenManager tm;

	/**
	 * Passed on to the screen and report readers.
	 */
	ImpAcb impAcb;

	/**
	 * Read from NEED_MAIN_SCREEN in loadProg and only stored here.
	 */
	boolean needMainScreen;

	/**
	 * Consumes tokens from tm through the end of this program's sections. Throws
	 * InternalErrorException when the header is missing or a section reader fails, with the
	 * current source text from stack appended.
	 */
	public ProgramAcb(String progName, TokenManager tm, Errors err,
			Vector stack, ScreenProgram prog, ImpAcb impAcb)
			throws InternalErrorException {
		boolean more = true;

		this.impAcb = impAcb;
		this.progName = progName;
		this.tm = tm;
		try {
			// cerco il [PROGRAM_CONTENT]
			Token tk = this.tm.getToken();// prendo l'inizio
			// The previous token is kept so the header is recognised only as the pair '[' then
			// PROGRAM_CONTENT. Every other token before it is skipped.
			Token prevTk = tk;
			while (tk != null && more) {
				if (prevTk.getToknum() == '['
						&& tk.getToknum() == PROGRAM_CONTENT) {
					// trovato PROGRAM_CONTENT
					more = false;
				} else {
					prevTk = tk;
					tk = this.tm.getToken();
				}
			}
			if (tk != null) {
				// controllo che dopo il [PROGRAM_CONTENT] ci sia il ]
				Token closeTk = this.tm.getToken();
				// The header must be closed at once by ']'. A null or different token ends the
				// load with an error.
				if (closeTk != null && closeTk.getToknum() == ']') {
				} else
					throw new InternalErrorException(
							"[PROGRAM_CONTENT] not found! on line "
									+ stack.lastElement());
			} else
				throw new InternalErrorException(
						"[PROGRAM_CONTENT] not found! on line "
								+ stack.lastElement());

		} catch (InternalErrorException e0) {
			// Rethrown unchanged so its message survives. Any other exception is wrapped with the
			// current line text.
			throw e0;// rilancio
		} catch (Exception e1) {
			throw new InternalErrorException("Error " + e1 + " on line "
					+ stack.lastElement());
		}

		// Project-wide ANSI default. It goes into a one-element array so loadProg can write an
		// ANSI_FORMAT override back through it.
		boolean ansiFlag = VelteraScreenPainterPlugin
				.getBooleanFromStore("veltera.progfile.ansi");
		boolean o[] = { ansiFlag };

		loadProg(stack, prog, o);
		// When tm.getIsTotem() is true, code-generation options, key status, DMD-FILE and
		// DMD-DOCUMENT blocks are also scanned here. The scan stops at the [WORKING_STORAGE]
		// header, which is pushed back for the working reader.
		if (tm.getIsTotem()) {
			loadBeforeAfterProg(stack, prog);
		}
		// For a TOTEM_PROGRAM naming convention, a file ANSI_FORMAT that differs from the store
		// default stops the program following project defaults. Example: store false, file true
		// gives setFollowDefaultFlag(false).
		if (prog.getProgramNamingConvention() == ScreenProgram.TOTEM_PROGRAM)
			if (ansiFlag != o[0])
				prog.setFollowDefaultFlag(false);
		// Load di [WORKING_CONTENT]
		work = new WorkingAcb(tm, err, stack, prog, progName);
		tm.setWork(work);

		// Load di [LINKAGE_CONTENT]
		link = new LinkageAcb(tm, err, stack, prog);

		// Load di [DATA_CONTENT]
		dataContent = new DataContentAcb(tm, err, stack, prog);
		// Load di [SEL_LAYOUT_CONTENT]
		selLayoutContent = new SelLayoutContentAcb(tm, err, stack, prog);
		// Load di [Screen]
		screen = new ScreenAcb(tm, err, stack, prog, impAcb);

		// Parsed as A || (B && C). A report section is read when the trimmed current text is
		// shorter than 10 characters, or when it is neither exactly "{{@PARAGRAPH:" nor starts
		// with "[EXTERNAL_". The length test comes first, so substring(0, 10) never runs on
		// shorter text. Example: "[EXTERNAL_PARAGRAPH:EP1]" skips the report, while any text under
		// 10 characters reads it.
		if (((StringBuilder) stack.lastElement()).toString().trim().length() < 10
				|| !((StringBuilder) stack.lastElement()).toString().trim()
						.equals("{{@PARAGRAPH:")
				&& !((StringBuilder) stack.lastElement()).toString().trim()
						.substring(0, 10).equals("[EXTERNAL_"))
			report = new ReportAcb(tm, err, stack, prog, impAcb);
		// One branch reads embedding content; the other reads the external paragraph and variable
		// lists and then the paragraph content.
		if (tm.getIsTotem()) {
			embedding = new EmbeddingAcb(tm, err, stack, prog);
		} else {
			// Load di [BEFORE_PARAGRAPH]
			loadBeforeParagraph(stack, prog);
			// Load di [PARAGRAPH_CONTENT]
			paragraph = new ParagraphAcb(tm, err, stack, prog);

		}
		// Load di [AFTER_PROGRAM]
		loadBeforeAfterProg(stack, prog);

		// Variables reach prog only after every section has been read: working first, then
		// linkage.
		work.loadVar(prog);
		link.loadVar(prog);
	}

	/**
	 * Reads PROGRAM_CONTENT keywords until the next '[' (pushed back) or until a description block
	 * ends the section. ansiFlag[0] receives ANSI_FORMAT when present. It always returns true;
	 * errors other than InternalErrorException are wrapped with the current line.
	 */
	boolean loadProg(Vector stack, ScreenProgram prog, boolean[] ansiFlag)
			throws InternalErrorException {
		Token token;
		int line;
		boolean more = true;
		try {
			token = tm.getToken();
			// A null first token makes this call throw, and the catch below turns that into an
			// InternalErrorException.
			line = token.getFLN();
			while (token != null && more) {
				switch (token.getToknum()) {// Exit condition
				case '[':
					more = false;
					// Pushed back so the next section reader sees its own '[' header.
					tm.ungetToken();
					break;
				case AFTER_PROGRAM:
					// After Program content di PROGRAM_CONTENT
					afterProgram = tm.loadString();
					prog.setAfterProgramProcedure(afterProgram);
					break;
				case AFTER_INIT:
					afterInit = tm.loadString();
					prog.setAfterInitProcedure(afterInit);
					break;
				case AFTER_OPEN:
					afterOpen = tm.loadString();
					prog.setAfterOpenProcedure(afterOpen);
					break;
				case AFTER_CLOSE:
					afterClose = tm.loadString();
					prog.setAfterCloseProcedure(afterClose);
					break;
				case ANSI_FORMAT:
					ansiFlag[0] = tm.loadBool();
					prog.setAnsiFormat(ansiFlag[0]);
					break;
				case BEFORE_PROGRAM:
					beforeProgram = tm.loadString();
					prog.setBeforeProgramProcedure(beforeProgram);
					break;
				case BEFORE_INIT:
					beforeInit = tm.loadString();
					prog.setBeforeInitProcedure(beforeInit);
					break;
				case BEFORE_OPEN:
					beforeOpen = tm.loadString();
					prog.setBeforeOpenProcedure(beforeOpen);
					break;
				case BEFORE_CLOSE:
					beforeClose = tm.loadString();
					prog.setBeforeCloseProcedure(beforeClose);
					break;
				// DEF_SKL_PATH, PROGRAM_UNIQUE_CODE, USER_SKL_PATH and ZOOM_PROGRAM values are
				// read only to move past them.
				case DEF_SKL_PATH:
					tm.loadInt();
					break;
				case DIRTY_AFTER_GEN:
					dirtyAfterGen = tm.loadBool();
					break;
				case PROGRAM_UNIQUE_CODE:
				case USER_SKL_PATH:
				case ZOOM_PROGRAM:
					tm.loadString();
					break;
				case NEED_MAIN_SCREEN:
					needMainScreen = tm.loadBool();
					break;
				case ICON_FILE_PATH:
					iconFilePath = tm.loadString();
					break;
				case INIT_PROGRAM:
					initProgram = tm.loadBool();
					// Only true changes prog; false leaves the program-id clause as it was.
					if (initProgram)
						prog.setProgramIdClause(1);
					break;
				case MAIN_SCREEN_NAME:
					mainScreenName = tm.loadString();
					prog.setMainScreen(mainScreenName);
					break;
				case QUIT_CONFIRM:
					quitConfirm = tm.loadBool();
					break;
				default:
					// A '{' is passed over. Any other unknown keyword is logged, and the token
					// after it is skipped as its value.
					if (token.getToknum() == '{') {
					} else {
						IsConsolePlugin
								.log(new Status(
										IStatus.WARNING,
										"com.veltera.plugins.screenpainter.VelteraScreenPainter"
												+ progName, 0,
										"In PROGRAM_CONTENT Unexpected token: "
												+ token.getWord(),
										null));
						tm.getToken();
					}
				}
				// Runs after every token, so prog ends with the last QUIT_CONFIRM read, or true
				// when none appears.
				prog.setPromptWhenProgramExits(quitConfirm);
				// Verifica se si è nella stessa riga
				// controllo se il suo descrittore è type==DESCRIPTION
				if (line != token.getFLN()
						&& ((StringBuilder) stack.lastElement()).toString()
								.trim().equals("{{@DESCRIPTION:")) {
					// Reached when the token starts a new source line and the current text is the
					// description marker. The description is read whole and ends the loop without
					// fetching another token.
					description = tm.getDescr(false);
					prog.setRemarks(description.toString());
					more = false;
				}

				// line holds the previous token's line, so the test above fires only on the first
				// token of a new line.
				line = token.getFLN();
				if (more)
					token = tm.getToken();
			}
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Exception in ProgramAcb " + e
					+ " on line " + stack.lastElement());
		}
		// Echoes every loaded value to standard output when tm has debugging on.
		if(tm.hasDebug()){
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
		}
		return true;
	}

	/**
	 * Load di [AFTER_PROGRAM]
	 * 
	 */
	boolean loadBeforeAfterProg(Vector stack, ScreenProgram prog)
			throws InternalErrorException {
		// Scans token pairs until '[' CODE_GENERATION_OPTIONS, loading any key-status, DMD-FILE
		// and DMD-DOCUMENT block passed on the way, then reads the option keywords into prog. At
		// '[' WORKING_STORAGE it pushes both tokens back and returns. It always returns true: an
		// InternalErrorException is logged as a warning, and other exceptions just end the load.
		Token token = null, prevTk = null;
		boolean more = true;
		try {
			token = tm.getToken();
			prevTk = token;
			while (token != null && more) {
				if (prevTk.getToknum() == '['
						&& token.getToknum() == CODE_GENERATION_OPTIONS) {
					// trovato CODE_GENERATION_OPTION
					more = false;
					// Steps past the token after the section word. The options are read from the
					// token after that.
					token = tm.getToken();
				} else if (prevTk.getToknum() == '['
						&& token.getToknum() == WORKING_STORAGE) {
					// rimetto i due token letti e ritorno vero
					tm.ungetToken();
					tm.ungetToken();
					// The options block is not read on this path; the working reader starts at its
					// own header.
					return true;
				} else if (prevTk.getToknum() == '['
						&& token.getToknum() == KEY_STATUS_FIELD_FORMAT) {
					// trovato KEY_STATUS
					loadKeyStatus(stack, prog);
					// loadKeyStatus pushes back the '[' and the section word that stopped it, so
					// this scan meets them again as a pair.
					prevTk = token;
					token = tm.getToken();
				} else if (prevTk.getToknum() == '['
						&& token.getWord().length() >= 8
						&& token.getWord().substring(0, 8)
								.equalsIgnoreCase("DMD-FILE")) {
					// trovato DMD-FILE
					loadTotemFile(stack, prog);
					// DMD headers are matched by word prefix, ignoring case, with the length
					// checked first so substring cannot throw. Example: "dmd-file" followed by
					// more characters still matches.
					prevTk = token;
					token = tm.getToken();
				} else if (prevTk.getToknum() == '['
						&& token.getWord().length() >= 12
						&& token.getWord().substring(0, 12)
								.equalsIgnoreCase("DMD-DOCUMENT")) {
					// trovato DMD-DOCUMENT
					loadDocument(stack, prog);
					prevTk = token;
					token = tm.getToken();
				} else {
					prevTk = token;
					token = tm.getToken();
				}
			}

			// Non-null only when the options header was found. A null token means the stream ended
			// first.
			if (token != null) {
				// caricami il code_generation_option content!
				boolean moreOptions = true;
				token = tm.getToken();
				while (token != null && moreOptions) {
					switch (token.getToknum()) {// Exit condition
					case '[':
						moreOptions = false;
						// The next '[' ends the options and is pushed back for the following
						// reader.
						tm.ungetToken();
						break;
					case FOLLOW_PROJECT_OPTIONS:
						prog.setFollowDefaultFlag(tm.loadBool());
						break;
					case ANSI_DOCUMENT_FORMAT:
						prog.setAnsiFormat(tm.loadBool());
						break;
					case GENERATE_SCREEN_SECTION:
						prog.setGenerateScreenFile(tm.loadBool());
						break;
					case GENERATE_WORKING_STORAGE:
						prog.setGenerateWorkingFile(tm.loadBool());
						break;
					case GENERATE_LINKAGE_SECTION:
						prog.setGenerateLinkageFile(tm.loadBool());
						break;
					// GENERATE_REPORT_SECTION, ACCEPT_CONTROL, DEF_SKL_PATH, LINK_CLOSE_TO_OPEN,
					// REPORT_EXTENSION and USER_SKL_PATH values are read and dropped.
					case GENERATE_REPORT_SECTION:
						tm.loadBool();
						break;
					case GENERATE_EVENT_PARAGRAPH:
						prog.setGenerateEventFile(tm.loadBool());
						break;
					case GENERATE_MENU_PARAGRAPH:
						prog.setGenerateMenuFile(tm.loadBool());
						break;
					case GENERATE_PROGRAM_FILE:
						prog.setGenerateProgramFile(tm.loadBool());
						break;
					case GENERATE_PROCEDURE_DIVISION:
						prog.setGenerateProcedureFile(tm.loadBool());
						break;
					case GENERATE_COPY_FILES:
						prog.setSplitSource(tm.loadBool());
						break;
					case SCREEN_EXTENSION:
						prog.setScreenFileSuffix(tm.loadString());
						break;
					case WORKINGSTORAGE_EXTENSION:
						prog.setWorkingFileSuffix(tm.loadString());
						break;
					case LINKAGE_EXTENSION:
						prog.setLinkageFileSuffix(tm.loadString());
						break;
					case EVENT_EXTENSION:
						prog.setEventFileSuffix(tm.loadString());
						break;
					case MENU_EXTENSION:
						prog.setMenuFileSuffix(tm.loadString());
						break;
					case PROGRAM_EXTENSION:
						prog.setProgramFileSuffix(tm.loadString());
						break;
					case PROCEDURE_EXTENSION:
						prog.setProcedureFileSuffix(tm.loadString());
						break;
					case REPLACE_REMARK_PART:
						prog.setRegenerateTaggedAreaOnly(tm.loadBool());
						break;
					case COPYBOOK_READ_ONLY:
						prog.setCopyBookReadOnly(tm.loadBool());
						break;
					case EXCLUDE_PROGRAM_VARIABLE:
						prog.setExcludeVariablesInProgram(tm.loadBool());
						break;
					case EXCLUDE_PROGRAM_PARAGRAPH:
						prog.setExcludeParagraphsInProgram(tm.loadBool());
						break;
					case ACCEPT_CONTROL:
						tm.loadBool();
						break;
					case PROGRAM_FILE_READ_ONLY:
						prog.setProgramFileReadOnly(tm.loadBool());
						break;
					case DEF_SKL_PATH:
						tm.loadInt();
						break;

					case LINK_CLOSE_TO_OPEN:
						tm.loadInt();
						break;
					case REPORT_EXTENSION:
						tm.loadString();
						break;
					case USER_SKL_PATH:
						tm.loadString();
						break;
					default:
						// A '{' is passed over. Other unknown option words are logged, and one
						// string value after them is read.
						if (token.getToknum() == '{') {

						} else {
							IsConsolePlugin
									.log(new Status(
											IStatus.WARNING,
											"com.veltera.plugins.screenpainter.VelteraScreenPainter"
													+ progName,
											0,
											"In CODE_GENERATION_OPTION Unexpected token:"
													+ token.getWord(), null));
							tm.loadString();
						}
					}
					if (moreOptions)
						token = tm.getToken();
				}// END while sezione FLAG
			} // END If token !=null

		} // fine try
		catch (InternalErrorException e) {
			// A failure here does not stop the import. It is only logged, with the program name
			// appended to the plugin id.
			IsConsolePlugin.log(new Status(IStatus.WARNING,
					"com.veltera.plugins.screenpainter.VelteraScreenPainter"
							+ progName, 0, e.getMessage(), null));
		}
		catch (Exception e) {

		}
		return true;
	}

	/**
	 * Load di [KEYSTATUS_CONTENT]
	 */
	boolean loadKeyStatus(Vector stack, ScreenProgram prog)
			throws InternalErrorException {
		// Reads the KEY_STATUS_FIELD_FORMAT block and its KEYSTATUS_CONTENT entries, collecting
		// condition names and values in matching order. It stops at '[' CODE_GENERATION_OPTIONS or
		// the dataset-info header word, pushing those two tokens back for the caller.
		Token token = null;
		boolean more = true;
		Vector vn = new Vector();
		Vector vv = new Vector();
		try {
			// The first token after the section word is skipped. NOT_GENERATE_CRT_STATUS and
			// KEY_STATUS_NAME are optional and are accepted only in this order, before PIC.
			token = tm.getToken();
			token = tm.getToken();
			if (token.getToknum() == NOT_GENERATE_CRT_STATUS) {
				// The file stores the negation, so true here turns key-status generation off.
				prog.setGenerateKeyStatus(!tm.loadBool());
				token = tm.getToken();
			}
			if (token.getToknum() == KEY_STATUS_NAME) {
				prog.setKeyStatusName(tm.loadString());
				token = tm.getToken();
			}

			// salvataggio keystatus fieldformat
			if (token.getToknum() == PIC) {
				prog.setKeyStatusPicture(tm.loadString());
				token = tm.getToken();
				if (token.getToknum() == USAGE) {
					String val = tm.loadString();
					// "[NONE]", in any case, leaves the usage unset. Other values are parsed as a
					// float and truncated: "2.0" gives 2. A non-numeric value throws and is
					// wrapped by the catch below.
					if (!val.toUpperCase().equals("[NONE]"))
						prog.setKeyStatusUsage((Float.valueOf(
								val.toString()).intValue()));

				}
				else if (token.getToknum() == '{') {
				} else {
					IsConsolePlugin.log(new Status(
							IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter"
									+ progName, 0,
							"In KEY_STATUS_FIELD_FORMAT expencted PIC found:"
									+ token.getWord(), null));
					tm.loadString();
				}

			} else {
				// Without PIC, a '{' is tolerated; anything else is logged and one value after it
				// is skipped.
				if (token.getToknum() == '{') {
				} else {
					IsConsolePlugin.log(new Status(
							IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter"
									+ progName, 0,
							"In KEY_STATUS_FIELD_FORMAT expencted PIC found:"
									+ token.getWord(), null));
					tm.loadString();
				}
			}
			Token tokenP = token;
			token = tm.getToken();
			while (token != null && more) {
				if (tokenP.getToknum() == '['
						&& token.getToknum() == CODE_GENERATION_OPTIONS) {
					// fine iterazione
					more = false;
				} else if (tokenP.getToknum() == '['
						&& token.getToknum() == KEYSTATUS_CONTENT) {
					// TROVATA KEYSTATUS
					token = tm.getToken();
					// Together with the read above, three tokens after the KEYSTATUS_CONTENT word
					// are skipped. The fourth must be CONDITION, otherwise the load throws.
					token = tm.getToken();
					token = tm.getToken();
					// valore
					token = tm.getToken();
					if (token.getToknum() == CONDITION) {
						String labTemp = tm
								.loadString();
						// Variables are keyed in upper case with '-' for '_': "key_f1" looks up
						// "KEY-F1". An entry marked as added is removed from allVars.
						WorkItem wiTE = (WorkItem) tm.allVars.get(labTemp
								.toUpperCase().replace('_', '-'));
						// vn and vv grow together, since each name is followed by its value or a
						// throw. That keeps the arrays built below the same length.
						vn.add(labTemp);
						if (wiTE != null && wiTE.isAdded())
							tm.allVars.remove(labTemp.toUpperCase()
									.replace('_', '-'));

						token = tm.getToken();
						// condizione nome.
						if (token.getToknum() == VALUE) {
							vv.add(tm.loadString());
						} else {
							throw new InternalErrorException(
									"KEYSTATUS_CONTENT expected CONDITION found:"
											+ token.getWord());
						}
					} else {
						throw new InternalErrorException(
								"KEYSTATUS_CONTENT expected VALUE found:"
										+ token.getWord());
					}
				} else if (tokenP.getToknum() == '['
						&& token.getWord().equalsIgnoreCase(
								"COBOLAID-DATASET-INFO")) {
					// The dataset-info header ends the entry list as well.
					more = false;
				} else {
					// After an entry tokenP still holds '[', but the VALUE token matches no
					// header, so the scan advances from here.
					tokenP = token;
					token = tm.getToken();
				}
			}
			// fine while
			if (token != null) {
				// Conditions are set only when at least one entry was read; otherwise prog keeps
				// its current ones.
				if (vn.size() > 0) {
					String[] n = new String[vn.size()];
					String[] v = new String[vv.size()];
					for (int i = 0; i < vn.size(); i++) {
						n[i] = (String) vn.elementAt(i);
						v[i] = (String) vv.elementAt(i);
					}
					prog.setKeyStatusConditions(n, v);
				}
				// Puts back the '[' and header word that stopped the scan, so loadBeforeAfterProg
				// can match them. This is skipped when the stream ran out.
				tm.ungetToken();
				tm.ungetToken();
			}
			return true;
		} catch (InternalErrorException e0) {
			throw e0;// rilancio
		} catch (Exception e1) {
			throw new InternalErrorException("Error " + e1 + " on line "
					+ stack.lastElement());
		}
	}

	/**
	 * Load di [BEFORE_PARAGRAPH]
	 * 
	 */
	boolean loadBeforeParagraph(Vector stack, ScreenProgram prog)
			throws InternalErrorException {
		// Collects [EXTERNAL_PARAGRAPH] and [EXTERNAL_VARIABLE] names up to the first '{', which
		// is pushed back for the paragraph reader. Each list is stored in prog only when it is not
		// empty.
		Token token = null, prevTk = null;
		boolean more = true;
		Vector vExtVar = new Vector();
		Vector vExtPar = new Vector();
		int i = 0;
		try {
			token = tm.getToken();
			prevTk = token;
			while (token != null && more) {
				if (token.getToknum() == '{') {
					// fine della sezione
					more = false;
					tm.ungetToken();
				} else if (prevTk.getToknum() == '['
						&& token.getToknum() == EXTERNAL_PARAGRAPH) {
					// trovato [EXTERNAL_PARAGRAPH]
					tm.getToken();
					// Three header tokens are skipped in all; the fourth must be PARAGRAPH_NAME or
					// the load fails with the current line.
					tm.getToken();
					tm.getToken();
					token = tm.getToken();
					if (token.getToknum() == PARAGRAPH_NAME) {
						vExtPar.add(tm.loadString());
					} else
						throw new InternalErrorException(
								"[EXTERNAL_PARAGRAPH:EP<n>] invalid syntax! on line "
										+ stack.lastElement());
				} else if (prevTk.getToknum() == '['
						&& token.getToknum() == EXTERNAL_VARIABLE) {
					// trovata external var
					tm.getToken();
					// Same layout as the paragraph entry: three tokens skipped, then VARIABLE_NAME
					// is required.
					tm.getToken();
					tm.getToken();
					token = tm.getToken();
					if (token.getToknum() == VARIABLE_NAME) {
						vExtVar.add(tm.loadString());// salvo il valore
					} else
						throw new InternalErrorException(
								"[EXTERNAL_VARIABLE:EV<n>] invalid syntax! on line "
										+ stack.lastElement());
				} else {
					// After a name is read prevTk still holds '[', but the name token matches no
					// header, so the scan moves on here.
					prevTk = token;
					token = tm.getToken();
				}
			}// Fine While
			if (vExtPar.size() > 0) {
				String[] extP = new String[vExtPar.size()];
				// i counts array slots. It is reset before the variable list is copied.
				for (Enumeration<?> v = vExtPar.elements(); v.hasMoreElements(); i++)
					extP[i] = (String) v.nextElement();
				prog.setExternalParagraphs(extP);
			}
			if (vExtVar.size() > 0) {
				String[] extZ = new String[vExtVar.size()];
				i = 0;
				for (Enumeration<?> v = vExtVar.elements(); v.hasMoreElements(); i++)
					extZ[i] = (String) v.nextElement();
				prog.setExternalVariables(extZ);
			}
			return true;
		} catch (InternalErrorException e0) {
			throw e0;
		} catch (Exception e1) {
			throw new InternalErrorException("Error " + e1 + " on line "
					+ stack.lastElement());
		}
	}

	/**
	 * Load di [DMD-FILE] ad uso esclusivo di TOTEM
	 */
	boolean loadTotemFile(Vector stack, ScreenProgram prog)
			throws InternalErrorException {
		// Builds one DataSet, flagged as Totem code, from a DMD-FILE block's keywords until the
		// next '[' (pushed back), then adds it to the file section of dataContent. Keywords are
		// matched by word, ignoring case. Only ENTITY, DSN-INFO-KEY-IS and the open, lock and
		// exclusive options set ds or fdattrs; the other values are read into value and dropped.
		Token token;
		String value = null;
		boolean more = true;
		DataSet ds = new DataSet();
		ds.setTotemCode(true);
		FDAttributes fdattrs = new FDAttributes();
		try {
			// Skips the token after the header word before reading keywords.
			token = tm.getToken();
			token = tm.getToken();
			while (token != null && more) {
				if (token.getToknum() == '[') {
					// fine iterazione
					more = false;
					tm.ungetToken();
				}
				else if (token.getWord()
						.equalsIgnoreCase("OBJ-NAME")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"OBJ-ID")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"REL-M-OBJ-ID")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"ENTITY")) {
					value = tm.loadString();
					// The entity name names both the dataset and its FD.
					ds.setName(value);
					ds.setFDName(value);
					fdattrs.setFDName(value);
				} else if (token.getWord()
						.equalsIgnoreCase("LINK")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"LINK-NAME")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-SIZE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FD-SIZE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"SL-SIZE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-OPEN-MODE")) {
					int openMode=tm.loadInt();
					// The file's open mode is one lower than the OpenMode code: 0 gives new
					// OpenMode(1). The lock option is passed on as read.
					fdattrs.setOpenMode(new OpenMode(openMode+1));
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-LOCK-OPTION")) {
					int lockOption=tm.loadInt();
					fdattrs.setOpenLockMode(new OpenLockMode(lockOption));
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-KEY-IS")) {
					value = tm.loadString();
					ds.setKeyName(value);
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-DATA-ORDER")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-START-VALUE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-END-VALUE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-PRIMARY")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-OPEN")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-CLOSE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-EXCLUSIVE")) {
					fdattrs.setExclusive(tm.loadBool());
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-IS-LOGICAL")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-LOGICAL-FDNAME")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-ORIGINAL-FDNAME")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-REPLACEBY-FILESTATUS")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-REPLACEBY-FDDATA")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-REPLACEBY-RELATIVEKEY")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"DSN-INFO-REPLACEBY-SLDATA")) {
					value = tm.loadString();
				} else if (token.getToknum() == '{') {
					// A '{' starts a description, which replaces the program-level description
					// field.
					description = tm.getDescr(false);
				} else {
					IsConsolePlugin.log(new Status(
							IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter"
									+ progName, 0,
							"loadTotemFile found the unexpected token:"
									+ token.getWord(), null));
					// Unknown words are logged, and one value after them is skipped.
					value = tm.loadString();
				}
				if (more)
					token = tm.getToken();
			}// fine while
		}// fine try
		catch (Exception e) {
			// On EndOfProgramException the partly filled dataset is still added before the error
			// is raised. Every exception leaves as an InternalErrorException with the current
			// line.
			if (e instanceof EndOfProgramException) {
				dataContent.getFileSection().addDataSet(ds);
			}
			throw new InternalErrorException("Error " + e + " on line "
					+ stack.lastElement());
		}
		// Fill dataset
		dataContent.getFileSection().addDataSet(ds);
		return true;
	}

	/**
	 * Load di [DMD-DOCUMENT] ad uso esclusivo di TOTEM
	 */
	boolean loadDocument(Vector stack, ScreenProgram prog)
			throws InternalErrorException {
		// Walks a DMD-DOCUMENT block keyword by keyword until the next '[' (pushed back), reading
		// each value only to move past it. A '{' block replaces the description field. Unknown
		// words are logged but, unlike in loadTotemFile, no value after them is skipped. Any
		// exception, InternalErrorException included, is rewrapped with the current line.
		Token token;
		String value = "";
		String name = null;
		boolean more = true;
		try {
			token = tm.getToken();
			token = tm.getToken();
			while (token != null && more) {
				if (token.getToknum() == '[') {
					// fine iterazione
					more = false;
					tm.ungetToken();
				}
				else if (token.getWord()
						.equalsIgnoreCase("OBJ-NAME")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"OBJ-ID")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-TITLE-TYPE")) {
					value = tm.loadString();

				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-ITEM")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-KEY")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-PIC")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-HEAD")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-LEVEL")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-TREE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-CLPS")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-BMP")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-LINE")) {
					value = tm.loadString();
				} else if (token.getWord().equalsIgnoreCase(
						"FILE-SHOW-MINIZE")) {
					value = tm.loadString();
				} else if (token.getToknum() == '{') {
					description = tm.getDescr(false);
				} else {
					IsConsolePlugin
							.log(new Status(
									IStatus.WARNING,
									"com.veltera.plugins.screenpainter.VelteraScreenPainter"
											+ progName, 0,
									"loadDocument found the unexpected token:"
											+ token.getWord(), null));
				}
				if (more)
					token = tm.getToken();
			}// fine while
		}// fine try
		catch (Exception e) {
			throw new InternalErrorException("Error " + e + " on line "
					+ stack.lastElement());
		}
		name = new String(value + "");
		return true;
	}
}
