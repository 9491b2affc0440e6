/*
 * Reads one label's properties from the token stream and applies them to a SwingLabel, all inside
 * the constructor. After skipping two tokens it switches on each token number and reads values
 * through the TokenManager until an END token, a malformed property or the end of input. Tokens it
 * does not handle are pushed back and parsed by GenericScreenObj.loadProperty. On success the font
 * is applied; on failure a warning is logged and the label keeps whatever was set before the
 * failure.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.types.LabelOrientation;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LabelObj extends GenericScreenObj {

	//
	// ------------------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------------------
	//

	private String hint = "";

	private String hintVar = "";

	private String just = "";

	private String title = "";

	private String titleVar = "";

	private String titlePic = "";

	private String formatPic = "";

	/**
	 * ccol, cline, clines and csize are read but only shown by printDebug; nothing here passes
	 * them to the label.
	 */
	private float ccol, cline, clines, csize, labOffs = 0;

	private boolean noKeyLet = false;

	private boolean transp = false;

	//
	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------
	//
	private TokenManager tm;

	public LabelObj(TokenManager tm, Errors er, Vector lines, SwingLabel lab)
		throws InternalErrorException {

		super(tm, er, lines);

		//
		// locals
		//
		boolean ok = true;
		boolean gen_res = true;
		Token tkn;

		// Cleared first so that a label with no TITLE property ends up with an empty title.
		lab.setTitle("");
		this.tm = tm;
		try {

			// The first token read is discarded; the loop starts from the second.
			tkn = this.tm.getToken();
			tkn = this.tm.getToken();
			// ok becomes false on a malformed property, and gen_res becomes false on END.
			while (tkn != null && ok && gen_res) {
				switch (tkn.getToknum()) {
					//
					// label spec
					//
					case CCOL :
						ccol = this.tm.loadNum();
						break;

					case CLINE :
						cline = this.tm.loadNum();
						break;

					case CLINES :
						// With UNIT the unit string is read and dropped; with token 61 the token
						// is pushed back so loadNum reads the value itself.
						if ((tkn = this.tm.getToken()) != null) {
							if (tkn.getToknum() == UNIT) {
								this.tm.loadString();

							} else if (tkn.getToknum() == 61) {
								this.tm.ungetToken();
								clines = this.tm.loadNum();
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}
						break;

					case CSIZE :
						if ((tkn = this.tm.getToken()) != null) {
							if (tkn.getToknum() == UNIT) {
								this.tm.loadString();
								// TODO label setSize
							} else if (tkn.getToknum() == 61) {
								this.tm.ungetToken();
								csize = this.tm.loadNum();
								// TODO label setSize
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}
						break;
					case HINT :
						// A VARIABLE token makes the hint come from a variable name; token 61
						// means a literal string.
						if ((tkn = this.tm.getToken()) != null) {

							if (tkn.getToknum() == VARIABLE) {
								hintVar = this.tm.loadVar();
								lab.setHintVariable(hintVar);
							} else if (tkn.getToknum() == 61) {
								this.tm.ungetToken();
								hint = this.tm.loadString();
								lab.setHint(hint);
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}
						break;

					case JUSTIFICATION :
						just = this.tm.loadString();
						// The match ignores case; UNALIGNED is accepted but leaves the orientation
						// unchanged, and any other word stops parsing.
						if (just.toUpperCase().equals("UNALIGNED")) {
						} else if (just.toUpperCase().equals("CENTER")) {
							lab.setOrientation(new LabelOrientation(LabelOrientation.H_CENTER));
						} else if (just.toUpperCase().equals("RIGHT")) {
							lab.setOrientation(new LabelOrientation(LabelOrientation.H_RIGHT));
						} else if (just.toUpperCase().equals("LEFT")) {
							lab.setOrientation(new LabelOrientation(LabelOrientation.H_LEFT));
						} else {
							ok = false;
						}

						break;

					case LABEL :
						if ((tkn = this.tm.getToken()) != null) {
							if (tkn.getToknum() == OFFSET) {
								labOffs = this.tm.loadNum();
								// The offset is truncated, so 2.7 becomes 2.
								lab.setLabelOffset((int) labOffs);
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}
						break;

					case TITLE :
						if ((tkn = this.tm.getToken()) != null) {

							if (tkn.getToknum() == VARIABLE) {
								titleVar = this.tm.loadVar();
								lab.setTitleVariable(titleVar);
							} else if (tkn.getToknum() == PICTURE) {
								// A PICTURE title is stored only for the debug printout.
								titlePic = this.tm.loadString();
							} else if (tkn.getToknum() == 61) {
								this.tm.ungetToken();
								title = this.tm.loadString();
								lab.setTitle(title);
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}
						break;

					case TRANSPARENT :
						transp = this.tm.loadBool();
						lab.setTransparent(transp);
						break;

					case NO :
						// The lookahead for NO KEY LETTER pushes back one token for each read it
						// tried, a null read included, so loadProperty sees the stream again from
						// NO.
						if ((tkn = this.tm.getToken()) != null) {
							if (tkn.getToknum() == KEY) {
								if ((tkn = this.tm.getToken()) != null) {
									if (tkn.getToknum() == LETTER) {
										noKeyLet = this.tm.loadBool();
										lab.setNoKeyLetter(noKeyLet);
									} else {
										this.tm.ungetToken();
										this.tm.ungetToken();
										ok = super.loadProperty(lab);
									}
								} else {
									this.tm.ungetToken();
									this.tm.ungetToken();
									ok = super.loadProperty(lab);
								}
							} else {
								this.tm.ungetToken();
								ok = super.loadProperty(lab);
							}
						} else {
							this.tm.ungetToken();
							ok = super.loadProperty(lab);
						}
						break;
					case FORMAT :
						if ((tkn = this.tm.getToken()) != null) {
							if (tkn.getToknum() == PICTURE) {
								formatPic = this.tm.loadString();
								lab.setFormatPicture(formatPic);
							} else {
								ok = false;
							}
						} else {
							ok = false;
						}

						break;
					case END :
						gen_res = false;
						break;
					default :
						// The unhandled token is pushed back so that loadProperty reads it, and
						// its result decides whether parsing continues.
						this.tm.ungetToken();
						ok = super.loadProperty(lab); 
				} /* end of switch */

				// The next token is fetched only when parsing continues, so after the loop tkn
				// holds the token that stopped it.
				if (ok && gen_res) {
					tkn = this.tm.getToken();
				}
			} /* end of while */

			// A failure is reported with the offending token's word and source line, or as a null
			// token when input ran out.
			if ((!ok) && (tkn != null)) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,  
						  "com.veltera.plugins.screenpainter.VelteraScreenPainter"  
							+this.tm.getFileName(),0,"LabelObj Unexpected token: " + tkn.getWord() + " At line:" + tkn.getFLN(),null)); 
				
					if (this.tm.getTokNL() != null)
						this.tm.ungetToken();
			} else if(!ok){
				IsConsolePlugin.log(new Status(IStatus.WARNING,  
						  "com.veltera.plugins.screenpainter.VelteraScreenPainter"  
							+this.tm.getFileName(),0,"LabelObj Unexpected token:null!",null)); 
			} else {
					// The font is applied whenever no property failed, even if input ended without
					// END.
					super.setFont(lab);
			}
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			// Other exceptions are wrapped with the last buffered line for context; an
			// InternalErrorException is rethrown as it is.
			throw new InternalErrorException("Label exception: " + e
					+ " on line " + lines.lastElement());
		}
		// The debug dump also runs after a failed parse; only an exception skips it.
		if (this.tm.hasDebug()) {
			printDebug();
		}

	}

	/**
	 * Prints every label value, then the generic values through printGenDebug.
	 */
	void printDebug() {
		System.out.println("------>" + "Label begin");
		System.out.println("ccol [" + ccol + "]");
		System.out.println("cline [" + cline + "]");
		System.out.println("clines [" + clines + "]");
		System.out.println("csize [" + csize + "]");
		System.out.println("formatPic [" + formatPic + "]");
		System.out.println("hint [" + hint + "]");
		System.out.println("hintVar [" + hintVar + "]");
		System.out.println("just [" + just + "]");
		System.out.println("labOffs [" + labOffs + "]");
		System.out.println("noKeyLet [" + noKeyLet + "]");
		System.out.println("title [" + title + "]");
		System.out.println("titleVar [" + titleVar + "]");
		System.out.println("titlePic [" + titlePic + "]");
		System.out.println("transp [" + transp + "]");
		super.printGenDebug();
	}
}
