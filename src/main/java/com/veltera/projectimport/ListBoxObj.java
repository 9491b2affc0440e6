/*
 * Reads one list box definition from a token stream and applies it to a SwingListBox. After the
 * superclass constructor runs, the constructor loops over property keywords until END or a
 * property that fails to parse. Scalar and flag properties go straight to the list box, and
 * keywords it does not handle are passed back to the superclass's loadProperty. Parenthesised
 * lists (column names, pictures, display columns, separation, dividers, alignment and values) are
 * first stored as raw Token vectors. loadSetting then turns those vectors into item and column
 * settings, so it must run after parsing has filled them.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * ListBox
 *
 */


public class ListBoxObj extends GenericInputFieldObj {
	public final String rcsid = "$Id: ListBoxObj.java,v 1.7 2009/04/22 14:32:53 devuser Exp $";

	/**
	 * Raw BORDER and CASE texts, kept for printDebug; the matching styles are set on the list box
	 * as each is parsed.
	 */
	private String border = "";
	private String _case = "";
	private String val = "";
	private String valC = "";
	private String valP = "";
	private String valV = "";
	private String ntfSelEx = "";
	private String ntfSelEv = "";
	private String excptVV = "";
	private String cmdDblclickEx = "";
	private String cmdDblclickEv = "";
	private String itemToAdd = "";
	private String termVV = "";

	/**
	 * Each list vector holds the raw Tokens read between '(' and ')' for one property, in source
	 * order; a comma token stored in it marks an empty slot that loadSetting turns into a default.
	 */
	private Vector alignment = new Vector();
	private Vector columnN = new Vector();
	private Vector columnP = new Vector();
	private Vector columnD = new Vector();
	private Vector separation = new Vector();
	private Vector dividers = new Vector();
	/**
	 * values collects the items of VALUE = (...) or VALUE = item; loadSetting turns each entry
	 * into one item to add.
	 */
	private Vector values = new Vector();

	/**
	 * Numbers arrive as float from loadNum; selInd and termV are cast to int before they reach the
	 * list box.
	 */
	private float ccol ;
	private float cline;
	private float clines;
	private float csize;
	private float excptV;
	private float selInd;
	private float termV;

	/**
	 * These flags mirror what was passed to the list box's setters and are kept for printDebug.
	 */
	private boolean massUpd;
	private boolean noSrch;
	private boolean notifyD;
	private boolean notifyS;
	private boolean paged;
	private boolean unsort;
	/**
	 * Makes the auto-load warning appear at most once per parsed list box, even if AUTO occurs
	 * several times.
	 */
	private boolean noAutoLoad = false;
	
	/**
	 * Kept from the constructor argument so later steps can read the file name and debug setting.
	 */
	private TokenManager tm;
	
