/*
 * Reads one list-box definition from the token stream and copies its attributes onto a
 * SwingListBox bean. The constructor walks keyword by keyword until END, the end of input, or the
 * first token a case rejects. Single-value attributes go straight to bean setters, and keywords it
 * does not handle go to the superclass's loadProperty. Bracketed lists are first collected as raw
 * tokens in Vector fields. After the scan, loadSetting turns the item list and the per-column
 * lists into setting lists on the bean. The font is applied only when no case rejected the input.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.CaseStyle;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;
import com.veltera.screenpainter.beans.types.MassUpdate;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Clase para mostrar un control List Box
 */
public class ListBoxObj extends GenericInputFieldObj {
	    /**
	     * Raw text read after BORDER; it is mapped to a BorderStyle on the bean and kept here only
	     * for the debug dump.
	     */
	    private String border = "";
	    /**
	     * Raw text read after CASE; UPPER and LOWER change the bean, and MIXED is accepted without
	     * any setter call.
	     */
	    private String _case = "";
	    private String val = "";
	    /**
	     * Operands of VALUE CONTAINER, VALUE PICTURE and VALUE VARIABLE in that order; each is
	     * also passed to the matching bean setter when read.
	     */
	    private String valC = "";
	    private String valP = "";
	    private String valV = "";
	    /**
	     * Expressions read for NTF_SELCHANGE: the Ex field is filled by the bracketed EX form and
	     * the Ev field by the token-61 form.
	     */
	    private String ntfSelEx = "";
	    private String ntfSelEv = "";
	    private String excptVV = "";
	    /**
	     * Expressions read for CMD_DBLCLICK, split between the two syntaxes the same way as the
	     * selection-change pair above.
	     */
	    private String cmdDblclickEx = "";
	    private String cmdDblclickEv = "";
	    /**
	     * Variable read after ITEM TO ADD; it is stored here and printed by printDebug but not
	     * passed to the bean.
	     */
	    private String itemToAdd = "";
	    /**
	     * Termination variable, filled by either TERMINATION VALUE VARIABLE or TERMINATION
	     * VARIABLE.
	     */
	    private String termVV = "";
	    /**
	     * Raw Token objects from the bracketed list attributes, in list order; an empty slot is
	     * stored as the separator token itself, which loadSetting turns into a default value.
	     */
	    private Vector alignment = new Vector();
	    private Vector columnN = new Vector();
	    private Vector columnP = new Vector();
	    private Vector columnD = new Vector();
	    private Vector separation = new Vector();
	    private Vector dividers = new Vector();
	    /**
	     * Tokens of the item list built by the VALUE attribute; loadSetting turns each one, in
	     * order, into one item setting.
	     */
	    private Vector values = new Vector();    
	    /**
	     * Filled by the column edited-style, edit-format and field attributes, which are logged as
	     * unsupported; loadSetting reads none of these three.
	     */
	    private Vector columnEF = new Vector();
	    private Vector columnES = new Vector();
	    private Vector columnField = new Vector();
	    /**
	     * Numbers read with loadNum; ccol, cline, clines and csize are only stored, while selInd
	     * and termV are also cast to int for the bean.
	     */
	    private float ccol;
	    private float cline;
	    private float clines;
	    private float csize;
	    private float excptV;
	    private float selInd;
	    private float termV;
	    /**
	     * Flags read with loadBool and mirrored onto the bean; the copies here feed printDebug.
	     */
	    private boolean massUpd;
	    private boolean noSrch;
	    private boolean notifyD;
	    private boolean notifyS;
	    private boolean paged;
	    private boolean unsort;    
	    private TokenManager tm;
	    /**
	     * Set at the first AUTO keyword so its unsupported-feature warning is logged once per list
	     * box, even if AUTO appears again.
	     */
	    private boolean noAutoLoad = false;
	    /**
	     * @param tm Token Manager to get the tokens
	     * @param err Errors to add any arising exception
	     * @param lines Token vector for first token
	     * @param lb SwingListBoxBean to set the properties value
	     */
	    public ListBoxObj(TokenManager tm,Errors err,Vector lines,SwingListBox lb) 
	    throws InternalErrorException {
	        // The superclass gets the same token manager; its loadProperty, setFont and
	        // printGenDebug are used below for the attributes and output this class does not
	        // handle itself.
	        super(tm,err,lines);
	        // ok is true while parsing is going well; setting it to false
	        // stops the loop and triggers the unexpected-token warning.
	        boolean ok=true;
	        // cont is cleared by END to stop the keyword scan. Each bracketed-list reader also
	        // clears it at token 41 to end its own inner loop, which is why those cases set it
	        // back to true before breaking.
	        boolean cont=true;
	        termV=0;
	        selInd=0;
	        excptV=0;
	        csize=0;
	        clines=0;
	        cline=0;
	        ccol=0;
	        massUpd=false;
	        paged=false;
	        unsort=false;
	        notifyS=false;
	        notifyD=false;
	        noSrch=false;
	        this.tm=tm;
	        try {
	            // Skip the first token
	           	tm.getToken();
	            // tok holds the keyword being dispatched; most cases consume their own operands,
	            // and the fetch after the switch reads the next keyword.
	            Token tok=tm.getToken();
	            while (tok != null && ok &&cont) {
	                switch (tok.getToknum()) {
		                // Bracketed list: token 61 must come next, then token 40, then entries
		                // separated by token 44 up to token 41; a different token at either of the
		                // first two positions sets ok false.
		                case ALIGNMENT:
		                    tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                    		Token tokenAnt;
		                    		tok=tm.getToken();
		                    		tokenAnt=tok;
		                    		// Trace for (L,,R): L is added, the first separator is
		                    		// skipped, the second separator becomes tok and is added as
		                    		// the empty slot, R is added, and token 41 ends the loop,
		                    		// leaving L, separator, R in the vector.
		                    		while (tok!=null && ok && cont) {
		                   				alignment.add(tok);
		                    			tok=tm.getToken();
		                    			// Token 41 closes the list; clearing cont ends only this
		                    			// inner loop, because the outer condition is not checked
		                    			// again until cont is restored below.
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;
		                				}
		                    			else
		                    				if (tok!=null && tok.getToknum()==44) {
		                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
		                        					values.add(tok);
		                    					}
		                        				// After a separator the next token is fetched here,
		                        				// so the add at the top of the loop stores the token
		                        				// after the separator, or a second separator when a
		                        				// slot is empty.
		                        				tok=tm.getToken();
		                        			}
		                    			tokenAnt=tok;
		                			}
		                   		}
		                    	else
		                    		ok=false;
		                	}
		                    else
		                    	ok=false;
		                    // Restores cont after the inner loop cleared it at token 41, so the
		                    // keyword scan continues.
		                    cont=true;            
		                    break;
		                // AUTO LOAD is recognised and its string operand consumed, but nothing
		                // from it reaches the bean.
		                case AUTO:
		                	if(!noAutoLoad) {
		                  	  	IsConsolePlugin.log(new Status(IStatus.WARNING,
		 				 			"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0, 
		 				 			"ListBox: Auto Load feature not supported!",null));      
		                  	  	noAutoLoad=true;
		                  	}
		                    tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==LOAD) {
		                        tok=tm.getToken();
		                        if (tok!=null) {
		                            // If the token after LOAD is not 61, it stays consumed and
		                            // loadString reads from the token after it. If it is 61, it is
		                            // pushed back first so loadString starts at it.
		                            if (tok.getToknum()!=61){
	                            		tm.loadString();    
		                            }                            
		                            else
		                            	if (tok.getToknum()==61) {
			                           		tm.ungetToken();
			                           		tm.loadString();          		
		                            	}
	                            	else
	                            		ok=false;
		                        }
		                        else
		                        	ok=false;
		                    }
		                    break;
		                // The text is compared after upper-casing, so boxed, Boxed and BOXED all
		                // select BOXED; any text other than the three accepted forms sets ok
		                // false.
		                case BORDER:
	                        border=tm.loadString();
	                        if (border.toUpperCase().equals("3D")){
	                        	lb.setBorder(new BorderStyle(BorderStyle._3_D));    
	                        }
	                           else {
	                            if (border.toUpperCase().equals("BOXED")){
	                           		lb.setBorder(new BorderStyle(BorderStyle.BOXED));
	                            }
	                            else {
		                            if (border.toUpperCase().equals("NO BOX")){
		                            	lb.setBorder(new BorderStyle(BorderStyle.NO_BOX));
		                            }
	                                else
	                                	ok=false;
	                            }
		                    }		                    
	                        break;
		                // Matched case-insensitively like BORDER; MIXED passes without touching
		                // the bean, and any other text sets ok false.
		                case CASE:
	                        _case=tm.loadString();
	                        if (_case.toUpperCase().equals("UPPER")){
		                        	lb.setCase(new CaseStyle(CaseStyle.UPPER));		                        
		                    }
		                    else {
	                            if (_case.toUpperCase().equals("LOWER")){
		                       		lb.setCase(new CaseStyle(CaseStyle.LOWER));
		                        }
	                            else {
		                            if (_case.toUpperCase().equals("MIXED")){
	                            	// nothing to set
		                            }
	                                else
	                                	ok=false;
		                        }
		                    }		                    
	                        break;
		                // CCOL and CLINE read one number each and store it without any bean call.
		                case CCOL:
		                	ccol=tm.loadNum();
		                	break;
		                case CLINE:
		                	cline=tm.loadNum();
		                	break;
		                // A UNIT operand is read as a string and discarded. A token 61 is pushed
		                // back so loadNum can read the number. Any other token, or the end of
		                // input, sets ok false.
		                case CLINES:    
		                    tok=tm.getToken();
		                    if (tok!=null) {
			                    if (tok.getToknum()==UNIT) {
				                    tm.loadString();
			                    }
				                else
				                	if (tok.getToknum()==61) {
				                		tm.ungetToken();
				                		clines=tm.loadNum();
			                    	}
			                		else
			                			ok=false;
		                    }
		                    else
		                    	ok=false;
		                    break;
		                // Column display list; loadSetting later parses each entry as a number for
		                // the matching column.
		                case COLUMN_DISPLAY:
		                    tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                    		Token tokenAnt;
		                    		tok=tm.getToken();
		                    		tokenAnt=tok;
		                    		while (tok!=null && ok && cont) {
		                    			columnD.add(tok);
		                    			tok=tm.getToken();
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;
		                				}
		                    			else
		                    				if (tok!=null && tok.getToknum()==44) {
		                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
		                        					values.add(tok);
		                					}
		                        			tok=tm.getToken();
		                    			}
	                    			tokenAnt=tok;
		                			}
		                   		}
		                    	else
		                    		ok=false;
		                		}
		                    else
		                    	ok=false;
		                    cont=true;                        
		                    break;
		                // Column name list; the number of entries here sets how many column
		                // settings loadSetting builds.
		                case COLUMN_NAME:
		                    tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                    		Token tokenAnt;
		                    		tok=tm.getToken();
		                    		tokenAnt=tok;
		                    		while (tok!=null && ok && cont) {
		                   				columnN.add(tok);
		                    			tok=tm.getToken();
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;
		                				}
		                    			else
		                    				if (tok!=null && tok.getToknum()==44) {
		                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
		                        					values.add(tok);
		                					}
		                        			tok=tm.getToken();
		                    			}
		                    			tokenAnt=tok;
		                			}
		                   		}
		                    	else
		                    		ok=false;
		                		}
		                    else
		                    	ok=false;
		                    cont=true;                        
		                    break;
			             // Column picture list; loadSetting strips surrounding double quotes and
			             // pairs each entry with the column name at the same position.
			             case COLUMN_PICTURE:
		                    tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                            Token tokenAnt;
		                            tok=tm.getToken();
		                            tokenAnt=tok;
		                            while (tok!=null && ok && cont) {
		                               	columnP.add(tok);
		                    			tok=tm.getToken();
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;
		                				}
		                    			else
		                    				if (tok!=null && tok.getToknum()==44) {
		                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
		                        					values.add(tok);
	                					    	}
		                        			tok=tm.getToken();
		                    			}
	                                	tokenAnt=tok;
		                			}
		                   		}
		                    	else
		                    		ok=false;
		                		}
		                    else
		                    	ok=false;
		                    cont=true;                        
		                    break;
			             case COLUMN_EDITEDSTYLE:
		                 // Three attributes share one reader; each logs a warning with the keyword
		                 // text and the position from getFLN before its list is still parsed, so
		                 // the tokens are consumed.
		                 case COLUMN_EIDT_FORMAT:      
		                 case COLUMN_FIELD:
		                     IsConsolePlugin.log(new Status(IStatus.WARNING,
									 			"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0, 
									 			"ListBoxObj attribute not supported: "+tok.getWord()+" At line:" +tok.getFLN(),null));   		                 
		                     // The keyword number is saved before tok is overwritten, because the
		                     // inner loop needs it to choose the target vector for every entry.
		                     int tokNum=tok.getToknum();
		                     tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                            Token tokenAnt;
		                            tok=tm.getToken();
		                            tokenAnt=tok;
		                            while (tok!=null && ok && cont) {
		                            	if (tokNum==COLUMN_EDITEDSTYLE) {
		                            		columnES.add(tok);		                            	
		                            	}
		                            	else {
			                            	if(tokNum==COLUMN_EIDT_FORMAT) {
		                            			columnEF.add(tok);
			                            	}
			                            	else
			                            		columnField.add(tok);
		                            	}
		                    			tok=tm.getToken();
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;			                            	
		                				}
		                    			else
			                        	if (tok!=null && tok.getToknum()==44) {
			                        		// A separator that directly follows an empty slot is
			                        		// stored as one more empty slot in the same target
			                        		// vector.
			                        		if (tokenAnt.getToknum()==44||
			                        			tokenAnt.getToknum()==40) {
					                             	if (tokNum==COLUMN_EDITEDSTYLE) {
					                             		columnES.add(tok);					                             		
					                             	}
					                             	else {							                             
				                            			if(tokNum==COLUMN_EIDT_FORMAT) {
				                            				columnEF.add(tok);				                            			
				                            			}
				                            			else
				                            				columnField.add(tok);
					                             	}
			                        		}
		                        			tok=tm.getToken();
		                    			}
		                            	tokenAnt=tok;
		                			}
		                    	}
		                    	else
		                    		ok=false;
		                    }
		                    else
		                    	ok=false;
		                    cont=true;
		                    break;
			            // Same two operand forms as CLINES: a UNIT string is read and discarded,
			            // or a number after a pushed-back token 61 becomes csize.
			            case CSIZE:
		                    tok=tm.getToken();
		                    if (tok!=null) {
			                    if (tok.getToknum()==UNIT) {
				                    tm.loadString();
			                    }
				                else
				                	if (tok.getToknum()==61) {
				                		tm.ungetToken();
				                		csize=tm.loadNum();
			                    	}
			                		else
			                			ok=false;
		                    }
		                    else
		                    	ok=false;
		                    break;
		                // Dividers list; loadSetting reads each entry as the divider number of the
		                // column at the same position.
		                case DIVIDERS:
		                    tok=tm.getToken();
		                    if (tok!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                            Token tokenAnt;
		                            tok=tm.getToken();
		                            tokenAnt=tok;
		                            while (tok!=null && ok && cont) {
		                               	dividers.add(tok);
		                    			tok=tm.getToken();
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;
		                				}
		                    			else
		                    				if (tok!=null && tok.getToknum()==44) {
		                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
		                        					values.add(tok);
	                					    	}
		                        			tok=tm.getToken();
		                    			}
	                                	tokenAnt=tok;
		                			}
		                   		}
		                    	else
		                    		ok=false;
		                		}
		                    else
		                    	ok=false;
		                    cont=true;        
		                    break;
		                // This token ends the attribute scan normally and leaves ok true, so
		                // the font is still applied.
		                case END:
		                	cont=false;
		                    break;
		                // Two syntaxes: token 40, EX, token 41 and then a string gives the Ex
		                // expression; otherwise the failed && chain leaves the mismatching token
		                // in tok. For example, with token 61 right after the keyword, the first
		                // test fails, that 61 is pushed back, and loadString reads the Ev
		                // expression.
		                case CMD_DBLCLICK:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	cmdDblclickEx=tm.loadString();
		                    	lb.setCmdDblClickEx(cmdDblclickEx);
		                    }
		                    else
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		cmdDblclickEv=tm.loadString();
		                    		lb.setCmdDblClickEv(cmdDblclickEv);
		                    	}
		                    	else
		                    		ok=false;
			                break;
		                // Requires TO and then ADD; the variable that follows is kept only in
		                // itemToAdd.
		                case ITEM:
		                	if (((tok=tm.getToken())!=null && tok.getToknum()==TO) &&
		                	    ((tok=tm.getToken())!=null && tok.getToknum()==ADD)){
		                			itemToAdd=tm.loadVar();
		                	}		                		
		                    else
		                    	ok=false;
		                	break;
		                // MASS UPDATE VARIABLE reads a variable name for the bean, while MASS
		                // UPDATE followed by token 61 reads a boolean mode.
		                case MASS:
		                	if ((tok=tm.getToken())!=null && tok.getToknum()==UPDATE){
		                        if ((tok=tm.getToken())!=null && tok.getToknum()==VARIABLE){
		                        	lb.setMassUpdateVariable(tm.loadVar());
		                        }
		                        else
		                    		if (tok.getToknum()==61) {
		                    			tm.ungetToken();
		                    			massUpd=tm.loadBool();
		                    			// true maps to INHIBITED_REPAINTING and false to
		                    			// FAST_UPDATE.
		                    			lb.setMassUpdate(new MassUpdate(massUpd?MassUpdate.INHIBITED_REPAINTING:MassUpdate.FAST_UPDATE));
		                  			}
		                	}
		                    else
		                    	ok=false;
		                	break;
		                // NO is followed by TAB or SEARCH; NO TAB is left to the superclass, and
		                // any other token sets ok false.
		                case NO:
		                	if ((tok=tm.getToken()) != null){
		                		if (tok.getToknum()==TAB) {
		                			// The two ungets undo TAB and then NO, so loadProperty starts
		                			// at NO and sees the whole phrase; its boolean result becomes
		                			// ok.
		                			tm.ungetToken();
		                			tm.ungetToken();
		                			ok=super.loadProperty(lb);
		                		}
		                		else 
				                	if (tok.getToknum()==SEARCH) {
				                		noSrch=tm.loadBool();
				                		lb.setNoSearch(noSrch);
				                	}
		                		else
			                		ok=false;
		                	}
			                else 
			                	ok= false;	
			                break;
		                // NOTIFY takes DBLCLICK or SELCHANGE, each followed by a boolean read with
		                // loadBool and passed to the bean.
		                case NOTIFY:
		                    if ((tok=tm.getToken())!=null) { 
		                    	if (tok.getToknum()==DBLCLICK) {
		                    		notifyD=tm.loadBool();
		                    		lb.setNotifyDblclick(notifyD);
		                    	}
		                    	else
		                    		if (tok.getToknum()==SELCHANGE) {
		                    			notifyS=tm.loadBool();
		                    			lb.setNotifySelchange(notifyS);
		                    		}
		                    		else
		                    			ok=false;
		                    }
		                    else
		                    	ok=false;
		                    break;
		                // NTF_PL_FIRST and the five NTF_PL cases after it use the same two
		                // syntaxes as CMD_DBLCLICK, but pass the string straight to the bean
		                // setter without keeping a copy.
		                case NTF_PL_FIRST:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlFirstEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlFirstEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                case NTF_PL_LAST:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlLastEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlLastEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                case NTF_PL_NEXT:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlNextEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlNextEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                case NTF_PL_NEXTPAGE:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlNextPageEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlNextPageEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                case NTF_PL_PREV:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlPrevEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlPrevEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                case NTF_PL_PREVPAGE:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlPrevPageEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlPrevPageEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                case NTF_PL_SEARCH:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	lb.setNtfPlSearchEx(tm.loadString());
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		lb.setNtfPlSearchEv(tm.loadString());
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                // Same two syntaxes again, but the expression is also kept in ntfSelEx or
		                // ntfSelEv for the debug dump.
		                case NTF_SELCHANGE:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==40
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==EX
		                    	&& (tok=tm.getToken())!=null && tok.getToknum()==41) {
		                    	ntfSelEx=tm.loadString();
		                    	lb.setNtfSelChangeEx(ntfSelEx);
		                    }
		                    else 
		                    	if (tok.getToknum()==61) {
		                    		tm.ungetToken();
		                    		ntfSelEv=tm.loadString();
		                    		lb.setNtfSelChangeEv(ntfSelEv);
		                    	}
		                    	else
		                    		ok=false;
		                    break;
		                // PAGED and LIMITED are treated as the same attribute and both set the
		                // paged flag.
		                case PAGED:
		                case LIMITED:
		                	paged=tm.loadBool();
		                	lb.setPaged(paged);
		                	break;
		                // SELECTION must be followed by INDEX; the number is cast to int, which
		                // truncates toward zero, so 2.9 becomes 2.
		                case SELECTION:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==INDEX) {
		                        selInd=tm.loadNum();
		                        lb.setSelectionIndex((int)selInd);
		                    }
		                    else
		                    	ok=false;
		                    break;
		                // Separation list; loadSetting reads each entry as the separation number
		                // of the column at the same position.
		                case SEPARATION:
		                    if ((tok=tm.getToken())!=null && tok.getToknum()==61) {
		                    	tok=tm.getToken();
		                    	if (tok!=null && tok.getToknum()==40) {
		                    		Token tokenAnt;
		                    		tok=tm.getToken();
		                    		tokenAnt=tok;
		                    		while (tok!=null && ok && cont) {
		                   				separation.add(tok);
		                    			tok=tm.getToken();
		                    			if (tok!=null && tok.getToknum()== 41) {
		                        			cont=false;
		                				}
		                    			else
		                    				if (tok!=null && tok.getToknum()==44) {
		                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
		                        					values.add(tok);
		                					}
		                        			tok=tm.getToken();
		                    			}
		                    			tokenAnt=tok;
		                			}
		                   		}
		                    	else
		                    		ok=false;
		                	}
		                    else
		                    	ok=false;
		                    cont=true;        		                    
		                    break;
		                // Three forms: TERMINATION VALUE VARIABLE name, TERMINATION VALUE with a
		                // pushed-back token 61 and a number, or TERMINATION VARIABLE name.
		                case TERMINATION:
		                    tok=tm.getToken();
		                    if (tok!=null) {
			                    // The breaks inside this nested switch leave only the nested
			                    // switch; the break after it ends the TERMINATION case.
			                    switch (tok.getToknum()){
				                    case VALUE:
				                    	if ((tok=tm.getToken())!=null){
					                        if (tok.getToknum()==VARIABLE) {
					                        	termVV=tm.loadVar();
					                        	lb.setTerminationValueVariable(termVV);
					                        }
					                        else if (tok.getToknum()==61) {
					                        		tm.ungetToken();
					                        		termV=tm.loadNum();
					                        		lb.setTerminationValue((int)termV);
					                            }
					                        	else
					                        		ok=false;
					                    }
				                    	else
							         		ok=false;
				                    	break;
				                    case VARIABLE: 
				                    	termVV=tm.loadVar();
				                    	lb.setTerminationValueVariable(termVV);
					                	break;
				                    default:
				                		ok=false;
				                		break;
				                }
		                    }
		                	else
		                		ok=false;
		                    break;
		                case UNSORTED:
		                    unsort=tm.loadBool();
		                    lb.setUnsorted(unsort);
		                    break;
		                // VALUE takes CONTAINER, PICTURE or VARIABLE with one operand each, or
		                // token 61 followed by an item list.
		                case VALUE:
		                    if ((tok=tm.getToken())!=null){
			                    if (tok.getToknum()==CONTAINER) {
				                    valC=tm.loadVar();
				                    lb.setValueContainer(valC);
			                    }
			                    else {
				                    if (tok.getToknum()==PICTURE) {
				                    	valP=tm.loadString();
				                    	lb.setValuePicture(valP);
				                    }
					                else {
					                	if (tok.getToknum()==VARIABLE){
					                		valV=tm.loadVar();
					                		lb.setValueVariable(valV);
					                	}
					                    else {
					                		if (tok.getToknum()==61) {
					                    		if ((tok=tm.getToken())!=null && tok.getToknum()==40) {
					                        		Token tokenAnt;
					                        		tok=tm.getToken();
					                        		tokenAnt=tok;
					                        		// Trace for (a,,b): a is added, the first separator
					                        		// is skipped, the second is added as the empty slot,
					                        		// and then b, so loadSetting later makes three
					                        		// items: a, a single space, and b.
					                        		while (tok!=null && ok && cont) {
					                       				values.add(tok);
					                    				tok=tm.getToken();
					                    			if (tok!=null && tok.getToknum()== 41) {
					                        			cont=false;
					                				}
					                    			else
					                    				if (tok!=null && tok.getToknum()==44) {
					                    					if (tokenAnt.getToknum()==44||tokenAnt.getToknum()==40) {
						                        					values.add(tok);
				                    						}
					                        			tok=tm.getToken();
		                    					}
					                    			tokenAnt=tok;
					                			}
										   }
					                    		else
					                    			values.add(tok);
								   		}
				                    	else {
				                    		ok=false;
					                    }		                    	
			                		}
			                	}
			                }
		                    }		                
		                    else
		                    	ok=false;
		                    cont=true;                    
		                    break;
		                // An unrecognised keyword is pushed back and handed to the superclass; a
		                // false result stops the scan and is reported as an unexpected token.
		                default:
		                    tm.ungetToken();                    
		                    ok=super.loadProperty(lb);
		                    break;
		            }	
		            // The next keyword is read only while the scan goes on, so on failure tok
		            // still holds the offending token for the warning below, and after END no
		            // further token is consumed.
		            if (ok && cont) {
		                tok=tm.getToken();
		            }
		        }// end while
	            
		        // Reaching this point with ok false means a case rejected the input. The font
		        // is applied only after a clean parse.
		        if (!ok){
		        	// The warning names the token's word and its getFLN position; a null tok gets
		        	// a separate message because it has no word to show.
		        	if (tok!=null) {
		                IsConsolePlugin.log(new Status(IStatus.WARNING,
	 							"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0, 
	 							"ListBoxObj Unexpected token: "+tok.getWord()+" At line:" +tok.getFLN(),null));  		            		
		            	if (tm.getTokNL() != null){
		            		tm.ungetToken();
		            	}
		            }
		            else {
		                IsConsolePlugin.log(new Status(IStatus.WARNING,
	 							"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0, 
	 							"ListBoxObj Unexpected token:null!",null));		            	         	
		            }
		        }
		        else 
            	super.setFont(lb);
		        
	        }
	        catch (InternalErrorException e){
	            // An InternalErrorException, for example one raised by the superclass, passes
	            // through unchanged instead of being wrapped by the generic handler below.
	            throw e; 
	        }
	        catch (Exception e){
	        	// Any unexpected runtime failure is wrapped together with the last token of
	        	// lines, to help locate the source line.
	        	throw new InternalErrorException("ListBox exception: "+e+" on line "+ lines.lastElement());
	        }
        	// The debug dump runs after parsing whatever ok ended as, and before the collected
        	// lists are turned into bean settings.
        	if (tm.hasDebug())
	        	printDebug();
	        // loadSetting also runs after a failed parse, using whatever lists were collected. A
	        // display, separation or divider entry that is not a number throws
	        // NumberFormatException, which is logged as a warning instead of ending construction.
	        try {
	        	loadSetting(lb);
	        } catch (NumberFormatException e) {
	        	IsConsolePlugin.log(new Status(IStatus.WARNING,
	        			"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,
	        			"ListBoxObj Unexpected token: "+e.getMessage(),null));
	        }
	    }
	    /**
	     * Print all the variables values
	     */
	    void printDebug() {
	        // Writes to standard output: the scalar fields first, then the words of each token in
	        // the six column-related vectors, then the superclass's own dump.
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
	        
	        // One Enumeration variable is reused for each vector in turn.
	        Enumeration a=alignment.elements();
	        Token token;
	        while (a.hasMoreElements()) {
	            token=(Token)a.nextElement();
	            System.out.println("       alignment ["+token.getWord()+"]");
	        }
	        a=columnN.elements();
	        while (a.hasMoreElements()) {
	            token=(Token)a.nextElement();
	            System.out.println("       columnN ["+token.getWord()+"]");
	        }
	        a=columnP.elements();
	        while (a.hasMoreElements()) {
	            token=(Token)a.nextElement();
	            System.out.println("       columnP ["+token.getWord()+"]");
	        }
	        a=columnD.elements();
	        while (a.hasMoreElements()) {
	            token=(Token)a.nextElement();
	            System.out.println("       columnD ["+token.getWord()+"]");
	        }
	        a=separation.elements();
	        while (a.hasMoreElements()) {
	            token=(Token)a.nextElement();
	            System.out.println("       separation ["+token.getWord()+"]");
	        }
	        a=dividers.elements();
	        while (a.hasMoreElements()) {
	            token=(Token)a.nextElement();
	            System.out.println("       dividers ["+token.getWord()+"]");
	        }
	        super.printGenDebug();
	    }    

    /**
     * Builds the item list from values first and the column list from columnN and its companion
     * vectors second. It returns fnd, which stays true on every path that returns normally.
     */
    private boolean loadSetting(SwingListBox lb){
    	boolean fnd=true;
    	Token token;
    	int i =0;
    	ListColumnSetting lcs = new ListColumnSetting();
    	ListColumnSettingList lcsl = new ListColumnSettingList();
    	ItemToAddSetting itas = new ItemToAddSetting();
    	ItemToAddSettingList itasl = new ItemToAddSettingList();
    	// Each token in values becomes exactly one ItemToAddSetting, in the same order.
    	Enumeration tempet = values.elements();
    	
    	while (tempet.hasMoreElements()){
    		int j = 1;		
			token = (Token)tempet.nextElement();			
			itas = new ItemToAddSetting();		
			// Tokens 44 and 41 mark an empty slot and give a single-space item. A word starting
			// with a double quote loses its first and last characters, so a quoted Apple becomes
			// Apple. Any other word is used as it is.
			if (token.getToknum() != 44 && token.getToknum() != 41) {
				if(token.getWord().substring(0,1).equals("\"")){
    				itas.setData(token.getWord().substring(1,(token.getWord().length() - 1)));
    			}
				else
					itas.setData(token.getWord());
			} else {
				itas.setData(" ");			
			}
			itasl.addSetting(itas);
    	}
    	

		// The item list is set even when it is empty, and before the column pass, so a
		// NumberFormatException in the column pass leaves the items applied but no column
		// settings.
		lb.setItemToAdd(itasl);
    	
    	// These enumerations advance in step with the column names, so the n-th entry of each list
    	// belongs to the n-th column. Entries beyond the number of names are ignored.
    	Enumeration tempep = columnP.elements();
    	Enumeration tempeps = columnD.elements();
    	Enumeration tempesep = separation.elements();
    	Enumeration tempecm = dividers.elements();
    	Enumeration tempew = alignment.elements();
    	// centinel records whether any column name was seen; with none, setColumnSettings is never
    	// called.
    	boolean centinel=false;
    	Enumeration tempe = columnN.elements();
    	
    	// One ListColumnSetting per column-name token; names get the same quote stripping and
    	// blank handling as items.
    	while(tempe.hasMoreElements()){
    		centinel=true;
    		lcs = new ListColumnSetting();		
			token = (Token)tempe.nextElement();
			if (token.getToknum() != 44 && token.getToknum() != 41) {
				if(token.getWord().substring(0,1).equals("\"")){
	    				lcs.setColumnName(token.getWord().substring(1,(token.getWord().length() - 1)));
				}
				else
					lcs.setColumnName(token.getWord());
			} else {
				lcs.setColumnName(" ");			
			}
			// The picture is set only while the picture list still has entries; later columns get
			// no picture call.
			if(tempep.hasMoreElements()){			
				token = (Token)tempep.nextElement();
				if (token.getToknum() != 44 && token.getToknum() != 41) {
					if(token.getWord().substring(0,1).equals("\"")){
		    				lcs.setPicture(token.getWord().substring(1,(token.getWord().length() - 1)));
					}
					else
						lcs.setPicture(token.getWord());
				} else {
					lcs.setPicture(" ");			
				}
			}
			
			// The display column is parsed as a float and truncated, so 3.5 gives 3. An empty slot
			// gives 1, and a shorter list leaves it unset.
			if(tempeps.hasMoreElements()){
				token = (Token)tempeps.nextElement();
				if (token.getToknum() != 44 && token.getToknum() != 41) {
					lcs.setDisplayColumn((Float.valueOf(token.getWord())).intValue());					
				} else
					lcs.setDisplayColumn(1);			
			}
			// The separation is read the same way: an empty slot gives 1, and a column past the
			// end of the list gets 0.
			if(tempesep.hasMoreElements()){
				token = (Token)tempesep.nextElement();
				if (token.getToknum() != 44 && token.getToknum() != 41) {
					lcs.setSeparation((Float.valueOf(token.getWord())).intValue());					
				} else
					lcs.setSeparation(1);			
			}
			else
				lcs.setSeparation(0);
			
			// Same rules as separation: a number truncated to int, 1 for an empty slot, 0 past the
			// end of the list.
			if(tempecm.hasMoreElements()){
				token = (Token)tempecm.nextElement();
				if (token.getToknum() != 44 && token.getToknum() != 41) {
					lcs.setDivider((Float.valueOf(token.getWord())).intValue());					
				} else
					lcs.setDivider(1);			
			}
			else
				lcs.setDivider(0);
			
			// Alignment letters U, L, R and C, quoted or bare and in any case, map to NONE, LEFT,
			// RIGHT and CENTER. Any other word leaves the alignment unset, and an empty slot gives
			// NONE.
			if(tempew.hasMoreElements()){			
				token = (Token)tempew.nextElement();
				if (token.getToknum() != 44 && token.getToknum() != 41) {
					if(token.getWord().toUpperCase().equals("\"U\"") || token.getWord().toUpperCase().equals("U")){
		    		lcs.setAlignment(new HAlignment(HAlignment.NONE));			
					}
					else
						if(token.getWord().toUpperCase().equals("\"L\"") || token.getWord().toUpperCase().equals("L")){
			    		lcs.setAlignment(new HAlignment(HAlignment.LEFT));			
						}
						else 
							if(token.getWord().toUpperCase().equals("\"R\"") || token.getWord().toUpperCase().equals("R")){
					    		lcs.setAlignment(new HAlignment(HAlignment.RIGHT));			
							}
							else
								if(token.getWord().toUpperCase().equals("\"C\"") || token.getWord().toUpperCase().equals("C")){
						    		lcs.setAlignment(new HAlignment(HAlignment.CENTER));			
								}							
				} else
					lcs.setAlignment(new HAlignment(HAlignment.NONE));			
			}
			
			// Each column setting is added once, after all its fields are filled.
			lcsl.addSetting(lcs);
    	}
    	
		// Column settings reach the bean only when at least one column name was parsed.
		if (centinel)
			lb.setColumnSettings(lcsl);
			
    return fnd;
	}
}
