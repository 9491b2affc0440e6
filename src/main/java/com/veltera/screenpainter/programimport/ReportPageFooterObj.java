/*
 * Parses a page footer section after the ReportSectionObj constructor has run. It reads tokens
 * until END and hands every other token back to loadProperty, which reads one property into the
 * footer bean. A false result stops the loop and logs an error.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportPageFooter;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportPageFooterObj extends ReportSectionObj {

	TokenManager tm;
	public ReportPageFooterObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb, ReportPageFooter rpf, int acuDpi) throws InternalErrorException{
		super(tm, errors, lines, acb, rpf, acuDpi);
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
		                        // The token is pushed back so that loadProperty sees the property
		                        // keyword itself.
		                        tm.ungetToken();
		                        ok = super.loadProperty(rpf, acuDpi);
		                        break;
			    }
			    if(more == 1 && ok)
					tk = tm.getToken();
			}
		}catch(InternalErrorException ine){
			// InternalErrorException goes to the caller, but any other exception is only logged
			// here.
			throw ine;
		}catch(Exception e){
			str += e;
			ok = false;
		}
		if(!ok){
			if(!str.equals("")){
                            IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report page footer section exception: "+str+" on line "+tk.getFLN() + "["+tm.getLastLine()+ " " + tm.getFileName(), null));
			}else{
                            IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report page footer section unexpected token: " + tk.getWord() + " on line " + tk.getFLN() + "["+tm.getLastLine()+ " " + tm.getFileName(), null));
			}
		}
		
		// The font is applied after all properties have been read, even when parsing stopped
		// early.
		super.setFont(rpf);
	}

}
