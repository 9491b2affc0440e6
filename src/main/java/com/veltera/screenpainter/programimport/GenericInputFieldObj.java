/*
 * Parses properties shared by input fields from the token stream into an AbstractInputField bean:
 * exception handling, procedures, command and message events, and the popup menu. Each call to
 * loadProperty handles one keyword, pulls its arguments from the shared TokenManager, records them
 * in fields and passes them to the bean. Unknown keywords are pushed back and passed to
 * GenericScreenObj. A failure returns false and logs a warning, while an unexpected exception
 * becomes an InternalErrorException.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.ExceptionTerminationValueProvider;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class GenericInputFieldObj extends GenericScreenObj{
		
	
	/**
	 * Each field holds the last value parsed for one input-field property. Unset fields stay null,
	 * and printGenDebug prints them as null.
	 */
	private String excProc;
	private String excValueVar;
	private String afterProc;
	private String beforeProc;
	private String eventProc;
	private String afterProcThru;
	private String beforeProcThru;
	private String linkTo;
	private String msgValidateEv;
	private String cmdGotoEx;
	private String cmdGotoEv;
	private String msgMenuInputEv;
	private String msgInitMenuEv;
	private String msgEndMenuEv;
	private String cmdHelpEx;
	private String cmdHelpEv;
	private String otherEx;
	private String otherEv;
	private String popupMenu;
	private float excValue = 0;
	
	/**
	 * These are this class's own references to the token stream and the source lines;
	 * lins.lastElement() labels wrapped exceptions.
	 */
	private TokenManager tm;
	private Vector lins;
	
	
	
	public GenericInputFieldObj(TokenManager tm,Errors err,Vector lines) {
		super(tm,err,lines);
		this.tm = tm;
		this.lins = lines;
	}
	
	public boolean loadProperty(AbstractInputField aif) throws InternalErrorException {
		boolean okay = true;
		Token tok = null;
		try{
			
			tok = tm.getToken();
			
			// A null token here throws a NullPointerException, which the generic catch wraps.
			switch (tok.getToknum()) {
				case EXCEPTION :
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == VALUE) {
							// Token 772 is consumed and the number is read straight after it, with
							// no push-back. The float is truncated to an int for the bean, so 7.5
							// becomes 7.
							excValue = tm.loadNum();
							// The exception value, exception variable and link-to only reach beans
							// that implement ExceptionTerminationValueProvider. For other beans
							// the tokens are still consumed and the field still recorded, so
							// parsing stays in step.
							if (aif instanceof ExceptionTerminationValueProvider)
								((ExceptionTerminationValueProvider)aif).setExceptionValue((int)excValue);
						} else if (tok.getToknum() == VARIABLE) {
							excValueVar =tm.loadVar();
							if (aif instanceof ExceptionTerminationValueProvider)
								((ExceptionTerminationValueProvider)aif).setExceptionValueVariable(excValueVar);
						} else if (tok.getToknum() == PROCEDURE) {
							excProc = tm.loadString();
							aif.setExceptionProcedure(excProc);
						} else okay = false;	
					} else okay = false;
					break;
					case AFTER :
						// Token 684 gives the procedure name and 794 gives the thru target; any
						// other next token fails the property.
						if ((tok = tm.getToken()) != null) {
							if (tok.getToknum() == PROCEDURE) {
								afterProc = tm.loadString();
								aif.setAfterProcedure(afterProc);
							} else if (tok.getToknum() == PROCEDURE_THRU) {
								afterProcThru = tm.loadString();
								aif.setAfterProcedureThru(afterProcThru);
							} else okay = false;
						} else okay = false;
						break;
					case BEFORE :
						if ((tok = tm.getToken()) != null) {
							if (tok.getToknum() == PROCEDURE) { // before-event!
								beforeProc = tm.loadString(); 
								aif.setBeforeProcedure(beforeProc);
							} else if (tok.getToknum() == PROCEDURE_THRU) {
								beforeProcThru = tm.loadString();
								aif.setBeforeProcedureThru(beforeProcThru);
							} else okay = false;
						} else okay = false;
						break;
					case EVENT :
						if ((tok = tm.getToken()) != null) {
							if (tok.getToknum() == PROCEDURE) {
								eventProc = tm.loadString();
								aif.setEventProcedure(eventProc);
							} else okay = false;
						} else okay = false;
						break;
					case LINK :
						if ((tok = tm.getToken()) != null) {
							if (tok.getToknum() == TO) {
								linkTo = tm.loadString();
								if (aif instanceof ExceptionTerminationValueProvider)
									((ExceptionTerminationValueProvider)aif).setLinkTo(linkTo);
							} else okay = false;
						} else okay = false;
						break;
						
					case MSG_VALIDATE :
						msgValidateEv = tm.loadString();
						aif.setMsgValidateEv(msgValidateEv);
						break;
					case MSG_MENU_INPUT :
						msgMenuInputEv = tm.loadString();
						aif.setMsgMenuInputEv(msgMenuInputEv);
						break;
					case CMD_GOTO :
						// This uses the same listener test as the button click command. The
						// sequence 40, 386, 41 selects cmdGotoEx, and a failing token of 61 is
						// pushed back and read as the plain event string.
						if (    (tok = tm.getToken())!=null 
							&&tok.getToknum()==40
							&&(tok = tm.getToken())!=null 
							&&tok.getToknum()==EX
							&&(tok = tm.getToken())!=null
							&&tok.getToknum()==41)  // Listener (ID-VAR)
						{
							cmdGotoEx = tm.loadString();
							aif.setCmdGotoEx(cmdGotoEx);							
						} else if (tok != null && tok.getToknum() == 61) {
							tm.ungetToken();
							cmdGotoEv =  tm.loadString();
							aif.setCmdGotoEv(cmdGotoEv);
						} else okay = false;
						break;
					case CMD_HELP :
						if (      (tok = tm.getToken())!=null 
							&&tok.getToknum()==40
							&&(tok = tm.getToken())!=null 
							&&tok.getToknum()==EX
							&&(tok = tm.getToken())!=null
							&&tok.getToknum()==41)  // Listener (ID-VAR)
						{
							cmdHelpEx = tm.loadString();
							aif.setCmdHelpEx(cmdHelpEx);
						} else if (tok != null && tok.getToknum() == 61) {
							tm.ungetToken();
							cmdHelpEv =  tm.loadString();
							aif.setCmdHelpEv(cmdHelpEv);
						} else okay = false;
						break;
					case OTHER :
						if (      (tok = tm.getToken())!=null 
							&&tok.getToknum()==40
							&&(tok = tm.getToken())!=null 
							&&tok.getToknum()==EX
							&&(tok = tm.getToken())!=null
							&&tok.getToknum()==41)  // Listener (ID-VAR)
						{
							otherEx = tm.loadString();
							aif.setOtherEx(otherEx);
							}	
							else if (tok != null && tok.getToknum() == 61) {
								tm.ungetToken();							
								otherEv = tm.loadString();
								aif.setOtherEv(otherEv);
							} else okay = false;
						break;
					case MSG_INIT_MENU :
						msgInitMenuEv = tm.loadString();
						aif.setMsgInitMenuEv(msgInitMenuEv);
						break;
					case MSG_END_MENU :
						msgEndMenuEv = tm.loadString();
						aif.setMsgEndMenuEv(msgEndMenuEv);
						break;
					case POP_UP:					
						if ((tok = tm.getToken()) != null) {
							if(tok.getToknum() == MENU ) {
							    popupMenu =  tm.loadString();
							     
							    // A menu name that tm already resolves is attached at once.
							    // Otherwise, the name and the bean are handed to tm.addUsedPopUp,
							    // so the pairing is kept in tm rather than dropped.
							    if (tm.getMenuName(popupMenu)!=null) {
									aif.setPopUpMenu(tm.getMenuName(popupMenu));
								}
							    else tm.addUsedPopUp(popupMenu,aif);
							 } else okay = false;
						} else okay = false;					
					break;
					default: 
						// Pushing the keyword back lets GenericScreenObj.loadProperty dispatch on
						// it, and its result becomes this method's result.
						tm.ungetToken(); // 1 token unget
						okay	= super.loadProperty(aif);
			}
			// On failure, the warning carries the token's word and line. The token is pushed back
			// only when tm.getTokNL() returns non-null.
			if (!okay && tok != null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,"GenericInputFieldObj Unexpected token: "+ tok.getWord() +" At line:"+tok.getFLN(),null));
				if (tm.getTokNL() != null) {
					tm.ungetToken();
				}
			} else if (!okay) IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,"GenericInputFieldObj Unexpected token:null!",null));
			
			return okay;
		}catch (InternalErrorException ine) {
			// InternalErrorException from the superclass is rethrown untouched; any other
			// exception is wrapped together with the last source line.
			throw ine;
		}catch (Exception e) {
			throw new InternalErrorException("GenericInputFieldObj exception: "+e+" on line "+lins.lastElement());
		}	
	}
	
	/*********************************************************/
	/**
	 * method that console prints debug information for this object
	 *
	 */
	public void printGenDebug() {
		System.out.println("   ---------->Generic part input field");
		System.out.println("excValue ["+excValue+"]");
		System.out.println("excProc ["+excProc+"]");
		System.out.println("afterProc ["+afterProc+"]");
		System.out.println("beforeProc ["+beforeProc+"]");
		System.out.println("eventProc ["+eventProc+"]");
		System.out.println("linkTo ["+linkTo+"]");
		System.out.println("cmdGotoEv ["+cmdGotoEv+"]");
		System.out.println("cmdGotoEx ["+cmdGotoEx+"]");
		System.out.println("cmdHelpEv ["+cmdHelpEv+"]");
		System.out.println("cmdHelpEx ["+cmdHelpEx+"]");
		System.out.println("otherEv ["+otherEv+"]");
		System.out.println("otherEx ["+otherEx+"]");
		System.out.println("msgValidateEv ["+msgValidateEv+"]");
		System.out.println("msgMenuInputEv ["+msgMenuInputEv+"]");
		System.out.println("msgInitMenuEv ["+msgInitMenuEv+"]");
		System.out.println("msgEndMenuEv ["+msgEndMenuEv+"]");
	}
	
	/**
	 * method that sets font properties of screen object
	 * 
	 * @param aif
	 * @throws InternalErrorException
	 */
	public boolean setFont(AbstractInputField aif) throws InternalErrorException {
		// This only delegates to the superclass setFont and returns its result unchanged.
		return super.setFont(aif);
	}
}
