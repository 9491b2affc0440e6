/*
 * Checked exception used by the import classes for parse and processing errors, carrying a
 * message, a cause or neither.
 */
package com.veltera.screenpainter.programimport;

public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalErrorException() {
		super();
	}  

	public InternalErrorException(String s) {
		super(s);
	}

	public InternalErrorException(Throwable t) {
		super(t);  
	}

}
