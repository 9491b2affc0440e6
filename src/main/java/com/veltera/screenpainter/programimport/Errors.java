/*
 * Collects formatted diagnostic messages for the import and counts those of severity S_S_ERROR.
 * print builds each message from a static description table, an optional comment, the file name
 * and any positive line and column, then appends it to allMessages. Callers read the list with
 * getAllMessages and the count with getErrorCount. An instance made with dummy set to true records
 * and counts nothing.
 */
package com.veltera.screenpainter.programimport;

import java.util.Hashtable;
import java.util.Vector;

public class Errors implements ErrorsNumbers{
	protected Vector allMessages=new Vector();
	protected int info=0;
	protected int warning=0;
	protected int rErrors=0;
	protected int sErrors=0;
	protected boolean dummy;

	protected static Hashtable errorDesc;
	  static {
		// Filled once when the class loads, keyed by Integer code; a code with no entry, such as
		// W_DIRECTIVE_IGNORED, makes the message begin with the text null.
		errorDesc=new Hashtable();
		errorDesc.put(new Integer(E_NO_ERRORS),"No errors");
		errorDesc.put(new Integer(E_INVALID_STRING),"Incorrect string literal");
		errorDesc.put(new Integer(E_UNKNOWN_TOKEN),"Unknown token");
		errorDesc.put(new Integer(E_MISSING_FILE),"Cannot open file");
		errorDesc.put(new Integer(E_UNEXP_DIRECT),"Unexpected projectimport directive");
		errorDesc.put(new Integer(E_UNSUPP_DIRECT),"Unsupported projectimport directive");
		errorDesc.put(new Integer(E_WRONG_RPL),"Wrong replace statement");
		errorDesc.put(new Integer(E_FILE_NOT_FOUND),"File not found");
		errorDesc.put(new Integer(E_SYNTAX_ERROR),"Syntax error");
		errorDesc.put(new Integer(E_UNEXPECTED_END),"Unexpected end of program");
		errorDesc.put(new Integer(E_UNEXPECTED_TOKEN),"Unexpected token");
		errorDesc.put(new Integer(E_MISSING_KEYWORD),"Missing keyword ");
		errorDesc.put(new Integer(E_UNSUPPORTED_FEATURE),"Unsupported feature ");
		errorDesc.put(new Integer(E_UNBALANCED_PARENTHESIS),"Unbalanced parenthesis");
		errorDesc.put(new Integer(E_UNMATCHED),"Unmatched");
		errorDesc.put(new Integer(E_INTEGER_VAR_EXPECTED),"Integer variable expected:");
		errorDesc.put(new Integer(E_CANNOT_OPEN),"Can not open:");
		errorDesc.put(new Integer(E_UNSUPPORTED_OPTION),"Unsupported option:");

	 }
	
	public Errors() {
	
	}	
	Errors(boolean dummy) {
		this.dummy=dummy;
	}

	public void print(int errorCode, int type, Token tok, String comment){
		// Takes the line, column and file name from the token and passes no exception.
		print(errorCode,type, tok.getFLN(),tok.getOffset(),comment,null, tok.getFileName() );
}	
	
	public void print(int errorCode, int type, int FLN,int offset,String comment,Exception e,String fName){
		String msg=null;

	  if (dummy) 
	  	return;
		msg=""+(String)errorDesc.get(new Integer(errorCode));
		if (comment!=null) msg+=" "+comment;
		msg+="; file = "+fName;
		// A line or offset of zero or less is left out of the message.
		if (FLN>0)  
			msg+=", line = "+FLN;
		if (offset>0) msg+=", col "+offset;
		if (e!=null) msg+="( "+e+")";	
		allMessages.addElement(msg);
		// Only S_S_ERROR raises the count; an S_WARNING message is stored but not counted.
		if (type==S_S_ERROR) sErrors++;
	}

	/**
	 * Returns the allMessages.
	 * @return Vector
	 */
	public Vector getAllMessages() {
		// Returns the field itself, so messages added by later print calls appear in it.
		return allMessages;
	}

	/**
	 * Returns the error count
	 * @return int
	 */
	public int getErrorCount() {
		return sErrors;
	}

}
