/*
 * Reads the IO-handling section of a project source into the file descriptor of a ScreenFD_SL. The
 * constructor scans for token number 91 followed by the word IO-HANDLING-CONTENT and logs a
 * warning if it is absent. It then calls loadHandl, which sets the IO paragraph code-generation
 * mode and adds or updates one IOParagraph for each IO-FUNCTION-CONTENT block. Both methods move
 * the same TokenManager cursor.
 */
package com.veltera.projectimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.IOParagraph;
import com.veltera.filedesigner.types.IOParagraphList;
import com.veltera.filedesigner.types.IOParagraphsCodeGeneration;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class IOHandlingDlt implements ProjectToken 
{
	public final String rcsid="$Id: IOHandlingDlt.java,v 1.11 2009/04/23 14:58:56 jdoe Exp $";
	private TokenManager tm;

	/**
	 * Descriptor into which loadHandl writes the code-generation setting and the paragraph list.
	 */
	private FileDescriptor fileDes;
	
	public IOHandlingDlt(TokenManager t,Errors err,Vector lines,ScreenFD_SL sf,String name) throws InternalErrorException {
		int lin=0;
		boolean inWork=true;
		Token tk;
		fileDes=sf.getFileDescriptor();
		tm=t;
		StringBuffer actLin=new StringBuffer();
		try	{
			tk = tm.getToken();
			inWork=true;
			while(tk!=null && inWork) {
				// When token 91 is followed by some other word, one further token is skipped
				// without being checked.
				if(tk.getToknum()==91)	{
					tk = tm.getToken();
					if(tk!=null && tk.getWord().toUpperCase().equals("IO-HANDLING-CONTENT")) {
						inWork=false;
					} else {
						tk = tm.getToken();
					}
				} else {
					tk = tm.getToken();
				}
			}
			// A missing header is only logged; loadHandl still runs from the current position.
			if(inWork)
				ConsolePlugin.log( new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+name,Status.OK, name+": [IO_HANDLING_CONTENT] not found!!", null));
			if(!(loadHandl(lines,name))) 
				lin=tk.getFLN();
			else lin=0;
			inWork=true;
			if(lin!=tk.getFLN()) {
				actLin=(StringBuffer)lines.lastElement();
				if(actLin.toString().trim().equals("{{@PARAGRAPH:")) {
					inWork=false;
				}
			}
			if(tk!=null)
				tm.ungetToken();
		}
		catch (EndOfProgramException e) {
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e)	{
			throw(new InternalErrorException("Exception in IOHandlingDlt "+e+" on line"+lines.lastElement()));
		}
	}

	/**
	 * Skips to token number 93, then reads an optional GENERATE_IO_FUNCTION integer, falling back
	 * to USE_DEFAULTS. After that it reads function blocks until a token that is not number 91. It
	 * returns true or throws.
	 */
	boolean loadHandl(Vector lines,String name) throws InternalErrorException {
		Token tk;
		boolean inWork=true;	
		String value="",cond="";
		IOParagraph par;
		IOParagraphList parList=fileDes.getIOParagraphs();
		// this method has to manage io paragraph
		try	{
			tk=tm.getToken();
			while(tk!=null && tk.getToknum()!=93){
				tk=tm.getToken();
			}
			tk=tm.getToken();
			// code generation setting of the IO paragraphs
			if (tk.getToknum()==GENERATE_IO_FUNCTION) {
				fileDes.setIOParagraphsCodeGen(new IOParagraphsCodeGeneration(tm.loadInt()));
			} else {
				fileDes.setIOParagraphsCodeGen(new IOParagraphsCodeGeneration(IOParagraphsCodeGeneration.USE_DEFAULTS));
				if(tk!=null)
					tm.ungetToken();
			}
			
			tk=tm.getToken();
			
			cond = "";
			value = "";
			while(tk!=null && inWork) {
				switch(tk.getToknum()) {
				case 91:
					tk=tm.getToken();
					if(tk!=null && tk.getWord().toUpperCase().equals("IO-FUNCTION-CONTENT")) {
						cond = "";
						value = "";
						while(tk!=null && tk.getToknum()!=93){
							tk=tm.getToken();
						}
						tk=tm.getToken();
						// Collects CONDITION and VALUE until token 91, which starts the next
						// block, or token 123. Other tokens are logged and their string is
						// skipped.
						while(tk!=null && inWork) {
							switch(tk.getToknum()) {
								case 91:
									inWork=false;
									break;
								case CONDITION:
									cond=tm.loadString();
									break;
								case VALUE:
									value=tm.loadString();
									break;
								default:
									if(tk.getToknum()!=123){
										ConsolePlugin.log( new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+name,Status.OK, name+": In SELECT loadKey Unexpected token:"+tk.getWord(), null));
										tm.loadString();
									} else
										inWork=false;
							}
							if(inWork) 
								tk = tm.getToken();
						}
						// update the paragraph with this name or add a new one
						if (parList.getParagraphByName(cond) != null) {
							par = parList.getParagraphByName(cond);
							par.setName(cond);
							par.setParagraphName(value);
						} else {
							par = new IOParagraph();
							par.setName(cond);
							par.setParagraphName(value);
							parList.addSetting(par);
						}
						// When the block ended on token 91, the outer switch reuses that same
						// token as the start of the next block; any other stopping token is pushed
						// back.
						if(tk!=null && tk.getToknum()==91)
							inWork=true;
						else 
						{
							tm.ungetToken();
						}
					}
					else {
						// A token 91 not followed by IO-FUNCTION-CONTENT is pushed back and ends
						// the section.
						inWork=false;
						tm.ungetToken();
					}
					break;
				default:
					inWork=false;
				}
			}
		}
		catch (InternalErrorException e) {
			throw e;
		} catch(Exception e)	{
			throw(new InternalErrorException("Exception in IOHandlingDlt "+e+" on line"+lines.lastElement()));
		}
		return(true);
	}	
}
