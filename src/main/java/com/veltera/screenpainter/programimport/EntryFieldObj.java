/*
 * Reads the property clauses of one entry-field definition from a TokenManager stream and copies
 * each recognised value onto a SwingEntryField, all inside the constructor. Each keyword token
 * selects a case that reads its operands with getToken, loadVar, loadNum, loadString or loadBool.
 * Many cases push a peeked token back with ungetToken so the loader can read it as the value.
 * Keywords not handled here are passed on to the superclass loadProperty. Parsing stops at token
 * 377, at the end of the stream, or at the first malformed clause, which is logged as a warning;
 * fonts are applied only after a clean parse.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.EntryFieldStyle;
import com.veltera.screenpainter.beans.types.HAlignment;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Parsed values are also kept in private fields so that printDebug can dump them after the parse.
 */
public class EntryFieldObj extends  GenericInputFieldObj{	
	private boolean numeric,secure,auto,noTab,notify,requir,readOnly,useRet,useTab,noAutoSel,valMul;
	private String valV,maxLV,valP,cursorCV,val,maxTV,maxVV,minVV,cursorRV,formatPic,autoDV,cursorV, 
		msgSpinUp,msgSpinDown,ntfChange,ntfChangeEx;
	private String style,just,border,_case;
	private TokenManager tm;
	/**
	 * These hold what loadNum returned; values passed to the field are cast to int, which
	 * truncates, so 3.7 becomes 3.
	 */
	private float csize,cline,clines,ccol,maxL,maxT,maxV,minV,cursor,cursorC,cursorR,autoD;
	private String hintVar,hint;

