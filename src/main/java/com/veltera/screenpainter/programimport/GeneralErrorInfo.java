package com.veltera.screenpainter.programimport;

//Used to throw meaningful messages that will be presented to end user.
class GeneralErrorInfo
{
  /**
   * Fields are final and set once, so the values that GeneralErrorException passes on cannot
   * change in between.
   */
  final int type;
  final int severity;
  final Token tk;
  final String other;
  final Errors err;

  public GeneralErrorInfo(int type, int severity, Token tk, String other, Errors err)
  {
    this.type = type;
    this.severity = severity;
    this.tk = tk;
    this.other = other;
    this.err = err;
  }
}
