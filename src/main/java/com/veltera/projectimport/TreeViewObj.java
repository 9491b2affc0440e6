/*
 * Parses a tree-view control definition from the TokenManager's token stream and copies each
 * recognised property onto the SwingTreeView bean. Each property is also kept in a field for debug
 * output. The constructor loops over tokens and dispatches on token numbers. Each case reads its
 * own following tokens through tm's load methods, and any token no case handles is pushed back and
 * given to the superclass's loadProperty. Nested item definitions are parsed by TreeViewItemObj,
 * and their settings are collected into one list that is set on the bean after the loop. Parse
 * failures are logged as console warnings, not thrown.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * TreeViewObj holds TreeView's properties
 */

public class TreeViewObj extends GenericInputFieldObj {
	public final String rcsid = "$Id: TreeViewObj.java,v 1.9 2009/04/22 14:32:53 devuser Exp $";
	private String border = "";
	private String valueV = "";
	private String valueP = ""; // string   
	private String bitmapWV = ""; // string   
	private String msgDBLCEv = ""; // string   
	private String msgEXPAEv = ""; // string  
	private String msgEXPIEv = ""; // string  
	private String msgFINEEv = ""; // string  
	private String msgBEGEEv = ""; // string  
	private String msgSELCEv = ""; // string  
	private String msgSELIEv = ""; // string  
	private String bitmap = ""; // string  
	private String bitmapHandle = ""; // string 
	/**
	 * Item parsers in the order they were read; listItem holds their settings in the same order.
	 */
	private Vector items = new Vector();
	private String hint = "";
	private String hintVar = "";
	private TokenManager tm;
	private float bitmapW; // float   
	private float value; // float  
	private boolean butt; // bool    
	private boolean linesAtRoot; // bool    
	private boolean showL;
	private boolean showSelA;
	private boolean massUpd;
	private boolean copyRes = true;
	private int clines;
	private int csize;
	/**
	 * Settings accumulate here during parsing and are handed to trv once, after the loop, even
	 * when parsing stopped on an unexpected token.
	 */
	private TreeViewItemSettingList listItem  = new TreeViewItemSettingList();
	/**
	 * Constructor TreeViewObj
	 */
	public TreeViewObj(TokenManager t, Errors err, Vector lines, SwingTreeView trv)
			throws InternalErrorException {
		super(t, err, lines);
		// Return turns false on an unexpected token, and inWork turns false when the end token is
		// reached; the loop runs only while both are true.
		boolean Return = true;
		boolean inWork = true;
		tm = t;
		try {
			Token tk;
			// The first token is read and discarded; dispatch starts on the second one.
			tk = tm.getToken();
			tk = tm.getToken();
			while (tk != null && Return && inWork) {
				switch (tk.getToknum()) {
				case BEGIN:
					// tree item definition
					if ((tk = tm.getToken()) != null
							&& tk.getToknum() == TREE_ITEM) {						
						// The same setTI instance goes both to the item parser and into listItem,
						// so whatever the parser sets on it ends up in the list passed to trv.
						TreeViewItemSetting setTI = new TreeViewItemSetting();							
						items.add( new TreeViewItemObj(tm, err, lines, setTI) );
						listItem.addSetting(setTI);
					} else {
						Return = false;
					}
					break;
				case END:
					// end of the control definition
					inWork = false;
					break;
				case BITMAP:
					// Three forms follow this keyword: 785 then either 773 (width from loadVar) or
					// '=' (numeric width); 437 (bitmap handle); or '=' (bitmap name).
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == WIDTH) {
							if ((tk = tm.getToken()) != null
									&& tk.getToknum() == VARIABLE) {
								bitmapWV = tm.loadVar();
								trv.setBitmapWidthVariable(bitmapWV);
							} else if (tk.getToknum() == (int) '=') {
								// The '=' is pushed back so the load method reads it itself, as
								// the load methods do where they follow a keyword directly, as in
								// case 300.
								tm.ungetToken();
								bitmapW = tm.loadNum();
								// The float is truncated, so a width of 16.7 is set as 16.
								trv.setBitmapWidth((int)bitmapW);
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == HANDLE) {
							bitmapHandle = tm.loadString();
							// The bean only gets an ImageType here, built from whatever bitmap
							// name was loaded earlier, so the '=' name form must come before the
							// handle form for the name to be included.
							trv.setBitmap(new ImageType(bitmap, bitmapHandle));
						} else if (tk.getToknum() == (int) '=') {
							tm.ungetToken();
							bitmap = tm.loadString();							
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case BORDER:
					// Stored for debug output only; nothing is set on trv.
					border = tm.loadString();
					break;
				case BUTTONS:
					butt = tm.loadBool();
					trv.setButtons(butt);
					break;
				case CCOL:
					// The numeric value is read only to consume it; the result is dropped.
					tm.loadNum();
					break;
				case CLINE:
					tm.loadNum();
					break;
				case CLINES:
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == UNIT) {
							// The string form is consumed and dropped; only the '=' form is kept
							// in clines, and clines is never set on trv.
							tm.loadString();
						} else if (tk.getToknum() == (int) '=') {
							tm.ungetToken();
							clines = tm.loadInt();
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case LINES:
					if ((tk = tm.getToken()) != null) {
						// Lines-at-root needs the three-token sequence 475, 283, 710 before the
						// boolean.
						if (tk.getToknum() == AT) {
							if ((tk = tm.getToken()) != null
									&& tk.getToknum() == ROOT) {
								linesAtRoot = tm.loadBool();
								trv.setLinesAtRoot(linesAtRoot);
							} else {
								Return = false;
							}
						} else {
							// not lines-at-root: give both tokens back to the generic property loader
							tm.ungetToken();
							tm.ungetToken();
							Return = super.loadProperty(trv);
						}
					} else {
						Return = false;
					}
					break;
				case SHOW:
					if ((tk = tm.getToken()) != null) {
						// Either 722 followed by 280 (show selection always), or 475 directly
						// (show lines); if no token follows at all, Return stays true.
						if (tk.getToknum() == SELECTION) {
							if ((tk = tm.getToken()) != null
									&& tk.getToknum() == ALWAYS) {
								showSelA = tm.loadBool();
								trv.setShowSelAlways(showSelA);
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == LINES) {
							showL = tm.loadBool();
							trv.setShowLines(showL);
						} else {
							Return = false;
						}
					}
					break;
				case VALUE:
					if ((tk = tm.getToken()) != null) {
						// The value comes in three forms: a variable (773), a picture string
						// (674), or a literal after '=', which is truncated to int for the bean.
						if (tk.getToknum() == VARIABLE) {
							valueV = tm.loadVar();
							trv.setValueVariable(valueV);
						} else if (tk.getToknum() == PICTURE) {
							valueP = tm.loadString();
							trv.setValuePicture(valueP);
						} else if (tk.getToknum() == (int) '=') {
							tm.ungetToken();
							value = tm.loadNum();
							trv.setValue((int)value);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case MASS:
					// 487 must be followed by 764, then either 773 for a variable name or '=' for
					// a boolean literal.
					if ((tk = tm.getToken()) != null
							&& tk.getToknum() == UPDATE) {
						if ((tk = tm.getToken()) != null
								&& tk.getToknum() == VARIABLE) {
							trv.setMassUpdateVariable(tm.loadVar());
						} else if (tk.getToknum() == (int) '=') {
							tm.ungetToken();
							massUpd = tm.loadBool();
							trv.setMassUpdate(massUpd);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				// Cases 557 through 590 each read one string and pass it unchanged to the matching
				// event-message setter on trv.
				case MSG_BEGIN_ENTRY:
					msgBEGEEv = tm.loadString();
					trv.setMsgBeginEntryEv(msgBEGEEv);
					break;
				case MSG_FINISH_ENTRY:
					msgFINEEv = tm.loadString();
					trv.setMsgFinishEntryEv(msgFINEEv);
					break;
				case MSG_TV_DBLCLICK:
					msgDBLCEv = tm.loadString();
					trv.setMsgTvDblclickEv(msgDBLCEv);
					break;
				case MSG_TV_EXPANDED:
					msgEXPAEv = tm.loadString();
					trv.setMsgTvExpandedEv(msgEXPAEv);
					break;
				case MSG_TV_EXPANDING:
					msgEXPIEv = tm.loadString();
					trv.setMsgTvExpandingEv(msgEXPIEv);
					break;
				case MSG_TV_SELCHANGE:
					msgSELCEv = tm.loadString();
					trv.setMsgTvSelchangedEv(msgSELCEv);
					break;
				case MSG_TV_SELCHANGING:
					msgSELIEv = tm.loadString();
					trv.setMsgTvSelchangingEv(msgSELIEv);
					break;
				case HINT:
					// The hint is either a variable (773) or a string literal after '='.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == VARIABLE) {
							hintVar = tm.loadVar();
							trv.setHintVariable(hintVar);
						} else if (tk.getToknum() == (int) '=') {
							tm.ungetToken();
							hint = tm.loadString();
							trv.setHint(hint);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case COPY:
					// copyRes defaults to true and is only stored; it is not passed to trv.
					if ((tk = tm.getToken()) != null && tk.getToknum() == RESOURCE) {
						copyRes = tm.loadBool();
					} else {
						Return = false;
					}
					break;
				case CSIZE:
					// Same pattern as case 315: the 762 string form is dropped and the '=' integer
					// goes to csize only.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == UNIT) {
							tm.loadString();
						} else if (tk.getToknum() == (int) '=') {
							tm.ungetToken();
							csize = tm.loadInt();
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				default:
					// The keyword is pushed back so the superclass sees it, and its boolean result
					// decides whether the loop goes on.
					tm.ungetToken();
					Return = super.loadProperty(trv);
					break;
				}
				// The next token is read only when continuing. After a failure, tk is still the
				// offending token used in the warning below.
				if (Return && inWork) {
					tk = tm.getToken();
				}
			}
			// On failure with a known token, log it, advance with getTokNL, and push back the
			// token that returns, so the next reader starts on it.
			if (!Return && tk != null) {
				// The plugin id and the file name are joined with no separator in the status
				// plugin field.
				ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+ tm
						.getFileName(), Status.OK,
						"TreeViewObj Unexpected token: " + tk.getWord(), null ));
				tk = tm.getTokNL();
				if (tk != null)
					tm.ungetToken();
			} else if (!Return) {
				ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+ tm
						.getFileName(), Status.OK,
						"TreeViewObj Unexpected token:null!", null ));
			} else
				super.setFont(trv);
		} catch (InternalErrorException e) {
			// Internal errors pass through unchanged; any other exception is wrapped with the last
			// element of lines for context.
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("TreeView exception:" + e + " on line"+lines.lastElement());
		}
		// Runs after both a clean parse and a logged failure, but not when an exception left the
		// constructor.
		trv.setTreeItemSettings(listItem);
		if (tm.hasDebug())
			printDebug();
	}
	
	/**
	 * Prints a subset of the parsed fields (hint, copyRes, clines, csize, bitmap and the items are
	 * left out), then the generic ones via printGenDebug.
	 */
	void printDebug() {
		System.out.println("------>Tree View begin");
		System.out.println("bitmapW [" + this.bitmapW
				+ "]");
		System.out.println("bitmapWV [" + this.bitmapWV + "]");
		System.out.println("border [" + this.border + "]");
		System.out.println("butt [" + this.butt + "]");
		System.out.println("linesAtRoot [" + this.linesAtRoot + "]");
		System.out.println("value [" +this.value	+ "]");
		System.out.println("valueP [" + this.valueP + "]");
		System.out.println("valueV [" + this.valueV + "]");
		System.out.println("massUpd [" + this.massUpd + "]");
		System.out.println("msgBEGEEv [" + this.msgBEGEEv + "]");
		System.out.println("msgFINEEv [" + this.msgFINEEv + "]");
		System.out.println("msgDBLCEv [" + this.msgDBLCEv + "]");
		System.out.println("msgEXPAEv [" + this.msgEXPAEv + "]");
		System.out.println("msgEXPIEv [" + this.msgEXPIEv + "]");
		System.out.println("msgSELCEv [" + this.msgSELCEv + "]");
		System.out.println("msgSELIEv [" + this.msgSELIEv + "]");
		super.printGenDebug();
	}
}