	/**
	 * Constructor for EntryFieldObj.
	 * Reads the entry-field properties from the token stream and applies them to the given field.
	 */
	public EntryFieldObj(TokenManager tm, Errors errs, Vector lines, SwingEntryField ef) throws InternalErrorException {
		// The superclass is built from the same stream first; lines is also used below to report
		// the position of an unexpected exception.
		super(tm,errs,lines);
		// loop is cleared only by the end token and noErrors by any malformed clause; either one
		// ends the while loop.
		boolean loop=true;
		boolean noErrors=true;

		this.tm = tm;
		Token tok=null;
		try {

			// The first two tokens are consumed without being inspected, so the loop starts on the
			// token after them.
			tok=tm.getToken();
			tok=tm.getToken();
			while (tok!=null && noErrors && loop) {
				
				// token numbers are the keyword codes produced by the TokenManager
				switch (tok.getToknum()) {
					case AUTO: // AUTO
						tok=tm.getToken();
						if (tok!=null) {
							// Token 360 selects the autodecimal form, which must be followed by a
							// name (773) or a number (61); any other token is taken as the plain
							// boolean AUTO form.
							if (tok.getToknum()==DECIMAL) {
								// variable number or variable name
								tok=tm.getToken();            
								if (tok!=null) {
									if (tok.getToknum()==VARIABLE) {
										// variable name 
										autoDV = tm.loadVar();
										ef.setAutodecimalVariable(autoDV);
									}
									else if (tok.getToknum()==61) {
										// variable number 
										tm.ungetToken();
										// The value token was pushed back so that loadNum reads it
										// itself; the result is truncated by the cast, so 2.9
										// gives 2.
										autoD = tm.loadNum();
										ef.setAutodecimal((int)autoD);
									}
									else {// error
										noErrors=false;
									}
								}
								else {// error
									noErrors=false;
								}
						
							}
							else { 
								// automatic
								if (tok.getToknum()==61) {
									// The value token is pushed back so that loadBool reads it as
									// the boolean.
									tm.ungetToken();
									auto=tm.loadBool();
									ef.setAuto(auto);
								} else {
									noErrors=false;		
								}		
							}
						}
						else {
							noErrors=false;
						}
						break;
					case BORDER: // BORDER
						tok=tm.getToken();
						// With token 319 the integer is read and discarded and only a warning is
						// logged; noErrors stays true, so parsing goes on and the field's border
						// is left unchanged.
						if (tok.getToknum()==COLOR) {
							tm.loadInt();
							IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "EntryField: Border Color feature not supported!", null));
						
						}
						else {
							tm.ungetToken();
							border=tm.loadString();
							// The match ignores case through toUpperCase, so "boxed" gives
							// BorderStyle(1); any other text fails the clause.
							if (border.toUpperCase().equals("3D")) {
								ef.setBorder(new BorderStyle(BorderStyle._3_D));
							} else if (border.toUpperCase().equals("BOXED")) {
								ef.setBorder(new BorderStyle(BorderStyle.BOXED));
							} else if (border.toUpperCase().equals("NO BOX")) {
								ef.setBorder(new BorderStyle(BorderStyle.NO_BOX));
							} else {
								noErrors=false;
							}
						}
						break;
																		

					case CASE: // CASE
						// CASE reads its string directly, with no peek; MIXED is accepted but sets
						// nothing on the field.
						_case=tm.loadString();
						if (_case.toUpperCase().equals("UPPER")) {
							ef.setCase(new CaseStyle(CaseStyle.UPPER));
						} else if (_case.toUpperCase().equals("LOWER")) {
							ef.setCase(new CaseStyle(CaseStyle.LOWER));
						} else if (_case.toUpperCase().equals("MIXED")) {
							
						 } else {
							noErrors=false;
						}
						break;
																  
						case CCOL: // COL
							// COL and LINE are only stored in fields; they are not set on the
							// field here.
							ccol=tm.loadNum();
							break;
																				  
						case CLINE: // LINE
							cline=tm.loadNum();
							break;
																												
						case CLINES: // LINES
							tok=tm.getToken();            
							if (tok!=null) {
								// Token 762 is followed by a string that is read and discarded; a
								// number after LINES is stored in clines, and anything else fails
								// the clause.
								if (tok.getToknum()==UNIT) {

									tm.loadString();
								}
								else if (tok.getToknum()==61) {
									tm.ungetToken();
									clines=tm.loadNum();
								}
								else { 
									noErrors=false;
								}
							}
							else {
								noErrors=false;
							}
							break;
																
						case CSIZE: // SIZE
							// Takes the same two forms as LINES, storing a number in csize.
							tok=tm.getToken();            
							if (tok!=null) {
								if (tok.getToknum()==UNIT) {

									tm.loadString();
								}
								else if (tok.getToknum()==61) {
									tm.ungetToken();
									csize=tm.loadNum();
								}
								else { 
									noErrors=false;
								}
							}
							else {
								noErrors=false;
							}
							break;
																				
						case CURSOR: // CURSOR
							tok=tm.getToken();            
							if (tok!=null) {
								// CURSOR has three forms: token 318 for the column, token 712 for
								// the row, or a bare name or number for cursor itself.
								if (tok.getToknum()==COL) {
								  // variable number or variable name
								  tok=tm.getToken();            
								  if (tok!=null) {
									  if (tok.getToknum()==VARIABLE) {
										  // variable name 
										cursorCV = tm.loadVar();
										ef.setCursorColVariable(cursorCV);
									  }
									  else if (tok.getToknum()==61) {
										  // variable number 
										  tm.ungetToken();
										  cursorC = tm.loadNum();
										  ef.setCursorCol((int)cursorC);
					
									  }
									  else {// error
										  noErrors=false;
									  }
								  }
								  else {// error
									  noErrors=false;
								  }
							  }
							  else if (tok.getToknum()==ROW) {
								  // variable number or variable name
								  tok=tm.getToken();            
								  if (tok!=null) {
									  if (tok.getToknum()==VARIABLE) {
										  // variable name 
										cursorRV = tm.loadVar();
										ef.setCursorRowVariable(cursorRV);
									  }
									  else if (tok.getToknum()==61) {
										  // variable number 
										  tm.ungetToken();
										  cursorR = tm.loadNum();
										  ef.setCursorRow((int)cursorR);
					
									  }
									  else {// error
										  noErrors=false;
									  }
								  }
								  else {// error
									  noErrors=false;
								  }
							  }
							  else {
								// Here tok is the token right after CURSOR, so it is tested
								// directly for a name or a number.
								if(tok.getToknum()==VARIABLE) {
									cursorV = tm.loadVar();
									ef.setCursorVariable(cursorV);
								}
								else if (tok.getToknum()==61) {
									tm.ungetToken();
									cursor=tm.loadNum();
									ef.setCursor((int)cursor);
								}
								else {
									noErrors=false;
								}
							  }
							}
							else {
								noErrors=false;
							}
							break;
																														  
						case END: // end of the property list
							// Clearing loop also stops the fetch at the bottom of the loop, so the
							// stream is left just after this token.
							loop=false;
							break;
																														     
						case FORMAT: // FORMAT
							tok=tm.getToken();
							if (tok!=null) {
								// FORMAT must be followed by token 674 before the picture string;
								// otherwise the clause fails.
								if (tok.getToknum()==PICTURE) {
									formatPic=tm.loadString();
									ef.setFormatPicture(formatPic);
								}else {
									noErrors=false;
								}
							}
							else {
								noErrors=false;
							}
							break;
						case HINT: // HINT
							tok=tm.getToken();
							if (tok!=null) {
								// HINT takes either a variable name or a literal string; a literal
								// is pushed back and read with loadString.
								if (tok.getToknum()==VARIABLE) {
									hintVar=tm.loadVar();
									ef.setHintVariable(hintVar);
								}else if (tok.getToknum()==61) {
									tm.ungetToken();
									hint=tm.loadString();
									ef.setHint(hint);
								}
								else {
									noErrors=false;
								}
							}
							else {
								noErrors=false;
							}
							break;
																																		
						case JUSTIFICATION: // JUST
							just=tm.loadString();
							// UNALIGNED is accepted but sets no alignment, so the field keeps its
							// current alignment.
							if (just.toUpperCase().equals("UNALIGNED")) {
							} else if (just.toUpperCase().equals("CENTER")) {
								ef.setAlignment(new HAlignment(HAlignment.CENTER));
							} else if (just.toUpperCase().equals("RIGHT")) {
								ef.setAlignment(new HAlignment(HAlignment.RIGHT));
							} else if (just.toUpperCase().equals("LEFT")) {
								ef.setAlignment(new HAlignment(HAlignment.LEFT));
							} else {
								noErrors=false;
							}
							break;
																																						
						case MAX: // MAX
							tok=tm.getToken();
	
							if (tok!=null) {
				  
								// The sub-keyword chooses the target: 475 for max lines, 746 for
								// max text and 772 for max value. Each one then needs a name or a
								// number.
								if (tok.getToknum()==LINES) {
									tok=tm.getToken();
									if (tok!=null) {
										if (tok.getToknum()==VARIABLE) {
											maxLV=tm.loadVar();
											ef.setMaxLinesVariable(maxLV);
										}else if (tok.getToknum()==61) {
											tm.ungetToken();
											maxL=tm.loadNum();
											ef.setMaxLines((int)maxL);
										}
										else {
											noErrors=false;
										}
									}
									else {
										noErrors=false;
									}
								} else 	if (tok.getToknum()==TEXT) {
									tok=tm.getToken();
									if (tok!=null) {
										if (tok.getToknum()==VARIABLE) {
											maxTV=tm.loadVar();
											ef.setMaxTextVariable(maxTV);
										}else if (tok.getToknum()==61) {
											tm.ungetToken();
											maxT=tm.loadNum();
											ef.setMaxText((int)maxT);
										}
										else {
											noErrors=false;
										}
									}
									else {
										noErrors=false;
									}
								} else 	if (tok.getToknum()==VALUE) {
									tok=tm.getToken();
									if (tok!=null) {
										if (tok.getToknum()==VARIABLE) {
											maxVV=tm.loadVar();
											ef.setMaxValVariable(maxVV);
										}else if (tok.getToknum()==61) {
											tm.ungetToken();
											maxV=tm.loadNum();
											ef.setMaxVal((int)maxV);
										}
										else {
											noErrors=false;
										}
									}
									else {
										noErrors=false;
									}
								}
								else {
									noErrors=false;	
								}					
							}
							else {
								noErrors=false;
							}
							break;
																																											   
						case MIN: // MIN
							tok=tm.getToken();
							if (tok!=null) {
								// MIN accepts only the 772 form, which is followed by a name or a
								// number for the minimum value.
								if (tok.getToknum()==VALUE) {
									tok=tm.getToken();
									if (tok!=null) { 
										if (tok.getToknum()==VARIABLE) {
											minVV=tm.loadVar();
											ef.setMinValVariable(minVV);
										}else if (tok.getToknum()==61) {
											tm.ungetToken();
											minV=tm.loadNum();
											ef.setMinVal((int)minV);
										}else {
											noErrors=false;
										}
									}
									else {
										noErrors=false;
									}
								}else {
									noErrors=false;
								}
							}
							else {
								noErrors=false;
							}
							break;
																																																				 
						case MSG_SPIN_DOWN: // MSG-SPIN-DOWN
							// The spin message clauses read their string directly, with no peek.
							msgSpinDown=tm.loadString();
							ef.setMsgSpinDownEv(msgSpinDown);
							break;
						case MSG_SPIN_UP: // MSG-SPIN-UP
							msgSpinUp=tm.loadString();
							ef.setMsgSpinUpEv(msgSpinUp);
							break;
																				case NO: // NO
							tok=tm.getToken();
							if (tok!=null) {
								// Token 285 after NO reads a boolean for no-autosel.
								if (tok.getToknum()==AUTOSEL) {
									noAutoSel=tm.loadBool();
									ef.setNoAutosel(noAutoSel);
								}
								else if(tok.getToknum()==TAB) {
									  // handled by the generic field loader
									  tm.ungetToken();
									  // Both the sub-keyword and NO are pushed back, so
									  // super.loadProperty sees the whole phrase from its first
									  // token.
									  tm.ungetToken();
									  noErrors=super.loadProperty(ef);
								}
						
								else {
									noErrors=false;
								
								}
							
							}
							else {
								noErrors=false;
							}

							break;
																																		case NOTIFY: // NOTIFY
							tok=tm.getToken();
							if (tok!=null) {
								// NOTIFY must be followed by token 310 before its boolean.
								if (tok.getToknum()==CHANGE) {
									notify = tm.loadBool();
									ef.setNotifyChange(notify);
								}
								else {
									noErrors=false;							
								}
							}
							else {
								noErrors=false;							
							}
						
						
							break;
																						case NTF_CHANGED: // NTF-CHANGED
							tok=tm.getToken();
							// The && chain reads up to three more tokens and needs 40, 386 and 41
							// in that order. It stops reading at the first mismatch, and only a
							// full match reads ntfChangeEx.
							if (tok!=null && tok.getToknum()==40
									&& (tok=tm.getToken())!=null && tok.getToknum()==EX
									&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
								ntfChangeEx=tm.loadString();
								ef.setNtfChangedEx(ntfChangeEx);
							}
							else if (tok.getToknum()==61) {
								tm.ungetToken();
								ntfChange=tm.loadString();
								ef.setNtfChangedEv(ntfChange);
							}
							else {
								noErrors=false;
							}
							
							break;
						case NUMERIC: // NUMERIC
							// NUMERIC, REQUIRED and SECURE each read their boolean directly, with
							// no peek.
							numeric = tm.loadBool();
							ef.setNumeric(numeric);
							break;
																																	case READ: // READ
							tok=tm.getToken();
							if (tok!=null) {
								// READ must be followed by token 658 before the read-only boolean.
								if (tok.getToknum()==ONLY) {
									readOnly  = tm.loadBool();      
									ef.setReadOnly(readOnly);
								}
								else {
									noErrors=false;							
								}
							}
							else {
								noErrors=false;							
							}
							break;
																	                         
						case REQUIRED: // REQUIRED
							requir=tm.loadBool();
							ef.setRequired(requir);
							break;
																				case SECURE: // SECURE
							secure = tm.loadBool();
							ef.setSecure(secure);
							break;
							   
																											case STYLE: // STYLE
							style=tm.loadString();
							// Only these six texts are accepted, ignoring case; "VSCROLL BAR" must
							// have exactly one space, so a version with two spaces fails the
							// clause.
							if (style.toUpperCase().equals("SINGLELINE")) {
								ef.setStyle(new EntryFieldStyle(EntryFieldStyle.SIGLELINE));
							}else if (style.toUpperCase().equals("MULTILINE")) {
								ef.setStyle(new EntryFieldStyle(EntryFieldStyle.MULTILINE));
							}else if (style.toUpperCase().equals("VSCROLL")) {
								ef.setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL));
							}else if (style.toUpperCase().equals("VSCROLL BAR")) {
								ef.setStyle(new EntryFieldStyle(EntryFieldStyle.VSCROLL_BAR));
							}else if (style.toUpperCase().equals("SPINNER")) {
								ef.setStyle(new EntryFieldStyle(EntryFieldStyle.SPINNER));
							}else if (style.toUpperCase().equals("AUTO-SPIN")) {
								ef.setStyle(new EntryFieldStyle(EntryFieldStyle.AUTO_SPIN));
							}
							else {
								noErrors=false;
							}
							break;   
																																											      
