/*
 * Parses a report header section's properties until END. It handles PRINT BEFORE PAGE HEADER and
 * SKIP PAGE AFTER PRINT itself and passes every other property to the section loader. If PRINT is
 * not followed by BEFORE, both tokens are pushed back and the section loader reads the property
 * from PRINT. Parsing stops at the first rejected property, which is logged as an error together
 * with any caught exception text; InternalErrorException is rethrown. The font is set on the
 * section last.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportHeader;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportHeaderObj  extends ReportSectionObj {
	TokenManager tm;

	public ReportHeaderObj(TokenManager tm, Errors prErrors, Vector lines, ImpAcb impAcb, ReportHeader section, 
												int scale)
	throws InternalErrorException{
		
		super(tm, prErrors, lines, impAcb, section, scale); 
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
			case PRINT:
			{
				// Each nested test reads one more token, so a mismatch after BEFORE leaves every
				// token read so far consumed and only sets ok to false.
				if ((token=tm.getToken())!=null && token.getToknum()==BEFORE){
					if ((token=tm.getToken())!=null && token.getToknum()==PAGE)
					{
							if ((token=tm.getToken())!=null && token.getToknum()==HEADER) {
								boolean result= tm.loadBool();
								section.setPrintBeforePageHeader(result);
							}
							else {
								ok=false;
							}
					}
					else {
						ok=false;
						}
				}
				else {
					// Two pushbacks are used to return to token 823 before the section loader
					// reads; changing how many tokens are read above means changing this count.
					tm.ungetToken();
					tm.ungetToken();
					ok=super.loadProperty(section, scale);
				}
			}
			break;
			// Only the AFTER form is recognised here; SKIP PAGE followed by anything else rejects
			// the section instead of reaching the section loader.
			case SKIP:
			{
				if ((token=tm.getToken())!=null && token.getToknum()==PAGE)
					{
						if ((token=tm.getToken())!=null && token.getToknum()==AFTER)
						{
							if ((token=tm.getToken())!=null && token.getToknum()==PRINT) {
								// The boolean is read straight from the token stream after the
								// keyword sequence.
								section.setSkipPageAfterPrint(tm.loadBool());
							}
							else {
								ok=false;
							}
						}
					else
					{
						ok=false;
						}
				}
				else {
					ok=false;
				}
			}
			break;
				
			default:
				{
					tm.ungetToken();
					// Any keyword not handled above is unread so the section loader parses it from
					// the start.
					ok=super.loadProperty(section, scale);
				}
			break;
			}
			
			// The next token is fetched only after a successful property, so the loop test sees
			// either END or the next keyword.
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
			// The exception text, when present, takes priority over the unexpected-token message.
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
		setFont(section);
		
		}
}
