package com.veltera.projectimport;

/**
 * Signals a failure while importing a project; parsers rethrow it unchanged and wrap other
 * exceptions in it.
 */
public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;
	public final String rcsid="$Id: InternalErrorException.java,v 1.5 2009/03/31 13:10:25 jdoe Exp $";
	
	/**
	 * Crea una nuova istanza di <code>InternalErrorException</code> senza dettaglio.
	 */
	public InternalErrorException() {
		super();
	}

	/**
	 * Costruisce una nuova istanza di <code>InternalErrorException</code> con il
	 * dettaglio specificato.
	 * @param msg il dettaglio.
	 */
	public InternalErrorException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the original exception as the cause.
	 */
	public InternalErrorException(Throwable _ex) {
		super(_ex);
	}
}
