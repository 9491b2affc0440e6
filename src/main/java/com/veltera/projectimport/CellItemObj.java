/*
 * Parses one table cell description from the token stream into plain fields that callers read back
 * through getters; no bean is filled here. The constructor calls loadCell, which loops until a
 * token numbered 41 or a failure and skips tokens numbered 44 between properties. getFont later
 * turns the stored font text into a FontType. The result is either a standard font or one built
 * from a slash-separated name, size and style string. getFont may also fill fontVar as a side
 * effect, so getFontVar can return a different value after getFont has run.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class CellItemObj extends GenericScreenObj {
    public final String rcsid = "$Id: CellItemObj.java,v 1.8 2009/04/22 14:32:53 devuser Exp $";

    private String data     = "";
    private String dataVar  = "";
    private String font     = "";
    private String fontVar  = "";
    private String hiddenData    = "";
    private String hiddenDataVar = "";

    /**
     * x, y and color keep Java's default of zero when the cell gives no value for them.
     */
    private int x;
    private int y;
    /**
     * Stored as an int and read as a flag by getProt, where zero means unprotected.
     */
    private int cellProt    = 0;
    private int color;
    private int divi        = 0;

    private TokenManager tm;

    private Vector lines;

    public CellItemObj(TokenManager t, Errors err, Vector lins)
	throws InternalErrorException {
	super(t, err, lins);
	tm = t;
	lines = lins;
	// All parsing happens in the constructor, so a built object already holds its final field
	// values.
	loadCell();
    }

    void loadCell()
	throws InternalErrorException {
	boolean Return = true;
	boolean inWork = true;

	try {
	    // Unlike the bean loaders, no leading token is dropped; the loop starts at the first token
	    // read.
	    Token tk = tm.getToken();
	    while (tk != null && Return && inWork) {
		switch (tk.getToknum()) {
		// Tokens numbered 44 are skipped between properties, and a token numbered 41 closes the
		// cell.
		case 44 :
		    break;
		case 41 :
		    inWork = false;
		    break;
		case DATA :
		    tk = tm.getToken();
		    // A VARIABLE token means the data is named by a variable; a token numbered 61 starts a
		    // literal that loadString reads after it is pushed back.
		    if (tk != null && tk.getToknum() == VARIABLE) {
			dataVar = tm.loadVar(false);
		    } else if (tk.getToknum() == 61) {
                        tm.ungetToken();
                        data = tm.loadString(false);
		    } else {
			Return = false;
			break;
		    }
		    break;
		case FONT :
		    tk = tm.getToken();
		    if (tk != null) {
			if (tk.getToknum() == VARIABLE) {
			    fontVar = tm.loadVar(false);
			} else if (tk.getToknum() == 61) {
                            tm.ungetToken();
                            boolean goOn = true;
                            font = tm.loadString(false);
                            // The six standard names are one word each, so only a directly
                            // following FONT token is consumed; anything else is pushed back for
                            // the outer loop.
                            if (font.toUpperCase().equals("TRADITIONAL") ||
                                font.toUpperCase().equals("FIXED") ||
                                font.toUpperCase().equals("LARGE") ||
                                font.toUpperCase().equals("SMALL") ||
                                font.toUpperCase().equals("MEDIUM") ||
                                font.toUpperCase().equals("DEFAULT")) {
                                tk = tm.getToken();
                                if (tk != null) {
                                    if (tk.getToknum() != FONT)
                                        tm.ungetToken();
                                }
                            } else {
                                // multi-word font names: the remaining words are joined with spaces
                                tk = tm.getToken();
                                // After a FONT keyword, a VARIABLE token supplies the handle name;
                                // otherwise the words that follow are appended to the font name.
                                if (tk != null && tk.getToknum() == FONT) {
                                    tk = tm.getToken();
                                    if (tk != null && tk.getToknum() == VARIABLE) {
                                        fontVar = tm.loadVar(false);
                                    } else {
                                        // Each word up to a token numbered 44 or 41 is appended
                                        // after a space. A FONT token followed by a VARIABLE ends
                                        // the name and records the handle. A FONT not followed by
                                        // one has only the second token pushed back, so the FONT
                                        // word itself is appended on the next pass. Example:
                                        // "Arial" followed by Narrow and a 44 token gives "Arial
                                        // Narrow", and the 44 token is left for the outer loop.
                                        while (goOn && tk != null && (tk.getToknum() != 44) && (tk.getToknum() != 41)) {
                                            font += " "+tk.getWord();
                                            tk = tm.getToken();
                                            if (tk != null && tk.getToknum() == FONT) {
                                                Token next = tm.getToken();
                                                if (next != null && next.getToknum() == VARIABLE) {
                                                    fontVar = tm.loadVar(false);
                                                    goOn = false;
                                                } else
                                                    tm.ungetToken();
                                            }
                                        }
                                        // The token that ended the name loop has already been
                                        // read, so it is pushed back when it is a separator or the
                                        // closing token, which leaves it for the outer loop.
                                        if (goOn && tk != null)
                                            tm.ungetToken();
                                    }
                                } else if (tk != null) {
                                    // The same word-joining loop as above, starting from the token
                                    // that followed the literal instead of one after a FONT
                                    // keyword.
                                    while (goOn && tk != null && (tk.getToknum() != 44) && (tk.getToknum() != 41)) {
                                        font += " "+tk.getWord();
                                        tk = tm.getToken();
                                        if (tk != null && tk.getToknum() == FONT) {
                                            Token next = tm.getToken();
                                            if (next != null && next.getToknum() == VARIABLE) {
                                                fontVar = tm.loadVar(false);
                                                goOn = false;
                                            } else
                                                tm.ungetToken();
                                        }
                                    }
                                    if (goOn && tk != null)
                                        tm.ungetToken();
                                }
                            }
			} else {
                            Return = false;
                            break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// Coordinates and the divider arrive as generic names; any other name fails the cell and
		// is logged.
		case USERNAME :
		    // generic keyword: X, Y or DIVI
		    if (tk.getWord().equals("X"))
			x = tm.loadInt(false);
		    else if (tk.getWord().equals("Y"))
			y = tm.loadInt(false);
		    else if (tk.getWord().equals("DIVI"))
			divi = tm.loadInt(false);
		    else
			Return = false;
		    break;
		case COLOR :
                    color = tm.loadInt(false);
                    break;
		case CELL :
		    tk = tm.getToken();
		    // Only the word PROTECTION is accepted after CELL, followed by an integer.
		    if (tk != null && tk.getWord().equals("PROTECTION")) {
                        cellProt = tm.loadInt(false);
		    } else {
			Return = false;
			break;
		    }

		    break;
		case HIDDEN :
		    tk = tm.getToken();
		    if (tk == null) {
			Return = false;
			break;
		    }
		    // HIDDEN accepts only DATA, given either as a variable or as a literal.
		    switch (tk.getToknum()) {
		    case  DATA: // hidden data-value
			tk = tm.getToken();
			if (tk != null && tk.getToknum() == VARIABLE) {
			    hiddenDataVar = tm.loadVar(false);
			} else if (tk.getToknum() == 61) {
                            tm.ungetToken();
                            hiddenData = tm.loadString(false);
			} else {
			    Return = false;
			}
			break;
		    default:
			Return = false;
			break;
		    }
		    break;
		// Unknown tokens are not handed to a parent loader; they fail the cell and are logged.
		default:
		    tm.ungetToken();
		    Return = false;
		    break;
	 	}

	      // tk is advanced only while parsing continues, so a failure leaves it on the token the
	      // warning names.
	      if (Return && inWork)
		  tk = tm.getToken();

	    }

	    if (!Return && tk != null) {
		ConsolePlugin.log(new Status(
				       Status.WARNING,
				       "com.veltera.plugins.screenpainter" +
				       ".VelteraScreenPainter" +
				       tm.getFileName(), Status.OK,
				       "CellItemObj Unexpected token:" +
				       tk.getWord(), null));
		tk = tm.getTokNL();
		if (tk != null)
		    tm.ungetToken();
	    } else if (!Return) {
		ConsolePlugin.log(new Status(
				       Status.WARNING,
				       "com.veltera.plugins.screenpainter" +
				       ".VelteraScreenPainter" +
				       tm.getFileName(), Status.OK,
				       "CellItemObj Unexpected token:null!",
				       null));
	    }
	} catch (InternalErrorException e) {
	    throw e;
	} catch (Exception e) {
	    throw new InternalErrorException("CellItem exception:" + e +
					     " on line" +
					     lines.lastElement());
	}
    }

    void printDebug() {
	System.out.println("     ------>CellItem begin");
        System.out.println("     x [" + x + "]");
        System.out.println("     y [" + y + "]");
	System.out.println("     data [" + data + "]");
	System.out.println("     divi [" + divi + "]");
	System.out.println("     font [" + font + "]");
	System.out.println("     fontVar [" + fontVar + "]");
	System.out.println("     cellProt [" + cellProt + "]");
    }

    public String getData() {
        return data;
    }

    public String getDataVar() {
        return dataVar;
    }

    public int getDivider() {
        return divi;
    }

    public FontType getFont() {
        // The six standard names are compared case-insensitively and an empty name maps to the
        // default font; these cases return before fontVar is touched.
        if (font.toUpperCase().equals("TRADITIONAL"))
            return FontType.getStandardFont("Traditional-Font");
        else if (font.toUpperCase().equals("FIXED"))
            return FontType.getStandardFont("Fixed-Font");
        else if (font.toUpperCase().equals("LARGE"))
            return FontType.getStandardFont("Large-Font");
        else if (font.toUpperCase().equals("SMALL"))
            return FontType.getStandardFont("Small-Font");
        else if (font.toUpperCase().equals("MEDIUM"))
            return FontType.getStandardFont("Medium-Font");
        else if (font.toUpperCase().equals("DEFAULT"))
            return FontType.getStandardFont("Default-Font");
        else if (font.equals(""))
            return FontType.getStandardFont("Default-Font");

        FontType myFont = null;

        // Without a variable name, the handle is derived from the font text with spaces turned
        // into dashes, e.g. "Arial Narrow" gives "Arial-Narrow". This writes the field, so the
        // derived name persists.
        if (fontVar.equals(""))
            fontVar = font.replace(' ', '-');

        if (font.indexOf('/') >=0 ) {
            String all = font;
            String part = font;
            float fSize = (float)0;
            int i, style;

            i = 0;
            style = 0;
            // makeVar is called only for slash-separated fonts, and receives the handle name.
            tm.makeVar(fontVar);

            // The test is >=0, so a leading slash gives an empty name part.
            while (all.indexOf('/')>=0) {
                part = all.substring(0, all.indexOf('/'));
                all = all.substring(all.indexOf('/')+1);

                // Segment 0 is the family name with a default size of 9, and segment 1 is the
                // size. Later segments are style letters B, I, U or S, ignoring case and
                // surrounding spaces, and their constants are summed. Other letters are ignored.
                if (i == 0) {
                    myFont = new FontType(part);
                    myFont.setSize((float)9);
                } else if (i == 1) {
                    fSize = new Float(part.toString()).floatValue();
                    myFont.setSize(fSize);
                } else if (i >= 2) {
                    if ((part.toUpperCase().trim().equals("B")))
                        style += FontType.BOLD;
                    else if (part.toUpperCase().trim().equals("I"))
                        style += FontType.ITALIC;
                    else if (part.toUpperCase().trim().equals("U"))
                        style += FontType.UNDERLINE;
                    else if (part.toUpperCase().trim().equals("S"))
                        style += FontType.STRIKETHROUGH;
                }
                i++;
            }

            // The text after the last slash is still in all; it is read as the size when only the
            // name was split off, and as a style when the name and size were split off first.
            if (i == 1) {
                // Example: "Arial/10" splits off "Arial", leaving i at 1 and "10" read as the
                // size. "Arial/12/B" splits off "Arial" and "12", leaving i at 2 and "B" adding
                // BOLD. A non-numeric size makes new Float throw NumberFormatException.
                fSize = new Float(all).floatValue();
                myFont.setSize(fSize);
            } else if (i > 1) {
                if ((all.toUpperCase().trim().equals("B")))
                    style += FontType.BOLD;
                else if (all.toUpperCase().trim().equals("I"))
                    style += FontType.ITALIC;
                else if (all.toUpperCase().trim().equals("U"))
                    style += FontType.UNDERLINE;
                else if (all.toUpperCase().trim().equals("S"))
                    style += FontType.STRIKETHROUGH;
            }

            myFont.setStyle(style);

        } else {
            // A name without slashes becomes a plain font at size 9 with no style set.
            myFont = new FontType(font);
            myFont.setSize((float)9);
        }

        // Every built font gets the handle name, whether it came from a variable or was derived
        // above.
        myFont.setHandleName(fontVar);

        return myFont;
    }


    public ColorType getColor() {
        return new ColorType(color);
    }

    public String getFontVar() {
        return fontVar;
    }

    public int getX() {
        return x;
    }

    public String getHiddenData() {
        return hiddenData;
    }

    public String getHiddenDataVar() {
        return hiddenDataVar;
    }

    public int getY() {
        return y;
    }

    /**
     * Any non-zero protection value counts as protected, including negative ones.
     */
    public boolean getProt() {
        if (cellProt == 0)
            return false;
        else
            return true;
    }

}
