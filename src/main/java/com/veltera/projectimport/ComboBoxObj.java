/*
 * Parses the token stream of one combo box definition and copies each recognised property onto a
 * SwingComboBox bean. The constructor reads tokens from the shared TokenManager in a loop and acts
 * on each token number. Unrecognised tokens are pushed back and handed to the GenericInputFieldObj
 * superclass. Parsing stops at token 377 or at the first token that fits no expected form, which
 * is logged as a warning to the Eclipse console. Entries from a VALUE item list are kept as raw
 * tokens and turned into ComboItemSetting entries by loadSetting once the loop is done.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.ComboBoxStyle;
import com.veltera.screenpainter.beans.types.ComboItemSetting;
import com.veltera.screenpainter.beans.types.ComboItemSettingList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * 
 * Class ComboBoxObj
 * ---------------
 * Loads ComboBox attributes
 * 
 */
public class ComboBoxObj extends GenericInputFieldObj
{
	public final String rcsid = "$Id: ComboBoxObj.java,v 1.8 2009/04/23 09:12:25 jsmith Exp $";
	
	private String border = "";
	private String _case = "";
	private String style = "";
	private String val = "";
	private String valC = "";
	private String valD = "";
	private String valP = "";
	private String valV = "";
	private String maxTV = "";
	private String termVV = "";
	private String ntfSel = "";
	private String ntfSelEx = "";
	private String itemToAdd = "";
    private String hint="";
    private String hintVar="";
	
	private String cmdDblclickEx = "";
	private String cmdDblclickEv = "";


	
	/**
	 * Position and size values from COL-CONSTANT, LINE-CONSTANT, LINES and SIZE are only stored in
	 * these fields and printed by printDebug; none of them is passed to the bean.
	 */
	private float ccol, cline = 0;
	private float clines, csize = 0;
	private float maxT = 0;
	private float termV = 0;
	private boolean massUpd = false;
	private boolean noAuto =false;
	private boolean unsort = false;
	private boolean notifyS =false;
	private boolean notifyD =false;
	private TokenManager tm;
	/**
	 * Raw tokens of a VALUE item list, in source order, including a comma token wherever an entry
	 * is empty; loadSetting turns each one into an item.
	 */
	private Vector values = new Vector();
	/**
	 * Kept per instance, so the AUTO warning is logged at most once for each combo box parsed.
	 */
	private boolean noAutoLoad=false;

