/*
 * Parses a report check-box control. Every property except the end-of-control token 377 is pushed
 * back and handled by ReportToggleButtonObj.loadProperty. A rejected token is logged as a warning,
 * with the token returned by getTokNL pushed back. The font is set last in all cases that do not
 * throw.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportCheckBox;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportCheckBoxObj extends ReportToggleButtonObj {
	TokenManager tm;
	private Vector lines;
	
	public ReportCheckBoxObj(TokenManager tm, Errors e, Vector lines,
			ImpAcb iacb, ReportCheckBox checkBox, int factor) throws InternalErrorException {
		super(tm, e, lines,iacb,checkBox,factor);
		this.lines=lines;
		boolean goE=true;
		boolean ret=true;
		String partialBindError = "";
		this.tm=tm;
		Token t=null;
		
		try {
			t=tm.getToken();
			while (t!=null && goE && ret) {
				switch(t.getToknum()) {
					case END: // end of control
						goE=false; 
						break;
					default:  // generic control
						tm.ungetToken(); //to be used by genericControl
						ret=super.loadProperty(checkBox);
						break;
				}
				// After a failure, t keeps the rejected token, so the warning can name it.
				if (goE&&ret) t=tm.getToken();
			}
			if (!ret) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report Control CheckBox unexpected token: " + t.getWord()+" on line "+ lines.lastElement()+" "+ partialBindError + tm.getFileName(), null));
				if(tm.getTokNL()!=null) {
					tm.ungetToken();
				}
			}
		} catch (InternalErrorException ex2) {
			throw ex2;
		} catch (Exception ex) {
			partialBindError += ex;
			throw new InternalErrorException("Report Control CheckBox exception: "+ex+" on line "+ lines.lastElement()+" "+ tm.getFileName());
		}
		setFont(checkBox);
	}

}
