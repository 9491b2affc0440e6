/*
 * Reads the property list of one push-button control from the shared TokenManager and applies what
 * it finds to a SwingPushButton bean. Each loop pass switches on one property token. Format
 * picture, no-auto-default and style are set on the bean. Column, line, lines, size and group
 * values stay in fields that only printDebug reads. Any token not handled here is pushed back and
 * passed to the inherited loadProperty. Parsing stops at the end-of-control token, at a null
 * token, or when a property fails. Then the font is applied, the copy resource is registered, and
 * a failure is logged as a warning.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.types.PushButtonStyle;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class PushButtonObj extends GenericButtonObj {
	
	/**
	 * Numeric properties read with loadNum. They are not set on the bean here; printDebug only
	 * prints them.
	 */
	private float ccol;
	private float cline;
	private float clines;
	private float csize;
	private float group;
	private float groupV;
	/**
	 * Raw style text. It starts as "" so printDebug has something to print when no style property
	 * appears.
	 */
	private String style = "";
	private boolean copyRes;
	private boolean noAutoDef;
	private boolean leftTxt;

	private TokenManager tm;
	
	public PushButtonObj(TokenManager tm, Errors e,Vector lines,SwingPushButton btn) 
		throws InternalErrorException {
		super(tm,e,lines);
		// ret turns false when a property is malformed, which ends the loop and leaves t on the
		// offending token for the warning.
		boolean ret=true;
		boolean goLoop=true;
		groupV=0.0F;
		group=0.0F;
		csize=0.0F;
		clines=0.0F;
		cline=0.0F;
		ccol=0;
		leftTxt=false;
		noAutoDef=false;
		copyRes=false;
		this.tm=tm;
		try {
			tm.getToken(); // skip the first token
			Token t=tm.getToken();
			while((t!=null) && ret && goLoop) {
				switch(t.getToknum()) {
					case CCOL: // column
						ccol=tm.loadNum();
						break;
					case CLINE: // line
						cline=tm.loadNum();
						break;
					// Token 61 is pushed back because loadNum reads the value starting from it. A
					// 762 form is read as a string and discarded, so clines keeps 0.
					case CLINES: // lines
						t=tm.getToken();
						if(t!=null) {
							if(t.getToknum()==61) {
								tm.ungetToken();
								clines=tm.loadNum();
							} else if (t.getToknum()==UNIT) {
								tm.loadString();
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					// The copy-resource flag is applied only after the loop, through
					// registerCopyResource.
					case COPY: // copy resource
						t=tm.getToken();
						if((t!=null) && t.getToknum()==RESOURCE) {
							copyRes=tm.loadBool();
						} else {
							ret=false;
						}
						break;
					case CSIZE: // size
						t=tm.getToken();
						if(t!=null) {
							if(t.getToknum()==61) {
								tm.ungetToken();
								csize=tm.loadNum();
							} else if (t.getToknum()==UNIT) {
								tm.loadString();
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					case END: // end of control
						goLoop=false;
						break;
					case FORMAT: // format picture
						t=tm.getToken();
						if((t!=null) && t.getToknum()==PICTURE) {
							formatPic=tm.loadString();
							btn.setFormatPicture(formatPic);
						} else {
							ret=false;
						}
						break;
					// A 772 sub-token is followed directly by the value. A 61 sub-token is pushed
					// back first so loadNum can consume it.
					case GROUP: // group and group value
						t=tm.getToken();
						if(t!=null) {
							if(t.getToknum()==VALUE) {
								groupV=tm.loadNum();
							} else if(t.getToknum()==61) {
								tm.ungetToken();
								group=tm.loadNum();
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					case LEFT: // left text
						t=tm.getToken();
						if((t!=null) && t.getToknum()==TEXT) {
							leftTxt=tm.loadBool();
						} else {
							ret=false;
						}
						break;
					case NO: // no auto default, or another "no" property
						t=tm.getToken();
						if(t==null) {
							ret=false;
						} else if(t.getToknum()==AUTO) {
							t=tm.getToken();
							if((t!=null) && t.getToknum()==DEFAULT) {
								noAutoDef=tm.loadBool();
								btn.setNoAutoDefault(noAutoDef);
							} else {
								ret=false;
							}
						} else {
							tm.ungetToken();
							tm.ungetToken();
							ret=super.loadProperty(btn);
						}
						break;
					case STYLE: // style
						style=tm.loadString();
						// The comparison ignores case, so "ok button" gives style 4. An
						// unrecognised text leaves the bean's style unchanged but is still kept in
						// the style field.
						if(style.toUpperCase().equals("DEFAULT BUTTON")) {
							btn.setStyle(new PushButtonStyle(PushButtonStyle.DEFAULT_BUTTON));
						} else if(style.toUpperCase().equals("OK BUTTON")) {
							btn.setStyle(new PushButtonStyle(PushButtonStyle.OK_BUTTON));
						} else if(style.toUpperCase().equals("CANCEL BUTTON")) {
							btn.setStyle(new PushButtonStyle(PushButtonStyle.CANCEL_BUTTON));
						} else if(style.toUpperCase().equals("ESCAPE BUTTON")) {
							btn.setStyle(new PushButtonStyle(PushButtonStyle.ESCAPE_BUTTON));
						} 
						break;
					// After 757, 319 and 61, the number is read only to consume it. Any other
					// sequence fails the parse.
					case TRANSPARENT:
						t=tm.getToken();
						if(t==null) {
							ret=false;
						} else if(t.getToknum()==COLOR) {
							t=tm.getToken();
							if((t!=null) && t.getToknum()==61) {
								// not evaluated... ignored
								tm.ungetToken();
								tm.loadNum();
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					// Same pattern as 757: after 860, 476 and 61, the boolean is consumed and
					// thrown away.
					case IS:
						t=tm.getToken();
						if(t==null) {
							ret=false;
						} else if(t.getToknum()==LINK) {
							t=tm.getToken();
							if((t!=null) && t.getToknum()==61) {
								// not evaluated... ignored
								tm.ungetToken();
								tm.loadBool();
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					default:
						tm.ungetToken(); // so that loadProperty can use this tok!
						ret=super.loadProperty(btn);
						break;
				}
				// No token is read after a failure or after the end-of-control token, so t still
				// holds the token that stopped the loop.
				if(ret && goLoop) {
					t=tm.getToken(); // delim tok or dot
				}
			}
			// The font is set even when parsing stopped early.
			super.setFont(btn);
			// This uses the bitmap held by the superclass together with the copy-resource flag. It
			// runs whether or not parsing succeeded.
			tm.registerCopyResource(bitmap,copyRes);
			if (!ret && t!=null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "PushButton Unexpected token: " + t.getWord(), null));
				// The token returned by getTokNL is pushed back when one exists, so the caller
				// resumes from that point instead of losing it.
				if(tm.getTokNL()!=null) {
					tm.ungetToken();
				}
			} else if(!ret) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "PushButton Unexpected token:null!", null));
			}
		} catch (InternalErrorException ex2) {
			throw ex2;
		} catch (Exception ex) {
			throw new InternalErrorException("PushButton exception: "+ex+" on line "+lines.lastElement());
		}
		if(tm.hasDebug()) printDebug();
	}

	/**
	 * Dumps this control's parsed fields, then the generic button fields through printGenDebug.
	 */
	void printDebug() {

		System.out.println("------>PushButton begin");
		System.out.println("ccol ["+ccol+"]");
		System.out.println("cline ["+cline+"]");
		System.out.println("clines ["+clines+"]");
		System.out.println("copyRes ["+copyRes+"]");
		System.out.println("csize ["+csize+"]");
		System.out.println("group ["+group+"]");
		System.out.println("groupV ["+groupV+"]");
		System.out.println("leftTxt ["+leftTxt+"]");
		System.out.println("noAutoDef ["+noAutoDef+"]");
		System.out.println("style ["+style+"]");
		
		super.printGenDebug();
	}
	

}
