/*
 * Reads an image control's properties from the token stream until END. It fills in bitmap
 * placement, style, path kind and file, border color, style and width, print-if-repeat, and the
 * image value and hyperlink, each as literal text or a variable. Keywords it does not recognise
 * are pushed back and handed to the control loader in the superclass. On the first rejected
 * property it logs a warning with the token and the last entry of lines, then steps the stream
 * back one token when getTokNL is non-null. Other exceptions become an InternalErrorException; the
 * font is set last.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportImage;
import com.veltera.reportdesigner.beans.types.BitmapPath;
import com.veltera.reportdesigner.beans.types.BitmapPosition;
import com.veltera.reportdesigner.beans.types.BitmapStyle;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportImageObj extends ReportControlObj {
	TokenManager tm;
	/**
	 * Holds the same vector given to the superclass; only its last element is read here, as the
	 * line shown in messages.
	 */
	private Vector lines;
	
	public ReportImageObj(TokenManager tokenManager,Errors prErrors, Vector lines, ImpAcb impAcb, 
													ReportImage item, int scale)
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
			case BITMAP: 
			{
				if ((token=tm.getToken())!=null && token.getToknum()==POSITION){
					// Options are matched ignoring case; an unmatched option calls no setter and
					// leaves ok true, so the property is silently skipped.
					String option =tm.loadString();
					if (option.equalsIgnoreCase("CENTER"))
					{
						item.setBitmapPosition(new BitmapPosition(BitmapPosition.CENTER));
					}
					else if (option.equalsIgnoreCase("LEFT TOP"))
						{
						item.setBitmapPosition(new BitmapPosition(BitmapPosition.LEFT_TOP));
						}
					else if (option.equalsIgnoreCase("LEFT BOTTOM"))
						{
							item.setBitmapPosition(new BitmapPosition(BitmapPosition.LEFT_BOTTOM));
						}
					else if (option.equalsIgnoreCase("RIGHT TOP"))
						{
							item.setBitmapPosition(new BitmapPosition(BitmapPosition.RIGHT_TOP));
						}
					else if (option.equalsIgnoreCase("RIGHT BOTTOM"))
							{
							item.setBitmapPosition(new BitmapPosition(BitmapPosition.RIGHT_BOTTOM));
							}
				}
				else if (token!=null && token.getToknum()==STYLE)
				{
					String option =tm.loadString();
					// STYLE takes STRETCH or RATIO; any other text is ignored in the same way.
					if (option.equalsIgnoreCase("STRETCH"))
					{
						item.setBitmapStyle(new BitmapStyle(BitmapStyle.STRETCH));
					}
					else if (option.equalsIgnoreCase("RATIO"))
						{
							item.setBitmapStyle(new BitmapStyle(BitmapStyle.RATIO));
						}
				}
				else if (token!=null && token.getToknum()==PATH)
				{
					String option =tm.loadString();
					// PATH takes one of three phrases, compared ignoring case, and selects how the
					// bitmap path is interpreted.
					if (option.equalsIgnoreCase("FULL PATH"))
					{
						item.setBitmapPath(new BitmapPath(BitmapPath.FULL_PATH));
					}
					else if (option.equalsIgnoreCase("DYNAMIC FULL PATH"))
						{
							item.setBitmapPath(new BitmapPath(BitmapPath.DYNAMIC_FULL_PATH));
						}
					else if (option.equalsIgnoreCase("USER DEFINED"))
						{
							item.setBitmapPath(new BitmapPath(BitmapPath.USER_DEFINED));
						}
				}
				else if (token!=null && token.getToknum()==WIDTH)
				{
						int width=tm.loadInt();
						item.setBorderWidth(width);
				}
				else if (token.getToknum()==61)
				{
						tm.ungetToken();
						String path=tm.loadString();
						item.setBitmap(new ImageType(path, ""));
				}
				else {
					ok=false;
				}
			}
			break;
			case BORDER:
				// BORDER must be followed by COLOR, STYLE or WIDTH. COLOR reads an integer and
				// wraps it as a foreground color.
				if ((token=tm.getToken())!=null && token.getToknum()==COLOR){
					int color=tm.loadInt();
					item.setBorderColor(new ForegroundColorType(color));
				}
				else if (token!=null && token.getToknum()==STYLE)
				{
					String option =tm.loadString();
					// An unknown border style leaves the border unchanged and does not reject the
					// property.
					if (option.equalsIgnoreCase("BOXED"))
					{
						item.setBorderStyle(new BorderStyle(BorderStyle.BOXED));
					}
					else if (option.equalsIgnoreCase("NO BOX"))
						{
							item.setBorderStyle(new BorderStyle(BorderStyle.NO_BOX));
						}
				}
				else if (token!=null && token.getToknum()==WIDTH)
				{
						int width=tm.loadInt();
						item.setBorderWidth(width);
				}
				else {
					ok=false;
				}
			break;
			case PRINT:
			{
				// This is matched on the token's word rather than its number. PRINT IF REPEAT sets
				// the flag, and IF followed by anything else rejects the property.
				if ((token=tm.getToken())!=null && token.getWord().equalsIgnoreCase("IF")){
					if ((token=tm.getToken())!=null && token.getWord().equalsIgnoreCase("REPEAT"))
					{
							item.setPrintIfRepeat(tm.loadBool());
					}
					else {
						ok=false;
					}
				}
				else {
					// Both PRINT and the token after it were read, so two pushbacks let the
					// control loader start again at PRINT.
					tm.ungetToken();
					tm.ungetToken();
					ok=super.loadProperty(item);
				}
			}
			break;

			case VALUE:{
				// VALUE followed by VARIABLE binds the image to a variable, and token number 61
				// starts literal text read by loadString. Anything else, or no further token,
				// rejects the property.
				if ((token=tm.getToken())!=null){
					if (token.getToknum()==VARIABLE){
							String longVariable= tm.loadVar();
							item.setValueVariable(longVariable);
						}
					else if (token.getToknum()==61){
						tm.ungetToken();
						String path=tm.loadString();
						item.setValue(path);
					}
					else {
						ok=false;
					}
				}
				else {
					ok=false;
				}
			}break;
			// Accepts the same two forms as VALUE, stored in the hyperlink fields instead.
			case HYPERLINK:{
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
					// The keyword is unread so the control loader receives the complete property.
					tm.ungetToken();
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
		// Logged as a warning because the constructor still completes normally; the partly filled
		// item keeps every value read before the failure.
		if (ok==false) {
			IsConsolePlugin.log(new Status
	                ( IStatus.WARNING
	                , "com.veltera.plugins.screenpainter.VelteraScreenPainter" + this.tm.getFileName()
	                , 0
	                , "Report Control Image unexpected token: " 
	                + token.getWord() + " on line "+ lines.lastElement()+" "+this.tm.getFileName()
	                , (Throwable)null 
	                ) ) ;
			// Steps the stream back one token only when getTokNL returns non-null.
			if (tm.getTokNL()!=null) tm.ungetToken();
			}
		}catch (InternalErrorException ex){
			throw ex;
		} catch (Exception e) {
			problem=problem+e;
			// Any other exception stops this control with an InternalErrorException carrying the
			// exception text and the last line entry, so setFont is not reached.
			throw new InternalErrorException("Report Control Image exception: " 
					+ problem+ " on line "+ lines.lastElement()+" "+this.tm.getFileName());
			}
		setFont(item);
		
		}

}
