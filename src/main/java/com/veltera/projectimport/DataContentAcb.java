/*
 * Scans forward through the token stream to the data blocks and records each one as a DataSet in
 * the screen program's FileSection. The constructor skips tokens until a screen marker line or a
 * 91 token followed by a procedure or data token, then calls loadData once per data header. Both
 * methods read from the shared TokenManager and push tokens back, so the caller resumes at the
 * tokens that stopped them.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FileSection;

import java.util.Vector;

public class DataContentAcb implements ProjectToken
{
	public final String rcsid = "$Id: DataContentAcb.java,v 1.9 2009/04/23 15:02:50 jsmith Exp $";
	private TokenManager tm;
	/**
	 * Holds the trimmed last entry of lines, which is compared against the screen marker.
	 */
	private String actLin="";
	private FileSection fileSec;
	
	// constructor
	public DataContentAcb(TokenManager t,Errors err,Vector lines,ScreenProgram sp) throws InternalErrorException {
		boolean inWork=true;
		tm=t;
		// tkold always trails tk by one token, so two-token headers can be matched.
		Token tk = null, tkold = null;
		fileSec = sp.getFileSection();

		try {
			tk=tm.getToken();
			tkold=tk;
			tk=tm.getToken();
			while( tk!=null && inWork){
				actLin=((StringBuffer)lines.lastElement()).toString().trim();
				// stop at the next screen, procedure or data block
				if (actLin.equals("{{@SCREEN:"))
					inWork=false;
				else if (tkold.getToknum()==91 && tk.getToknum()==LINKAGE_SECTION)//procedure
					inWork=false;
				else if (tkold.getToknum()==91 && tk.getToknum()==DATASET_CONTENT)//data
					inWork=false;
				else{
					tkold=tk;
					tk=tm.getToken();
				}
			}
			// Each 91 followed by 356 starts one data block; after loadData, two more tokens are
			// read to test for another block. The two pushes back afterwards leave the pair that
			// ended the scan for the caller to read again.
			while (tk!=null && tkold.getToknum()==91  && tk.getToknum()==DATASET_CONTENT)//data
			{
				loadData(lines);
				tk=tm.getToken();
				tkold=tk;
				tk=tm.getToken();
			};
			// push back the last token
			tm.ungetToken();
			// and the one before it
			tm.ungetToken();
		} catch(InternalErrorException e){
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException("Error " + e + " on line" + lines.lastElement());
		}
	}
	
	/**
	 * Reads one block until token 91 or 123, setting name, key name and FD name on a new DataSet
	 * and ignoring other tokens. The DataSet is added even if none of these were found, and the
	 * stop token is put back.
	 */
	boolean loadData(Vector lines) throws InternalErrorException {
		boolean inWork=true;
		DataSet ds = new DataSet();
		try{
			Token tk=tm.getToken();
			while( tk!=null && inWork){
				switch(tk.getToknum()){
					case 91:
					case 123:{
						inWork = false;
						break;
					}
					case DATASET_NAME:{
						ds.setName(tm.loadString());
						break;
					}
					case KEY:{
						ds.setKeyName(tm.loadString());
						break;						
					}
					case DATA_LAYOUT:{
						ds.setFDName(tm.loadString());
						break;
					}
				}//switch 
				if (inWork)
					tk=tm.getToken();
			}
				
			fileSec.addDataSet(ds);
			tm.ungetToken();
			return true;
		} catch(InternalErrorException e){
			throw e;
		}
		catch(Exception e){
			throw new InternalErrorException("Exception in DataContentAcb:" + e +" on line" + lines.lastElement());
		}
	}
}
