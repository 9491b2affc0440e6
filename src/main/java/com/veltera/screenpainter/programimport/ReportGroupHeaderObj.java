/*
 * Parses a report group header section using the same loop as the footer: END closes the section,
 * and every other token is pushed back and read as a group property. Reading stops on the first
 * rejected property, which is logged as an error with the current token and the tokenizer's last
 * line. Exceptions other than InternalErrorException are caught, and their text goes into that log
 * entry. The font is set on the group afterwards in every case that does not throw.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportGroupHeader;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportGroupHeaderObj  extends ReportGroupObj {
	TokenManager tm;

	public ReportGroupHeaderObj(TokenManager tm, Errors prErrors, Vector lines, ImpAcb impAcb, ReportGroupHeader group, 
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
				// The keyword must be unread because loadProperty starts by calling getToken
				// itself.
				tm.ungetToken();
				ok=super.loadProperty(group, scale);
				}
			break;
			}
			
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
			// A non-empty problem holds the caught exception's text; otherwise the failure came
			// from a false return.
			if (!problem.equals("")) {
				IsConsolePlugin.log(new Status
		                ( IStatus.ERROR
		                , "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName()
		                , 0
		                , "Report group header section exception: " 
		                + problem+ " on line "+ token.getFLN()+"["+tm.getLastLine()+" "+this.tm.getFileName()
		                , (Throwable)null 
		                ) ) ;
				}
			else {
				IsConsolePlugin.log(new Status
		                ( IStatus.ERROR
		                , "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName()
		                , 0
		                , "Report group header unexpected token: " 
		                + token.getWord() + " on line "+ token.getFLN()+"["+tm.getLastLine()+" "+this.tm.getFileName()
		                , (Throwable)null 
		                ) ) ;
				}
			}
		setFont(group);
		
		}
}
