/*
 * Parses the property list of a combo box from a TokenManager stream and copies each recognized
 * value onto a SwingComboBox. The constructor reads tokens in a loop and dispatches on each token
 * number. Unknown numbers are pushed back and handed to the inherited loadProperty, so
 * GenericInputFieldObj handles the common input-field properties. Parsing stops on token 377, on a
 * null token, or when a branch clears ok, and failures are logged as warnings rather than thrown.
 * Item tokens gathered in values become the combo's item list through loadSetting after parsing,
 * and printDebug dumps the parsed state when the token manager is in debug mode.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.ComboBoxStyle;
import com.veltera.screenpainter.beans.types.ComboItemSetting;
import com.veltera.screenpainter.beans.types.ComboItemSettingList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.Status;

public class ComboBoxObj extends GenericInputFieldObj {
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
    private String hint = "";
    private String hintVar = "";
    private float ccol;
    private float cline;
    private float clines;
    private float csize;
    private float maxT;
    private float termV;
    private boolean massUpd;      
    private boolean noAuto;
    private boolean notifyD;
    private boolean notifyS;
    private boolean unsort;
    private TokenManager tm;
    /**
     * Raw item tokens from a 772/61 list, including separator tokens that mark empty items;
     * loadSetting turns them into display texts.
     */
    private Vector values = new Vector();
    /**
     * Set after the first auto-load warning, so each instance logs that warning at most once
     * however many times token 284 appears.
     */
    private boolean noAutoLoad =false;
    private String cmdDblclickEx = "";
    private String cmdDblclickEv = "";
    
    public ComboBoxObj( TokenManager itm, com.veltera.screenpainter.programimport.Errors err, java.util.Vector
            line, SwingComboBox box) throws com.veltera.screenpainter.programimport.InternalErrorException {
        // The superclass is built on the same token manager, error sink and line buffer, so
        // loadProperty in the default branch continues from wherever this loop has left the
        // stream.
        super(itm,err,line);     
        boolean ok = true;
        boolean cont = true;
        massUpd = false;
        noAuto = false;
        notifyD = notifyS = false;
        tm = itm;
        try {
            // The first token is read and discarded; property parsing begins with the token after
            // it.
            tm.getToken();
            com.veltera.screenpainter.programimport.Token token = tm.getToken();
            // ok turns false on any malformed property and cont turns false on token 377; either
            // one ends the loop, as does running out of tokens.
            while ((token != null) && ok && cont) {
                switch (token.getToknum()) {
                case AUTO:
                    if (!noAutoLoad){
                        // Auto load is accepted but not applied: the warning is logged, then any
                        // value after token 481 is read and thrown away.
                        IsConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+
                                itm.getFileName(), 0, 
                                "ComboBox: Auto Load feature not supported!", null));
                          	noAutoLoad=true;
                    }
                    token = tm.getToken();
                    if (token != null && token.getToknum() == LOAD) {
                        token = tm.getToken();
                        if (token != null) {
                            // With token 61 the token is pushed back before loadString, so
                            // loadString starts at it; any other token stays consumed and
                            // loadString starts after it.
                            if (token.getToknum() != 61) {
                                tm.loadString();
                            } else {
                                if (token.getToknum() == 61) {
                                    tm.ungetToken();
                                    tm.loadString();
                                } else {
                                    ok = false;
                                }
                            }
                        } else {
                            ok = false;
                        }
                    }
                    break;               
                case BORDER:
                    border = tm.loadString();
                    // Values are compared case-insensitively, so "boxed" or "Boxed" both give
                    // BorderStyle(1); any string other than the three listed fails the parse.
                    if (border.toUpperCase().equals("3D")) { //$NON-NLS-1$
                        box.setBorder(new BorderStyle(BorderStyle._3_D));
                    } else if (border.toUpperCase().equals("BOXED")) { //$NON-NLS-1$
                        box.setBorder(new BorderStyle(BorderStyle.BOXED));
                    } else if (border.toUpperCase().equals("NO BOX")) { //$NON-NLS-1$
                        box.setBorder(new BorderStyle(BorderStyle.NO_BOX));
                    } else {
                        ok = false;
                    }
                    break;
                case CASE:
                    _case = tm.loadString();
                    if (_case.toUpperCase().equals("UPPER")) { //$NON-NLS-1$
                        box.setCase(new CaseStyle(CaseStyle.UPPER));
                    } else if (_case.toUpperCase().equals("LOWER")) { //$NON-NLS-1$
                        box.setCase(new CaseStyle(CaseStyle.LOWER));
                    } else if (_case.toUpperCase().equals("MIXED")) { //$NON-NLS-1$
                    } else {
                        ok = false;
                    }
                    break;
                case CCOL:
                    // Column and line values are only stored on this object; no setter on the box
                    // receives them.
                    ccol = tm.loadNum();
                    break;
                case CLINE:
                    cline = tm.loadNum();
                    break;
                case CLINES:
                    token = tm.getToken();
                    if (token != null) {
                        // Two forms are accepted: token 762 followed by a string that is read and
                        // discarded, or token 61 followed by a number kept in clines.
                        if (token.getToknum() == UNIT) {
                            tm.loadString();
                        } else if (token.getToknum() == 61) {
                            tm.ungetToken();
                            clines = tm.loadNum();
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case CMD_DBLCLICK:
                	token = tm.getToken();
                	// The chained test reads up to three tokens and stops at the first mismatch,
                	// so on failure token holds the mismatching one, which is then tested for 61.
                	// For example, 40, 386, 41 selects the Ex string, while a leading 61 selects
                	// the event string.
                	if (token != null && token.getToknum() == 40
                	        && (token = tm.getToken()) != null && token.getToknum() == EX
                	        && (token = tm.getToken()) != null && token.getToknum() == 41) {
                        cmdDblclickEx = tm.loadString();
                        box.setCmdDblClickEx(cmdDblclickEx);
                    } else if (token != null && token.getToknum() == 61) {
                    	tm.ungetToken();
                        cmdDblclickEv = tm.loadString();
                        box.setCmdDblClickEv(cmdDblclickEv);
                    } else {
                        ok = false;
                    }
                    break;
                case CSIZE:
                    token = tm.getToken();
                    if (token != null) {
                        if (token.getToknum() == UNIT) {
                            tm.loadString();
                        } else if (token.getToknum() == 61) {
                            tm.ungetToken();
                            csize = tm.loadNum();                            
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case END:
                    cont = false;
                    break;
                case FORMAT:
                    token = tm.getToken();
                    if (token != null && token.getToknum() == PICTURE) {
                        // formatPic is not declared in this class, so this stores the picture in
                        // the inherited field as well as on the box.
                        formatPic = tm.loadString();                        
                        box.setFormatPicture(formatPic);
                    } else {
                        ok = false;
                    }
                    break;                                    
                case HINT:
                	token = tm.getToken();
                    if (token != null){
                    	// Token 773 introduces a variable name for the hint; token 61 is pushed
                    	// back so loadString reads the literal hint text.
                    	if (token.getToknum() == VARIABLE) {
                    		hintVar=tm.loadVar();
                    		box.setHintVariable(hintVar);
                    	} else if (token.getToknum() == 61) {
                            tm.ungetToken();
                            hint=tm.loadString();
                            box.setHint(hint);
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case ITEM:
                	token = tm.getToken();
                    // The variable name is read only after token 753 followed by token 261; any
                    // other sequence fails the parse.
                    if (token!=null && token.getToknum()==TO){
                    	token = tm.getToken();
                        if (token==null || token.getToknum()!=ADD) {
                        	ok = false;
                        } else {
                        	itemToAdd=tm.loadVar();
                        	box.setItemToAddVariable(itemToAdd);
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case MASS:
                    token = tm.getToken();
                    if (token != null && token.getToknum() == UPDATE) {
                        token = tm.getToken();
                        // Only the 61 form sets massUpd, and the 773 form reads a variable name
                        // that is not kept; neither value is passed to the box.
                        if (token != null && token.getToknum() == VARIABLE){
                        	tm.loadVar(); //Returned value not used
                        } else if (token.getToknum() == 61) {
                            tm.ungetToken();
                            massUpd = tm.loadBool();                                
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case MAX:
                    token = tm.getToken();
                    if (token != null && token.getToknum() == TEXT) {
                        token = tm.getToken();
                        if (token != null) {
                            if (token.getToknum() == VARIABLE) {
                                maxTV = tm.loadVar();
                                box.setMaxTextVariable(maxTV);
                            } else if (token.getToknum() == 61) {
                                tm.ungetToken();
                                maxT = tm.loadNum();
                                // The int cast truncates toward zero, so a max text of 12.9
                                // becomes 12.
                                box.setMaxText((int)maxT);
                            } else {
                                ok = false;
                            }
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case NO:
                    token = tm.getToken();
                    if (token != null) {
                        // Token 285 sets no-autosel here, while token 743 is left to the inherited
                        // loader.
                        if (token.getToknum() == AUTOSEL) {
                            noAuto = tm.loadBool();
                            box.setNoAutosel(noAuto);
                        } else if (token.getToknum() == TAB) {
                            // push both tokens back for the generic property loader
                            tm.ungetToken();
                            tm.ungetToken();
                            // The inherited loader's result becomes ok, so a property it rejects
                            // also ends this loop.
                            ok = super.loadProperty( box);
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case NOTIFY:
                    token = tm.getToken();
                    if (token != null) {
                        // Token 359 sets the double-click notification and token 721 the
                        // selection-change notification, each from a boolean that follows.
                        if (token.getToknum() == DBLCLICK) {
                            notifyD = tm.loadBool();
                            box.setNotifyDblclick(notifyD);
                        } else if (token.getToknum() == SELCHANGE) {
                            notifyS = tm.loadBool();
                            box.setNotifySelchange(notifyS);
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case NTF_SELCHANGE:
                    token = tm.getToken();
                    // Uses the same three-token test as the double-click command: 40, 386, 41
                    // gives the Ex string, and a 61 gives the event string.
                    if (token != null && token.getToknum() == 40
                            && (token = tm.getToken()) != null && token.getToknum() == EX
                            && (token = tm.getToken()) != null && token.getToknum() == 41) {
                        ntfSelEx = tm.loadString();
                        box.setNtfSelChangeEx(ntfSelEx);
                    } else if (token != null && token.getToknum()==61) {
                        tm.ungetToken();
                        ntfSel = tm.loadString();
                        box.setNtfSelChangeEv(ntfSel);
                    } else {
                        ok = false;
                    }
                    break;
                case STYLE:
                    style = tm.loadString();
                    // DROP DOWN and DROP LIST map to ComboBoxStyle 0 and 1; STATIC LIST is
                    // accepted without a setter call.
                    if (style.toUpperCase().equals("DROP DOWN")) { //$NON-NLS-1$
                        box.setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_DOWN));
                    } else if (style.toUpperCase().equals("DROP LIST")) { //$NON-NLS-1$
                        box.setStyle(new ComboBoxStyle(ComboBoxStyle.DROP_LIST));
                    } else if (style.toUpperCase().equals("STATIC LIST")) { //$NON-NLS-1$
                    } else {
                        ok = false;
                    }
                    break;
                case TERMINATION:
                    token = tm.getToken();
                    if (token != null) {
                        // Three forms are accepted: 772 then 61 and a number, 772 then 773 and a
                        // variable name, or 773 and a variable name directly; the number is cast
                        // to int before setTerminationValue.
                        if (token.getToknum() == VALUE) {
                            token = tm.getToken();
                            if (token != null && token.getToknum() == 61) {
                                tm.ungetToken();
                                termV = tm.loadNum();
                                box.setTerminationValue((int)termV);
                            } else if (token != null && token.getToknum() == VARIABLE) {
                                termVV = tm.loadVar();
                                box.setTerminationValueVariable(termVV);
                            } else {
                                ok = false;
                            }
                        } else if (token.getToknum() == VARIABLE) {
                            termVV = tm.loadVar();
                            box.setTerminationValueVariable(termVV);
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                case UNSORTED:
                    // Token 763 carries its boolean directly, with no sub-keyword.
                    unsort = tm.loadBool();
                    box.setUnsorted(unsort);
                    break;
                case VALUE:
                    token = tm.getToken();
                    if (token != null) {
                        // The token after 772 selects the value form: 342 for a container
                        // variable, 362 for a default string, 674 for a picture, 773 for a
                        // variable, or 61 for a parenthesized item list.
                        if (token.getToknum() == CONTAINER) {
                            valC = tm.loadVar();
                            box.setValueContainer(valC);
                        } else if (token.getToknum() == DEFAULT) {
                            valD = tm.loadString();
                            box.setValue(valD);
                        } else if (token.getToknum() == PICTURE) {
                            valP = tm.loadString();
                            box.setValuePicture(valP);
                        } else if (token.getToknum() == VARIABLE) {
                            valV = tm.loadVar();
                            box.setValueVariable(valV);
                        } else if (token.getToknum() == 61) {
                            token = tm.getToken();
                            // When token 40 does not follow 61, the branch reads nothing more and
                            // ok stays true.
                            if (token != null && token.getToknum() == 40) {
                                token = tm.getToken();
                                Token precedente = token;
                                ComboItemSettingList itmval=new ComboItemSettingList();
                                // read the item list up to the closing parenthesis
                                while ((token != null) && ok && cont) {                                
                                    values.add(token);
                                    ComboItemSetting setting=new ComboItemSetting();
                                    setting.setText(token.getWord());
                                    itmval.addSetting(setting);
                                    token = tm.getToken();
                                    if (token != null && token.getToknum() == 41) {
                                        cont = false;
                                    } else if (token != null && token.getToknum() == 44) {
                                        // A comma that directly follows another comma is also
                                        // added to values, so each extra separator gets its own
                                        // empty slot there, while itmval gains only one entry per
                                        // loop pass.
                                        if (precedente.getToknum() == 44 || precedente.getToknum() == 40) {
                                            values.add(token);
                                        }
                                        token = tm.getToken();
                                    } 
                                    precedente = token; 
                                }                                
                                // This list keeps the raw word of every entry, quotes and commas
                                // included; loadSetting later builds a cleaned list from values
                                // and passes that to setItemToAdd after this one.
                                box.setItemToAdd(itmval);
                                // cont was cleared to end the item loop and is restored here so
                                // the property loop goes on.
                                cont = true;
                            }
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                    break;
                default:
                    // The token is pushed back so the inherited loadProperty reads the property
                    // starting from its own keyword.
                    tm.ungetToken();
                    ok = super.loadProperty( box);
                    break;
                }
                // A new token is read only while parsing continues, so after a failure token still
                // holds the offending token for the warning below.
                if (ok && cont) {
                    token = tm.getToken();
                }
            }
            // On failure the offending word and its source line are logged; the token is pushed
            // back only when getTokNL returns a token.
            if (!ok && (token != null)) {
                IsConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+
                        itm.getFileName(), 0, 
                        "ComboBoxObj Unexpected token: "+token.getWord() + " At line:"+token.getFLN(), null));
                if (tm.getTokNL() != null) {
                    tm.ungetToken();
                }
            } else {
                if (!ok) {
                    IsConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+
                            itm.getFileName(), 0, 
                            "ComboBoxObj Unexpected token:null!", null));
                } else {
                    // Fonts are applied only after a successful parse.
                    super.setFont(box);                   
                }
            }
        } catch (InternalErrorException e) {
			// InternalErrorException passes through unchanged; any other exception is wrapped with
			// the last entry of line for context.
			throw e;
		} catch (Exception e) {
            throw new InternalErrorException("ComboBox exception: " + e+
                    " on line "+ line.lastElement()   );
        }     
        // This runs even after a failed parse, so items gathered before the failure still reach
        // the box.
        this.loadSetting(box);     
        if (tm.hasDebug()) {
            printDebug();
        }
    }
    
    /**
     * Prints every parsed field of this class between begin markers, then the inherited fields
     * through printGenDebug; the constructor calls it when tm.hasDebug() is true.
     */
    void printDebug() {
        System.out.println("------>ComboBox begin"); //$NON-NLS-1$
        System.out.println("border ["+ border + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("_case ["+ _case + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("ccol ["+ ccol + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("cline ["+ cline + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("clines ["+ clines + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("csize ["+ csize + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("noAuto ["+ noAuto + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("massUpd ["+ massUpd + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("maxT ["+ maxT + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("maxTV ["+ maxTV + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("notifyD ["+ notifyD + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("notifyS ["+ notifyS + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("style ["+ style + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("termV ["+ termV + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("termVV ["+ termVV + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("unsort ["+ unsort + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("val ["+ val + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("valC ["+ valC + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("valD ["+ valD + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("valP ["+ valP + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("valV ["+ valV + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("ntfSel ["+ ntfSel + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("ntfSelEx ["+ ntfSelEx + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("cmdDblclickEx ["+ cmdDblclickEx + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("cmdDblclickEv ["+ cmdDblclickEv + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        super.printGenDebug();
    }
    
    /**
     * Builds the item list from values. Separator tokens 44 and 41 become a single space, a word
     * starting with a double quote loses its first and last characters (so "Red" in quotes becomes
     * Red), and any other word is kept as it is. Always returns true.
     */
    private boolean loadSetting(SwingComboBox box) {
        ComboItemSetting settig=new ComboItemSetting();
        ComboItemSettingList itmval=new ComboItemSettingList();
        Enumeration enu = values.elements();
        while(enu.hasMoreElements()){
            Token v = (Token)enu.nextElement();
            ComboItemSetting itm=new ComboItemSetting();
            if (v.getToknum()==44||v.getToknum()==41){
                itm.setText(" ");
            }else if (v.getWord().substring(0, 1).equals("\"")){ //$NON-NLS-1$
                itm.setText(v.getWord().substring(1, v.getWord().length()-1));
            } else{
                itm.setText(v.getWord());
            }
            itmval.addSetting(itm);          
        }    
        box.setItemToAdd(itmval);
        return true;
    }
}
