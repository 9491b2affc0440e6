/*
 * Reads the entry-field properties of one screen item from the token stream and applies each one
 * to a SwingEntryField as it is read. The constructor does all the parsing: it skips two leading
 * tokens, then loops, dispatching on each token number to a case that loads the value through the
 * TokenManager and calls the matching setter. Tokens it does not know are pushed back and handed
 * to the superclass's loadProperty. Parsing stops at token 377, at the end of tokens, or at the
 * first value that fails to match, and only a clean finish applies the font.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.EntryFieldStyle;
import com.veltera.screenpainter.beans.types.HAlignment;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * An instance is built once per entry field; the private fields below are set only inside the
 * constructor and read back only by printDebug.
 */
public class EntryFieldObj extends GenericInputFieldObj {
	public final String rcsid = "$Id: EntryFieldObj.java,v 1.10 2009/04/22 14:32:53 devuser Exp $";

	private String border = "";
	private String _case = "";
	private String just = "";
	private String style = "";
	private String val = "";
	private String valP = "";
	private String valV = "";
	private String autoDV = "";
	private String cursorRV = "";
	private String cursorCV = "";
	private String cursorV = "";
	private String maxLV = "";
	private String maxTV = "";
	private String maxVV = "";
	private String minVV = "";
	private String formatPic = "";
	private String ntfChange = "";
	private String ntfChangeEx = "";
	private String msgSpinUp = "";
	private String msgSpinDown = "";

	/**
	 * Numeric values arrive as float from loadNum and are cast to int when passed to the field, so
	 * 3.7 becomes 3 and -2.5 becomes -2.
	 */
	private float autoD;
	private float ccol;
	private float cline;
	private float clines;
	private float csize;
	private float cursor;
	private float cursorC;
	private float cursorR;
	private float maxL;
	private float maxT;
	private float maxV;
	private float minV = 0;
	
	private boolean auto;
	private boolean noAutoSel;
	private boolean noTab;
	private boolean notify;
	private boolean numeric;
	private boolean readOnly;
	private boolean requir;
	private boolean secure;
	private boolean useRet;
	private boolean useTab;
	private boolean valMul;

	private String hint = "";
	private String hintVar = "";

	/**
	 * Kept so the constructor and all of its cases read from one shared position in the token
	 * stream.
	 */
	private TokenManager tm;

