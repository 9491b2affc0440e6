/*
 * Parses one bitmap definition from the shared TokenManager stream and copies its settings into a
 * SwingBitmap as they are read. The constructor loops over tokens and handles the bitmap,
 * copy-resource and transparent-colour properties itself. Every other property goes to the
 * inherited loadProperty, and an END token stops the loop. After a clean parse the inherited font
 * is applied to the bean; a bad token is logged as a console warning instead of thrown. Other
 * exceptions escape wrapped as InternalErrorException.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.types.ImageType;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class BitmapObj extends GenericInputFieldObj {
    public final String rcsid = "$Id: BitmapObj.java,v 1.7 2009/04/22 14:32:53 devuser Exp $";

    private String bitmap  = "";
    private String bitmapH = "";
    private String bitmapEVar = "";
    private String bitmapNVar = "";
    private String bitmapSVar = "";
    private String bitmapTVar = "";

    /**
     * The four numeric values come from loadNum and are stored as floats, but the bean receives
     * them cast to int, so 2.9 becomes 2.
     */
    private float bitmapE;
    private float bitmapN;
    private float bitmapS;
    private float bitmapT;
    private float transpCol;

    private boolean copyRes;

    private TokenManager tm;

    public BitmapObj(TokenManager t, Errors err, Vector lins, SwingBitmap bmp)
	throws InternalErrorException {
	super(t, err, lins);
        boolean Return = true;
        boolean inWork = true;

	transpCol = 0;

	bitmapT = 0;
	bitmapS = 0;
	bitmapN = 0;
	bitmapE = 0;

	copyRes = false;

        tm = t;

	try {
	    // The first token read here is dropped, and the loop begins with the token after it.
	    Token tk = tm.getToken();
	    tk = tm.getToken();
	    while (tk != null && Return && inWork) {
		switch (tk.getToknum()) {
		case  BITMAP :
		    // bitmap "filename" and its sub-properties
		    tk = tm.getToken();
		    if (tk != null) {
			// A token numbered 61 starts a literal value, so it is pushed back for loadString or
			// loadNum to read in full; each sub-property repeats this test.
			if (tk.getToknum() == 61) {
			    tm.ungetToken();
			    bitmap = tm.loadString();
			    // The image is rebuilt from both filename and handle whenever either is set, so
			    // their order does not matter: filename "a.bmp" then HANDLE h first sets
			    // ("a.bmp","") and then ("a.bmp",h).
			    ImageType img = new ImageType(bitmap, bitmapH);
			    bmp.setBitmap(img);
			} else if (tk.getToknum() == END) {
			    tk = tm.getToken();
			    if (tk != null && tk.getToknum() == VARIABLE) {
				bitmapEVar = tm.loadVar();
				bmp.setBitmapEndVariable(bitmapEVar);
			    } else if (tk.getToknum() == 61) {
				tm.ungetToken();
				bitmapE = tm.loadNum();
				bmp.setBitmapEnd((int)bitmapE);
			    } else {
				Return = false;
			    }
			} else if (tk.getToknum() == HANDLE) {
			    bitmapH = tm.loadVar();
			    ImageType img = new ImageType(bitmap, bitmapH);
			    bmp.setBitmap(img);
			} else if (tk.getToknum() == NUMBER) {
			    tk = tm.getToken();
			    if (tk != null && tk.getToknum() == VARIABLE) {
				bitmapNVar = tm.loadVar();
				bmp.setBitmapNumberVariable(bitmapNVar);
			    } else if (tk.getToknum() == 61) {
				tm.ungetToken();
				bitmapN = tm.loadNum();
				bmp.setBitmapNumber((int)bitmapN);
			    } else {
				Return = false;
			    }
			} else if (tk.getToknum() == START) {
			    tk = tm.getToken();
			    if (tk != null && tk.getToknum() == VARIABLE) {
				bitmapSVar = tm.loadVar();
				bmp.setBitmapStartVariable(bitmapSVar);
			    } else if (tk.getToknum() == 61) {
				tm.ungetToken();
				bitmapS = tm.loadNum();
				bmp.setBitmapStart((int)bitmapS);
			    } else {
				Return = false;
			    }
			} else if (tk.getToknum() == TIMER) {
			    tk = tm.getToken();
			    if (tk != null && tk.getToknum() == VARIABLE) {
				bitmapTVar = tm.loadVar();
				bmp.setBitmapTimerVariable(bitmapTVar);
			    } else if (tk.getToknum() == 61) {
				tm.ungetToken();
				bitmapT = tm.loadNum();
				bmp.setBitmapTimer((int)bitmapT);
			    } else {
				Return = false;
			    }
			} else if (tk.getWord().equals("SCALE")) {
			    tk = tm.getToken();
			    if (tk.getToknum() == 61) {
				tm.ungetToken();
				tm.loadBool();
			    } else {
				Return = false;
				break;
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
		case  TRANSPARENT : // transparent-color
		    tk = tm.getToken();
		    if (tk != null) {
			if (tk.getToknum() == COLOR) {
			    transpCol = tm.loadNum();
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case  END :
		    inWork = false;
		    break;
		default:
		    // Unknown properties are pushed back so the inherited loader reads them again from
		    // their first token.
		    tm.ungetToken();
		    Return = super.loadProperty(bmp);
		    break;
		}

		// The next token is read only while parsing continues, so after a failure tk still holds
		// the offending token for the warning below.
		if (Return && inWork)
		    tk = tm.getToken();

	    }

	    if (!Return && tk != null) {
		ConsolePlugin.log(new Status(
				       Status.WARNING,
				       "com.veltera.plugins.screenpainter" +
				       ".VelteraScreenPainter" +
				       tm.getFileName(), Status.OK,
				       "BitmapObj Unexpected token: " +
				       tk.getWord(), null));
		// After the warning, getTokNL is called and any token it returns is pushed back, which
		// leaves that token for the caller to read.
		tk = tm.getTokNL();
		if (tk != null)
		    tm.ungetToken();
	    } else if (!Return) {
		ConsolePlugin.log(new Status(
				       Status.WARNING,
				       "com.veltera.plugins.screenpainter" +
				       ".VelteraScreenPainter" +
				       tm.getFileName(), Status.OK,
				       "BitmapObj Unexpected token:null!",
				       null));
	    } else {
		// The font is applied only when the whole definition parsed without error.
		super.setFont(bmp);
	    }
	} catch (InternalErrorException e) {
	    throw e;
	} catch (Exception e) {
	    // The location reported is the last entry of the lines vector collected so far.
	    throw new InternalErrorException("Bitmap exception:" + e +
					     " on line" +
					     lins.lastElement());
	}

	// Debug output runs only when no exception escaped, so it shows the final field values.
	if (tm.hasDebug())
	    printDebug();

    }

    void printDebug() {
	System.out.println("------>Bitmap begin");
	System.out.println("bitmap [" + bitmap + "]");
	System.out.println("bitmapE [" + bitmapE + "]");
	System.out.println("bitmapH [" + bitmapH + "]");
	System.out.println("bitmapN [" + bitmapN + "]");
	System.out.println("bitmapS [" + bitmapS + "]");
	System.out.println("bitmapT [" + bitmapT + "]");
	System.out.println("bitmapEVar [" + bitmapEVar + "]");
	System.out.println("bitmapNVar [" + bitmapNVar + "]");
	System.out.println("bitmapSVar [" + bitmapSVar + "]");
	System.out.println("bitmapTVar [" + bitmapTVar + "]");
	System.out.println("copyRes [" + copyRes + "]");
	System.out.println("linesP [" + linesP + "]");
	System.out.println("sizeP [" + sizeP + "]");
	System.out.println("transpCol [" + transpCol + "]");
	super.printGenDebug();
    }

}
