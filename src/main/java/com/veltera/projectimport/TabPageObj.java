/*
 * Reads a tab page block from the shared token stream onto a TabPage bean and builds a parser
 * object for each control placed on it. The constructor loops over property tokens until END.
 * Name, title, visibility variable, bitmap number and tab order go to the bean, while column,
 * line, lock control and some other values are read only to move past them. A BEGIN token picks a
 * control type: the matching parser object is built with the same TokenManager, kept in pagePart,
 * and its bean is added to the page, except a menu, which is only kept. An unknown token fails the
 * parse instead of going to the base class.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.TabPage;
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

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class TabPageObj extends GenericInputFieldObj {
	public final String rcsid = "$Id: TabPageObj.java,v 1.9 2009/04/23 14:58:56 jdoe Exp $";
 private TokenManager tm;
 private int level;
 /**
  * Holds the parser object of each nested control in the order it appears, menus included.
  */
 private Vector pagePart = new Vector();
 /**
  * Prints a start marker and then the base class's shared fields; the constructor calls it only
  * when debug is on.
  */
 void printDebug(){

     System.out.println("------>TabPage begin");
     super.printGenDebug();
 
 } 
 public TabPageObj(TokenManager t,
                   Errors err, Vector lines, TabPage pag) throws InternalErrorException {
    super(t, err, lines);
    boolean Return = true;
    boolean inWork = true;

    tm = t;
    Token tk;
	SwingLabel lab;
	SwingBitmap btm;
	SwingEntryField fld;
	SwingDateEntry dte;
	SwingFrame frmn;
	SwingCheckBox chb;
	SwingRadioButton btn;
	SwingPushButton pbtn;
	SwingComboBox cbx;
	SwingBar bar;
	SwingListBox lsb;
	Menu menu;
	SwingTreeView trv;
	SwingWebBrowser brw;
	SwingGrid grd;

    try {
      // Both reads are needed: the first returns the opening token and the second moves onto the
      // first property for the switch.
      tk = tm.getToken(); // go to actual token;
      tk = tm.getToken(); // go to next token;
      while(tk != null && Return && inWork) {
        switch (tk.getToknum()) {
          case 40:
			if ((tk = tm.getToken()) != null && tk.getToknum() == NAME) {
				if ((tk = tm.getToken()) != null && tk.getToknum() == 41) {
					pag.setName(tm.loadString());
				} else {
					Return = false;
				}
			} else {
				Return = false;   
			}
            break;
          // A title variable goes to the title variable; any other token is pushed back and read
          // as a literal string, and a missing token fails the parse.
          case TITLE :	// title
            if((tk = tm.getToken()) != null) {
			  if(tk.getToknum() == VARIABLE)
				pag.setTitleVariable(tm.loadVar());
              else {
                tm.ungetToken();
  			    pag.setTitle(tm.loadString());
              }
            }else Return = false;
            break;
          // Only the variable form reaches the bean; the token 61 form is pushed back and read as
          // a boolean that is then dropped.
          case VISIBLE:	// visible
            if((tk = tm.getToken()) != null) { 
			  if(tk.getToknum() == VARIABLE)	
				pag.setVisibleVariable(tm.loadVar());
                           
              else if(tk.getToknum() == 61){
                tm.ungetToken();
                tm.loadBool();
              }else Return = false;
           }else Return = false;
           break;
         case END:
           inWork = false;
           break;
         
         // BITMAP must be followed by NUMBER, then either a variable, which is read and dropped,
         // or token 61, which is pushed back so loadInt gives the bitmap number.
         case BITMAP:	// bitmap number
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == NUMBER) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
							  tm.loadVar();
							}else if (tk.getToknum() == 61) {
								  tm.ungetToken();
								  pag.setBitmapNumber(tm.loadInt());
							} else {
								 Return = false; 
							}
						} else {
							Return = false;
						}
					} else {
							Return = false;
					}
			break;
         // Column, and line below, are read in either form only to move the stream past them; the
         // page stores neither.
         case COLUMN:
				if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == VARIABLE) {
						  tm.loadVar();
						}else if (tk.getToknum() == 61) {
							  tm.ungetToken();
							  tm.loadNum();
						} else {
							 Return = false; 
						}
				} else {
						Return = false;
				}
		break;			
         case LOCK_CONTROL:
            tm.loadBool();
           break;
         case LEVEL:	// page level
            level = tm.loadInt();
           break;
         case LINE:
		if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == VARIABLE) {
			  tm.loadVar();
			}else if (tk.getToknum() == 61) {
				  tm.ungetToken();
				  tm.loadNum();
			} else {
				 Return = false; 
			}
		} else {
				Return = false;
		}
		break;
         case TAB:	// tab order
			if ((tk = tm.getToken()) != null && tk.getToknum() == ORDER) {
				pag.setTabOrder (tm.loadInt());
			} else {
				Return = false;
			} 
			break;
         // An optional DATA may come first; one token after it is skipped, with token 46 there
         // marking failure, and the next token picks the control.
         case BEGIN:	// control placed on the page
			if ((tk = tm.getToken()) != null) {
				if (tk.getToknum() == DATA) {
					if ((tk = tm.getToken()) != null && tk.getToknum() == 46) {
						Return = false;
					}
					tk = tm.getToken();
				}
				if (tk.getToknum() == LABEL) {	// label
			        lab = new SwingLabel();
					pagePart.add(new LabelObj(tm, err, lines, lab));
			        pag.addComponent(lab);
				} else if (tk.getToknum() == BITMAP) {	// bitmap
			        btm = new SwingBitmap();
					pagePart.add(new BitmapObj(tm, err, lines, btm));
					pag.addComponent(btm);
				} else if (tk.getToknum() == DATE_ENTRY) {	// date entry
					dte = new SwingDateEntry();
					pagePart.add(new DateEntryObj(tm, err, lines, dte));
					pag.addComponent(dte);
				} else if (tk.getToknum() == FRAME) {	// frame
			        frmn = new SwingFrame();
			        pagePart.add(new FrameObj(tm, err, lines, frmn));
			        pag.addComponent(frmn);
				} else if (tk.getToknum() == ENTRY_FIELD) {	// entry field
			        fld = new SwingEntryField();
					pagePart.add(new EntryFieldObj(tm, err, lines, fld));
			        pag.addComponent(fld);
				} else if (tk.getToknum() == CHECK_BOX) {	// check box
			        chb = new SwingCheckBox();
					pagePart.add(new CheckBoxObj(tm, err, lines, chb));
					pag.addComponent(chb);
				} else if (tk.getToknum() == RADIO_BUTTON) {	// radio button
			        btn = new SwingRadioButton();
			        pagePart.add(new RadioButtonObj(tm, err, lines, btn));
					pag.addComponent(btn);
				} else if (tk.getToknum() == PUSH_BUTTON) {	// push button
			        pbtn = new SwingPushButton();
					pagePart.add(new PushButtonObj(tm, err, lines, pbtn));
					pag.addComponent(pbtn);
				} else if (tk.getToknum() == COMBO_BOX) {	// combo box
			        cbx = new SwingComboBox();
					pagePart.add(new ComboBoxObj(tm, err, lines, cbx));
					pag.addComponent(cbx);
				} else if (tk.getToknum() == BAR) {	// bar
			        bar = new SwingBar();
					pagePart.add(new BarObj(tm, err, lines, bar));
					pag.addComponent(bar);
				} else if (tk.getToknum() == LIST_BOX) {	// list box
			        lsb = new SwingListBox();
					pagePart.add(new ListBoxObj(tm, err, lines, lsb));
					pag.addComponent(lsb);
				} else if (tk.getToknum() == MENU) {	// menu, not added to the page
			        menu = new Menu();
					pagePart.add(new MenuObj(tm, err, lines, menu));
				} else if (tk.getToknum() == TREE_VIEW) {	// tree view
			        trv = new SwingTreeView();
			        pagePart.add(new TreeViewObj(tm, err, lines, trv));
					pag.addComponent(trv);
				} else if (tk.getToknum() == WEB_BROWSER) {	// web browser
			        brw = new SwingWebBrowser();
					pagePart.add(new WebBrowserObj(tm, err, lines, brw));
					pag.addComponent(brw);
				} else if (tk.getToknum() == GRID) {	// grid
			        grd = new SwingGrid();
					pagePart.add(new GridObj(tm, err, lines, grd));
					pag.addComponent(grd);
				} else if (tk.getToknum() == DATA) {
					// skip the nested block up to its matching END line
					int beg = 1;
					// Skips the nested block line by line: beg counts open blocks, rising at each
					// BEGIN token and falling at each token on a line that is just END. A block
					// holding one inner BEGIN goes 1, 2, 1, 0, which stops at the outer END.
					// getFLN is used as a 1-based index into lines.
					while (tk != null && inWork){
						String actLin = ((StringBuffer)lines.elementAt(tk.getFLN()-1)).toString();
						if (tk.getToknum() == BEGIN){
							beg++;
						}else if (actLin.trim().toUpperCase().equals("END")){
							beg--;				
						}
						if (beg == 0)
							inWork = false;
						else
							tk = tm.getToken();
						
					}
					// inWork served as the skip loop's flag, so it is reset here to keep the outer
					// property loop running.
					inWork = true;
				} else {
					Return = false;
				}
			} else {
				Return = false;
			}
			break;
					        
          default:
            // The unknown token is pushed back and the parse fails, so the warning below shows
            // that token.
            tm.ungetToken();
            Return = false;
            break;
        }
        if (Return && inWork){
            tk = tm.getToken(); // go to next token;
        }
      }
	  // After the warning, getTokNL moves to the next line and pushes that token back, so the
	  // caller resumes at a line start.
	  if (!Return && tk != null) {
          ConsolePlugin.log(new Status(IStatus.WARNING, 	
                                "com.veltera.plugins.screenpainter.VelteraScreenPainter" +
                                  tm.getFileName(),
                                0, "TabPageObj Unexpected token:"+
                                  tk.getWord(),
                               null));  
	        tk = tm.getTokNL();
	        // point to next line
	        if(tk != null)  tm.ungetToken();
      } else if(!Return)	{
          ConsolePlugin.log(new Status(IStatus.WARNING, 	
                                 "com.veltera.plugins.screenpainter.VelteraScreenPainter"+
                                 tm.getFileName(),
                                 0, "TabPageObj Unexpected token:null!", null));
      }
    } catch (InternalErrorException e){
    	throw e;
    } catch (Exception e) {
        // Exceptions other than InternalErrorException are wrapped, with the last element of lines
        // appended to show how far the input had been read.
        throw new InternalErrorException("TabPage exception:"+e+" on line"+ lines.lastElement()); 
    }
    if( tm.hasDebug())
        printDebug();
  }

}
