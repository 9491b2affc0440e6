/*
 * Loads ReportToggleButton properties from the shared token stream. The constructor only stores
 * the token manager and source lines after the superclass has run. Each call to loadProperty then
 * reads one property, handles title (752) and value (772) itself, and passes any other token back
 * to ReportControlObj.loadProperty.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportToggleButton;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportToggleButtonObj extends ReportControlObj {
TokenManager tm;
private Vector lines;
	public ReportToggleButtonObj(TokenManager tm, Errors err,Vector lines,ImpAcb acb, ReportToggleButton cobject, int rptFact) throws InternalErrorException {
		super(tm, err,lines,acb,cobject,rptFact);
		this.tm=tm;
		this.lines=lines;
	}


	/**
	 * A value may be given as a variable after token 773, or as a literal after token 61. In the
	 * literal case the 61 is pushed back so that loadString or loadInt reads the '=' itself.
	 * Returns false on any other token. The failure is logged with the token's line from getFLN,
	 * or with a fixed message when no token was read.
	 */
	public boolean loadProperty(ReportToggleButton cobject) throws InternalErrorException {
		boolean noerr=true;
		Token tkn=null;		
		try {
			tkn=tm.getToken();
			switch (tkn.getToknum()) {	

				case TITLE:
					tkn=tm.getToken();
					if (tkn!=null) {
						if (tkn.getToknum()==VARIABLE) {
							cobject.setTitleVariable(tm.loadVar());
							}
						else if (tkn.getToknum()==61) {
							tm.ungetToken();
							cobject.setTitle(tm.loadString());
							}
						else
							noerr=false;
						}
					else
						noerr=false;
				break;

				case VALUE:
					tkn=tm.getToken();
					if (tkn!=null) {
						if (tkn.getToknum()==VARIABLE) {
							cobject.setValueVariable(tm.loadVar());
							}
						else if (tkn.getToknum()==61) {
							tm.ungetToken();
							cobject.setValue(tm.loadInt());
							}
						else
							noerr=false;
						}
					else
						noerr=false;
				break;

				default:
					// The token is pushed back whole so that the superclass can parse the property
					// from its start.
					tm.ungetToken();
					noerr=super.loadProperty(cobject);
				break;

		}//switch

		if (!noerr && tkn!=null){
			IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Report ToggleButton"+" Unexpected token: "+tkn.getWord()+" At line:"+tkn.getFLN(),null));
			if(tm.getTokNL()!=null)
				tm.ungetToken();
			}
		else if (!noerr)
			IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Report ToggleButton Unexpected token:null!",null));


	return noerr;

	}
	catch (Exception e) {
		throw new InternalErrorException("Report ToggleButton "+" exception: "+e.toString()+" on line "+lines.lastElement());
		}

	}

}
