/*
 * Builds the event paragraph text for a ScreenProgram. It first writes a three-line comment
 * header, indented six spaces in ANSI format. It then reads tokens until the last fileVertices
 * entry is the "{{@PARAGRAPH:" marker. Next it reads on until a token's source line is exactly
 * "@}}". Every line from the first line after the marker up to that closing line is appended, and
 * the result is stored as the body of a new EventParagraphs on the program.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.util.Vector;

public class ParagraphAcb implements ProjectToken{

  private StringBuilder description = new StringBuilder();
  private TokenManager tm;
  public ParagraphAcb(TokenManager tm, Errors errList, Vector fileVertices,ScreenProgram sp)throws InternalErrorException  {

         Token tok = null;
         boolean ret =false;
         String vertic = ((StringBuilder) fileVertices.lastElement()).toString().trim();
         ret=true;
         this.tm=tm;
	 String comment;
		 tok = null;
		 try {
			  comment = (sp.getAnsiFormat() ? "      " : "");
        description.append(comment+"*>\n");
        description.append(comment+"*> velteRa project import  by Example Vendor\n");
        description.append(comment+"*>\n");

				 // The marker may already be the current entry before any token is read, in which
				 // case the search loop below is skipped.
				 if(vertic.equals("{{@PARAGRAPH:"))
				 {  ret = false;  }

				 tok = tm.getTokNL();

				 while(tok != null && ret)
				 {
					 vertic = ((StringBuilder) fileVertices.lastElement()).toString().trim();
					 if(vertic.equals("{{@PARAGRAPH:"))
					 {
						 ret = false;
					 }
					 tok = tm.getTokNL();
				 }
				 // ret still true means the tokens ran out without the marker being seen.
				 if (ret)
					 throw new InternalErrorException("{{@PARAGRAPH: not found!");

				 String lineofpar = "";

				 ret = true;
				 // The first line to copy is the line of the token read after the marker.
				 int index = tok.getFLN();
				 while(tok != null && ret)
				 {
					lineofpar = tm.getLines(tok.getFLN()).toString();

					if (lineofpar.equals("@}}"))
					{
						ret = false;
					}
					else
					{
						tok = tm.getToken();
					}
			   		}

				 // Copies from the starting line up to, but not including, the "@}}" line.
				 for (int m = index; m < tok.getFLN();m++  )
				 {
					 lineofpar = tm.getLines(m).toString();

					 description.append(lineofpar);
					 description.append("\n");
					}

				if (sp != null)
				{
					EventParagraphs evp = new EventParagraphs();
			      evp.setBody( description.toString());
			      sp.setEventParagraphs(evp);
				}

    }catch(InternalErrorException ex)
			{
				throw ex;
	    }catch(Exception ex) {
			throw new InternalErrorException("Paragraph Error " + ex);
		    }
  	}//End Constructor
} //End ParagraphAcb
