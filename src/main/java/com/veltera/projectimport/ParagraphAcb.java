/*
 * Reads a paragraph block that opens with a "{{@PARAGRAPH:" line and closes with a "@}}" line. The
 * source lines in between are stored, behind a three-line comment banner, as the body of the
 * ScreenProgram's event paragraphs. It first reads tokens until the last entry of lines is the
 * opening marker. It then reads tokens until one sits on the closing line, and copies the whole
 * lines in between from the token manager.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.util.Vector;

public class ParagraphAcb implements ProjectToken{
	public final String rcsid = "$Id: ParagraphAcb.java,v 1.6 2009/04/01 14:16:51 devuser Exp $"; 
	private StringBuffer description;
	private TokenManager tm;
	public ParagraphAcb(TokenManager t, Errors err, Vector lines, ScreenProgram sp) throws InternalErrorException{	
		String actLin=((StringBuffer)lines.lastElement()).toString().trim();
		Token tk=null;
		boolean goOn=true;
		description=new StringBuffer();		
		tm=t;

		try{
			description.append("      *>\n");
			description.append("      *> velteRa project import by Example Corp\n");
			description.append("      *>\n");
			// The current line may already be the opening marker, and then the search loop is
			// skipped.
			if (actLin.equals("{{@PARAGRAPH:")) {
				goOn=false;
			}		
			tk=tm.getTokNL();
			while (tk!=null && goOn) {
				actLin=((StringBuffer)lines.lastElement()).toString().trim();
				if (actLin.equals("{{@PARAGRAPH:")) {
					goOn=false;
				}		
				tk=tm.getTokNL();
			}
			if (goOn)
				throw new InternalErrorException("{{@PARAGRAPH: not found!");

			goOn=true;
			int line=tk.getFLN();
			
			// stop on the token whose line is the closing marker
			while (tk!=null && goOn) {
				// The closing line is matched exactly, without the trimming applied to the opening
				// marker.
				if (tm.getLines(tk.getFLN()).toString().equals("@}}")) goOn=false;
				else tk=tm.getToken();
			}     

			while (line<tk.getFLN()) {
				description.append(tm.getLines(line).toString());
				description.append("\n");
				line++;
			}
			if (sp != null){
				EventParagraphs ep = new EventParagraphs();
				ep.setBody(description.toString());
				sp.setEventParagraphs(ep);
			}
		}catch(InternalErrorException e){
			throw e;
		}catch(Exception e){
			throw new InternalErrorException("Paragraph Error " + e);
		}
	}
}