						case USE: // USE
							tok=tm.getToken();
							if (tok!=null) {
								// Token 706 sets use-return and token 743 sets use-tab; any other
								// token after USE fails the clause.
								if (tok.getToknum()==RETURN) {
									useRet=tm.loadBool();
									ef.setUseReturn(useRet);
								}
								else
								if (tok.getToknum()==TAB) {
									useTab=tm.loadBool();
									ef.setUseTab(useTab);
								}else {
									noErrors=false;
								}
							}
							else {
								noErrors=false;				
							}
							break;
																		               
							case VALUE: // VALUE
								tok=tm.getToken();
								if (tok!=null) {
									// VALUE takes four forms: 631 for the multiple flag, 674 for a
									// picture, 773 for a variable, or a literal pushed back and
									// read as a string.
									if (tok.getToknum()==MULTIPLE) {
										valMul=tm.loadBool();
										ef.setValueMultiple(valMul);
									}
									else if (tok.getToknum()==PICTURE) {
										valP=tm.loadString();
										ef.setValuePicture(valP);
									}
									else if (tok.getToknum()==VARIABLE) {
										valV=tm.loadVar();
										ef.setValueVariable(valV);
									}
									else if (tok.getToknum()==61) {
										tm.ungetToken();
										val=tm.loadString();
										ef.setValue(val);
									}
									else {
										noErrors=false;
									}
							}
							else {    
								noErrors=false;
							}
							break;
						default:
							// The keyword is pushed back for the superclass, whose boolean result
							// becomes noErrors, so a keyword that the superclass also rejects ends
							// parsing.
							tm.ungetToken();
							noErrors=super.loadProperty(ef);
				}
				// The next token is read only while parsing goes on, so after a failure tok still
				// holds the offending token for the warning.
				if (noErrors  && loop) tok=tm.getToken();
			}
			// Only when no clause failed does control reach super.setFont; a failure is logged and
			// the partly filled field is kept.
			if ((!noErrors)&&(tok!=null)) {
			   IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "EntryFieldObj Unexpected token: "+tok.getWord()+" At line:"+tok.getFLN(), null));
				// The offending token is pushed back so the caller can read it again, but only
				// when getTokNL is non-null.
				if (tm.getTokNL()!=null) tm.ungetToken();
			}
			else if (!noErrors) 			
			  IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "EntryFieldObj Unexpected token:null!" , null));
			else 
			   super.setFont(ef);
		}
		catch (InternalErrorException  iee) {
			// InternalErrorException passes through unchanged; any other exception is wrapped with
			// the last element of lines as its position.
			throw iee;
		}
		catch (Exception ex) {
			throw new InternalErrorException ("EntryField exception: "+ex+" on line "+lines.lastElement());
		}
		// The debug dump runs even after a logged failure, showing whatever was parsed up to that
		// point.
		if (tm.hasDebug()) this.printDebug();
	}
	
	/**
	 * Prints the loaded properties to standard output.
	 */
	void printDebug() {
	// Unset string fields print as null and unset numbers as 0.0; inherited values follow through
	// printGenDebug.
	System.out.println("------>EntryField begin");
	System.out.println("auto ["+auto+"]");
	System.out.println("autoD ["+autoD+"]");
	System.out.println("autoDV ["+autoDV+"]");
	System.out.println("border ["+border+"]");
	System.out.println("_case ["+_case+"]");
	System.out.println("ccol ["+ccol+"]");
	System.out.println("cline ["+cline+"]");
	System.out.println("clines ["+clines+"]");
	System.out.println("csize ["+csize+"]");
	System.out.println("cursor ["+cursor+"]");
	System.out.println("cursorC ["+cursorC+"]");
	System.out.println("cursorR ["+cursorR+"]");
	System.out.println("cursorV ["+cursorV+"]");
	System.out.println("cursorCV ["+cursorCV+"]");
	System.out.println("cursorRV ["+cursorRV+"]");
	System.out.println("formatPic ["+formatPic+"]");
	System.out.println("just ["+just+"]");
	System.out.println("maxL ["+maxL+"]");
	System.out.println("maxT ["+maxT+"]");
	System.out.println("maxV ["+maxV+"]");
	System.out.println("minV ["+minV+"]");
	System.out.println("maxLV["+maxLV+"]");
	System.out.println("maxTV["+maxTV+"]");
	System.out.println("maxVV["+maxVV+"]");
	System.out.println("minVV["+minVV+"]");
	System.out.println("noAutoSel ["+noAutoSel+"]");
	System.out.println("noTab ["+noTab+"]");
	System.out.println("notify ["+notify+"]");
	System.out.println("requir ["+requir+"]");
	System.out.println("secure ["+secure+"]");
	System.out.println("style ["+style+"]");
	System.out.println("useRet ["+useRet+"]");
	System.out.println("useTab ["+useTab+"]");
	System.out.println("valMul ["+valMul+"]");
	System.out.println("valP ["+valP+"]");
	System.out.println("valV ["+valV+"]");
	System.out.println("val ["+val+"]");	
	System.out.println("ntfChange ["+ntfChange+"]");	
	System.out.println("ntfChangeEx ["+ntfChangeEx+"]");	
	System.out.println("msgSpinUp ["+msgSpinUp+"]");	
	System.out.println("msgSpinDown ["+msgSpinDown+"]");	
	super.printGenDebug();
	}

}
