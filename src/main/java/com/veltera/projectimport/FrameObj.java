/*
 * Reads a frame description from the shared TokenManager and copies what it finds into a
 * SwingFrame bean: title, border thickness and 3-D style, colours, fill settings and layout flags.
 * The constructor loops over tokens until an ending token or a parse failure. Tokens it does not
 * recognise are pushed back and given to the superclass's loadProperty. Child controls are built
 * by their own object classes from the same token stream, kept in framePart and added to the frame
 * bean. A failure is logged as a console warning rather than thrown, and printDebug dumps the
 * collected values when the manager's debug flag is on.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.FrameTitlePosition;
import com.veltera.screenpainter.beans.types.Percentage;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/* Puo' contenere controlli */

public class FrameObj extends GenericInputFieldObj {
  public final String rcsid = "$Id: FrameObj.java,v 1.9 2009/04/23 14:58:56 jdoe Exp $";
  /**
   * Holds the raw style text; it is compared case-insensitively against four names, and any other
   * value is only stored.
   */
  private String _3dSty = "";

  // Frame
  private String title = "";
  /**
   * These raw strings start empty and stay empty when their property is absent, so printDebug
   * shows blank brackets for them.
   */
  private String titleVar = "";
  private String titlePic = "";
  private String thickness = "";
  private String highColVar = "";
  private String lowColVar = "";
  private String fillColVar = "";
  private String fillCol2Var = "";
  private String fillPerVar = "";

  /**
   * The fill values are read with loadInt; the float fields below are read with loadNum and cast
   * to int, which truncates, before they reach the bean.
   */
  private int fillPer = 0;
  private int fillCol = 0;
  private int fillCol2 = 0;
  private float titlePos;
  private float lowCol;
  private float highCol;

  private float csize;
  private float clines;
  private float cline;
  private float ccol;

  private boolean altern;
  private boolean fullHeight;

  /**
   * Child control objects in the order they were parsed; printDebug lists their names in that
   * order.
   */
  private Vector framePart = new Vector<>();
  /**
   * Children receive this same manager, so each child constructor consumes tokens from the current
   * position and parsing resumes after it returns.
   */
  private TokenManager tm;
  