	public EntryFieldObj(TokenManager t, Errors err, Vector lines, SwingEntryField fld)
			throws InternalErrorException {
		super(t, err, lines);

		// Return is the success flag: any case that meets an unexpected token or value clears it,
		// which ends the loop and leads to the warning log instead of setFont. inWork is cleared
		// only by token 377, the normal end of the properties.
		boolean Return = true;
		Token tk;
		boolean inWork = true;

		tm = t;
		try {
			// The first two tokens are read and dropped; the loop starts from the second token
			// read.
			tk = tm.getToken();
			tk = tm.getToken();
			while (tk != null && Return && inWork) {

				// Each case consumes its own value tokens, and the next key token is read only
				// after the switch, so a case must leave the stream just past its value.
				switch (tk.getToknum()) {

				case BORDER:
					border = tm.loadString();
					// The text is upper-cased before comparing, so "boxed" or "Boxed" also match;
					// any other text fails the whole parse.
					if (border.toUpperCase().equals("3D")) {
						fld.setBorder(new BorderStyle(BorderStyle._3_D));
					} else if (border.toUpperCase().equals("BOXED")) {
						fld.setBorder(new BorderStyle(BorderStyle.BOXED));
					} else if (border.toUpperCase().equals("NO BOX")) {
						fld.setBorder(new BorderStyle(BorderStyle.NO_BOX));
					} else {
						Return = false;
					}
					break;
				case CASE:
					_case = tm.loadString();
					if (_case.toUpperCase().equals("UPPER")) {
						fld.setCase(new CaseStyle(CaseStyle.UPPER));
					} else if (_case.toUpperCase().equals("LOWER")) {
						fld.setCase(new CaseStyle(CaseStyle.LOWER));
					} else if (!_case.toUpperCase().equals("MIXED")) {
						Return = false;
					}
					break;
				case CCOL:
					ccol = tm.loadNum();
					break;
				case CLINE:
					cline = tm.loadNum();
					break;
				case CLINES:
					// Lines take either a token 762 form, whose string is consumed, or a numeric
					// form that begins with token 61; that token is pushed back before loadNum so
					// the number is read from it on.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == UNIT) {
							tm.loadString();
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							clines = tm.loadNum();
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case CSIZE:
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == UNIT) {
							tm.loadString();
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							csize = tm.loadNum();
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case CURSOR:
					// Cursor has four forms: token 712 for the row and 318 for the column, each
					// followed by a variable (773) or a number (61), or a bare variable or number
					// for the whole cursor.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == ROW) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									cursorRV = tm.loadVar();
									fld.setCursorRowVariable(cursorRV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									cursorR = tm.loadNum();
									fld.setCursorRow((int)cursorR);
								} else
									Return = false;
							} else
								Return = false;
						} else if (tk.getToknum() == COL) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									cursorCV = tm.loadVar();
									fld.setCursorColVariable(cursorCV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									cursorC = tm.loadNum();
									fld.setCursorCol((int)cursorC);
								} else
									Return = false;
							} else
								Return = false;
						} else if (tk.getToknum() == VARIABLE) {
							cursorV = tm.loadVar();
							fld.setCursorVariable(cursorV);
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							cursor = tm.loadNum();
							fld.setCursor((int)cursor);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case END:
					// Token 377 ends the properties; the check after the switch then keeps the
					// loop from reading past it.
					inWork = false;
					break;
				case FORMAT:
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == PICTURE) {
							// Only the token 674 form is accepted here; anything else fails the
							// parse.
							formatPic = tm.loadString();
						} else
							Return = false;
					} else
						Return = false;
					break;

				case HINT:
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == VARIABLE) {
							hintVar = tm.loadVar();
							fld.setHintVariable(hintVar);
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							hint = tm.loadString();
							fld.setHint(hint);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case JUSTIFICATION:
					just = tm.loadString();
					// UNALIGNED is accepted and leaves the alignment unchanged; LEFT, CENTER and
					// RIGHT map to 1, 2 and 3.
					if (just.toUpperCase().equals("UNALIGNED")) {
					} else if (just.toUpperCase().equals("CENTER")) {
						fld.setAlignment(new HAlignment(HAlignment.CENTER));
					} else if (just.toUpperCase().equals("RIGHT")) {
						fld.setAlignment(new HAlignment(HAlignment.RIGHT));
					} else if (just.toUpperCase().equals("LEFT")) {
						fld.setAlignment(new HAlignment(HAlignment.LEFT));
					} else {
						Return = false;
					}
					break;
				case MAX:
					// Token 488 prefixes three maxima chosen by the next token, 475 for lines, 746
					// for text and 772 for value; each then takes a variable (773) or a number
					// (61).
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == LINES) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									maxLV = tm.loadVar();
									fld.setMaxLinesVariable(maxLV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									maxL = tm.loadNum();	
									fld.setMaxLines((int)maxL);
								} else {
									Return = false;
								}
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == TEXT) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									maxTV = tm.loadVar();	
									fld.setMaxTextVariable(maxTV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									maxT = tm.loadNum();	
									fld.setMaxText((int)maxT);
								} else {
									Return = false;
								}
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == VALUE) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									maxVV = tm.loadVar();	
									fld.setMaxValVariable(maxVV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									maxV = tm.loadNum();	
									fld.setMaxVal((int)maxV);
								} else {
									Return = false;
								}
							} else {
								Return = false;
							}
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case MIN:
					// After 522 only the 772 form is accepted, so the minimum value takes a
					// variable or a number.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == VALUE) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									minVV = tm.loadVar();	
									fld.setMinValVariable(minVV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									minV = tm.loadNum();	
									fld.setMinVal((int)minV);
								} else {
									Return = false;
								}
							} else {
								Return = false;
							}
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case NO:
					// After 638, token 285 loads noAutoSel; token 743 instead belongs to the
					// superclass, so it and 638 are both pushed back and loadProperty rereads them
					// from 638.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == AUTOSEL) {
							noAutoSel = tm.loadBool();
							fld.setNoAutosel(noAutoSel);
						} else if (tk.getToknum() == TAB) {
							tm.ungetToken();
							tm.ungetToken();
							Return = super.loadProperty(fld);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case NOTIFY:
					if ((tk = tm.getToken()) != null
							&& tk.getToknum() == CHANGE) {
						notify = tm.loadBool();
						fld.setNotifyChange(notify);
					} else {
						Return = false;
					}
					break;
				case NTF_CHANGED:
					// The extended form needs tokens 40, 386 and 41 in that order; the chain stops
					// at the first mismatch, leaving tk on the token that failed, which is then
					// tested against 61 for the plain form.
					if ((tk = tm.getToken()) != null
							&& tk.getToknum() == 40
							&& (tk = tm.getToken()) != null
							&& tk.getToknum() == EX
							&& (tk = tm.getToken()) != null
							&& tk.getToknum() == 41) {
						ntfChangeEx = tm.loadString();
						fld.setNtfChangedEx(ntfChangeEx);
					} else if (tk.getToknum() == 61) {
						tm.ungetToken();
						ntfChange = tm.loadString();
						fld.setNtfChangedEv(ntfChange);
					} else {
						Return = false;
					}
					break;
				case NUMERIC:
					numeric = tm.loadBool();
					fld.setNumeric(numeric);
					break;
				case READ:
					if ((tk = tm.getToken()) != null && tk.getToknum() == ONLY) {
						readOnly = tm.loadBool();
						fld.setReadOnly(readOnly);
					} else {
						Return = false;
					}
					break;
				case REQUIRED:
					requir = tm.loadBool();
					fld.setRequired(requir);
					break;
				case SECURE:
					secure = tm.loadBool();
					fld.setSecure(secure);
					break;
				case STYLE:
					// The six styles map to 0 through 5 in the order listed; any other text fails
					// the parse.
					style = tm.loadString();
					if (style.toUpperCase().equals("SINGLELINE")) {
						fld.setStyle(new EntryFieldStyle(EntryFieldStyle.SIGLELINE));
					} else if (style.toUpperCase().equals("MULTILINE")) {
						fld.setStyle(new EntryFieldStyle(EntryFieldStyle.MULTILINE));
					} else if (style.toUpperCase().equals("VSCROLL")) {
						fld.setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL));
					} else if (style.toUpperCase().equals("VSCROLL BAR")) {
						fld.setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL_BAR));
					} else if (style.toUpperCase().equals("SPINNER")) {
						fld.setStyle(new EntryFieldStyle(EntryFieldStyle.SPINNER));
					} else if (style.toUpperCase().equals("AUTO-SPIN")) {
						fld.setStyle(new EntryFieldStyle(EntryFieldStyle.AUTO_SPIN));
					} else {
						Return = false;
					}
					break;
				case USE:
					if ((tk = tm.getToken()) != null) {
						// Token 706 selects use-return and 743 selects use-tab; each then reads a
						// boolean.
						if (tk.getToknum() == RETURN) {
							useRet = tm.loadBool();
							fld.setUseReturn(useRet);
						} else if (tk.getToknum() == TAB) {
							useTab = tm.loadBool();
							fld.setUseTab(useTab);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case VALUE:
					// Value has four forms after 772: 631 for multiple (boolean), 674 for picture
					// (string), 773 for a variable, or a literal starting at token 61 that is
					// pushed back before loadString.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == MULTIPLE) {
							valMul = tm.loadBool();
							fld.setValueMultiple(valMul);
						} else if (tk.getToknum() == PICTURE) {
							valP = tm.loadString();
							fld.setValuePicture(valP);
						} else if (tk.getToknum() == VARIABLE) {
							valV = tm.loadVar();	
							fld.setValueVariable(valV);
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							val = tm.loadString();
							fld.setValue(val);
						} else {
							Return = false;	
						}					
					} else {
						Return = false;
					}
					break;
				case MSG_SPIN_UP:
					msgSpinUp = tm.loadString();
					fld.setMsgSpinUpEv(msgSpinUp);
					break;
				case MSG_SPIN_DOWN:
					msgSpinDown = tm.loadString();
					fld.setMsgSpinDownEv(msgSpinDown);
					break;
				case AUTO:
					// After 284, token 360 leads to the autodecimal count as a variable or number,
					// while a direct token 61 is pushed back and read as the auto boolean.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == DECIMAL) {
							if ((tk = tm.getToken()) != null) {
								if (tk.getToknum() == VARIABLE) {
									autoDV = tm.loadVar();
									fld.setAutodecimalVariable(autoDV);
								} else if (tk.getToknum() == 61) {
									tm.ungetToken();
									autoD = tm.loadNum();
									fld.setAutodecimal((int)autoD);
								} else {
									Return = false;
								}
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							auto = tm.loadBool();
							fld.setAuto(auto);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				default:
					/*
					 * Load common objects properties
					 */
					tm.ungetToken();
					Return = super.loadProperty(fld);
				}
				// Skipped after failure so tk still holds the offending token for the warning, and
				// after token 377 so nothing past the terminator is read.
				if (Return && inWork) {
					tk = tm.getToken();
				}
			}
			// The warning names the token that stopped parsing and goes to the Eclipse console log
			// under an ID made of the plug-in name plus the file name; properties set before the
			// failure stay on the field.
			if (!Return && tk != null) {
				ConsolePlugin.log(new Status(IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter" +
						tm.getFileName(), 0,
						"EntryFieldObj Unexpected token: " + tk.getWord(),
						null));
				// A token returned by getTokNL is pushed back so the caller resumes at it.
				if ((tk = tm.getTokNL()) != null) {
					tm.ungetToken();
				}
			} else if (!Return) {
				ConsolePlugin.log(new Status(IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter" +
						tm.getFileName(), 0,
						"EntryFieldObj Unexpected token:null!",
						null));
			} else {
				// The font is applied only when every property parsed.
				super.setFont(fld);
			}
		} catch (InternalErrorException ie) {
			throw (ie);

		} catch (Exception ex) {
			throw new InternalErrorException("EntryField exception:" + ex 
					+ " on line" + lines.lastElement());
		}
		// The dump runs after success and after a logged failure, but not when an exception was
		// thrown.
		if (tm.hasDebug()) {
			printDebug();
		}
	}

	/**
	 * Prints every parsed value in brackets, so an empty string shows as [], then the superclass's
	 * general values.
	 */
	void printDebug() {
		System.out.println("------>EntryField begin");
		System.out.println("auto [" + auto + "]");
		System.out.println("autoD [" + autoD + "]");
		System.out.println("autoDV [" + autoDV + "]");
		System.out.println("border [" + border + "]");
		System.out.println("_case [" + _case + "]");
		System.out.println("ccol [" + ccol + "]");
		System.out.println("cline [" + cline + "]");
		System.out.println("clines [" + clines + "]");
		System.out.println("csize [" + csize + "]");
		System.out.println("cursor [" + cursor + "]");
		System.out.println("cursorC [" + cursorC + "]");
		System.out.println("cursorR [" + cursorR + "]");
		System.out.println("cursorV [" + cursorV + "]");
		System.out.println("cursorCV [" + cursorCV + "]");
		System.out.println("cursorRV [" + cursorRV + "]");
		System.out.println("formatPic [" + formatPic + "]");
		System.out.println("just [" + just + "]");
		System.out.println("maxL [" + maxL + "]");
		System.out.println("maxT [" + maxT + "]");
		System.out.println("maxV [" + maxV + "]");
		System.out.println("minV [" + minV + "]");
		System.out.println("maxLV[" + maxLV + "]");
		System.out.println("maxTV[" + maxTV + "]");
		System.out.println("maxVV[" + maxVV + "]");
		System.out.println("minVV[" + minVV + "]");
		System.out.println("noAutoSel [" + noAutoSel + "]");
		System.out.println("noTab [" + noTab + "]");
		System.out.println("notify [" + notify + "]");
		System.out.println("requir [" + requir + "]");
		System.out.println("secure [" + secure + "]");
		System.out.println("style [" + style + "]");
		System.out.println("useRet [" + useRet + "]");
		System.out.println("useTab [" + useTab + "]");
		System.out.println("valMul [" + valMul + "]");
		System.out.println("valP [" + valP + "]");
		System.out.println("valV [" + valV + "]");
		System.out.println("val [" + val + "]");
		System.out.println("ntfChange [" + ntfChange + "]");
		System.out.println("ntfChangeEx [" + ntfChangeEx + "]");
		System.out.println("msgSpinUp [" + msgSpinUp + "]");
		System.out.println("msgSpinDown [" + msgSpinDown + "]");
		super.printGenDebug();
	}
}
