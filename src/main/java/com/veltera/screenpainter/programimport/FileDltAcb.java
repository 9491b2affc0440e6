/*
 * Reads one data-layout import from a shared TokenManager, in order. It skips tokens until the
 * token pair 91, 354 followed by 93, and reads program-level entries up to the description block.
 * Next it scans forward to the CStoAcucobolFileDefinition- marker. Then FileDefinitionDlt and
 * SelectDlt run, and IOHandlingDlt and ParagraphDlt also run unless SelectDlt reports isTotem.
 * Each reader continues from where the previous one stopped in the same token stream.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.filedesigner.ScreenFD_SL;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FileDltAcb implements ProjectToken{
	
	private String progName = "";
	private boolean dirtyAfterGen = false;
	private StringBuilder description = new StringBuilder();
	private ParagraphDlt paragraph;
	private FileDefinitionDlt fileDef;
	private SelectDlt select;
	private IOHandlingDlt ioHandl;
	private TokenManager tm;

	public FileDltAcb(String progName,String sourceDir,TokenManager tm,Errors error,Vector vector,ScreenFD_SL sl) throws InternalErrorException {
		boolean res = true;
		this.progName = progName;
		this.tm = tm;
		Token actTok = null,lastTok = null;
		Token tok = null;
		try{
			actTok = this.tm.getToken();
			lastTok = actTok;
			//look for the [DATALAYOUT_CONTENT] section header
			while (actTok != null && res){
				// lastTok and actTok form a sliding pair, so the header is found only when token
				// 91 is directly followed by token 354.
				if(lastTok.getToknum() == 91 && actTok.getToknum() == DATALAYOUT_CONTENT){
					res = false;
				}else{
					lastTok = actTok;
					actTok = this.tm.getToken();
				}
			}
			// Running out of tokens before the pair appears means the section is missing, and
			// construction fails.
			if(actTok == null)
				throw new InternalErrorException("[DATALAYOUT_CONTENT] not found! on line " + vector.lastElement());
			tok = this.tm.getToken();
			if(tok == null || tok.getToknum() != 93)
				throw new InternalErrorException("[DATALAYOUT_CONTENT] not found! on line " + vector.lastElement());
		}catch(InternalErrorException e){
			throw e;
		}catch(Exception e){
			throw new InternalErrorException("Error " + e + " on line " + vector.lastElement());
		}
		loadProg(vector,sl);
		fileDef = new FileDefinitionDlt(tm,error,vector,sl,progName);
		select = new SelectDlt(tm,error,vector,sl,progName);
		if((select != null) && (!select.isTotem())){
	    	ioHandl = new IOHandlingDlt(tm,error,vector,sl,progName);		
			paragraph = new ParagraphDlt(tm,error,vector,sl);
		}
	}
	
	boolean loadProg(Vector vector,ScreenFD_SL sl) throws InternalErrorException{
		boolean bfound = true;
		StringBuilder fd = new StringBuilder();
		try{
			Token token = tm.getToken();
			int nln = token.getFLN( );
			int res = 1;
			while(token != null && res != 0){
				switch(token.getToknum()){
					// Token 91 starts the next bracketed section, so the loop ends and the loop
					// below reads the word after it.
					case 91:
						res = 0;
						break;
					case DATALAYOUT_UNIQUE_CODE:
						tm.loadString();
						break;
					case DIRTY_AFTER_GEN:
						//not used
						dirtyAfterGen = tm.loadBool();
						break;
					default:
						if(token.getToknum()!= 123){
							IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName, IStatus.OK, "In DATALAYOUT_CONTENT Unexpected token: " + token.getWord() + " At line:" + token.getFLN(),null));
							// An unexpected token other than 123 is logged, and the one token
							// after it is skipped.
							tm.getToken();
						}
						break;
				}
				if(nln != token.getFLN()){  //new line
					//line to compare
					fd = (StringBuilder) vector.lastElement();
					// Reading the description block ends the first loop.
					if (fd.toString().trim().equals("{{@DESCRIPTION:")){
						description = tm.getDescr(true);
						res = 0;
					}
				}
				nln = token.getFLN();
				if(res != 0)
					token = tm.getToken();
			}
			res = 1;
			while(token != null && res != 0){
				if(token.getToknum() == 91){					
					// The marker word is matched case-insensitively through toUpperCase.
					if((token = tm.getToken()) == null || !token.getWord().toUpperCase().equals("CSTOACUCOBOLFILEDEFINITION-")){
						token = tm.getToken();						
					}else
						res = 0;
				}else{
					token = tm.getToken();
				}
			}
			// A missing marker only logs a warning; loading continues from wherever the tokens ran
			// out.
			if(res != 0)
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName, IStatus.OK, "[CStoAcucobolFileDefinition_] not found!!",null));
			else{
				//when not error
				token = tm.getToken();
			}
		}catch(Exception e){
			throw new InternalErrorException("Exception in FileDltAcb " + e + " on line " + vector.lastElement());
		}
		return bfound;
	}
}
