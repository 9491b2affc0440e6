package com.veltera.projectimport;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.util.Vector;

public class ParagraphDlt implements ProjectToken{
	public final String rcsid = "$Id: ParagraphDlt.java,v 1.6 2009/04/01 14:16:51 devuser Exp $"; 
	private StringBuffer description;
	private TokenManager tm;
	public ParagraphDlt(TokenManager t, Errors err, Vector lines, ScreenFD_SL sp) throws InternalErrorException {	
		String actLin=((StringBuffer)lines.lastElement()).toString().trim();
		Token tk=null;
		boolean goOn=true;
		description=new StringBuffer();
		int firstLine=0;
		tm=t;

		try{
			description.append("      *>\n");
			description.append("      *> velteRa project import by Example Corp\n");
			description.append("      *>\n");
			if (actLin.equals("{{@PARAGRAPH:")) {
				goOn=false;
				// indexOf matches with equals, which StringBuffer inherits from Object, so it
				// finds this exact buffer; the position after it becomes firstLine.
				firstLine=lines.indexOf((StringBuffer)lines.lastElement())+1;
			}		
			tk=tm.getTokNL();
			while (tk!=null && goOn) {
				actLin=((StringBuffer)lines.lastElement()).toString().trim();
				if (actLin.equals("{{@PARAGRAPH:")) {
					goOn=false;
					firstLine=lines.indexOf((StringBuffer)lines.lastElement())+1;
				}		
				tk=tm.getTokNL();
			}
			if (goOn)
				throw new InternalErrorException("{{@PARAGRAPH: not found!");

			goOn=true;
			int line=tk.getFLN();
			int oldLi=0;
			// copy each source line once, after the opening marker, up to the closing one
			while (tk!=null && goOn) {
				// oldLi keeps a line that holds several tokens from being read and appended more
				// than once.
				if (line!=oldLi)
					actLin=tm.getLines(line).toString();
				if (actLin.equals("@}}")) goOn=false;
				else {
					if (line!=oldLi && line>firstLine) {
						description.append(actLin);
						description.append("\n");
					}
				}
				oldLi=line;
				tk=tm.getToken();
				// When the stream ends, line keeps its last value and the null token ends the
				// loop.
				if (tk!=null) line=tk.getFLN();
				if (line==0) goOn=false;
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
