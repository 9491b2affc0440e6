/*
 * Reads a label control's properties until END. It handles justification, border color, style and
 * width, and title and hyperlink given as a variable or literal text. Unknown keywords are pushed
 * back and passed to the control loader in the superclass. A rejected property stops the loop,
 * logs a warning with the token and the last entry of lines, and steps the stream back one token
 * when getTokNL is non-null. Other exceptions, apart from InternalErrorException, are rethrown
 * wrapped in InternalErrorException; otherwise the font is set last.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportLabelObj extends ReportControlObj {
	TokenManager tm;
	/**
	 * Kept only to read its last element for the line number in messages.
	 */
	private Vector lines;
	
	public ReportLabelObj(TokenManager tokenManager,Errors prErrors, Vector lines, ImpAcb impAcb, 
													ReportLabel item, int scale)
	throws InternalErrorException{
		super(tokenManager, prErrors, lines, impAcb, item, scale); 
		this.lines=lines;
		int token_id;
		boolean more=true;
		boolean ok=true;
		String problem="";
		this.tm=tokenManager;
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
			case JUSTIFICATION:{
				// Matching ignores case, and unlike BORDER STYLE an unknown justification here
				// rejects the property. For example, "Centre" sets ok to false.
				String option=tm.loadString();
				if (option.equalsIgnoreCase("CENTER"))
				{
					item.setJustification(new Justification(Justification.CENTER));
				}
				else if (option.equalsIgnoreCase("LEFT"))
					{
					item.setJustification(new Justification(Justification.LEFT));
					}
				else if (option.equalsIgnoreCase("RIGHT"))
						{
						item.setJustification(new Justification(Justification.RIGHT));
						}
				else if (option.equalsIgnoreCase("UNALIGNED"))
					{
					item.setJustification(new Justification(Justification.UNALIGNED));
					}
			else {
				ok=false;
			}
			}break;
			case BORDER: 
				// BORDER needs COLOR, STYLE or WIDTH next; COLOR and WIDTH each read an integer.
				if ((token=tm.getToken())!=null && token.getToknum()==COLOR){
					int color= tm.loadInt();
					item.setBorderColor(new ForegroundColorType(color));
				}
				else if (token!=null && token.getToknum()==STYLE){
					String option=tm.loadString();
					// BOXED and NO BOX are the only styles; any other text is ignored without
					// rejecting the property.
					if (option.equalsIgnoreCase("BOXED"))
					{
						item.setBorderStyle(new BorderStyle(BorderStyle.BOXED));
					}
					else if (option.equalsIgnoreCase("NO BOX"))
						{
						item.setBorderStyle(new BorderStyle(BorderStyle.NO_BOX));
						}
				}
				else if (token!=null && token.getToknum()==WIDTH){
					int borderWidth= tm.loadInt();
					item.setBorderWidth(borderWidth);
				}
				else {
					ok=false;
				}
			break;
			
			case TITLE:{
				// TITLE followed by VARIABLE stores a variable name, and token number 61 is unread
				// so loadString reads the literal title. Any other token, or none, rejects the
				// property.
				if ((token=tm.getToken())!=null){
					if (token.getToknum()==VARIABLE){
							String longVariable= tm.loadVar();
							item.setTitleVariable(longVariable);
						}
					else if (token.getToknum()==61){
						tm.ungetToken();
						String path=tm.loadString();
						item.setTitle(path);
					}
					else {
						ok=false;
					}
				}
				else {
					ok=false;
				}
			}break;
			case HYPERLINK:{
				// Accepts the same variable or literal forms as TITLE, stored in the hyperlink
				// fields.
				if ((token=tm.getToken())!=null){
					if (token.getToknum()==VARIABLE){
							String longVariable= tm.loadVar();
							item.setHyperlinkVariable(longVariable);
						}
					else if (token.getToknum()==61){
						tm.ungetToken();
						String path=tm.loadString();
						item.setHyperlink(path);
					}
					else {
						ok=false;
					}
				}
				else {
					ok=false;
				}
			}break;

			default:
				{
					// Gives the keyword back so the control loader reads the property from its
					// start.
					tm.ungetToken();
					ok=super.loadProperty(item);
				}
			break;
			}
			
			// The next keyword is read only after success, so a failed property leaves its token
			// for the warning below.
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
	                , "Report Control Label unexpected token: " 
	                + token.getWord() + " on line "+ lines.lastElement()+" "+this.tm.getFileName()
	                , (Throwable)null 
	                ) ) ;
			// After the warning, steps the stream back one token only when getTokNL returns
			// non-null.
			if (tm.getTokNL()!=null) tm.ungetToken();
			}
		}catch (InternalErrorException ex){
			throw ex;
		} catch (Exception e) {
			problem=problem+e;
			// Wrapping the exception skips setFont and ends this label's import with the exception
			// text and last line entry.
			throw new InternalErrorException("Report Control Label exception: " 
					+ problem+ " on line "+ lines.lastElement()+" "+this.tm.getFileName());
			}
		setFont(item);
		
		}

}
