/*
 * Reads the property list of one radio-button control from the TokenManager and applies it to a
 * SwingRadioButton bean. The loop works like the push-button parser: one property token per pass,
 * with unknown tokens pushed back for the inherited loadProperty. Group and value can each be
 * given as a number, a variable or, for value, a string. Left text changes both the bean's
 * alignment and, for token 734, its pixel width. After the loop the copy resource is always
 * registered. The font is applied only when parsing finished without error; otherwise a warning is
 * logged.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.types.BitmapFrame;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.LeftTextAlignment;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RadioButtonObj extends GenericButtonObj {
	
	/**
	 * Numeric values read with loadNum. Except for group and groupV, they are only printed by
	 * printDebug.
	 */
	private float ccol;
	private float cline;
	private float clines;
	private float csize;
	private float bitmapN; //radio-button bitmap-number
	private float group;
	private float groupV;
	private String groupVar = ""; //groupVar
	private String groupVVar = ""; //groupVar value
	private String valueP = ""; //value
	private String valueV = ""; //value variable
	private boolean leftTxt; //left-text
	private boolean vTop; //vertical-top
	private boolean value; //value
	private boolean notify; //notify
	private boolean noGroupTab; //no-group-tab
	private boolean copyRes;
	private boolean bitmapS; //radio-button bitmap-square
	private boolean bitmapF; //radio-button bitmap-frame
	private TokenManager tm;

	
	/**
	 * lTxtAddWidth is the extra pixel width for left-text buttons. A value of 0 or less means the
	 * plugin preference "veltera.lefttextaddwidth" is used instead.
	 */
	public RadioButtonObj(TokenManager tm, Errors e,Vector lines,SwingRadioButton btn,int lTxtAddWidth) 
		throws InternalErrorException {
		super(tm,e,lines);
		boolean ret=true;
		boolean goLoop=true;
		groupV=0.0F;
		group=0.0F;
		csize=0.0F;
		clines=0.0F;
		cline=0.0F;
		ccol=0;
		bitmapN=0.0F;
		leftTxt=false;
		vTop=false;
		value=false;
		notify=false;
		noGroupTab=false;
		copyRes=false;
		bitmapS=false;
		bitmapF=false;
		this.tm=tm;
		try {
			tm.getToken(); // skip the first token
			Token t=tm.getToken();
			while((t!=null) && ret && goLoop) {
				switch(t.getToknum()) {
					// The sub-token after 299 selects the property. For 407, true maps to frame 1
					// and false to frame 2. For 861, true maps to scale 1 and false to scale 0. An
					// unknown sub-token is pushed back with the 299 token for the superclass.
					case BITMAP: // bitmap properties
						t=tm.getToken();
						if(t==null) {
							ret=false;
						} else if(t.getToknum()==FRAME) {
							bitmapF=tm.loadBool();
							btn.setBitmapFrame(new BitmapFrame(bitmapF?BitmapFrame.FRAMED:BitmapFrame.UNFRAMED));
						} else if(t.getToknum()==SQUARE) {
							bitmapS=tm.loadBool();
							btn.setBitmapSquare(bitmapS);
						} else if(t.getToknum()==SCALE) {
							boolean scale=tm.loadBool();
							btn.setBitmapScale(new BitmapScale(scale?1:0));
						} else if(t.getToknum()==NUMBER) {
							bitmapN=tm.loadNum();
						} else {
							tm.ungetToken();
							tm.ungetToken();
							ret=super.loadProperty(btn);
						}
						
						break;
					case CCOL: // column
						ccol=tm.loadNum();
						break;
					case COPY: // copy resource
						t=tm.getToken();
						if((t!=null) && t.getToknum()==RESOURCE) {
							copyRes=tm.loadBool();
						} else {
							ret=false;
						}
						break;
					case CLINE: // line
						cline=tm.loadNum();
						break;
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
					// There are four forms. 772 then 773 reads a variable name for the group
					// value. 772 then 61 reads a group-value number. 773 reads a group variable,
					// and 61 reads a group number. Numbers are cast to int, so 2.9 becomes 2.
					case GROUP: // group, group variable and group value
						t=tm.getToken();
						if(t!=null) {
							if(t.getToknum()==VALUE) {
								t=tm.getToken();
								if(t!=null) {
									if (t.getToknum()==VARIABLE) {
										groupVVar=tm.loadVar();
										btn.setGroupValueVariable(groupVVar);
									} else if(t.getToknum()==61) {
										tm.ungetToken();
										groupV=tm.loadNum();
										btn.setGroupValue((int)groupV);
									} else {
										ret=false;
									}
								} else {
									ret=false;
								}
							} else if (t.getToknum()==VARIABLE) {
								groupVar=tm.loadVar();
								btn.setGroupVariable(groupVar);
							} else if(t.getToknum()==61) {
								tm.ungetToken();
								group=tm.loadNum();
								btn.setGroup((int)group);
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
							btn.setLeftText(leftTxt);
							// Alignment 1 is set whenever this property is parsed, even when left
							// text is false.
							btn.setLeftTextAlignment(new LeftTextAlignment(LeftTextAlignment.LEFT));
						} else {
							ret=false;
						}
						break;
					case NOTIFY: // notify
						notify=tm.loadBool();
						btn.setNotify(notify);
						break;
					// 638 followed by 743 goes entirely to the superclass. 638 followed by 434 and
					// 743 sets no-group-tab. Any other follower fails the parse.
					case NO: // no group tab, or another "no" property
						t=tm.getToken();
						if(t==null) {
							ret=false;
						} else if(t.getToknum()==TAB) {
							tm.ungetToken(); // noAttr
							tm.ungetToken(); // noAttr
							ret=super.loadProperty(btn);
						} else if(t.getToknum()==GROUP) {
							t=tm.getToken();
							if((t!=null) && t.getToknum()==TAB) {
								noGroupTab=tm.loadBool();
								btn.setNoGroupTab(noGroupTab);
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					// A string value (674) is only stored in valueP. A numeric form (61) is read
					// as a boolean and set as 1 or 0.
					case VALUE: // value
						t=tm.getToken();
						if(t!=null) {
							if (t.getToknum()==PICTURE) {
								valueP=tm.loadString();
							} else if (t.getToknum()==VARIABLE) {
								valueV=tm.loadVar();
								btn.setValueVariable(valueV);
							} else if(t.getToknum()==61) {
								tm.ungetToken();
								value=tm.loadBool();
								if(value) {
									btn.setValue(1);
								} else {
									btn.setValue(0);
								}
							} else {
								ret=false;
							}
						} else {
							ret=false;
						}
						break;
					case VTOP: // vertical top
						vTop=tm.loadBool();
						btn.setVTop(vTop);
						break;
					default:
						tm.ungetToken(); // so that loadProperty can use this tok!
						ret=super.loadProperty(btn);
						// widen the control when a left text is shown
						if(t.getToknum()==SIZE && btn.isLeftText()) {
							int width=0;
							if (lTxtAddWidth>0) {
								width=lTxtAddWidth;
							} else {
								width=VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("veltera.lefttextaddwidth");
							}
							if (width>0) {
								btn.setSizePixels(btn.getSizePixels()+width);
							}
						}
						break;
				}
				if(ret && goLoop) {
					t=tm.getToken(); // delim tok or dot
				}
			}
			// This runs before the success check, so the copy resource is registered even when the
			// parse failed.
			tm.registerCopyResource(bitmap,copyRes);
			if (!ret && t!=null) {
				// setFont is not called when parsing stopped on an error
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "RadioButtonObj Unexpected token: " + t.getWord(), null));
				// The token returned by getTokNL is pushed back so the caller continues from that
				// point.
				if(tm.getTokNL()!=null) {
					tm.ungetToken();
				}
			} else if(!ret) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "RadioButtonObj Unexpected token:null!", null));
			} else {
				super.setFont(btn);
			}
		
		} catch (InternalErrorException ex2) {
			throw ex2;
		} catch (Exception ex) {
			throw new InternalErrorException("RadioButton exception: "+ex+" on line "+lines.lastElement());
		}
		if(tm.hasDebug()) printDebug();
	}

	/**
	 * Prints every parsed radio-button field, then the generic button fields.
	 */
	void printDebug() {

		System.out.println("------>RadioButton begin");
		System.out.println("bitmapF ["+bitmapF+"]");
		System.out.println("bitmapN ["+bitmapN+"]");
		System.out.println("bitmapS ["+bitmapS+"]");
		System.out.println("ccol ["+ccol+"]");
		System.out.println("cline ["+cline+"]");
		System.out.println("clines ["+clines+"]");
		System.out.println("copyRes ["+copyRes+"]");
		System.out.println("csize ["+csize+"]");
		System.out.println("group ["+group+"]");
		System.out.println("groupVar ["+groupVar+"]");
		System.out.println("groupV ["+groupV+"]");
		System.out.println("groupVVar ["+groupVVar+"]");
		System.out.println("leftTxt ["+leftTxt+"]");
		System.out.println("noGroupTab ["+noGroupTab+"]");
		System.out.println("notify ["+notify+"]");
		System.out.println("value ["+value+"]");
		System.out.println("valueP ["+valueP+"]");
		System.out.println("valueV ["+valueV+"]");
		System.out.println("vTop ["+vTop+"]");
		
		super.printGenDebug();
	}
	

}
