/*
 * Parses a page header section the same way as the page footer. It reads tokens up to END and lets
 * loadProperty consume each property into the header bean. The font is set only after the loop
 * ends.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportPageHeader;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportPageHeaderObj extends ReportSectionObj {
	TokenManager tm;
	public ReportPageHeaderObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb, ReportPageHeader rph, int acuDpi) throws InternalErrorException{
		super(tm, errors, lines, acb, rph, acuDpi);
		int more = 1;
		boolean ok = true;
		String str = "";
		this.tm = tm;
		Token tk = null;
		try{
			tk = tm.getToken();
			while(tk != null && more == 1 && ok){
			    switch(tk.getToknum()){
			            case END :
			                    more = 0;
			                    break;
		                default:
		                        // loadProperty expects to read the property keyword itself, so the
		                        // token just taken is pushed back first.
		                        tm.ungetToken();
		                        ok = super.loadProperty(rph, acuDpi);
		                        break;
			    }
			    if(more == 1 && ok)
					tk = tm.getToken();
			}
		}catch(InternalErrorException ine){
			// InternalErrorException propagates. Other exceptions are logged with the current
			// token's file line and the token manager's last line.
			throw ine;
		}catch(Exception e){
			str += e;
			ok = false;
		}
		if(!ok){
			if(!str.equals("")){
                            IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report page header section exception: "+str+" on line "+tk.getFLN() + "["+tm.getLastLine()+ " " + tm.getFileName(), null));
			}else{
                            IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report page header section unexpected token: " + tk.getWord() + " on line " + tk.getFLN() + "["+tm.getLastLine()+ " " + tm.getFileName(), null));
			}
		}
		
		// This runs whether or not parsing succeeded, so the font reflects any properties loaded
		// before a failure.
		super.setFont(rph);
	}
	
}
