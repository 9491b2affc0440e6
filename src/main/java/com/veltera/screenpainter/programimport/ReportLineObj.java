/*
 * Reads a line control's width, kind and size until END. Other keywords, and SIZE in any other
 * form, go to the control loader in the superclass. Size is only stored after every property has
 * been read, because where it goes depends on the line's kind, which may come later. A rejected
 * property logs a warning and steps the stream back one token when getTokNL is non-null.
 * Exceptions other than InternalErrorException become an InternalErrorException.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.beans.types.LineKind;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportLineObj extends ReportControlObj {
	TokenManager tm;
	private Vector lines;
	
	public ReportLineObj(TokenManager tokenManager,Errors prErrors, Vector lines, ImpAcb impAcb, 
													ReportLine item, int scale)
	throws InternalErrorException{
		super(tokenManager, prErrors, lines, impAcb, item, scale); 
		this.lines=lines;
		int token_id;
		boolean more=true;
		boolean ok=true;
		String problem="";
        // -1 marks that no size was read, which skips the size step after the loop.
        float size= -1;
		this.tm=tokenManager;
		Token token=null;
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
			case WIDTH:
			{
					int width=tm.loadInt();
					item.setWidth(width);
			}break;
			case KIND: 
			{
				String option=tm.loadString();
				// Matching ignores case, and any kind other than HORIZONTAL or VERTICAL rejects
				// the property.
				if (option.equalsIgnoreCase("HORIZONTAL"))
				{
					item.setKind(new LineKind(LineKind.HORIZONTAL));
				}
				else if (option.equalsIgnoreCase("VERTICAL"))
					{
					item.setKind(new LineKind(LineKind.VERTICAL));
					}
			else {
				ok=false;
			}
			}break;
			case SIZE: 
			{
				// size given as "(" LINES ")" followed by its value
				if ((token=tm.getToken())!=null && token.getToknum()==40){
					// Each check reads one more token, so a mismatch after the first leaves those
					// tokens consumed and sets ok to false.
					if ((token=tm.getToken())!=null && token.getToknum()==LINES){
						if ((token=tm.getToken())!=null && token.getToknum()==41){
							// Only saved here; it is converted by scale after the loop.
							size= tm.loadNum();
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
					// Both 734 and the token after it have been read, so two pushbacks return to 734.
					tm.ungetToken();
					tm.ungetToken();
					ok=super.loadProperty(item);
				}
				}break;
				default:
					{
						tm.ungetToken();
						// The keyword is unread so the control loader reads it as the start of a
						// property.
						ok=super.loadProperty(item);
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
		if (ok==false) {
			IsConsolePlugin.log(new Status
	                ( IStatus.WARNING
	                , "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName()
	                , 0
	                , "Report Control Line unexpected token: " 
	                + token.getWord() + " on line "+ lines.lastElement()+" "+this.tm.getFileName()
	                , (Throwable)null 
	                ) ) ;
			if (tm.getTokNL()!=null) tm.ungetToken();
			}
		else {
            // The size is divided in float arithmetic. For example, with scale 2 and a size of 10,
            // a horizontal line gets setSize(5.0) and any other line gets setLines(5.0).
            if (size!= -1) {
            	if (item.isHorizontal()) {
            		item.setSize(size/scale);
            	}
            	else {
            		item.setLines(size/scale);
            	}
            }
		}
		}catch (InternalErrorException ex){
			throw ex;
		} catch (Exception e) {
			
			problem=problem+e;
			
			// Wrapping the exception skips both the size step and setFont for this line.
			throw new InternalErrorException("Report Control Line exception: " 
					+ problem+ " on line "+ lines.lastElement()+" "+this.tm.getFileName());
		}
		setFont(item);
		
		}

}
