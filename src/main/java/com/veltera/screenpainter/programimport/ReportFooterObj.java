/*
 * Reads the property block of a report footer into a ReportFooter bean. It handles PRINT AFTER
 * PAGE FOOTER and SKIP PAGE BEFORE PRINT itself and passes any other keyword back to the inherited
 * section loader with rptFactor. Parsing ends at END, a null token or a rejected property.
 * Failures other than InternalErrorException are logged as errors rather than thrown, and setFont
 * runs last.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportFooter;
import com.veltera.reportdesigner.beans.types.SkipPageBeforePrint;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportFooterObj extends ReportSectionObj {
	TokenManager tm;
			
	public ReportFooterObj(TokenManager tm,
	                       Errors errors,
	                       Vector lines,
	                       ImpAcb acb,
	                       ReportFooter f, int rptFactor)
	throws InternalErrorException {
		super(tm,errors,lines,acb,f, rptFactor);
		boolean found = true;
	    String ex = "";
		this.tm = tm;
		Token tk = null;
		
		// The label is on the try block, so break loop at END exits parsing without reaching the
		// error logging.
		loop: try {
			tk = this.tm.getToken();
		    while (tk != null && found) {
				switch (tk.getToknum()) {
                case END:
                    // end of the properties
                    break loop;                            
				case PRINT:
					// Each word of PRINT AFTER PAGE FOOTER is read and checked in turn. A mismatch
					// on the first word sends PRINT back to the base loader, while a later
					// mismatch rejects the property.
					if ( (tk = this.tm.getToken()) != null && tk.getToknum() == AFTER) {
						if ( (tk = this.tm.getToken()) != null && tk.getToknum() == PAGE) {
							if ( (tk = this.tm.getToken()) != null && tk.getToknum() == FOOTER) {
							    f.setPrintAfterPageFooter(this.tm.loadBool());
							} else
								found = false;
						} else
							found = false;
				    } else {
				        // not PRINT AFTER PAGE FOOTER: give the tokens back to the common properties
				        this.tm.ungetToken();
				        // Two tokens are handed back: 823 and the single lookahead token read
				        // by the first test.
				        this.tm.ungetToken();
						found = super.loadProperty(f,rptFactor);
					}
					break;
					
				case SKIP:
					if ( (tk = this.tm.getToken()) != null) {
						if (tk.getToknum() == PAGE) {
							if ( (tk = this.tm.getToken()) != null) {
								if (tk.getToknum() == BEFORE) {
									if ( (tk = this.tm.getToken()) != null) {
										if (tk.getToknum() == PRINT) {
										    // The value after SKIP PAGE BEFORE PRINT is matched
										    // ignoring case against three phrases, each mapped to
										    // a SkipPageBeforePrint constant; any other phrase
										    // rejects the property.
										    String dato = this.tm.loadString();
                                            if (dato.equalsIgnoreCase("FALSE"))
                                                f.setSkipPageBeforePrint(new SkipPageBeforePrint(SkipPageBeforePrint.FALSE));
                                            else if (dato.equalsIgnoreCase("PRINT PAGE HEADER"))
                                                f.setSkipPageBeforePrint(new SkipPageBeforePrint(SkipPageBeforePrint.PRINT_PAGE_HEADER));
                                            else if (dato.equalsIgnoreCase("NO PRINT PAGE HEADER"))
                                                f.setSkipPageBeforePrint(new SkipPageBeforePrint(SkipPageBeforePrint.NO_PRINT_PAGE_HEADER));
                                            else
                                                found = false;
										} else
											found = false;
									} else
										found = false;
								} else
									found = false;
							} else
								found = false;
						} else
							found = false;
					} else
						found = false;
					break;

		        default:
					this.tm.ungetToken();
					found = super.loadProperty(f,rptFactor);
					break;
				}
				if (found) {
				    // The next keyword is read only after success, so a rejection leaves tk on the
				    // token the log reports.
				    tk = this.tm.getToken();					
				}
				
		    }
        } catch (InternalErrorException e) {
        	throw e;        	
        } catch (Exception e) {
			ex = ex + e;
			// A general exception is kept only as text in ex and stops parsing through found, so
			// the constructor still reaches the log and setFont.
			found = false;
		}
        if (!found) {
            // The message depends on whether ex holds exception text. The location comes from the
            // token's getFLN and the token manager's last line, and no token is pushed back.
            if (!ex.equals(""))
            	IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+this.tm.getFileName(),0, "Report group header section exception: " + ex + " on line " + tk.getFLN() + "["+this.tm.getLastLine() + " " + this.tm.getFileName(), null));
            else {
            	IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+this.tm.getFileName(),0, "Report group header unexpected token: " + tk.getWord() + " on line " + tk.getFLN() + "["+this.tm.getLastLine() + " " + this.tm.getFileName(), null));
            }
        }
		// Applies the font string collected by the base class, whether parsing ended at END or on
		// a rejection.
		setFont(f);
	}
	
}