  public FrameObj(TokenManager t, Errors err, Vector lines, SwingFrame frm) throws InternalErrorException {
    super(t, err, lines);
    
    titlePos = 0;
    lowCol = 0;
    highCol = 0;

    csize = 0;
    clines = 0;
    cline = 0;
    ccol = 0;
    
    // Return turns false on a parse failure, and inWork turns false on a normal end; the loop runs
    // only while both are true.
    boolean Return = true;
    boolean inWork = true;
    altern = false;
    fullHeight = false;

    tm=t;
    
    try {
      Token tk = tm.getToken();
      // The first token is discarded, so the second token read is the first one examined as a
      // property.
      tk = tm.getToken();
      
      while ((tk != null) && Return && inWork) {
          
        switch (tk.getToknum()) {

        // After this keyword, a 762 token means a string value that is read and dropped; a 61
        // token is pushed back so that loadNum starts from it.
        case CLINES:
        	if ((tk = tm.getToken()) != null) {
        		if (tk.getToknum() == UNIT) {
        			tm.loadString();
        		} else if (tk.getToknum() == 61) {
        			tm.ungetToken();
        			clines = tm.loadNum();
        		} else {
        			Return=false;
        		}
        	} else {
        		Return=false;
        	}
        	break;
            
        case CSIZE:
        	if ((tk = tm.getToken()) != null) {
        		if (tk.getToknum() == UNIT) {
        			tm.loadString();
        		} else if (tk.getToknum() == 61) {
        			tm.ungetToken();
        			csize = tm.loadNum();
        		} else {
        			Return=false;
        		}
        	} else {
        		Return=false;
        	}
        	break;

        // An optional 352 token may follow before the control-type token, which picks the object
        // class to build; each branch parses the child and then attaches its bean to frm.
        case BEGIN: // child control
        	if ((tk = tm.getToken()) != null) {
        		if (tk.getToknum() == DATA) {
            	if ((tk = tm.getToken()) != null && tk.getToknum() == 46) {
            		Return = false;
            	}
            	tk = tm.getToken();
            }
        		if (tk.getToknum() == LABEL) {
        			SwingLabel lab = new SwingLabel();
    			    framePart.add(new LabelObj(tm,err,lines,lab));
    			    frm.addComponent(lab);
        		} else if (tk.getToknum() == BITMAP) {
    				SwingBitmap btm = new SwingBitmap();
    				framePart.add(new BitmapObj(tm,err,lines,btm));
    			    frm.addComponent(btm);
        		} else if (tk.getToknum() == DATE_ENTRY) {
    				SwingDateEntry dte = new SwingDateEntry();
    				framePart.add(new DateEntryObj(tm,err,lines,dte));
    			    frm.addComponent(dte);
        		} else if (tk.getToknum() == FRAME) {
        			SwingFrame frmn = new SwingFrame();
    				// A nested frame recurses into this constructor with the same token manager,
    				// so its tokens are consumed before this frame continues.
    				framePart.add(new FrameObj(tm,err,lines,frmn));
    			    frm.addComponent(frmn);
        		} else if (tk.getToknum() == ENTRY_FIELD) {
        		    SwingEntryField fld = new SwingEntryField();
    				framePart.add(new EntryFieldObj(tm,err,lines,fld));
    			    frm.addComponent(fld);
        		} else if (tk.getToknum() == CHECK_BOX) {
        		    SwingCheckBox chb = new SwingCheckBox();
    				framePart.add(new CheckBoxObj(tm,err,lines,chb));
    			    frm.addComponent(chb);
        		} else if (tk.getToknum() == RADIO_BUTTON) {
        				SwingRadioButton btn = new SwingRadioButton();
    				    framePart.add(new RadioButtonObj(tm,err,lines,btn));
    			        frm.addComponent(btn);
            } else if (tk.getToknum() == PUSH_BUTTON) {
            	SwingPushButton btn = new SwingPushButton();
        		    framePart.add(new PushButtonObj(tm,err,lines,btn));
        		    frm.addComponent(btn);
            } else if (tk.getToknum() == COMBO_BOX) {
            	SwingComboBox cbx = new SwingComboBox();
        		    framePart.add(new ComboBoxObj(tm,err,lines,cbx));
        		    frm.addComponent(cbx);
            } else if (tk.getToknum() == BAR) {
            	SwingBar bar = new SwingBar();
        		    framePart.add(new BarObj(tm,err,lines,bar));
        		    frm.addComponent(bar);
            } else if (tk.getToknum() == LIST_BOX) {
            	SwingListBox lsb = new SwingListBox();
    				framePart.add(new ListBoxObj(tm,err,lines,lsb));
    			    frm.addComponent(lsb);
            } else if (tk.getToknum() == TREE_VIEW) {
            	SwingTreeView trv = new SwingTreeView();
    			    framePart.add(new TreeViewObj(tm,err,lines,trv));
    			    frm.addComponent(trv);
            } else if (tk.getToknum() == WEB_BROWSER) {
            	SwingWebBrowser brw = new SwingWebBrowser();
    			    framePart.add(new WebBrowserObj(tm,err,lines,brw));
    			    frm.addComponent(brw);
            } else if (tk.getToknum() == GRID) {
            	SwingGrid grd = new SwingGrid();
    			    framePart.add(new GridObj(tm,err,lines,grd));
    			    frm.addComponent(grd);
            } else if (tk.getToknum() == DATA) {
            	// skip the nested block up to its matching END line
            	String actLin;
            	// beg counts open blocks starting at 1: each 296 token adds one, and each token
            	// whose source line is exactly END after trimming and uppercasing subtracts one.
            	// For example, 296, 296, END, END gives 1, 2, 1, 0, and the loop stops on the
            	// second END.
            	int beg = 1;
            	while (tk != null && inWork) {
                  // getFLN is treated as 1-based, hence the -1, and every element of lines must be
                  // a StringBuffer or the cast fails.
                  actLin=((StringBuffer)lines.elementAt(tk.getFLN()-1)).toString();
            	  if (tk.getToknum() == BEGIN) {
            		  beg++;
            	  } else {
            		  String upLine=actLin.trim().toUpperCase();
            		  if (upLine.equals("END")) {
            			  beg--;
            		  }
              	  }
            	  if(beg == 0) {
              		  inWork = false;
              	  } else {
              		  tk = tm.getToken();
              	  }
               
            	}
            	// The skip loop reused inWork as its stop flag; without this reset, the outer loop
            	// would also end after a skipped block.
            	inWork = true;
            } else {
            	Return = false;
            }
        	} else {
            	Return=false;
            }
        	break;

    	case CCOL:
        	ccol = tm.loadNum();
        	break;
    	case CLINE:
        	cline = tm.loadNum();
        	break;
    	
      // Ends parsing normally; because inWork is now false, the token after this one is never
      // read.
      case END:
        inWork=false;
        break;    		
    	
      case THICKNESS:
        // Only HEAVY and VERY HEAVY, in any case, change the bean; other thickness text is just
        // kept.
        thickness = tm.loadString();
        if (thickness.toUpperCase().equals("HEAVY"))
          frm.setHeavy(true);
        else
            if (thickness.toUpperCase().equals("VERY HEAVY"))
              frm.setVeryHeavy(true);
        
        break;
      case TITLE:
          // The next token selects the title form: 678 is a numeric position, 773 a variable name,
          // 674 picture text that is only stored, and 61 a literal title pushed back for
          // loadString. Anything else is a failure.
          if ((tk = tm.getToken()) != null)
          {
           if (tk.getToknum() == POSITION)
           {
             titlePos = tm.loadNum();
             frm.setTitlePosition(new FrameTitlePosition((int)titlePos));
           }
           else
              if (tk.getToknum() == VARIABLE)
              {
                titleVar = tm.loadString();
                frm.setTitleVariable(titleVar);
              }
              else
                if (tk.getToknum() == PICTURE)
                {
                	titlePic = tm.loadString();
                }
                else
                if (tk.getToknum() == 61)
                {
                  tm.ungetToken();
                  title = tm.loadString();
                  frm.setTitle(title);
                }
              else Return=false;  
           }
          else Return=false;
          break;     
      case _3D:
        // The style value is accepted only when token 739 comes next; otherwise parsing fails.
        if ((tk = tm.getToken()) != null && tk.getToknum() == STYLE)
        {
          _3dSty = tm.loadString();
          if (_3dSty.toUpperCase().equals("ENGRAVED"))
            frm.setEngraved(true);
          else
            if (_3dSty.toUpperCase().equals("RAISED"))
              frm.setRaised(true);
            else
              if (_3dSty.toUpperCase().equals("RIMMED"))
                frm.setRimmed(true);
              else
                if (_3dSty.toUpperCase().equals("LOWERED"))
                  frm.setLowered(true);
        }
        else
          Return=false;
        break;
        
      case ALTERNATE:
        altern = tm.loadBool();
         frm.setAlternate(altern);
        break;    		

      case FULL:
        // Token 441 must follow, or parsing fails without reading a value.
        if ((tk = tm.getToken()) != null && tk.getToknum() == HEIGHT){
                   fullHeight = tm.loadBool();
           frm.setFullHeight(fullHeight);
          }else Return=false;
        
        break;

      case HIGH:
        // Requires token 319, then either 773 with a variable name or 61 with a number; a value of
        // 7.9 would reach the bean as colour 7.
        if ((tk = tm.getToken()) != null && tk.getToknum() == COLOR) {
          if ((tk = tm.getToken()) != null) {
            if (tk.getToknum() == VARIABLE) {
              highColVar = tm.loadString(); 
              frm.setHighColorVariable(highColVar);
            }
            else {
              if (tk.getToknum() == 61) {
                tm.ungetToken();
                highCol = tm.loadNum();
                frm.setHighColor(new ForegroundColorType((int)highCol));
              }
              else Return=false;
            }
          } 
          else Return=false;
        } 
        else Return=false;
        break;      

      case LOW:
        // Same pattern as the high colour: 319, then a variable name or a number truncated to int.
        if ((tk = tm.getToken()) != null && tk.getToknum() == COLOR) {
          if ((tk = tm.getToken()) != null) {
            if (tk.getToknum() == VARIABLE) {
              lowColVar = tm.loadString(); 
              frm.setLowColorVariable(lowColVar);
            }
            else {
              if (tk.getToknum() == 61) {
                tm.ungetToken();
                lowCol = tm.loadNum();
                frm.setLowColor(new ForegroundColorType((int)lowCol));
              }
              else Return=false;
            }
          } 
          else Return=false;
        } 
        else Return=false;
        break;      
        
        case FILL_COLOR:
          // A variable name after 773, or an integer after a pushed-back 61; any other token
          // fails.
          if ((tk = tm.getToken()) != null) {
            if (tk.getToknum() == VARIABLE) {
              fillColVar = tm.loadString(); 
              frm.setFillColorVariable(fillColVar);
            }
            else {
              if (tk.getToknum() == 61) {
                tm.ungetToken();
                fillCol = tm.loadInt();
                frm.setFillColor(new ForegroundColorType(fillCol));
              }
              else Return=false;
            }
          } 
          else Return=false;
          break;      

          // Second fill colour, parsed exactly like the first.
          case FILL_COLOR2:
          if ((tk = tm.getToken()) != null) {
            if (tk.getToknum() == VARIABLE) {
              fillCol2Var = tm.loadString(); 
              frm.setFillColor2Variable(fillCol2Var);
            }
            else {
              if (tk.getToknum() == 61) {
                tm.ungetToken();
                fillCol2 = tm.loadInt();
                frm.setFillColor2(new ForegroundColorType(fillCol2));
              }
              else Return=false;
            }
          } 
          else Return=false;
          
          break;      

          // The fill percentage is wrapped in Percentage when given as a number; no range check is
          // made here.
          case FILL_PERCENT:
          if ((tk = tm.getToken()) != null) {
            if (tk.getToknum() == VARIABLE) {
              fillPerVar = tm.loadString(); 
              frm.setFillPercentVariable(fillPerVar);
            }
            else {
              if (tk.getToknum() == 61) {
                tm.ungetToken();
                fillPer = tm.loadInt();
                frm.setFillPercent(new Percentage(fillPer));
              }
              else Return=false;
            }
          } 
          else Return=false;
          
          break;      

      default:
    	  // The token is pushed back so the superclass reads it itself, and its boolean result
    	  // becomes Return, so a token that neither class handles ends the loop as a failure.
    	  tm.ungetToken();
          Return=super.loadProperty(frm);
      }
      
      // The next token is fetched only while parsing continues, which leaves tk on the failing
      // token for the warning below.
      if (Return && inWork) {
        tk= tm.getToken();
      }
    }  
    // On failure with a token in hand, a warning names that token, then getTokNL is called and any
    // token it returns is pushed back for the caller. The superclass font is applied only when
    // parsing succeeded.
    if (!Return && tk != null) {
      ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,
                                   "FrameObj Unexpected token: "+tk.getWord(),null));
      tk = tm.getTokNL();
      if (tk != null) {
        tm.ungetToken();
      }
    }
    else if(!Return){
      // Reached when the stream ran out of tokens mid-property.
      ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,
          "FrameObj Unexpected token:null!",null));          
           
    } else
      super.setFont(frm);
      
  } catch (InternalErrorException e) {
      // Rethrown as it is so that failures from child constructors are not wrapped again at each
      // nesting level.
      throw e;
  } catch (Exception e) {
    // Any other exception is wrapped with the text of the last element of lines.
    throw new InternalErrorException("Frame exception:"+e+" on line"+lines.lastElement()); 
  }
  // Runs only when construction did not throw, and after the children have printed their own debug
  // output.
  if (tm.hasDebug()) {
    printDebug();
  }
    
  } // FrameObj
  
  /**
   * Prints every parsed field to standard output, then each child's name, then the superclass's
   * generic values; every element of framePart is cast to GenericScreenObj.
   */
  void printDebug() {
    System.out.println("------>Frame begin");

    System.out.println("_3dSty ["+_3dSty+"]");
    System.out.println("altern ["+altern+"]");
    System.out.println("ccol ["+ccol+"]");
    System.out.println("cline ["+cline+"]");
    System.out.println("clines ["+clines+"]");
    System.out.println("csize ["+csize+"]");
    System.out.println("fullHeight ["+fullHeight+"]");
    System.out.println("fillCol ["+fillCol+"]");
    System.out.println("fillPer ["+fillPer+"]");
    System.out.println("highCol ["+highCol+"]");
    System.out.println("lowCol ["+lowCol+"]");
    System.out.println("fillColVar ["+fillColVar+"]");
    System.out.println("fillPerVar ["+fillPerVar+"]");
    System.out.println("highColVar ["+highColVar+"]");
    System.out.println("lowColVar ["+lowColVar+"]");
    System.out.println("thickness ["+thickness+"]");
    System.out.println("titleVar ["+titleVar+"]");
    System.out.println("titlePos ["+titlePos+"]");
    System.out.println("titlePic ["+titlePic+"]");
    System.out.println("title ["+title+"]");

    Enumeration e = framePart.elements();
    GenericScreenObj gS;
    while (e.hasMoreElements()) {
      gS=(GenericScreenObj)e.nextElement();
      System.out.println("       item ["+gS.name+"]");
    }
    
    super.printGenDebug();

  } //printDebug
  
}
