package com.veltera.screenpainter.programimport;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.util.Vector;

public class ParagraphDlt implements ProjectToken{

  private StringBuilder description = new StringBuilder();
  private TokenManager tm;
  public ParagraphDlt(TokenManager tm, Errors errList, Vector fileVertices,ScreenFD_SL sp)throws InternalErrorException  {

         Token tok = null;
         boolean ret =false;
	 int start = 0;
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

				 if(vertic.equals("{{@PARAGRAPH:"))
				 {  ret = false;  start = fileVertices.indexOf(fileVertices.lastElement())+1 ;}

				 tok = tm.getTokNL();

				 while(tok != null && ret)
				 {
					 vertic = ((StringBuilder) fileVertices.lastElement()).toString().trim();
					 if(vertic.equals("{{@PARAGRAPH:"))
					 {
						 ret = false;
					     start = fileVertices.indexOf(fileVertices.lastElement())+1 ;
					 }
					 tok = tm.getTokNL();
				 }
				 if (ret)
					 throw new InternalErrorException("{{@PARAGRAPH: not found!");

				 String lineofpar = vertic;
				 int first = 0;

				 ret = true;
				 int index = tok.getFLN();
					 while(tok != null && ret)
					 {

					// first holds the previous token's line, so a line with several tokens is
					// fetched and appended only once.
					if(index != first)
					{    lineofpar = tm.getLines(index).toString();    }

						if (lineofpar.equals("@}}"))
						{
							ret = false;
						}
						else if(index != first )
						{
							  // Lines at or before start are not appended, which leaves the file
							  // format lines out of the body.
							  if (index > start)//Excludes file format
							  {
								description.append(lineofpar);
								description.append("\n");
							  }
						}
						first = index;
						tok = tm.getToken();
						if (tok != null )
						{   index = tok.getFLN();   }
						if (index == 0)
						ret = false;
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
} //End ParagraphDlt