	public ListBoxObj(TokenManager t, Errors err, Vector lines, SwingListBox lst) throws InternalErrorException {
		super(t, err, lines);
		// Return goes false once a property fails and inWork goes false at END; the main loop runs
		// while both hold and a token remains. The list cases also borrow inWork as the stop flag
		// of their inner loop.
		boolean Return = true;
		boolean inWork = true;

		termV = 0;
		selInd = 0;
		excptV = 0;

		csize = 0;
		/*size not implemented*/
		clines = 0;

		cline = 0;
		ccol = 0;

		massUpd = false; 
		paged = false; 
		unsort = false; 
		notifyS = false;
		notifyD = false; 
		noSrch = false;
		tm=t;
		/*init variable*/
		try {
			// The first token fetched is dropped; the second is the first keyword the switch sees.
			Token tk = tm.getToken();
			tk = tm.getToken();
			
			// token numbers 40, 41, 44 and 61 are '(', ')', ',' and '='
			while (tk != null && Return && inWork) {
				switch(tk.getToknum() ) {
					// ALIGNMENT = ( a , b , ... ) stores each entry token, and the inner loop
					// stops at ')' by clearing inWork. Trace for ( L , , R ): alignment gets L,
					// then the second comma as a placeholder, then R.
					case ALIGNMENT: /* alignment */
						tk = tm.getToken();
						if (tk!=null && tk.getToknum()==61 ) {
							tk = tm.getToken();
							if (tk!=null && tk.getToknum()==40) {
								tk=tm.getToken();
								Token tkold=tk;
								while(tk != null && Return && inWork){
									alignment.add(tk);
									tk=tm.getToken();
									if(tk != null && tk.getToknum()==41){
										inWork=false;
									}
									else if (tk != null && tk.getToknum() == 44) {
										if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
											values.add(tk);
										}
										tk = tm.getToken();
									}
									tkold=tk;
								}
							}
							else Return=false;
						}
						else Return=false;
						// inWork must be restored because the inner loop cleared it at ')';
						// leaving it false would end the main loop as if END had been read.
						inWork=true;
						break;

					// Auto load is only warned about: an optional LOAD clause is consumed, its
					// string is read by loadString and dropped, and nothing is set on the list
					// box.
					case AUTO: /* auto load */
						if(!noAutoLoad){
							ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
									0,"ListBox: Auto Load feature not supported!",null));
							noAutoLoad = true;
						}
						tk = tm.getToken();
						if (tk!=null && tk.getToknum()==LOAD) {
							tk = tm.getToken();
							if (tk!=null){
								if( tk.getToknum() != 61) {
									tm.loadString();
								}
								else {
									if (tk.getToknum()==61){
										// The '=' is pushed back so that loadString starts reading
										// from it, as in the other '=' forms.
										tm.ungetToken();
										tm.loadString();
									}
									else Return = false;
								}
							}
							else Return=false;
						}
						break;

					case BORDER: /* border */
						// The comparison ignores case, so boxed and BOXED both select BOXED; any
						// other text fails the property.
						border = tm.loadString(); 
						if(border.toUpperCase().equals("3D")) {
							lst.setBorder(new BorderStyle(BorderStyle._3_D));
						}else if (border.toUpperCase().equals("BOXED")) {
							lst.setBorder(new BorderStyle(BorderStyle.BOXED));
						}else if(border.toUpperCase().equals("NO BOX")){
							lst.setBorder(new BorderStyle(BorderStyle.NO_BOX));
						}
						else Return=false;break;
					// MIXED is accepted without calling setCase, so the list box keeps its current
					// case setting.
					case CASE: /* case */
						_case = tm.loadString();
						if ( _case.toUpperCase().equals("UPPER")){
							lst.setCase(new CaseStyle(CaseStyle.UPPER));
						}else if (_case.toUpperCase().equals("LOWER")){
							lst.setCase(new CaseStyle(CaseStyle.LOWER));
						}else if ( _case.toUpperCase().equals("MIXED")){
						}else Return=false;
						break;

					// ccol and cline are only stored and printed by printDebug; nothing is set on
					// the list box.
					case CCOL		: ccol = tm.loadNum(); break;
					case CLINE		: cline = tm.loadNum(); break;

					// LINES UNIT reads and drops a string; LINES = n pushes the '=' back and
					// stores n in clines. Neither form reaches the list box.
					case CLINES	: /* lines */
						tk = tm.getToken();
						if (tk!=null){
							if(tk.getToknum()==UNIT) {
								tm.loadString();
							}else {
								if (tk.getToknum()==61) {
									tm.ungetToken();
									clines = tm.loadNum();
								}else Return=false;
							}
						}
						else Return=false;
						break;

					// Same list form as ALIGNMENT; loadSetting later parses each divider token as
					// a number.
					case DIVIDERS: /* column dividers */
						tk = tm.getToken();
						if ( tk!=null && tk.getToknum()==61){
							tk = tm.getToken();
							if (tk!=null && tk.getToknum()==40){
								tk=tm.getToken();
								Token tkold=tk;
								while (tk != null && Return && inWork) {
									dividers.add(tk);
									tk = tm.getToken();
									if ( tk != null && tk.getToknum()== 41) inWork=false;
									else if (tk != null && tk.getToknum() == 44) {
										if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
											values.add(tk);
										}
										tk = tm.getToken();
									}
									tkold=tk;
								}
							}
							else Return=false;
						}
						else Return=false;
						inWork=true;break;

