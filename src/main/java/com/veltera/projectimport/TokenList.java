package com.veltera.projectimport;

/**
 * A list of tokens with current pointer utilities for scanning tokens
 * 
 * @see Token
 * @see Project
 * 
 */
public class
TokenList
	extends PList
	implements ProjectToken {	
	final public String   rcsid = "$Id: TokenList.java,v 1.6 2009/04/01 14:16:51 devuser Exp $";
	public void			// add token
	addItem( Token t ) {
		addItemObject( t );
	}

	public Token			// get first element; reset current pointer
	getFirstWithSep() {
		return (Token)getFirstObject();
	}

	public Token			// get first element; reset current pointer
	getFirst() {
		Token Return = getFirstWithSep();
		if (Return != null && 
		    Return.getToknum() == SEPARATOR) Return = getNext();
		return Return;    
	}
        public Token getLastWithSep() {
		return (Token)getLastObject();
	}

	public Token getLast() {
		Token Return = getLastWithSep();
		if (Return != null && 
		    Return.getToknum() == SEPARATOR) Return = getPrevious();
		return Return;    
	}

        public Token			 // get next element; set current pointer
	getNextWithSep() {            
		return (Token)getNextObject();
	}

	public Token			 // get next element; set current pointer
	getNext() {            
		Token Return=getNextWithSep();
		int last = 0;
		/* skip separator tokens; step back if the list ends with one */  
		while (Return != null && 
		       (last = Return.getToknum()) == SEPARATOR) Return = getNextWithSep();
		if (Return == null && last == SEPARATOR) getPrevious();
		return Return;
	}

	public Token getNext(boolean separator) {
	    return  (separator) ? getNextWithSep() : getNext();
	}
        
	public Token			      // get previous element set current pointer
	getPreviousWithSep() {  
		return (Token)getPreviousObject(); 
	}
	public Token			      // get previous element set current pointer
	getPrevious() {
		Token Return = getPreviousWithSep();
		while (Return !=null && Return.getToknum()==SEPARATOR) Return = getPreviousWithSep();
		return Return;
	}
	
	public Token getPrevious(boolean separator) {
	    return  (separator) ? getPreviousWithSep() : getPrevious();
	}
	
	public Token			      // get current element 
	getCurrent() {         
		return (Token)getCurrentObject();
	}

	public Token                          // get element at position n
	getAt( int at ) {	
		return (Token)getAtObject( at );
	}

	public Token			      // delete current element 
	deleteCurrentWithSep() {
		return (Token)deleteCurrentObject();
	}
	public Token			      // delete current element, skipping separators 
	deleteCurrent() {
		Token Return = deleteCurrentWithSep();
		while (Return!=null && Return.getToknum()==SEPARATOR) Return = deleteCurrentWithSep();
		return Return;
	}
}
