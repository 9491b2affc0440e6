/*
 * An exception whose constructors report the error through the passed Errors object as soon as
 * they are created; the exception itself carries no message.
 */
package com.veltera.screenpainter.programimport;

public class GeneralErrorException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public GeneralErrorException(int type, int severity, Token tok, String info, Errors errorObj)
	{
	  //These properties will be provided in GeneralErrorInfo
      errorObj.print(type, severity, tok.getFLN(), tok.getOffset(), info, null, tok.getFileName());	
	}

	public GeneralErrorException(int type, int severity, int lin, int col, String info, String file, Exception e, Errors errorObj)
	{
      errorObj.print(type, severity, lin, col, info, e, file);	
    }  
  
	/**
	 * Takes the values from a GeneralErrorInfo and uses the token form, so its token must not be
	 * null.
	 */
	public GeneralErrorException(GeneralErrorInfo errInfo) {
		this(errInfo.type, errInfo.severity, errInfo.tk, errInfo.other, errInfo.err);						
	}

}
