/*
 * Parses one push-button block from the shared TokenManager and copies the recognised settings
 * onto a SwingPushButton bean. The constructor reads one token at a time and branches on its token
 * number. Some values are only kept in fields, a few go straight onto the bean, and anything it
 * does not recognise is pushed back and passed to the GenericButtonObj loader. Reading stops at
 * the block-end token, at end of input, or at a property of the wrong shape, which logs a warning
 * and skips to the next line.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.types.PushButtonStyle;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class PushButtonObj extends GenericButtonObj {
	public final String rcsid = "$Id: PushButtonObj.java,v 1.7 2009/04/22 14:32:53 jdoe Exp $";

	private String style = "";

	private float ccol;
	private float cline;
	private float clines;
	private float csize;
	private float group;
	private float groupV;

	private boolean copyRes;
	private boolean noAutoDef;
	private boolean leftTxt;

	private TokenManager tm;

	public PushButtonObj(TokenManager tm, Errors err, Vector lines, SwingPushButton pbt)
			throws InternalErrorException {
		super(tm, err, lines);
		boolean Return = true;
		boolean inWork = true;

		groupV = 0;
		group = 0;
		csize = 0;
		clines = 0;
		cline = 0;
		ccol = 0;

		leftTxt = false;
		noAutoDef = false;
		copyRes = false;

		this.tm = tm;
		try {
		    // The first token is read and dropped, so the loop starts on the token after it.
		    Token tk = tm.getToken();
			tk = tm.getToken();
			// Return goes false on a malformed property and inWork goes false on token 377. Either
			// one ends the loop without another read, so tk still holds the offending token when
			// the warning below is logged.
			while (tk != null && Return && inWork) {
				int tknum = tk.getToknum();
				switch (tknum) {
				case CCOL:
					ccol = tm.loadNum();
					break;
				case CLINES:
				    // The token after 315 picks the form. With 762 a string is consumed and not
				    // kept. With 61 the token is pushed back so loadNum starts from it. Any other
				    // token fails the block.
				    if ((tk = tm.getToken()) != null) {
						if(tk.getToknum() == UNIT) /* string value is read and ignored */
						    tm.loadString();
						else{
							if(tk.getToknum() == 61) {
						        tm.ungetToken();
					            clines = tm.loadNum();
							} else
							    Return = false;
						}
					} else
					    Return = false;
					break;
				case CLINE:
					cline = tm.loadNum();
					break;
				case CSIZE:
				    // This has the same three-way shape as 315, but the number goes into csize.
				    if ((tk = tm.getToken()) != null) {
						if(tk.getToknum() == UNIT) /* string value is read and ignored */
						    tm.loadString();
						else{
							if(tk.getToknum() == 61) {
						        tm.ungetToken();
					            csize = tm.loadNum();
							} else
							    Return = false;
						}
					} else
					    Return = false;
					break;
				case COPY:
					// The boolean is loaded only when the next token is exactly 705; anything
					// else, or end of input, fails the block.
					if ((tk = tm.getToken()) != null	&& tk.getToknum() == RESOURCE)
						copyRes = tm.loadBool();
					else
                        Return = false;
					break;
				case GROUP:
				    // With 772 the number is read directly into groupV with no pushback. With 61
				    // the token is pushed back and read into group.
				    if ((tk = tm.getToken()) != null) {
						if(tk.getToknum() == VALUE)
						    groupV = tm.loadNum();
						else{
							if(tk.getToknum() == 61) {
						        tm.ungetToken();
					            group = tm.loadNum();
							} else
							    Return = false;
						}
					} else
					    Return = false;
					break;
				case END: /* end of the block */
				    inWork = false;
					break;
				case LEFT:
					if ((tk = tm.getToken()) != null
							&& tk.getToknum() == TEXT) {
						leftTxt = tm.loadBool();
					} else
					    Return = false;
					break;
				case NO:
					if ((tk = tm.getToken()) != null) {
						if(tk.getToknum() == AUTO){
						    // Only the sequence 638, 284, 362 sets no-auto-default on the bean.
						    if ((tk = tm.getToken()) != null && tk.getToknum() == DEFAULT) {
								noAutoDef = tm.loadBool();
								pbt.setNoAutoDefault(noAutoDef);
							} else
							    Return = false;
						} else /* let the generic button handle it */{
							// Both tokens are pushed back in reverse order, so the generic loader
							// sees 638 and its follower again from the start of the property.
							tm.ungetToken();
							tm.ungetToken();
							Return = super.loadProperty(pbt);
						}
					} else
					    Return = false;
					break;
				case STYLE:
					style = tm.loadString();
					// map the style name to a push button style
						if (style.toUpperCase().equals("DEFAULT BUTTON"))
							pbt.setStyle(new PushButtonStyle(PushButtonStyle.DEFAULT_BUTTON));
						else if (style.toUpperCase().equals("OK BUTTON"))
							pbt.setStyle(new PushButtonStyle(PushButtonStyle.OK_BUTTON));
						else if (style.toUpperCase().equals("CANCEL BUTTON"))
							pbt.setStyle(new PushButtonStyle(PushButtonStyle.CANCEL_BUTTON));
						else if (style.toUpperCase().equals("ESCAPE BUTTON"))
							pbt.setStyle(new PushButtonStyle(PushButtonStyle.ESCAPE_BUTTON));
					break;
				default:
					// The unknown token is returned to the stream so super.loadProperty reads it
					// itself; its boolean result decides whether the loop continues.
					tm.ungetToken();
					Return = super.loadProperty(pbt);
				}
				// The next token is fetched only when the loop will go on, so after block end the
				// stream sits just past 377.
				if (Return && inWork)
				    tk = tm.getToken();
			}
			// The font is applied to the bean whether or not parsing succeeded.
			super.setFont(pbt);
			if (!Return) {
				if (tk != null) {
					ConsolePlugin.log(new Status(IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
							0, "PushButton Unexpected token:" + tk.getWord(), null));
				    /*skip to the next line*/
					tk = tm.getTokNL();
				    if (tk != null)
				        tm.ungetToken();
				} else
					ConsolePlugin.log(new Status(IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
							0, "PushButton Unexpected token:null!", null));
			}
		} catch (InternalErrorException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new InternalErrorException("PushButton exception:" + ex + " on line"
					+ lines.lastElement());
		}
		// This is reached only when no exception was thrown.
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Prints every parsed field, then the generic button fields through printGenDebug.
	 */
	void printDebug() {
	    System.out.println("------>PushButton begin");
	    
		System.out.println("ccol [" + ccol + "]");
		System.out.println("cline [" + cline + "]");
		System.out.println("clines [" + clines + "]");
		System.out.println("copyRes [" + copyRes + "]");
		System.out.println("csize [" + csize + "]");
		System.out.println("group [" + group + "]");
		System.out.println("groupV [" + groupV + "]");
		System.out.println("leftTxt [" + leftTxt + "]");
		System.out.println("noAutoDef [" + noAutoDef + "]");
		System.out.println("style [" + style + "]");
		
		super.printGenDebug();
	   
	}
}
