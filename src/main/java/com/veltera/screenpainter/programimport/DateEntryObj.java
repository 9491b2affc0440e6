/*
 * Reads a date-entry control's definition from the token stream and applies each property it
 * recognizes to the given SwingDateEntry. The constructor reads one property per loop pass and
 * stops at END. Any token it does not recognize is pushed back and passed to the superclass's
 * loadProperty. A failed property ends the loop and logs a warning. Only a clean parse ends with
 * the superclass applying the font. Exceptions other than InternalErrorException are rethrown as
 * InternalErrorException, with the last entry of pLines added to the message.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.types.DateEntryStyle;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Vector;

import org.eclipse.core.runtime.Status;

public class DateEntryObj extends GenericInputFieldObj {

	/**
	 * Holds the literal font string read after CALENDAR. It is set only in that branch.
	 */
	private String font;

	/**
	 * Holds the variable name read when CALENDAR names a variable instead of giving a literal font
	 * string.
	 */
	private String fontVar;

	public DateEntryObj(TokenManager pTokMgr, Errors pErrs, Vector pLines,
			SwingDateEntry comp) throws InternalErrorException {
		super(pTokMgr, pErrs, pLines);
		Token tok = null;
		// ok is true while parsing succeeds; any branch that meets a token it cannot handle sets
		// it false, which ends the loop and logs a warning.
		boolean ok = true;
		boolean bGoOn = true;
		try {
			// The first token is the control's label, which is read and thrown away.
			pTokMgr.getToken(); // Read Label // DateEntry-nnn
			tok = pTokMgr.getToken(); // Read after begin
			while (tok != null && ok && bGoOn) {
				switch (tok.getToknum()) {
				// The FONT word after CALENDAR is optional. Any other token is pushed back, so
				// "CALENDAR FONT VARIABLE" and "CALENDAR VARIABLE" both reach the next read. A
				// null token is not pushed back.
				case CALENDAR	: // Font
					Token tokFontWord = pTokMgr.getToken();
					if (tokFontWord !=null && tokFontWord.getToknum() != FONT)
						pTokMgr.ungetToken();
					tok = pTokMgr.getToken();
					if (tok != null && tok.getToknum() == VARIABLE) {
						tok = pTokMgr.getToken();
						if (tok != null) {
							// After VARIABLE, a second VARIABLE means the font comes from a
							// variable. Token 61 is pushed back so that loadString can read the
							// literal string.
							if (tok.getToknum() == VARIABLE) {
								fontVar = pTokMgr.loadVar();
							} else if (tok.getToknum() == 61) {
								pTokMgr.ungetToken(); // Unget EQUAL
								font = pTokMgr.loadString();
								// Names are compared in upper case. For example, "Fixed Font"
								// becomes "FIXED FONT" and maps to the standard "Fixed-Font". Any
								// name outside the six listed goes to intSetFont, and its result
								// decides ok.
								if (font.toUpperCase().equals(
										"TRADITIONAL FONT")) {
									comp
											.setFont(FontType
													.getStandardFont("Traditional-Font"));
								} else if (font.toUpperCase().equals(
										"FIXED FONT")) {
									comp
											.setFont(FontType
													.getStandardFont("Fixed-Font"));
								} else if (font.toUpperCase().equals(
										"LARGE FONT")) {
									comp
											.setFont(FontType
													.getStandardFont("Large-Font"));
								} else if (font.toUpperCase().equals(
										"SMALL FONT")) {
									comp
											.setFont(FontType
													.getStandardFont("Small-Font"));
								} else if (font.toUpperCase().equals(
										"MEDIUM FONT")) {
									comp
											.setFont(FontType
													.getStandardFont("Medium-Font"));
								} else if (font.toUpperCase().equals(
										"DEFAULT FONT")) {
									comp
											.setFont(FontType
													.getStandardFont("Default-Font"));
								} else {
									ok = intSetFont(comp);
								}
							} else
								ok = false;
						} else
							ok = false;
					} else
						ok = false;
					break;
				case VALUE : // Value
					tok = pTokMgr.getToken();
					if (tok != null) {
						if (tok.getToknum() == VARIABLE) {
							String valVar = pTokMgr.loadVar();
							comp.setValueVariable(valVar);
						} else if (tok.getToknum() == FORMAT) {
							String valFmt = pTokMgr.loadString();
							comp.setValueFormat(valFmt);
						} else if (tok.getToknum() == PICTURE) {
							String valFmt = pTokMgr.loadString();
							comp.setValuePicture(valFmt);
						} else if (tok.getToknum() == 61) {
							pTokMgr.ungetToken(); // UnGet Equal
							String valText = pTokMgr.loadString();
							comp.setValue(valText);
						} else
							ok = false;
					} else
						ok = false;
					break;
				// The boolean is read directly, with no keyword check between SPINNER and its
				// value.
				case SPINNER :
					comp.setSpinner(pTokMgr.loadBool());
					break;
				case DISPLAY	: // Style
					tok = pTokMgr.getToken();
					if (tok != null && tok.getToknum() == FORMAT) {
						String sStyle = pTokMgr.loadString();
						// A style string other than the three listed is skipped: the style stays
						// unchanged and ok stays true.
						if (sStyle.equalsIgnoreCase("SHORT-DATE"))
							comp
									.setStyle(new DateEntryStyle(DateEntryStyle.SHORT_DATE));
						else if (sStyle.equalsIgnoreCase("LONG-DATE"))
							comp
									.setStyle(new DateEntryStyle(DateEntryStyle.LONG_DATE));
						else if (sStyle.equalsIgnoreCase("TIME"))
							comp
									.setStyle(new DateEntryStyle(DateEntryStyle.TIME));
					} else
						ok = false;
					break;
				case NOTIFY:
					tok = pTokMgr.getToken();
					if (tok != null && tok.getToknum() == CHANGE) {
						comp.setNotifyChange(pTokMgr
								.loadBool());
					} else
						ok = false;
					break;
				case NTF_CHANGED	:
					tok = pTokMgr.getToken();
					// Each condition assigns tok before testing it. On a partial match, tok holds
					// the first token that failed, and the else-if tests that token against 61.
					// For example, 40 followed by a token other than EX reaches the 61 test with
					// that token.
					if (tok != null && tok.getToknum() == 40
							&& (tok = pTokMgr.getToken()) != null && tok.getToknum() == EX
							&& (tok = pTokMgr.getToken()) != null && tok.getToknum() == 41) {
						String parName = pTokMgr.loadString();
						comp
								.setNtfChangedEx(parName);
					} else if (tok.getToknum() == 61) {
						pTokMgr.ungetToken(); // Unget EQUAL
						String parName = pTokMgr.loadString();
						comp.setNtfChangedEv(parName);
					} else
						ok = false;
					break;
				case SHOW:
					tok = pTokMgr.getToken();
					if (tok != null && tok.getToknum() == NONE) {
						boolean show = pTokMgr.loadBool();
						comp.setShowNone(show);
					} else
						ok = false;
					break;
				case NO	:
					tok = pTokMgr.getToken();
					if (tok != null) {
						if (tok.getToknum() == F4) {
							comp.setNoF4(pTokMgr
									.loadBool());
						} else if (tok.getToknum() == TAB) {
							comp.setNoTab(pTokMgr
									.loadBool());
						} else if (tok.getToknum() == UPDOWN) {
							comp.setNoUpdown(pTokMgr
									.loadBool());
						} else
							ok = false;
					} else
						ok = false;
					break;
				case RIGHT:
					tok = pTokMgr.getToken();
					if (tok != null && tok.getToknum() == ALIGN) {
						comp.setRightAlign(pTokMgr
								.loadBool());
					} else
						ok = false;
					break;
				// Position values are read only to use them up; they are not stored.
				case CCOL		:
				case CLINE		:
					pTokMgr.loadNum();
					break;
				// A unit string or a number after CLINES or CSIZE is read and dropped.
				case CLINES		:
				case CSIZE		:
					tok = pTokMgr.getToken();
					if (tok != null) {
						if (tok.getToknum() == UNIT) {
							pTokMgr.loadString();
						} else if (tok.getToknum() == 61) {
							pTokMgr.ungetToken(); // Unget EQUAL
							pTokMgr.loadNum();
						} else
							ok = false;
					} else
						ok = false;
					break;
				case END:
					// End of the control definition
					bGoOn = false;
					break;
				default:
					// The token is pushed back so that the superclass sees it as the start of the
					// property.
					pTokMgr.ungetToken();
					ok = super.loadProperty(comp);
					break;
				}
				// The next token is read only when the loop will continue. After END or a failure,
				// tok still holds the token that stopped the loop, so the warning can report its
				// word and line.
				if (ok && bGoOn)
					tok = pTokMgr.getToken();
			}
			if (!ok && tok != null) {
				IsConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" +pTokMgr.getFileName(), 0,"DateEntryObj Unexpected token: " + tok.getWord() + " At line:" + tok.getFLN(), null));
				// getTokNL is called, and if it gives a token, that token is pushed back so that
				// the caller resumes there.
				if (pTokMgr.getTokNL() != null)
					pTokMgr.ungetToken(); // Back to next instruction
											// start
			} else if (!ok) {
				IsConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" +pTokMgr.getFileName(), 0,"DateEntryObj Unexpected token:null!", null));
			} else {
				super.setFont(comp);

			}
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("DateEntry exception: " + e
					+ " on line " + pLines.lastElement());
		}
	}
}
