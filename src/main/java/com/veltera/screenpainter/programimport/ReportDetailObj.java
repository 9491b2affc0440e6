/*
 * Reads the property block of a report detail section into a ReportDetail bean. It handles SKIP
 * PAGE AFTER PRINT and ZEBRA itself and pushes any other keyword back to the inherited section
 * loader along with rptFactor. Parsing stops at END, a null token or a rejected property, after
 * which setFont applies the stored font.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.screenpainter.beans.types.BackgroundColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportDetailObj extends ReportSectionObj {
	TokenManager tm;

	public ReportDetailObj(TokenManager tm,
            Errors errors,
            Vector lines,
            ImpAcb acb,
            ReportDetail f, int rptFactor)
            throws InternalErrorException {
		super(tm,errors,lines,acb,f, rptFactor);
		boolean found = true;
	    String ex = "";
		this.tm = tm;
		Token tk = null;
		loop: try {
		    tk = this.tm.getToken();
			while (tk != null && found) {
				switch (tk.getToknum() ) {
		        case END:
		            // end of the properties
		            break loop;	 			
				case SKIP:
					// PAGE, AFTER and PRINT must follow SKIP in that order before the boolean is
					// loaded; any break in that sequence rejects the property.
					if ( (tk = this.tm.getToken()) != null) {
						if (tk.getToknum() == PAGE) {
							if ( (tk = this.tm.getToken()) != null) {
								if (tk.getToknum() == AFTER) {
									if ( (tk = this.tm.getToken()) != null) {
										if (tk.getToknum() == PRINT) {
											f.setSkipPageAfterPrint(this.tm.loadBool());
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
				case ZEBRA:
					f.setZebra(new BackgroundColorType(this.tm.loadInt()));
					break;
				default:
				    this.tm.ungetToken();
					found = super.loadProperty(f,rptFactor);
					break;
				}
				if (found) {
				    tk = this.tm.getToken();					
				}
				
			}
        } catch (InternalErrorException e) {
        	throw e;        	
		} catch (Exception e) {
		    // A general exception is not rethrown here; its text goes into ex and ends parsing, so
		    // the constructor still reaches the log and setFont.
		    ex = ex + e;
			found = false;
		}
		if (!found) {
		    // A non-empty ex separates a caught exception from an unexpected token. Both are
		    // logged as errors, located by the token's getFLN and the token manager's last line,
		    // and no token is pushed back.
		    if (!ex.equals(""))
		    	IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+this.tm.getFileName(),0, "Report detail section exception: " + ex + " on line " + tk.getFLN() + "["+this.tm.getLastLine() + " " + this.tm.getFileName(), null));
		    else {
		    	IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+this.tm.getFileName(),0, "Report detail section unexpected token: " + tk.getWord() + " on line " + tk.getFLN() + "["+this.tm.getLastLine() + " " + this.tm.getFileName(), null));
		    }
		}
		setFont(f);
	}
}
