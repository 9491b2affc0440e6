/*
 * Builds the body of the screen program's event paragraphs from an embedded code block. Lines are
 * skipped until the "{{@EMBEDDING_CODE:" marker, and then each source line up to "@}}" is examined
 * once. Lines between BEGIN-TEXT and END-TEXT are copied, and a PARAGRAPH line opens a paragraph
 * named by the text after its "=". The text, after a fixed comment header, is stored on the
 * ScreenProgram when one is given.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.util.Vector;

public class EmbeddingAcb implements ProjectToken {
	public final String rcsid = "$Id: EmbeddingAcb.java,v 1.1 2009/04/22 14:35:51 jdoe Exp $"; 
	
	private StringBuffer description;
	private TokenManager tm;

	public EmbeddingAcb(TokenManager p_tm, Errors err, Vector lines, ScreenProgram sp)
	throws InternalErrorException {
		String actLin = ((StringBuffer) lines.lastElement()).toString().trim();
		boolean goOn = true;
		boolean inText = false;
		description = new StringBuffer();
		tm = p_tm;
		Token tk = null;
		try {
			
			description.append("      *>\n");
			description.append("      *> velteRa project import by Example Corp\n");
			description.append("      *>\n");
			// it's already at {{@EMBEDDING_CODE:
			if(actLin.equals("{{@EMBEDDING_CODE:"))
				goOn = false;
			// find the token
			tk = tm.getTokNL(); 
			while(tk != null && goOn){
				actLin = ((StringBuffer) lines.lastElement()).toString().trim();
				if(actLin.equals("{{@EMBEDDING_CODE:"))
					goOn = false;
				tk = tm.getTokNL();
			}
			// goOn still true means input ran out before the marker line was seen.
			if(goOn)
				throw new InternalErrorException("{{@EMBEDDING_CODE:" + " not found!");
			
			goOn = true;
			int line = tk.getFLN();
			int oldLi = 0;
			// generate the lines 
			while(tk != null && goOn){
				// next line?
				if(line != oldLi)
					actLin = tm.getLines(line).toString();
				// Text is fetched only when the token's line changes, so a line with several
				// tokens is copied once; END-TEXT is tested before the copy, so it is never
				// copied.
				if(actLin.trim().equals("END-TEXT")){
					inText = false;
					description.append("\n"+ 
							"            .\n");
				}
				// end
				if(actLin.trim().equals("@}}"))
					goOn = false;
				else if(line != oldLi){
					// write the line - only for the next line
					if(inText)
						description.append(actLin + "\n");
				}
				// BEGIN-TEXT is tested after the copy, so the marker line itself is not copied.
				if(actLin.trim().equals("BEGIN-TEXT"))
					inText = true;
				// decide what to do
				else if(actLin.trim().length() > 8 && actLin.trim().substring(0, 9).equals("PARAGRAPH")
						// new line??
						&& line != oldLi){
					// The length check guards substring(0, 9). For example, "PARAGRAPH=MY-PARA"
					// appends a period line that closes the previous paragraph, then "MY-PARA." as
					// a header; without "=", indexOf gives -1 and the whole line is used.
					description.append("\n"+ 
							"            .\n");
					description.append("       " + actLin.substring(actLin.indexOf('=') + 1) + ".\n");	
				}
				
				// save the line number
				oldLi = line;
				// new token
				tk = tm.getToken();
				if(tk != null)
					line = tk.getFLN();
			}
			
			//set the method body
			if(sp != null){
				EventParagraphs ep = new EventParagraphs();
				ep.setBody(description.toString());
				sp.setEventParagraphs(ep);
			}
		}catch (InternalErrorException ee)	{
			throw ee;
		} catch (Exception e) {
			throw new InternalErrorException("Embedding Error " + e);
		}
	}
}
