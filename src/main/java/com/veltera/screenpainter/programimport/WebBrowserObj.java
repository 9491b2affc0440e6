/*
 * Reads the tokens of one web-browser control definition and copies the recognized properties onto
 * a SwingWebBrowser bean. It uses the same loop as the tree-view parser: skip the control keyword,
 * switch on each token number, and consume each value through the TokenManager. Unknown tokens are
 * pushed back for GenericInputFieldObj.loadProperty. Token 377 ends the definition. The first
 * unexpected token stops parsing with a logged warning, and the font is applied only when no
 * failure occurred.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingWebBrowser;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebBrowserObj extends GenericInputFieldObj {
	private String value = "";
	private String valueV = "";	
	private String valueP = "";
	private String beforeP = "";
	private String beforePEx = "";
	private String afterP = "";
	private String msgNavCom = "";
	private String msgSttCha = "";
	private String msgTitCha = "";
	private String msgBefNav = "";
	private String msgDowBeg = "";
	private String msgDowCom = "";
	private String msgProCha = "";
	private boolean useReturn;
	private boolean useTab;
	private boolean useAlt;
	private TokenManager tm;

	public WebBrowserObj(TokenManager tm, Errors err, Vector lines, SwingWebBrowser wb)
			throws InternalErrorException {
		super(tm, err, lines);
		boolean ret = true;
		boolean run = true;
		// Reset explicitly so a definition that sets none of them leaves them false.
		useReturn = false;useAlt = false;useTab=false;
		this.tm = tm;
		try {
			//skip the control keyword
			tm.getToken();

			Token tok = tm.getToken();
			while (tok != null && ret && run) {
				switch (tok.getToknum()) {
				case END:
					// run is cleared so the token after 377 is left unread for the caller.
					run = false;
					break;
				case MSG_WB_NAVIGATE_COMPLETE:
					msgNavCom = tm.loadString();
					wb.setMsgWbNavigateCompleteEv(msgNavCom);
					break;
				case MSG_WB_STATUS_TEXT_CHANGE:
					msgSttCha = tm.loadString();
					wb.setMsgWbStatusTextChangeEv(msgSttCha);
					break;
				case MSG_WB_TITLE_CHANGE:
					msgTitCha = tm.loadString();
					wb.setMsgWbTitleChangeEv(msgTitCha);
					break;
				case MSG_WB_BEFORE_NAVIGATE:
					msgBefNav = tm.loadString();
					wb.setMsgWbBeforeNavigateEv(msgBefNav);
					break;
				case MSG_WB_DOWNLOAD_BEGIN:
					msgDowBeg = tm.loadString();
					wb.setMsgWbDownloadBeginEv(msgDowBeg);
					break;
				case MSG_WB_DOWNLOAD_COMPLETE:
					msgDowCom = tm.loadString();
					wb.setMsgWbDownloadCompleteEv(msgDowCom);
					break;
				case MSG_WB_PROGRESS_CHANGE:
					msgProCha = tm.loadString();
					wb.setMsgWbProgressChangeEv(msgProCha);
					break;				
				case USE:
					// After 769 the next token picks the flag: 706 sets useReturn and 743 sets
					// useTab; any other token fails the parse.
					if ((tok = tm.getToken()) != null ) {
						if ( tok.getToknum() == RETURN) {
							useReturn = tm.loadBool();
							wb.setUseReturn(useReturn);
						}
						else if ( tok.getToknum() == TAB) {
							useTab = tm.loadBool();
							wb.setUseTab(useTab);
						}
						else
							ret = false;
					} else 
						ret = false;
					break;									
				case VALUE:
					// 773 binds a variable and 674 reads a picture string kept in valueP. A 61
					// token is pushed back so loadString reads the literal value.
					if ((tok = tm.getToken()) != null){
						if ( tok.getToknum() == VARIABLE) {
							valueV = tm.loadVar();
							wb.setValueVariable(valueV);
						}
						else if ( tok.getToknum() == PICTURE) {
							valueP = tm.loadString();							
						} else if ( tok.getToknum() == 61) {
							tm.ungetToken();
							value = tm.loadString();
							wb.setValue(value);							
						} else 
							ret = false;
					} else 
						ret = false;
					break;										
				default:
					//put the token back
					tm.ungetToken();
					// The generic loader's result becomes ret, so a property it cannot handle ends
					// the loop.
					ret = super.loadProperty(wb);
				}
				// The next token is read only while parsing continues, so after a failure tok
				// still holds the offending token for the warning below.
				if (ret && run)
					tok = tm.getToken();
			}
			if (!ret && tok != null) {
				IsConsolePlugin
				.log(new Status(
						IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
						IStatus.OK,
						"WebBrowser Unexpected token: "
								+ tok.getWord() + " At line:" + tok.getFLN(), null));
				// If getTokNL returns non-null, one token is pushed back so the caller can read it
				// again.
				if (tm.getTokNL() != null)
					tm.ungetToken();
			} else {
				if (!ret) {
					IsConsolePlugin
					.log(new Status(
							IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
							IStatus.OK,
							"WebBrowser Unexpected token:null!", null));
				} else
					super.setFont(wb);
			}

		} catch (InternalErrorException fxme) {
			// InternalErrorException passes through unchanged; any other exception is wrapped with
			// the last element of lines as its location.
			throw fxme;
		} catch (Exception e) {
			throw new InternalErrorException(
					"WebBrowser exception: " + e +
					" on line " + lines.lastElement());
		}
		//check debug property
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Dumps the parsed fields to standard output, then the generic ones via printGenDebug; the
	 * constructor calls it only in debug mode.
	 */
	void printDebug() {
		System.out.println("------>WebBrowser begin");
		System.out.println("afterP [" + afterP + "]");
		System.out.println("beforePEx [" + beforePEx + "]");
		System.out.println("beforeP [" + beforeP + "]");
		System.out.println("beforePEx [" + beforePEx + "]");		
		System.out.println("msgNavCom ["
				+ msgNavCom + "]");
		System.out.println("msgSttCha ["
				+ msgSttCha + "]");
		System.out.println("msgTitCha ["
				+ msgTitCha + "]");
		System.out.println("msgBefNav ["
				+ msgBefNav + "]");
		System.out.println("msgDowBeg ["
				+ msgDowBeg + "]");
		System.out.println("msgDowCom ["
				+ msgDowCom + "]");
		System.out.println("msgProCha ["
				+ msgProCha + "]");
		System.out.println("useTab [" + useTab + "]");
		System.out.println("useReturn [" + useReturn + "]");
		System.out.println("useAlt [" + useAlt + "]");
		System.out.println("value [" + value + "]");
		System.out.println("valueP [" + valueP + "]");		
		System.out.println("valueV [" + valueV + "]");
		super.printGenDebug();
	}
}
