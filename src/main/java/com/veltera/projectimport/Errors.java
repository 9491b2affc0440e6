/*
 * Collects formatted diagnostic messages in order and counts those reported with severity
 * S_S_ERROR. A static table gives the text for each error code; print builds one line from that
 * text, the optional detail, the file and the position, and appends it to allMessages. An instance
 * made with the package-private constructor and true discards every report.
 */
package com.veltera.projectimport;

import java.util.Hashtable;
import java.util.Vector;

public class Errors implements ErrorsNumbers{
	public final String rcsid = "$Id: Errors.java,v 1.5 2009/03/31 13:10:25 devuser Exp $";
	
	protected Vector allMessages = new Vector();
	protected int info = 0;
	protected int warning = 0;
	protected int rErrors = 0;
	protected int sErrors = 0;
	
	protected boolean dummy;
	
	/**
	 * A code with no entry, such as W_DIRECTIVE_IGNORED, makes get return null, and the message
	 * then starts with the text null.
	 */
	protected static Hashtable errorDesc = new Hashtable();

static {
	errorDesc.put(new Integer(E_NO_ERRORS), "No errors"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_INVALID_STRING), "Incorrect string literal"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_UNKNOWN_TOKEN), "Unknown token"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_MISSING_FILE), "Cannot open file"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_UNEXP_DIRECT), "Unexpected projectimport directive"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_UNSUPP_DIRECT), "Unsupported projectimport directive"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_WRONG_RPL), "Wrong replace statement"); //$NON-NLS-1$
	errorDesc.put(new Integer(E_FILE_NOT_FOUND), "File not found");
	errorDesc.put(new Integer(E_SYNTAX_ERROR), "Syntax error");
	errorDesc.put(new Integer(E_UNEXPECTED_END), "Unexpected end of program");
	errorDesc.put(new Integer(E_UNEXPECTED_TOKEN), "Unexpected token");
	errorDesc.put(new Integer(E_MISSING_KEYWORD), "Missing keyword ");
	errorDesc.put(new Integer(E_UNSUPPORTED_FEATURE), "Unsupported feature ");
	errorDesc.put(new Integer(E_UNBALANCED_PARENTHESIS), "Unbalanced parenthesis");
	errorDesc.put(new Integer(E_UNMATCHED), "Unmatched");
	errorDesc.put(new Integer(E_INTEGER_VAR_EXPECTED), "Integer variable expected:");
	errorDesc.put(new Integer(E_CANNOT_OPEN), "Can not open:");
	errorDesc.put(new Integer(E_UNSUPPORTED_OPTION), "Unsupported option:");
}

public Errors() {
	super();
}
	/**
	 * Passing true makes print return at once, so nothing is stored or counted.
	 */
	Errors(boolean b) {
		super();
		dummy = b;
	}

	public void print(int num, int s, Token tk, String other) {
		// Takes line, offset and file from the token, with no exception attached.
		print(num, s, tk.getFLN(), tk.getOffset(), other, null, tk.getFileName());
	}

public void print(int num, int s, int lineNum, int offset, String other,
		Exception syserr, String file) {
	if (dummy) {
		return;
	}
	String mess = "";
	mess += (String) errorDesc.get(new Integer(num));

	if (other != null) {
		mess += " "+other;
	}

	mess += "; file = "+file;
	if (lineNum > 0) {
		mess += ", line = "+lineNum;
	}
	if (offset > 0) {
		mess += ", col "+offset;
	}
	if (syserr != null) {
		mess += "( "+syserr+")";
	}
	allMessages.addElement(mess);
	// Only S_S_ERROR is counted; any other severity just adds the message.
	switch (s) {
	case S_S_ERROR:
		sErrors++;
		break;
	}
}

public Vector getAllMessages() {
	// Returns the vector itself, so reports made later also appear in a vector already handed out.
	return allMessages;
}

public int getErrorCount() {
	// Counts only messages printed with S_S_ERROR, not all messages.
	return sErrors;
}


}
