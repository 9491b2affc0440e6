/*
 * Parses one check-box definition from the token stream into a SwingCheckBox, building on the
 * inherited button property loader. The constructor drops one leading token, then loops until END.
 * It handles bitmap frame and square flags, layout numbers, copy-resource, left text, notify,
 * value and value-on-top, and passes anything else to the inherited loadProperty. Left text,
 * notify, value and value-on-top are pushed into the bean as read; the other values stay in fields
 * shown by printDebug. Failures are logged as console warnings, and on success the inherited font
 * is applied.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingCheckBox;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class CheckBoxObj extends GenericButtonObj {
    public final String rcsid = "$Id: CheckBoxObj.java,v 1.7 2009/04/22 14:32:53 devuser Exp $";

    private String valVar  = "";

    private float bitmapN;
    private float ccol;
    private float cline;
    private float clines;
    private float csize;

    private boolean bitmapF;
    private boolean bitmapS;
    private boolean copyRes;
    private boolean notify;
    private boolean val;
    private boolean vTop;
    private boolean leftTxt;

    private TokenManager tm;

    public CheckBoxObj(TokenManager t, Errors err, Vector lines, SwingCheckBox chb)
	throws InternalErrorException {
	super(t, err, lines);
        boolean Return = true;
        boolean inWork = true;

	csize = 0;

	clines = 0;
	cline = 0;
	ccol = 0;

	bitmapN = 0;
	leftTxt = false;
	vTop = false;
	val = false;

	notify = false;
	copyRes = false;
	bitmapS = false;
	bitmapF = false;

        tm = t;

	try {
	    Token tk = tm.getToken();
	    tk = tm.getToken();
	    while (tk != null && Return && inWork) {
		switch (tk.getToknum()) {
		case  BITMAP :
		    tk = tm.getToken();
		    if (tk != null) {
			// FRAME and SQUARE are the only BITMAP sub-properties handled here; each takes a
			// boolean.
			if (tk.getToknum() == FRAME) {
			    bitmapF = tm.loadBool();
			} else if (tk.getToknum() == SQUARE) {
			    bitmapS = tm.loadBool();
			} else {
			    // not handled here: push both tokens back for the generic loader
			    tm.ungetToken();
			    // Two tokens are pushed back, the sub-keyword and BITMAP itself, so the inherited
			    // loader reads the whole property starting from its keyword.
			    tm.ungetToken();
			    Return = super.loadProperty(chb);
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
                case  CCOL :
		    ccol = tm.loadNum();
		    break;
		case  COPY : // copyres yes/no
		    tk = tm.getToken();
		    if (tk != null) {
			if (tk.getToknum() == RESOURCE) {
			    copyRes = tm.loadBool();
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case  CLINES :
		    tk = tm.getToken();
		    if (tk != null) {
			// A UNIT token introduces a unit string that is read and dropped; a literal numbered
			// 61 is pushed back and read as the line count.
			if (tk.getToknum() == UNIT) {
			    tm.loadString();
			} else if (tk.getToknum() == 61) {
			    tm.ungetToken();
			    clines = tm.loadNum();
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case  CLINE :
		    cline = tm.loadNum();
		    break;
		case  END :
		    inWork = false;
		    break;
		case  CSIZE :
		    tk = tm.getToken();
		    if (tk != null) {
			// Handled like CLINES: a unit string is read and dropped, and a literal becomes the
			// size.
			if (tk.getToknum() == UNIT) {
			    tm.loadString();
			} else if (tk.getToknum() == 61) {
			    tm.ungetToken();
			    csize = tm.loadNum();
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case  LEFT :
		    tk = tm.getToken();
		    if (tk != null) {
			if (tk.getToknum() == TEXT) {
			    leftTxt = tm.loadBool();
			    chb.setLeftText(leftTxt);
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case  NOTIFY: // notify: on/off
		    notify = tm.loadBool();
		    chb.setNotify(notify);
		    break;
		case  VALUE :
		    tk = tm.getToken();
		    if (tk != null) {
			if (tk.getToknum() == VARIABLE) {
			    valVar = tm.loadVar();
			    chb.setValueVariable(valVar);
			} else if (tk.getToknum() == 61) {
			    tm.ungetToken();
			    // The bean takes the literal boolean as an int, 1 for true and 0 for false.
			    val = tm.loadBool();
			    if (val)
				chb.setValue(1);
			    else
				chb.setValue(0);
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case  VTOP: // value-on-top y/n
		    vTop = tm.loadBool();
		    chb.setVTop(vTop);
		    break;
		default:
		    tm.ungetToken();
		    Return = super.loadProperty(chb);
		    break;
		}

		// tk is advanced only while parsing continues, so a failure leaves it on the token named
		// in the warning.
		if (Return && inWork)
		    tk = tm.getToken();

	    }

	    if (!Return && tk != null) {
		ConsolePlugin.log(new Status(
				       Status.WARNING,
				       "com.veltera.plugins.screenpainter" +
				       ".VelteraScreenPainter" +
				       tm.getFileName(), Status.OK,
				       "CheckBoxObj Unexpected token: " +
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
				       "CheckBoxObj Unexpected token:null!",
				       null));
	    } else {
		// The inherited font is applied only after a parse without errors.
		super.setFont(chb);
	    }
	} catch (InternalErrorException e) {
	    throw e;
	} catch (Exception e) {
	    throw new InternalErrorException("CheckBox exception:" + e +
					     " on line" +
					     lines.lastElement());
	}

	// Runs only when no exception escaped, so the printout shows the final field values.
	if (tm.hasDebug())
	    printDebug();

    }


    void printDebug() {
	System.out.println("------>CheckBox begin");
	System.out.println("bitmapF [" + bitmapF + "]");
	System.out.println("bitmapN [" + bitmapN + "]");
	System.out.println("bitmapS [" + bitmapS + "]");
	System.out.println("ccol [" + ccol + "]");
	System.out.println("cline [" + cline + "]");
	System.out.println("clines [" + clines + "]");
	System.out.println("copyRes [" + copyRes + "]");
	System.out.println("csize [" + csize + "]");
	System.out.println("leftTxt [" + leftTxt + "]");
	System.out.println("notify [" + notify + "]");
	System.out.println("val [" + val + "]");
	System.out.println("valVar [" + valVar + "]");
	System.out.println("vTop [" + vTop + "]");
	super.printGenDebug();
    }

}
