/*
 * Reports an error through Errors.print at construction, so creating the exception records the
 * message even if it is never thrown.
 */
package com.veltera.projectimport;

public class GeneralErrorException extends Exception{
  private static final long serialVersionUID = 1L;
  public final String rcsid = "$Id: GeneralErrorException.java,v 1.5 2009/03/31 13:10:25 jdoe Exp $";
    
  public GeneralErrorException(int type, int severity, Token tk, String other, Errors err) {
      err.print(type,severity,tk.getFLN(),tk.getOffset(),other, null, tk.getFileName());
    }

  public GeneralErrorException(int type, int severity, int lineNum, int offset, String other, String fileName, Exception syserr, Errors err) {
      err.print(type,severity,lineNum,offset,other,syserr,fileName);
    }
  
  /**
   * Unpacks the bundled values into the token constructor, which takes line, offset and file name
   * from the token.
   */
  public GeneralErrorException(GeneralErrorInfo gi) {
    this(gi.type,gi.severity,gi.tk,gi.other,gi.err);
  }
}
