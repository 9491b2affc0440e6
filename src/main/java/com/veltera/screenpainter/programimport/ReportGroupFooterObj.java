/*
 * Reads a report group footer's properties from the token stream until END. Each other token is
 * pushed back and the whole property is handed to the group property loader, which consumes it.
 * The loop stops at the first property that loader rejects. That failure, or a caught exception,
 * is logged as an error instead of thrown; only InternalErrorException propagates. The font is
 * applied to the group in every case that does not throw.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportGroupFooter;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportGroupFooterObj extends ReportGroupObj {
	TokenManager tm;

	public ReportGroupFooterObj(TokenManager tm, Errors prErrors, Vector lines, ImpAcb impAcb, ReportGroupFooter group, 
												int scale)
	throws InternalErrorException{
		
		super(tm, prErrors, lines, impAcb, group, scale); 
		int token_id;
		boolean more=true;
		boolean ok=true;
		String problem="";
		this.tm=tm;
        Token token = null;
		try{
		token=tm.getToken();
		while (token!=null && more && ok)
		{
			token_id = token.getToknum();
			switch (token_id)
			{
			case END: // end of section
				more=false;
				break;
				
			default:
				{
					// The token was read only to test for END, so it is returned for loadProperty
					// to read as the property keyword.
					tm.ungetToken();
					ok=super.loadProperty(group, scale);
				}
			break;
			}
			
			// On failure the current token is kept rather than advanced, so the log below can
			// report it.
			if (more && ok ) {
				token=tm.getToken();
			}
			/*
			 * else the tokens moved on due to lookahead processing 
			 * within each of the sections
			 */
		}
		}catch (InternalErrorException ex){
			throw ex;
		} catch (Exception e) {
			problem=problem+e;
			ok=false;
		}
		if (ok==false) {
			// An empty problem means the loader returned false without throwing, so the message
			// names the offending token instead of an exception.
			if (!problem.equals("")) {
				IsConsolePlugin.log(new Status
		                ( IStatus.ERROR
		                , "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName()
		                , 0
		                , "Report group footer section exception: " 
		                + problem+ " on line "+ token.getFLN()+"["+tm.getLastLine()+" "+this.tm.getFileName()
		                , (Throwable)null 
		                ) ) ;
				}
			else {
				IsConsolePlugin.log(new Status
		                ( IStatus.ERROR
		                , "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName()
		                , 0
		                , "Report group footer section unexpected token: " 
		                + token.getWord() + " on line "+ token.getFLN()+"["+tm.getLastLine()+" "+this.tm.getFileName()
		                , (Throwable)null 
		                ) ) ;
				}
			}
		setFont(group);
		
		}
}