	// constructor
	public ComboBoxObj(TokenManager t, Errors err, Vector lines,
			SwingComboBox cbx) throws InternalErrorException {
		super(t, err, lines);
		// Return becomes false on the first token that fits no expected form, and inWork becomes
		// false at token 377; either one ends the loop.
		boolean Return=true;
		boolean inWork= true; //loading is still not finished
		tm = t;

		try {
			// The first token read is dropped, and the loop starts from the second.
			Token tk = tm.getToken();
			tk = tm.getToken();
			while (tk!=null && Return && inWork) {
				switch (tk.getToknum()) {
				// AUTO...........................................
				case AUTO: {						
					if(!noAutoLoad) {
						ConsolePlugin.log(new Status(IStatus.WARNING,
								"com.veltera.plugins.screenpainter.VelteraScreenPainter"
										+ tm.getFileName(), 0,
										"ComboBox: Auto Load feature not supported!",
										null));
						noAutoLoad=true; //only to print the message once
					}
					// After token 481 the AUTO value is read and discarded whichever token
					// follows, so it never reaches the bean.
					if ((tk= tm.getToken())!=null && tk.getToknum() == LOAD) {
						if ((tk= tm.getToken())!=null){
							if(tk.getToknum() != 61)
								tm.loadString();
							else if(tk.getToknum() == 61){
								// Token 61 is put back so that loadString starts from it; the same
								// unget-then-load step comes before every load call below that
								// follows a 61 check.
								tm.ungetToken();
								tm.loadString();
							}
							else 
								Return=false;
						}
						else
							Return=false;
					}
					break;
				}
				// BORDER.........................................

				case BORDER: {
					border = tm.loadString();
					// The comparison ignores case, so 3d and 3D both map to BorderStyle(0); any
					// other text fails the parse.
					if (border.toUpperCase().equals("3D"))
						cbx.setBorder(new BorderStyle(BorderStyle._3_D));
					else if (border.toUpperCase().equals("BOXED"))
						cbx.setBorder(new BorderStyle(BorderStyle.BOXED));
					else if (border.toUpperCase().equals("NO BOX"))
						cbx.setBorder(new BorderStyle(BorderStyle.NO_BOX));
					else
						Return = false;
					break;
				}
				// CASE...........................................

				case CASE: {
					_case = tm.loadString();
					// MIXED is accepted but sets nothing, which leaves the bean's default case.
					if (_case.toUpperCase().equals("UPPER"))
						cbx.setCase(new CaseStyle(CaseStyle.UPPER));
					else if (_case.toUpperCase().equals("LOWER"))
						cbx.setCase(new CaseStyle(CaseStyle.LOWER));
					else if (_case.toUpperCase().equals("MIXED"))
						;
					else
						Return = false;
					break;
				}

				// COL-CONSTANT....................................

				case CCOL: {
					ccol = tm.loadNum();
					break;
				}
				// LINE-CONSTANT....................................

				case CLINE: {
					cline = tm.loadNum();
					break;
				}
				// LINES...................................................
				case CLINES: {
					if ((tk = tm.getToken())!=null) {
						// With token 762 the LINES value is read as a string and thrown away; only
						// the form that starts with 61 is stored in clines.
						if (tk.getToknum() == UNIT)
						{
							tm.loadString();
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							clines = tm.loadNum();
						}
						else
							Return=false;
					}
					else
						Return=false;
					break;
				}
				// CMD-DBLCLICK........................................
				case CMD_DBLCLICK: {
					// Because of short-circuit evaluation, tk holds the token at which the 40,
					// 386, 41 sequence stopped, and the else branch tests that token for 61 to
					// take the event form instead of the exception form.
					if ((tk = tm.getToken())!=null && tk.getToknum() == 40
							&& (tk = tm.getToken())!=null && tk.getToknum() == EX
							&& (tk = tm.getToken())!=null && tk.getToknum() == 41) {
						cmdDblclickEx = tm.loadString();
						cbx.setCmdDblClickEx(cmdDblclickEx);
					}
					else if (tk.getToknum() == 61) {
						tm.ungetToken();
						cmdDblclickEv = tm.loadString();
						cbx.setCmdDblClickEv(cmdDblclickEv);
					}
					else
						Return = false;
					break;
				}
				// SIZE...................................................
				case CSIZE: {
					if((tk= tm.getToken())!=null){
						if(tk.getToknum() == UNIT)
							tm.loadString();
						else if(tk.getToknum() == 61){
							tm.ungetToken();
							csize = tm.loadNum();
						}
						else
							Return=false;
					}
					else
						Return = false;
					break;
				}
				
				// end of the object definition......................
				case END: {
					inWork = false;
					break;
				}
                   // HINT.............................................
	                case HINT:
	                {
	                    // Token 773 takes a variable name for the hint, and token 61 takes literal
	                    // text; these call different setters.
	                    if ((tk= tm.getToken())!=null) {
	                        if (tk.getToknum() == VARIABLE) {
	                            hintVar=tm.loadVar();
	                            cbx.setHintVariable(hintVar);
	                        } else if (tk.getToknum() == 61) {
	                            tm.ungetToken();
	                            hint=tm.loadString();
	                            cbx.setHint(hint);
	                        } else {
	                            Return = false;
	                        }
	                    }
	                    else {
	                        Return=false;
	                    }
	                    break;
	                }
				// ITEM-TO-ADD..................................
				case ITEM: {
					// Only the sequence 753 then 261 is accepted before the variable name;
					// anything else fails the parse.
					if ((tk = tm.getToken())!=null && tk.getToknum() == TO
							&& (tk = tm.getToken())!=null && tk.getToknum() == ADD) {
						itemToAdd = tm.loadVar();
						cbx.setItemToAddVariable(itemToAdd);
					}
					else
						Return = false;
					break;
				}
				// MASS-UPDATE.................................
				case MASS: {
					// Neither the variable nor the boolean is passed to the bean, and massUpd is
					// only printed in debug output.
					if ((tk = tm.getToken())!=null && tk.getToknum() == UPDATE){
						if ((tk = tm.getToken())!=null && tk.getToknum() == VARIABLE)
							tm.loadVar();
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							massUpd = tm.loadBool();
						}
					}
					else
						Return=false;
					break;
				}
				// MAX-TEXT...............................
				case MAX: {
					if ((tk = tm.getToken())!=null && tk.getToknum() == TEXT){
						if ((tk= tm.getToken())!=null) {
							if (tk.getToknum() == VARIABLE) {
								maxTV = tm.loadVar();
								cbx.setMaxTextVariable(maxTV);
							}
							else if (tk.getToknum() == 61) {
								tm.ungetToken();
								maxT = tm.loadNum();
								// The cast truncates toward zero, so a MAX-TEXT of 12.7 becomes
								// 12.
								cbx.setMaxText((int)maxT);
							}	
							else
								Return=false;
						}
						else
							Return=false;
					}
					else
						Return=false;
					break;
					}
				// NO-AUTOSEL............................................
				case NO: {
					if ((tk = tm.getToken())!=null){
						if(tk.getToknum() == AUTOSEL) {
							noAuto = tm.loadBool();
							cbx.setNoAutosel(noAuto);
						}
						else if (tk.getToknum() == TAB) {
						      // Both the 638 token and the 743 token are put back, so the
						      // superclass reads them again as one of its own properties.
						      tm.ungetToken();
						      tm.ungetToken();
						      Return = super.loadProperty(cbx);
						    }
						else 
							Return = false;
					}
					else 
						Return=false;
					break;
				}
				// NOTIFY-DBLCLICK / NOTIFY-SELCHANGE............................
				case NOTIFY:{
					if ((tk = tm.getToken())!=null) {
						if (tk.getToknum() == DBLCLICK){
							notifyD = tm.loadBool();
							cbx.setNotifyDblclick(notifyD);
						}
						else if (tk.getToknum() == SELCHANGE){
							notifyS = tm.loadBool();
							cbx.setNotifySelchange(notifyS);
						}
						else
							Return = false;
					}
					else
						Return=false;
					break;
				}
				// NTF-SEL-CHANGE
				case NTF_SELCHANGE: {
					if ((tk = tm.getToken())!=null && tk.getToknum() == 40
							&& (tk = tm.getToken())!=null && tk.getToknum() == EX
							&& (tk = tm.getToken())!=null && tk.getToknum() == 41) {
						ntfSelEx = tm.loadString();
						cbx.setNtfSelChangeEx(ntfSelEx);
					}
					else if (tk!=null && tk.getToknum() == 61) {
						tm.ungetToken();
						ntfSel = tm.loadString();
						cbx.setNtfSelChangeEv(ntfSel);
					}
					else
						Return=false;
					break;
				}
				// STYLE..........................................
				case STYLE: {
					style = tm.loadString();
					// STATIC LIST is accepted without calling any setter; any unlisted style fails
					// the parse.
					if (style.toUpperCase().equals("DROP DOWN"))
						cbx.setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_DOWN));
					else if (style.toUpperCase().equals("DROP LIST"))
						cbx.setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_LIST));
					else if (style.toUpperCase().equals("STATIC LIST"))
						;
					else
						Return = false;
					break;
				}				
				// TERMINATION-VALUE..........................
				case TERMINATION: {
					if ((tk = tm.getToken())!=null && tk.getToknum() == VALUE
							&& (tk = tm.getToken())!=null) {
						if (tk.getToknum() == VARIABLE) {
							termVV = tm.loadVar();
							cbx.setTerminationValueVariable(termVV);
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							termV = tm.loadNum();
							// The same cast truncation applies here as for MAX-TEXT.
							cbx.setTerminationValue((int)termV);
						}
						else
							Return=false;
					}
					else
						Return = false;
					break;
				}
				// UNSORTED...................................
				case UNSORTED: {
					unsort = tm.loadBool();
					cbx.setUnsorted(unsort);
					break;
				}
				// VALUE......................................
				case VALUE: {
					if ((tk = tm.getToken())!=null){
						if(tk.getToknum() == CONTAINER) {
							valC = tm.loadVar();
							cbx.setValueContainer(valC);
						}
						else if (tk.getToknum() == DEFAULT) {
							// valD is kept only for debug output, and no setter receives it.
							valD = tm.loadString();
						}
						else if (tk.getToknum() == PICTURE) {
							valP = tm.loadString();
							cbx.setValuePicture(valP);
						}
						else if (tk.getToknum() == VARIABLE) {
							valV = tm.loadVar();
							cbx.setValueVariable(valV);
						}
						else if (tk.getToknum() == 61) {
							// list of item values: empty entries between commas are kept as comma tokens
							if ((tk = tm.getToken())!=null && tk.getToknum() == 40) {
								// Each element read at the top of the loop is added. A comma that
								// directly follows a value is skipped, while a comma read as an
								// element is added and marks an empty entry. For ("A", , "B"), the
								// loop adds "A", skips the first comma, adds the second comma,
								// adds "B", then stops at token 41, which gives three items with a
								// blank middle one.
								tk = tm.getToken();
								Token tkold = tk;
								while (tk != null && Return && inWork) {
									values.add(tk);
									tk =tm.getToken();
									if(tk != null && tk.getToknum() == 41)
										inWork=false;
									else if(tk != null && tk.getToknum()==44){
										if(tkold.getToknum()==44 || tkold.getToknum()==40)
											values.add(tk);
										tk=tm.getToken();
									}
									tkold=tk;
								}
								// The inner loop uses inWork as its own stop flag, so it is reset
								// here; without this reset the outer loop would end as if token
								// 377 had been seen.
								inWork=true;
								}							
						}
						else
							Return=false;
					}
					else
						Return=false;
					break;
				}
				// DEFAULT
				default:
				{
					// The unknown token is put back so the superclass's loadProperty reads it, and
					// its result decides whether parsing goes on.
					tm.ungetToken();
					Return = super.loadProperty(cbx);
				}
			} 
			// No token is read after 377 or after a failure, so tk still holds the offending token
			// for the warning below.
			if (Return && inWork)
				tk = tm.getToken();
		} // End while

		if(!Return && tk!=null){
			ConsolePlugin
			.log(new Status(
					IStatus.WARNING,
					"com.veltera.plugins.screenpainter.VelteraScreenPainter"
							+ tm.getFileName(),
					0,
					"ComboBoxObj Unexpected token: "
							+ tk.getWord(), null));
			

			// The token from getTokNL is put back if there is one, so the caller resumes there
			// rather than inside the rejected property.
			tk = tm.getTokNL();
			if (tk != null)
				tm.ungetToken();
		}
		else if(!Return){
			ConsolePlugin
			.log(new Status(
					IStatus.WARNING,
					"com.veltera.plugins.screenpainter.VelteraScreenPainter"
							+ tm.getFileName(),
					0,
					"ComboBoxObj Unexpected token:null!", null));
		}
		else 
		{
			// The font is applied only when the whole definition parsed without error.
			super.setFont(cbx);
		}
		} catch(InternalErrorException e){
			// InternalErrorException passes through unchanged; any other exception is wrapped with
			// the last entry of lines for context.
			throw e;
		}
		catch (Exception e) {
			throw new InternalErrorException("ComboBox exception:" + e + " on line"
					 + lines.lastElement());
		}
		// This runs even after a failed parse, so items collected before the failure are still set
		// on the bean.
		loadSetting(cbx);
		if (tm.hasDebug())
			printDebug();
	}

	//debugging
	void printDebug(){
		System.out.println("------>ComboBox begin");
		System.out.println("border ["+border+"]");
		System.out.println("_case ["+_case+"]");
		System.out.println("ccol ["+ccol+"]");
		System.out.println("cline ["+cline+"]");
		System.out.println("clines ["+clines+"]");
		System.out.println("csize ["+csize+"]");
		System.out.println("noAuto ["+noAuto+"]");
		System.out.println("massUpd ["+massUpd+"]");
		System.out.println("maxT ["+maxT+"]");
		System.out.println("maxTV ["+maxTV+"]");
		System.out.println("notifyD ["+notifyD+"]");
		System.out.println("notifyS ["+notifyS+"]");
		System.out.println("style ["+style+"]");
		System.out.println("termV ["+termV+"]");
		System.out.println("termVV ["+termVV+"]");
		System.out.println("unsort ["+unsort+"]");
		System.out.println("val ["+val+"]");
		System.out.println("valC ["+valC+"]");
		System.out.println("valD ["+valD+"]");
		System.out.println("valP ["+valP+"]");
		System.out.println("valV ["+valV+"]");
		System.out.println("ntfSel ["+ntfSel+"]");
		System.out.println("ntfSelEx ["+ntfSelEx+"]");
		System.out.println("cmdDblclickEx ["+cmdDblclickEx+"]");
		System.out.println("cmdDblclickEv ["+cmdDblclickEv+"]");
		super.printGenDebug();
	}
	
	/**
	 * Builds a new ComboItemSettingList from values, one entry per token, and sets it as the
	 * bean's item list; it always returns true.
	 */
	private boolean loadSetting(SwingComboBox cbx){
		ComboItemSetting itemToAdd = new ComboItemSetting();
		ComboItemSettingList listItem = new ComboItemSettingList();
		
		for(Enumeration e=values.elements();e.hasMoreElements();){
			Token tk=(Token)e.nextElement();
			itemToAdd = new ComboItemSetting();
			// Tokens 44 and 41 stand for empty entries and become a single-space item. A word that
			// starts with a double quote loses its first and last characters, so "Red" becomes
			// Red; any other word is used as it is.
			if(tk.getToknum()==44 || tk.getToknum()==41 )
				itemToAdd.setText(" ");
			else if(tk.getWord().substring(0,1).equals("\""))
				// strip the surrounding quotes
				itemToAdd.setText(tk.getWord().substring(1,tk.getWord().length()-1));
			else 
				itemToAdd.setText(tk.getWord());
			listItem.addSetting(itemToAdd);
		}
		cbx.setItemToAdd(listItem);
		return true;
	}
}
