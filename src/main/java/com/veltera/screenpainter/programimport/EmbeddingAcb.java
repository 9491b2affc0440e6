/*
 * Copies embedded source text from an import file into a ScreenProgram. It first skips lines until
 * one reads "{{@EMBEDDING_CODE:", and copies nothing past a "@}}" line. Lines between BEGIN-TEXT
 * and END-TEXT go into one of three buffers: body, working storage or linkage. The buffer is
 * chosen by the latest "PARAGRAPH = name" line. PARENT, ENTRYPOINT and BASETYPE keyword-value
 * pairs add comment banners around entry-point sections. At the end, the buffers become the
 * program's event paragraphs, working-storage body and linkage body.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.propertysheet.EventParagraphs;

import java.util.Vector;

public class EmbeddingAcb implements ProjectToken{
	
	/**
	 * Six spaces in ANSI format, empty otherwise. It goes in front of every generated comment
	 * line.
	 */
	private final String indent;
	
	public EmbeddingAcb(TokenManager pTokMgr, Errors pErrs, Vector pLines, ScreenProgram comp) throws InternalErrorException {
		indent = (comp.getAnsiFormat() ? "      " : "");
		// The last element of pLines is the current source line, so a marker already on that line
		// skips the search.
		String currentLine = ((StringBuilder)pLines.lastElement()).toString().trim();
		boolean searchStart = true;
		boolean startText = false;
		StringBuilder body = new StringBuilder();
		StringBuilder working = new StringBuilder();
		StringBuilder linkage = new StringBuilder();
		StringBuilder currentBuilder = body;
		
		try {
			String parent="";
			String ep="";
			String paraStartupName="";

			if (currentLine.trim().equals("{{@EMBEDDING_CODE:")){
				searchStart = false;
			}	

			Token tok = pTokMgr.getTokNL();
			
			while (tok != null && searchStart) {
				currentLine = ((StringBuilder)pLines.lastElement()).toString().trim();
				if (currentLine.trim().equals("{{@EMBEDDING_CODE:")){
					searchStart = false;
				}
				tok = pTokMgr.getTokNL();
			}
			if (searchStart){
				throw new InternalErrorException("{{@EMBEDDING_CODE: not found!");
			}

			boolean bGoOn = true;
			// currFln and oldFln detect when a token starts a new line. This way each line is
			// copied or parsed once, even when it holds several tokens.
			int currFln = tok.getFLN();
			int oldFln = 0;
			boolean entry = false;
			String oldIsPoint = "";
			while (tok != null && bGoOn) {
				// For BASETYPE, the value "1" marks an entry point. Going from any other value to
				// "1" writes a start banner, and going from "1" to another value writes an end
				// banner. For example, 1, 1, 0 gives one start banner and one end banner. Any
				// BASETYPE also clears paraStartupName.
				if (tok.getWord().equals("PARENT") ||
					tok.getWord().equals("ENTRYPOINT") ||
					tok.getWord().equals("BASETYPE")){
					Token tokEqual = pTokMgr.getToken();
					if (tokEqual != null && tokEqual.getToknum() == 61) {
						Token tokValue = pTokMgr.getToken();
						if (tokValue != null){
							if (tok.getWord().equals("PARENT")){
								parent = tokValue.getWord();
							} else if (tok.getWord().equals("ENTRYPOINT")){
								ep=tokValue.getWord();
							} else {
								paraStartupName="";
								if (tokValue.getWord().equals("1")){
									entry=true;
									if (!oldIsPoint.equals("1")){
										append(currentBuilder, indent+"\n");
										append(currentBuilder, indent+"*> Start entry-point section\n");
										append(currentBuilder, indent+"\n");
									}
								} else {
									if (oldIsPoint.equals("1")){
										append(currentBuilder, indent+"\n");										
										append(currentBuilder, indent+"*> End entry-point section\n");
										append(currentBuilder, indent+"\n");
									}
									entry=false;
								}
								oldIsPoint = tokValue.getWord();
							}
						} else {
							// Unexpected end of source
							pTokMgr.ungetToken();		// Back to previous word start
							pTokMgr.ungetToken();		// Back to previous word start
							pTokMgr.ungetToken();		// Back to previous word start
						}
					} else { // Probably a keyword with no value
						pTokMgr.ungetToken();		// Back to previous word start
						pTokMgr.ungetToken();		// Back to previous word start
						// Simply go on;
					}
				}
				
				if (currFln!=oldFln)
					currentLine = pTokMgr.getLines(currFln).toString();
				// startText is cleared before the copy check and set only after it. So neither the
				// END-TEXT line nor the BEGIN-TEXT line is copied.
				if (currentLine.trim().equals("END-TEXT")){
					startText=false;
					if (currentBuilder==body)
						append(currentBuilder, "\n            .\n");
				}
				
				if (currentLine.trim().equals("@}}")){	// Stop criteria
					bGoOn = false;
				} else if (currFln!=oldFln && startText){
					// Lines of a DeletedCode paragraph are copied as "*>" comments.
					if( "DeletedCode".equalsIgnoreCase(paraStartupName))
						append(currentBuilder, indent+"*>");
					append(currentBuilder, currentLine);
					append(currentBuilder, "\n");
				}
					

				if (currentLine.trim().equals("BEGIN-TEXT")){
					append(currentBuilder, indent+"\n");
					if (entry){
						append(currentBuilder, indent+"*> "+parent+" "+ep+"\n");
					}
					startText=true;
					// parent and ep are cleared so that they mark only the text block that
					// follows.
					parent="";
					ep="";
				} else if (currentLine.trim().length()>8) { // avoids out of range
					if (currentLine.trim().substring(0, 9).equals("PARAGRAPH") && currFln!=oldFln) {
						// The name is the text after the first '='. With no '=', indexOf returns
						// -1, so the whole line is taken. For example, "PARAGRAPH = Other Working"
						// selects the working buffer.
						paraStartupName = currentLine.substring(currentLine.indexOf('=')+1).trim();
						
						if( "Other Working".equalsIgnoreCase(paraStartupName) ){
							currentBuilder = working;
						} else if(  "Other Linkage".equalsIgnoreCase(paraStartupName) ) {
							currentBuilder = linkage;
						} else {
							currentBuilder = body;
						}
						
						// For the body only, a period line closes the previous paragraph before
						// the new paragraph header is written.
						if( currentBuilder==body){
							append(currentBuilder, "\n            .\n");
							
							if( "DeletedCode".equalsIgnoreCase(paraStartupName))
								append(currentBuilder, indent+"*>");
							else 
								append(currentBuilder, indent+" ");
							append(currentBuilder, paraStartupName);
							append(currentBuilder, ".\n");
						}
						

					}
				}
				oldFln=currFln;
				tok = pTokMgr.getToken();
				currFln = tok.getFLN();

			}

			EventParagraphs eventParagraphs = new EventParagraphs();
			eventParagraphs.setBody(body.toString());
			comp.setEventParagraphs(eventParagraphs);
			comp.getWorkingStorageDefinitions().setBody(working.toString());
			comp.getLinkageDefinitions().setBody(linkage.toString());
		} catch (InternalErrorException ce) {
			throw ce;
		} catch (Exception e) {
			throw new InternalErrorException("Embedding Error " + e);
		}
	}

	/**
	 * Writes a three-line header into a buffer before its first text, so an untouched buffer stays
	 * empty.
	 */
	private void append(StringBuilder currentBuilder, String string) {
		if(currentBuilder.length()==0){ 
			currentBuilder.append(indent+"*>\n");
			currentBuilder.append(indent+"*> velteRa project import  by Acme Software\n");
			currentBuilder.append(indent+"*>\n");
		}
		currentBuilder.append(string);
	}
 
}