					// Same list form; each display column entry is later parsed as a number.
					case COLUMN_DISPLAY: /* display columns */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 61){
							tk=tm.getToken();
							if(tk != null && tk.getToknum() == 40){
								tk=tm.getToken();
								Token tkold=tk;
								while(tk != null && Return && inWork){
									columnD.add(tk);
									tk=tm.getToken();
									if(tk != null && tk.getToknum() ==41) inWork=false;
									else if (tk != null && tk.getToknum() == 44) {
										if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
											values.add(tk);
										}
										tk = tm.getToken();
									}
									tkold=tk;
								}
							}
							else Return=false;
						}
						else Return=false;
						inWork=true;break;

					// Column names drive column creation: loadSetting makes one column setting per
					// token here, so entries of other lists beyond the number of names are never
					// used.
					case COLUMN_NAME: /* column names */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 61){
							tk=tm.getToken();
							if(tk != null && tk.getToknum() == 40){
								tk=tm.getToken();
								Token tkold=tk;
								while(tk != null && Return && inWork){
									columnN.add(tk);
									tk=tm.getToken();
									if(tk != null && tk.getToknum() == 41) inWork=false;
									else if (tk != null && tk.getToknum() == 44) {
										if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
											values.add(tk);
										}
										tk = tm.getToken();
									}
									tkold=tk;

								}
							}
							else Return=false;
						}
						else Return=false;

						inWork=true;break;

					case COLUMN_PICTURE: /* column pictures */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 61){
							tk=tm.getToken();
							if(tk != null && tk.getToknum() == 40){
								tk=tm.getToken();
								Token tkold=tk;
								while(tk != null && Return && inWork){
									columnP.add(tk);
									tk=tm.getToken();
									if(tk != null && tk.getToknum() == 41) inWork=false;
									else if (tk != null && tk.getToknum() == 44) {
										if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
											values.add(tk);
										}
										tk = tm.getToken();
									}
									tkold=tk;

								}
							}
							else Return=false;
						}
						else Return=false;
						inWork=true;break;

					// Two forms are accepted: '(' EX ')' followed by a string sets the Ex command,
					// and '=' followed by a string sets the Ev command. The chained conditions
					// fetch one token at a time and stop at the first mismatch, leaving tk on the
					// token that failed.
					case CMD_DBLCLICK: /* double click command */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							cmdDblclickEx = tm.loadString();
							lst.setCmdDblClickEx(cmdDblclickEx);
						}
						else if(tk.getToknum() == 61){
							tm.ungetToken();
							cmdDblclickEv = tm.loadString();
							lst.setCmdDblClickEv(cmdDblclickEv);
						}
						else Return=false;break;

					// Same shape as LINES: the value is stored in csize and only printed.
					case CSIZE	: /* size */
						tk = tm.getToken();
						/*size not implemented*/
						if (tk!=null){
							if(tk.getToknum() == UNIT){
								tm.loadString();
							}else {
								if (tk.getToknum() == 61)  {
									tm.ungetToken();
									csize = tm.loadNum();
								}else {
									Return=false;}
							}
						}
						else Return=false;break;

					// END clears inWork without fetching another token, so the loop ends with tk
					// still on END.
					case END	: inWork=false; break;

					// ITEM TO ADD reads a variable name into the itemToAdd field only; the local
					// of the same name in loadSetting is a separate object.
					case ITEM: /* item to add */
						tk = tm.getToken();
						if(tk != null && tk.getToknum() == TO){
							tk = tm.getToken();
							if(tk != null && tk.getToknum() == ADD ){
								itemToAdd = tm.loadVar();
							}
							else Return=false;
						}
						else Return=false;
						break;

					// MASS UPDATE VARIABLE binds a variable name; MASS UPDATE = flag sets the
					// boolean instead.
					case MASS: /* mass update */
						tk = tm.getToken();
						if  (tk!=null && tk.getToknum() == UPDATE){
							tk = tm.getToken();
							if (tk!=null && tk.getToknum() == VARIABLE){
								lst.setMassUpdateVariable(tm.loadVar());
							}
							else if (tk.getToknum() == 61) {
								tm.ungetToken();
								massUpd = tm.loadBool();
								lst.setMassUpdate(massUpd);
							}
						}
						else Return=false;break;

					case NO	: 
						tk = tm.getToken();
						if (tk!=null){
							// Both tokens are pushed back so the superclass sees NO TAB from its
							// first keyword.
							if(tk.getToknum() == TAB) {
								tm.ungetToken();
								tm.ungetToken();
								Return=super.loadProperty(lst); 
							}else if (tk.getToknum()==SEARCH) {
								noSrch = tm.loadBool();
								lst.setNoSearch(noSrch); 
							}
							else Return=false;
						}
						else Return=false;break;

					// NOTIFY DBLCLICK and NOTIFY SELCHANGE each read a boolean into its own flag
					// and setter.
					case NOTIFY	: /* notify */
						tk=tm.getToken();
						if(tk != null){
							if(tk.getToknum() == DBLCLICK) {
								notifyD = tm.loadBool();
								lst.setNotifyDblclick(notifyD);
							}
							else if(tk.getToknum() == SELCHANGE) {
								notifyS = tm.loadBool();
								lst.setNotifySelchange(notifyS);
							}
							else Return=false;
						}
						else Return=false;break;

					// Each NTF_PL_* case has the same shape as CMD_DBLCLICK: '(' EX ')' with a
					// string goes to the Ex setter, and '=' with a string goes to the Ev setter of
					// the matching paging event.
					case NTF_PL_FIRST:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlFirstEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlFirstEv(tm.loadString());
						}
						else Return=false;break;

					case NTF_PL_LAST:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlLastEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlLastEv(tm.loadString());
						}
						else Return=false;break;

					case NTF_PL_NEXT:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlNextEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlNextEv(tm.loadString());
						}
						else Return=false;break;

					case NTF_PL_NEXTPAGE:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlNextPageEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlNextPageEv(tm.loadString());
						}
						else Return=false;break;

					case NTF_PL_PREV:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlPrevEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlPrevEv(tm.loadString());
						}
						else Return=false;break;

					case NTF_PL_PREVPAGE:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlPrevPageEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlPrevPageEv(tm.loadString());
						}
						else Return=false;break;

					case NTF_PL_SEARCH:
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							lst.setNtfPlSearchEx(tm.loadString());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							lst.setNtfPlSearchEv(tm.loadString());
						}
						else Return=false;break;

					// Same shape again; the strings are also kept in ntfSelEx and ntfSelEv for
					// printDebug.
					case NTF_SELCHANGE: /* selection change */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 40
								&& (tk = tm.getToken()) != null && tk.getToknum() == EX
								&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
							ntfSelEx = tm.loadString();
							lst.setNtfSelChangeEx(ntfSelEx);
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();
							ntfSelEv = tm.loadString();
							lst.setNtfSelChangeEv(ntfSelEv);
						}
						else Return=false;break;

					// Both case labels share this handling.
					case PAGED	:
					case 793	: /* paged */
						paged = tm.loadBool();
						lst.setPaged(paged);
						break;

					// SELECTION INDEX n: the int cast truncates the float from loadNum, so 2.0
					// gives index 2.
					case SELECTION: /* selection index */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == INDEX){
							selInd = tm.loadNum();
							lst.setSelectionIndex((int)selInd);
						}
						else Return=false;break;

					// Same list form as ALIGNMENT; each separation entry is later parsed as a
					// number.
					case SEPARATION: /* separation */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == 61){
							tk=tm.getToken();
							if(tk != null && tk.getToknum() == 40){
								tk=tm.getToken();
								Token tkold=tk;
								while(tk != null && Return && inWork){
									separation.add(tk);
									tk=tm.getToken();
									if(tk != null && tk.getToknum() ==41){
										inWork=false;
									}
									else if (tk != null && tk.getToknum() == 44) {
										if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
											values.add(tk);
										}
										tk = tm.getToken();
									}
									tkold=tk;
								}
							}
							else Return=false;
						}
						else Return=false;
						inWork=true;
						break;

					// TERMINATION VALUE VARIABLE binds a variable name; TERMINATION VALUE = n sets
					// a number, truncated to int like the selection index.
					case TERMINATION: /* termination value */
						tk=tm.getToken();
						if(tk != null && tk.getToknum() == VALUE ){
							tk=tm.getToken();
							if(tk != null && tk.getToknum() == VARIABLE){
								termVV = tm.loadVar();
								lst.setTerminationValueVariable(termVV);
							}
							else if (tk.getToknum() == 61) {
								tm.ungetToken();
								termV = tm.loadNum();
								lst.setTerminationValue((int)termV);
							}
							else Return=false;
						}
						else Return=false;break;

					case UNSORTED	: /* unsorted */
						unsort =tm.loadBool();
						lst.setUnsorted(unsort);break;

					// VALUE CONTAINER, PICTURE and VARIABLE bind names, while VALUE = (...) or
					// VALUE = item collects the items that loadSetting later adds to the list.
					case VALUE	: /* value */
						tk = tm.getToken();
						if(tk!=null){
							if (tk.getToknum()==CONTAINER) {
								valC = tm.loadVar();
								lst.setValueContainer(valC);
							}else if (tk.getToknum()==PICTURE) {
								valP = tm.loadString();
								lst.setValuePicture(valP);
							} else if (tk.getToknum()==VARIABLE) {
								valV = tm.loadVar();
								lst.setValueVariable(valV);
							} else if(tk.getToknum() == 61){
								tk=tm.getToken();
								if(tk != null && tk.getToknum() == 40){
									tk=tm.getToken();
									Token tkold=tk;
									while(tk != null && Return && inWork){
										// In this form a run of commas leaves one comma token per
										// empty slot: ( a , , , b ) yields a, comma, comma, b,
										// which loadSetting turns into a, blank, blank, b.
										values.add(tk);
										tk=tm.getToken();
										if(tk != null && tk.getToknum() ==41){
											inWork=false;
										}
										else if (tk != null && tk.getToknum() == 44) {
											if (tkold.getToknum() == 44 || tkold.getToknum() == 40) {
												values.add(tk);
											}
											tk = tm.getToken();
										}
										tkold=tk;
									}
								}
								else{
									// Without '(' the single token after '=' is the only item.
									values.add(tk);
								}
							}
							else Return=false;
						}
						else Return=false;
						// Restores inWork after the inner list loop, as in the other list cases.
						inWork=true;break;						

					// Keywords not handled here are pushed back so the superclass's loadProperty
					// reads them itself; its result decides whether parsing goes on.
					default	:
						tm.ungetToken();
						Return=super.loadProperty(lst);break;
				}
			// The next keyword is fetched only while parsing goes on, so after END or a failure tk
			// stays on the token that stopped the loop, which the report below uses.
			if (Return && inWork) tk=tm.getToken();
			}
				
			// On failure the offending token is logged, then a token is fetched with getTokNL and,
			// if one came back, pushed back so the caller reads it next.
			if ( !Return && tk != null ) {
				ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
						0, "ListBoxObj Unexpected token: "+ tk.getWord(),null));
				tk=tm.getTokNL();
				if(tk!=null)tm.ungetToken();
			}
			else if (! Return) {
				ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
						0, "ListBoxObj Unexpected token:null!",null));
			}
			else{
				// Fonts are applied only when every property parsed.
				super.setFont(lst);
			}
		} catch (InternalErrorException e ) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("ListBox exception:" + e + " on line"
	                                     + lines.lastElement());
		}
		if(tm.hasDebug()) printDebug();
		// Settings are built even after a parse failure, from whatever the vectors hold. A
		// non-numeric display column, separation or divider makes new Float throw
		// NumberFormatException, which is logged and leaves the column settings unset.
		try {
			loadSetting(lst);
		} catch (NumberFormatException e) {
			ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),
					0, "ListBoxObj Unexpected token: "+ e.getMessage(),null));
		}
	}

	/**
	 * Prints every parsed field and each list token to standard output, then the superclass's
	 * fields through printGenDebug; the constructor calls it only when the token manager has debug
	 * on.
	 */
	void printDebug() {
		System.out.println("------>ListBox begin");
		System.out.println("border ["+border+"]");
		System.out.println("_case ["+_case+"]");
		System.out.println("ccol ["+ccol+"]");
		System.out.println("cline ["+cline+"]");
		System.out.println("clines ["+clines+"]");
		System.out.println("csize ["+csize+"]");
		System.out.println("itemToAdd ["+itemToAdd+"]");
		System.out.println("massUpd ["+massUpd+"]");
		System.out.println("noSrch ["+noSrch+"]");
		System.out.println("notifyD ["+notifyD+"]");
		System.out.println("notifyS ["+notifyS+"]");
		System.out.println("paged ["+paged+"]");
		System.out.println("selInd ["+selInd+"]");
		System.out.println("termV ["+termV+"]");
		System.out.println("termVV ["+termVV+"]");
		System.out.println("excptV ["+excptV+"]");
		System.out.println("excptVV ["+excptVV+"]");
		System.out.println("unsort ["+unsort+"]");
		System.out.println("val ["+val+"]");
		System.out.println("valC ["+valC+"]");
		System.out.println("valP ["+valP+"]");
		System.out.println("valV ["+valV+"]");
		System.out.println("ntfSelEx ["+ntfSelEx+"]");
		System.out.println("ntfSelEv ["+ntfSelEv+"]");
		System.out.println("cmdDblclickEx ["+cmdDblclickEx+"]");
		System.out.println("cmdDblclickEv ["+cmdDblclickEv+"]");
		
		Token tk;
		Enumeration e = alignment.elements();
		while (e.hasMoreElements()){
			tk = (Token)e.nextElement();
			System.out.println("       alignment ["+tk.getWord()+"]");
		}
		
		Enumeration enumColumnN = columnN.elements();
		while (enumColumnN.hasMoreElements()){	
			tk = (Token)enumColumnN.nextElement();
			System.out.println("       columnN ["+tk.getWord()+"]");
		}
		
		Enumeration enumColumnP = columnP.elements();
		while (enumColumnP.hasMoreElements()){
			tk = (Token)enumColumnP.nextElement();
			System.out.println("       columnP ["+tk.getWord()+"]");
		}
		Enumeration enumColumnD = columnD.elements();
		while (enumColumnD.hasMoreElements()){
			tk = (Token)enumColumnD.nextElement();
			System.out.println("       columnD ["+tk.getWord()+"]");
		}
		Enumeration enumSeparation = separation.elements();
		while (enumSeparation.hasMoreElements()){
			tk = (Token)enumSeparation.nextElement();
			System.out.println("       separation ["+tk.getWord()+"]");
		}
		Enumeration enumDividers = dividers.elements();
		while (enumDividers.hasMoreElements()){
			tk = (Token)enumDividers.nextElement();
			System.out.println("       dividers ["+tk.getWord()+"]");
		}
		super.printGenDebug();
	}	
	
	/**
	 * Builds the item and column settings from the collected token vectors. It always returns
	 * true, and the constructor ignores the result.
	 */
	private boolean loadSetting(SwingListBox lst){
		boolean Return = true;
		boolean goOn = false;

		ListColumnSetting colSet = new ListColumnSetting();
		ListColumnSettingList colSetList = new ListColumnSettingList();

		ItemToAddSetting itemToAdd = new ItemToAddSetting();
		ItemToAddSettingList listItem = new ItemToAddSettingList();
		
		Enumeration e = values.elements(); 
		Enumeration cp;
		Enumeration cd;
		Enumeration se;
		Enumeration di;
		Enumeration al;
 		
		// Each values token becomes one item. A comma or ')' placeholder becomes a single space,
		// and a word starting with a double quote loses its first and last characters, so a quoted
		// Apple yields Apple.
		while(e.hasMoreElements()) {
			goOn=true;
			Token tk = (Token)e.nextElement();
			itemToAdd = new ItemToAddSetting();
			if(tk.getToknum() != 44 && tk.getToknum() != 41){
				if(tk.getWord().substring(0,1).equals("\"")){
            		itemToAdd.setData(tk.getWord().substring(1,tk.getWord().length()-1));
				}				
				else{
					itemToAdd.setData(tk.getWord());	
				}
			}
			else{
				itemToAdd.setData(" ");
			}
			listItem.addSetting(itemToAdd);
		}
		// The item list is set only when values held at least one token, so without a VALUE list
		// the list box's items are left untouched.
		if(goOn) lst.setItemToAdd(listItem);
		goOn = false;
		
		// The other column lists are walked in step with the names by position: the n-th name
		// pairs with the n-th picture, display column, separation, divider and alignment.
		cp = columnP.elements();
		
		cd = columnD.elements();

		se = separation.elements();
		
		di = dividers.elements();
		
		al = alignment.elements();			
		
		e = columnN.elements();
		
		while(e.hasMoreElements()) {
			goOn=true;
			colSet = new ListColumnSetting();
			Token tk = (Token)e.nextElement();
			if(tk.getToknum() != 44 && tk.getToknum() != 41){
				if(tk.getWord().substring(0,1).equals("\"")){
					colSet.setColumnName(tk.getWord().substring(1,tk.getWord().length()-1));
				}
				else{
					colSet.setColumnName(tk.getWord());
				}
			}
			else{ colSet.setColumnName(" ");}
			// A list shorter than the names leaves the matching setter uncalled for the later
			// columns.
			if(cp.hasMoreElements()){
				tk = (Token)cp.nextElement();
				if(tk.getToknum() != 44 && tk.getToknum() != 41){
					if(tk.getWord().substring(0,1).equals("\"")) {
						colSet.setPicture(tk.getWord().substring(1,tk.getWord().length()-1));
					}
					else colSet.setPicture(tk.getWord());
				}
				else {colSet.setPicture(" ");}
			}
			if(cd.hasMoreElements()){
				tk = (Token)cd.nextElement();
				if(tk.getToknum() != 44 && tk.getToknum() != 41){ 
					// new Float(...).intValue() truncates, so 12.7 gives 12; a placeholder
					// defaults to 1, as for separation and dividers.
					colSet.setDisplayColumn(( new Float(tk.getWord())).intValue());
				}
				else{
					colSet.setDisplayColumn(1);
				}
			}
			if(se.hasMoreElements()){
				tk = (Token)se.nextElement();
				if(tk.getToknum() != 44 && tk.getToknum() != 41){
					colSet.setSeparation((  new Float(tk.getWord())).intValue()); 
				}
				else{
					colSet.setSeparation(1);
				}
			}
			if(di.hasMoreElements()){
				tk = (Token)di.nextElement();
				if(tk.getToknum() != 44 && tk.getToknum() != 41){
					colSet.setDivider(( new Float(tk.getWord())).intValue());
				}
				else{
					colSet.setDivider(1);
				}
				
			}
			if(al.hasMoreElements()){				
				tk = (Token)al.nextElement();
				if(tk.getToknum() != 44 && tk.getToknum() != 41){
					// Alignment letters match with or without quotes and in any case: r, R and a
					// quoted r all give RIGHT, and U gives NONE. Any other word leaves the
					// alignment unset.
					if(tk.getWord().toUpperCase().equals("\"U\"") || tk.getWord().toUpperCase().equals("U")){
						colSet.setAlignment(new HAlignment(HAlignment.NONE));						
					}
					else if (tk.getWord().toUpperCase().equals("\"L\"") || tk.getWord().toUpperCase().equals("L") ){
						colSet.setAlignment(new HAlignment(HAlignment.LEFT));
					}
					else if (tk.getWord().toUpperCase().equals("\"R\"") || tk.getWord().toUpperCase().equals("R") ){
						colSet.setAlignment(new HAlignment(HAlignment.RIGHT));						
					}
					else if (tk.getWord().toUpperCase().equals("\"C\"") || tk.getWord().toUpperCase().equals("C") ){
						colSet.setAlignment(new HAlignment(HAlignment.CENTER));						
					}
				}
				else{
					// An empty alignment slot means NONE.
					colSet.setAlignment(new HAlignment(HAlignment.NONE));					
				}
			}			
			colSetList.addSetting(colSet);
		}	
		// Column settings are set only when at least one column name was read.
		if(goOn) lst.setColumnSettings(colSetList);		
		return Return;
	}
}
