/*
 * Parses one common report-control property at a time from the TokenManager stream into a
 * ReportControl bean. Subclass constructors push back any keyword they don't handle and call
 * loadProperty, which consumes that keyword and its value and returns whether it was recognised.
 * FONT only records a string in the shared font field. setFont must run after all properties are
 * read, so that string becomes the bean's font through Utilities.getRptFont.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.screenpainter.beans.types.ColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportControlObj implements ProjectToken {
	TokenManager tm;
    private Vector lines;
	/**
	 * Holds the last FONT string read by loadProperty. It starts empty, so setFont still has a
	 * string to pass when no FONT property appeared.
	 */
	private String font = "";
    /**
     * Divisor for COLUMN, LINE, LINES and SIZE; the constructor always overwrites this default
     * with its argument.
     */
    protected int rptFactor = 10000;
	
	public ReportControlObj(TokenManager tm,
            Errors errors,
            Vector lines,
            ImpAcb acb,
            ReportControl f, int rptFactor)
            throws InternalErrorException {
		this.tm = tm;
		this.lines = lines;
        this.rptFactor = rptFactor;
	}

	protected void setFont(ReportControl obj) throws InternalErrorException {
		obj.setFont(Utilities.getRptFont(font, false, tm));
	}
	
	public boolean loadProperty(ReportControl sp)
	throws InternalErrorException {
		boolean found = true;
		Token tk;
		try {
			tk = tm.getToken();
			switch (tk.getToknum()) {
				case COLUMN :
					// Positions are scaled down by rptFactor: with a factor of 10000, a loaded
					// 250000 becomes 25.
					sp.setColumn(tm.loadNum() / rptFactor);
					break;
				case FONT :
					if ( (tk = tm.getToken()) != null) {
						if (tk.getToknum() == 61)  {
							// The checked token goes back so that loadString begins its read at
							// it; COLOR does the same before loadInt.
							tm.ungetToken();
							font = tm.loadString();                               
						} else
							found = false;
					} else
						found = false;
					break;
				case LOCK_CONTROL :
					sp.setLock(tm.loadBool());
					break;
				case COLOR:
					if ( (tk = tm.getToken()) != null) {
						if (tk.getToknum() == VARIABLE)
							sp.setColorVariable(tm.loadVar());
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							sp.setColor(new ColorType(tm.loadInt()));
						} else
							found = false;
					} else
						found = false;
					break;
				case LINE :
					sp.setLine(tm.loadNum() / rptFactor);
					break;
				case LINES :
					sp.setLines(tm.loadNum() / rptFactor);
					break;
				// Case 40 expects NAME and then token 41 before the name string; any other token
				// in that chain rejects the property.
				case 40 :
					if ( (tk = tm.getToken()) != null) {
						if (tk.getToknum() == NAME) {
							if ( (tk = tm.getToken()) != null) {
								if (tk.getToknum() == 41) {
									sp.setName(tm.loadString());
								} else
									found = false;
							} else
								found = false;
						} else
							found = false;
					} else
						found = false;
					break;
				case SIZE :
					sp.setSize(tm.loadNum() / rptFactor);
					break;
				case VISIBLE :
					if ( (tk = tm.getToken()) != null) {
						if (tk.getToknum() == VARIABLE) {
							sp.setVisibleVariable(tm.loadVar());
						} else if (tk.getToknum() == 61) {
							tm.ungetToken();
							sp.setVisible(tm.loadBool());
						} else
							found = false;
					} else
						found = false;
					break;
			    case PRINT :
			        if ( (tk = tm.getToken()) != null) {
			            if (tk.getToknum() == CONDITION) {
			                // Only the PRINT CONDITION form is handled here, and the string passes
			                // through Utilities.normalizePrintCondition before it is stored.
			                sp.setPrintCondition(Utilities.normalizePrintCondition(tm.loadString(true, false, false)));
			            } else
			                found = false;
			        } else
			            found = false;
				    break;
			    case BEFOREPRINT :
				    sp.setBeforePrint(tm.loadString());
				    break;
			    case AFTERPRINT :
				    sp.setAfterPrint(tm.loadString());
				    break;
				default :
					found = false;
			}
		    if (!found) {
                // A rejected token is logged as a warning rather than thrown, and false is
                // returned so the calling loop stops.
                IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0, "Report Control unexpected token: " + tk.getWord() + " on line " + lines.lastElement() + " " + tm.getFileName(), null));
                // ripristino il token eseguito nel for
                if (tm.getTokNL() != null) {
                	tm.ungetToken();
                }                    
            }
		} catch (Exception e) {
			// Every exception, including an InternalErrorException from the token manager, is
			// rewrapped with the current source line.
			throw new InternalErrorException("Report Control exception: " + e + " on line " + lines.lastElement());
		}
		return found;
	}
}
