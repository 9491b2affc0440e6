/*
 * Parses a web-browser control definition from the TokenManager's token stream and sets each
 * recognised property on the SwingWebBrowser bean, keeping copies in fields for debug output. The
 * constructor dispatches on token numbers in a loop. Event-message keywords each read one string,
 * while the use and value keywords read a sub-keyword first. Anything unrecognised is pushed back
 * and given to the superclass's loadProperty. The loop ends at the end token, at a parse failure,
 * or at end of input; failures are logged as console warnings, and the font is applied only after
 * a clean parse.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingWebBrowser;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * WebBrowserObj holds WebBrowser's properties
 */
public class WebBrowserObj extends GenericInputFieldObj {
	public final String rcsid = "$Id: WebBrowserObj.java,v 1.9 2009/04/22 14:32:53 devuser Exp $";
	private String value = ""; // string   
	private String valueV = ""; // string   
	private String valueP = ""; // string    
	private String beforeP = ""; // string 
	private String beforePEx = ""; // string 
	private String afterP = ""; // string   
	private String msgNavCom = ""; // string  
	private String msgSttCha = ""; // string    
	private String msgTitCha = ""; // string 
	private String msgBefNav = ""; // string   
	private String msgDowBeg = ""; // string   
	private String msgDowCom = ""; // string
	private String msgProCha = ""; // string    
	private boolean useReturn; // bool
	private boolean useTab; // bool 
	private boolean useAlt; // bool
	private TokenManager tm;

	/**
	 * Constructor WebBrowserObj
	 */
	public WebBrowserObj(TokenManager t, Errors err, Vector lines, SwingWebBrowser brw)
			throws InternalErrorException {
		super(t, err, lines);
		// Return turns false on an unexpected token, and inWork turns false at the end token; both
		// must stay true for the loop to continue.
		boolean Return = true;
		boolean inWork = true;
		useReturn = false;
		useAlt = false;
		useTab = false;
		tm = t;
		try {
			Token tk;
			// The first token is read and discarded; dispatch starts on the second one.
			tk = tm.getToken();
			tk = tm.getToken();
			while (tk != null && Return && inWork) {
				switch (tk.getToknum()) {
				case END:
					// end of the control definition
					inWork = false;
					break;
				// Cases 593 through 599 each read one string and pass it unchanged to the matching
				// event-message setter on brw.
				case MSG_WB_BEFORE_NAVIGATE:
					msgBefNav = tm.loadString();
					brw.setMsgWbBeforeNavigateEv(msgBefNav);
					break;
				case MSG_WB_DOWNLOAD_BEGIN:
					msgDowBeg = tm.loadString();
					brw.setMsgWbDownloadBeginEv(msgDowBeg);
					break;
				case MSG_WB_DOWNLOAD_COMPLETE:
					msgDowCom = tm.loadString();
					brw.setMsgWbDownloadCompleteEv(msgDowCom);						
					break;
				case MSG_WB_NAVIGATE_COMPLETE:
					msgNavCom = tm.loadString();
					brw.setMsgWbNavigateCompleteEv(msgNavCom);					
					break;
				case MSG_WB_PROGRESS_CHANGE:
					msgProCha = tm.loadString();
					brw.setMsgWbProgressChangeEv(msgProCha);						
					break;
				case MSG_WB_STATUS_TEXT_CHANGE:
					msgSttCha = tm.loadString();
					brw.setMsgWbStatusTextChangeEv(msgSttCha);						
					break;
				case MSG_WB_TITLE_CHANGE:
					msgTitCha = tm.loadString();
					brw.setMsgWbTitleChangeEv(msgTitCha);
					break;
				case USE:
					// 769 must be followed by 743 (tab) or 706 (return). The null check in the
					// second test is needed because the assignment in the first test may have
					// yielded null.
					if ((tk = tm.getToken()) != null && tk.getToknum() == TAB) {
						useTab =  tm.loadBool();
						brw.setUseTab(useTab);
					} else if (tk != null && tk.getToknum() == RETURN) {
						useReturn = tm.loadBool();
						brw.setUseReturn(useReturn);
					} else
						Return = false;
					break;
				case VALUE:
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == VARIABLE) {
							valueV = tm.loadVar();
							brw.setValueVariable(valueV);
						} else if (tk.getToknum() == PICTURE) {
							// The picture string is only stored; nothing is set on brw for it.
							valueP = tm.loadString();
						} else if (tk.getToknum() == (int) '=') {
							// The '=' is pushed back so loadString reads it itself. The value is
							// kept as a string, not as a number.
							tm.ungetToken();
							value = tm.loadString();
							brw.setValue(value);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				default:
					// The keyword is pushed back so the superclass sees it, and its result decides
					// whether parsing continues.
					tm.ungetToken();
					Return = super.loadProperty(brw);
					break;
				}
				// The next token is read only when continuing, so after a failure tk is still the
				// token named in the warning.
				if (Return && inWork) {
					tk = tm.getToken();
				}
			}
			// Log the offending token, advance with getTokNL, and push back the token that
			// returns, so the next reader starts on it.
			if (!Return && tk != null) {
				ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+ tm
						.getFileName(), Status.OK,
						"WebBrowser Unexpected token: " + tk.getWord(), null ));
				tk = tm.getTokNL();
				if (tk != null)
					tm.ungetToken();
			} else if (!Return) {
				// Failure with no token left to report.
				ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+ tm
						.getFileName(), Status.OK,
						"WebBrowser Unexpected token:null!", null ));
			} else
				super.setFont(brw);
		} catch (InternalErrorException e) {
			// Internal errors pass through unchanged; any other exception is wrapped with the last
			// element of lines for context.
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("WebBrowser exception:" + e + " on line"+lines.lastElement());
		}
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Prints the parsed fields, then the generic ones via printGenDebug; fields this parser never
	 * assigns print as empty.
	 */
	void printDebug() {
		System.out.println("------>WebBrowser begin");
		System.out.println("afterP [" + this.afterP
				+ "]");
		System.out.println("beforePEx [" + this.beforePEx	+ "]");
		System.out.println("beforeP [" + this.beforeP
				+ "]");
		System.out.println("beforePEx [" + this.beforePEx
				+ "]");
		System.out.println("msgNavCom [" + this.msgNavCom + "]");
		System.out.println("msgSttCha [" + this.msgSttCha	+ "]");
		System.out.println("msgTitCha [" + this.msgTitCha	+ "]");
		System.out.println("msgBefNav [" + this.msgBefNav + "]");
		System.out.println("msgDowBeg [" + this.msgDowBeg + "]");
		System.out.println("msgDowCom [" + this.msgDowCom + "]");
		System.out.println("msgProCha [" + this.msgProCha + "]");
		System.out.println("useTab [" + this.useTab + "]");
		System.out.println("useReturn [" + this.useReturn
				+ "]");
		System.out.println("useAlt [" + this.useAlt + "]");
		System.out.println("value [" + this.value	+ "]");
		System.out.println("valueP [" + this.valueP + "]");
		System.out.println("valueV [" + this.valueV + "]");
		super.printGenDebug();
	}
}
