/*
 * Parses one radio-button block from the shared TokenManager into a SwingRadioButton bean. The
 * constructor walks the tokens one at a time and branches on each token number. Group, value,
 * notify, left-text, vertical-top and no-group-tab settings go onto the bean at once. Bitmap,
 * position and size values are only stored in fields. Sub-tokens it does not handle are pushed
 * back and passed to GenericButtonObj.loadProperty. The loop ends at token 377, at end of input,
 * or at a property of the wrong shape. A bad shape logs a warning and skips the rest of the line;
 * the font is applied only when the whole block parsed.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingRadioButton;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class RadioButtonObj extends GenericButtonObj {
	public final String rcsid = "$Id: RadioButtonObj.java,v 1.7 2009/04/22 14:32:53 jdoe Exp $";

	private String valueP = "";
	private String valueV = "";
	private String groupVar = "";
	private String groupVVar = "";

	private float bitmapN;
	private float ccol;
	private float cline;
	private float clines;
	private float csize;
	private float group;
	private float groupV;

	private boolean bitmapF;
	private boolean bitmapS;
	private boolean copyRes;
	private boolean notify;
	private boolean noGroupTab;
	private boolean value;
	private boolean vTop;

	private boolean leftTxt;

	private TokenManager tm;

	public RadioButtonObj(TokenManager tm, Errors err, Vector lines, SwingRadioButton rbt)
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
		bitmapN = 0;

		leftTxt = false;
		vTop = false;
		value = false;
		notify = false;
		noGroupTab = false; 
		copyRes = false;
		bitmapS = false;
		bitmapF = false;

		this.tm = tm;
    	try{
		    // The leading token is discarded, and the loop begins with the token that follows it.
		    Token tk = tm.getToken();
			tk = tm.getToken();
			// Return false means a malformed property and inWork false means block end. Both stop
			// further reads, so tk keeps the token reported in the warning.
			while (tk != null && Return && inWork) {
				int tknum = tk.getToknum();
				switch (tknum) {
				case BITMAP:
				    // After 299, token 407 or 736 loads a boolean and 653 loads a number. Any
				    // other token is pushed back along with 299 so the generic loader reads the
				    // whole property.
				    if ((tk = tm.getToken()) != null) {
						if(tk.getToknum() == FRAME) {
						    bitmapF = tm.loadBool();
						} else {
							if(tk.getToknum() == NUMBER) {
						        bitmapN = tm.loadNum();
						    } else {
								if(tk.getToknum() == SQUARE) {
						            bitmapS = tm.loadBool();
								} else {
									/* let the generic button handle it */
								    tm.ungetToken();
								    tm.ungetToken();
								    Return = super.loadProperty(rbt);
								}
							}
						}
					} else
					    Return = false;
					break;
				case CCOL:
					ccol = tm.loadNum();
					break;
				case CLINES:
				    // With 762 a string is read and ignored. With 61 the token is returned to the
				    // stream so loadNum begins with it; anything else fails the block.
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
					// This requires token 705 right after 345 before reading the boolean.
					if ((tk = tm.getToken()) != null
							&& tk.getToknum() == RESOURCE)
						copyRes = tm.loadBool();
					else
                        Return = false;
					break;
				case GROUP:
				    // The token after 434 picks the target. With 772, a following 773 gives a
				    // variable name for the group value, and 61 gives a numeric group value.
				    // Otherwise 61 gives a numeric group and 773 gives a group variable.
				    if ((tk = tm.getToken()) != null) {
						if(tk.getToknum() == VALUE){ /* group value */
						    if ((tk = tm.getToken()) != null) {
						        if (tk.getToknum() == VARIABLE){
							        groupVVar = tm.loadVar();
							        rbt.setGroupValueVariable(groupVVar);
							    } else {
							        if(tk.getToknum() == 61) {
						                tm.ungetToken();
					                    groupV = tm.loadNum();
							            // The float is cast to int, so a loaded 2.7 becomes group
							            // value 2.
							            rbt.setGroupValue((int)groupV);
							        } else 
							            Return = false;
							    }
						    } else
						        Return = false;
						} else {
							if(tk.getToknum() == 61) {
						        tm.ungetToken();
					            group = tm.loadNum();
								rbt.setGroup((int)group);
							} else {
							    if (tk.getToknum() == VARIABLE){
								    groupVar = tm.loadVar();
							        rbt.setGroupVariable(groupVar);
							    } else 
							        Return = false;
							}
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
						rbt.setLeftText(leftTxt);
						} else
					    Return = false;
					break;
				case NO:
					if ((tk = tm.getToken()) != null) {
						// 638 followed by 743 is handed back whole to the generic loader. 638,
						// 434, 743 sets no-group-tab here, and any other follower fails the block.
						if (tk.getToknum() == TAB) { /* let the generic button handle it */
							tm.ungetToken();
							tm.ungetToken();
							Return = super.loadProperty(rbt);
						} else {
							if (tk.getToknum() == GROUP) {
								if ((tk = tm.getToken()) != null && tk.getToknum() == TAB) {
									noGroupTab = tm.loadBool();
									rbt.setNoGroupTab(noGroupTab);
								} else
									Return = false;
							} else
								Return = false;
						}
					} else
						Return = false;
					break;
				case NOTIFY:
					// Token 641 is followed directly by the boolean, with no marker token to
					// check.
					notify = tm.loadBool();
					rbt.setNotify(notify);
					break;
				case VALUE:
					// After 772, token 674 gives a string kept only in valueP, and 773 gives a
					// variable bound on the bean. With 61 the token is pushed back and the boolean
					// becomes 1 or 0, so true sets value 1.
					if ((tk = tm.getToken()) != null) {
						if ( tk.getToknum() == PICTURE){
						    valueP = tm.loadString();
						} else {
							if (tk.getToknum() == VARIABLE){
							    valueV = tm.loadVar();
								rbt.setValueVariable(valueV);
							} else {
								if (tk.getToknum() == 61) {
							        tm.ungetToken();
					                value = tm.loadBool();
									if(value){
								        rbt.setValue(1);
									} else
								        rbt.setValue(0);
							    } else
							        Return = false;
							}
						}
					} else
					    Return = false;
					break;
				case VTOP:
					vTop = tm.loadBool();
					rbt.setVTop(vTop);
					break;
				default:
					// The token goes back to the stream so the generic loader reads it itself. Its
					// result decides whether parsing continues.
					tm.ungetToken();
					Return = super.loadProperty(rbt);
				}
				// No token is read after block end, so the stream is left just past 377.
				if (Return && inWork) 
					tk = tm.getToken();
			}
    		// The else belongs to if (!Return), so setFont runs only when every property parsed.
    		if (!Return)
    		    if (tk != null) {
					ConsolePlugin.log(new Status(IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
							0, "RadioButtonObj Unexpected token: " + tk.getWord(), null));
				    /*skip to the next line*/
					tk = tm.getTokNL();
				    if (tk != null)
				        tm.ungetToken();
				} else
					ConsolePlugin.log(new Status(IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
							0, "RadioButtonObj Unexpected token:null!", null));
    		else
                super.setFont(rbt);
    	} catch(InternalErrorException ex) {
    		throw ex;	
    	} catch(Exception ex) {
    		// Non-internal exceptions are wrapped, and the last collected line is added to the
    		// message.
    		throw new InternalErrorException("RadioButton exception:" + ex 
    		        + " on line" + lines.lastElement());
    	}
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Dumps every field, then the inherited ones through printGenDebug.
	 */
	void printDebug()
	{
	    System.out.println("------>RadioButton begin");
	    
		System.out.println("bitmapF [" + bitmapF + "]");
		System.out.println("bitmapN [" + bitmapN + "]");
		System.out.println("bitmapS [" + bitmapS + "]");
		System.out.println("ccol [" + ccol + "]");
		System.out.println("cline [" + cline + "]");
		System.out.println("clines [" + clines + "]");
		System.out.println("copyRes [" + copyRes + "]");
		System.out.println("csize [" + csize + "]");
		System.out.println("group [" + group + "]");
		System.out.println("groupVar [" + groupVar + "]");
		System.out.println("groupV [" + groupV + "]");
		System.out.println("groupVVar [" + groupVVar + "]");
		System.out.println("leftTxt [" + leftTxt + "]");
		System.out.println("noGroupTab [" + noGroupTab + "]");
		System.out.println("notify [" + notify + "]");
		System.out.println("value [" + value + "]");
		System.out.println("valueP [" + valueP + "]");
		System.out.println("valueV [" + valueV + "]");
		System.out.println("vTop [" + vTop + "]");
		
		super.printGenDebug();
	}
}
