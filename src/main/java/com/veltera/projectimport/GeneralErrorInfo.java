/*
 * Immutable bundle of the token constructor's arguments for GeneralErrorException, so they can be
 * gathered before the exception is created.
 */
package com.veltera.projectimport;

class GeneralErrorInfo {
  public final String rcsid = "$Id: GeneralErrorException.java,v 1.5 2009/03/31 13:10:25 jdoe Exp $";
  
  final int type;
  final int severity;
  final Token tk;
  final String other;
  final Errors err;
  
  public GeneralErrorInfo(int type, int severity, Token tk, String other, Errors err) {
    this.type=type;
    this.severity=severity;
    this.tk=tk;
    this.other=other;
    this.err=err;
  }
}
