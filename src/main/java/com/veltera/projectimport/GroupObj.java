/*
 * Parses one group item from the shared token stream into a GroupBeanControl in two phases. First
 * it reads the group's own properties until END, passing unrecognised ones to the superclass.
 * Then, inside a BEGIN block, it builds a Swing bean and a matching parser object for each child
 * control, and adds the child to the group only if the child's level is greater than the group's.
 * A child that is not deeper rewinds the stream to the last saved BEGIN and stops the loop, so an
 * enclosing parser can read it again. Menus, toolbars and status bars go to the window rather than
 * the group, and nested groups recurse through this same constructor.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.Menu;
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
import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingToolbar;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.swing.SwingWindow;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class GroupObj extends GenericInputFieldObj {
	
	/**
	 * Token cursor shared with the superclass and every child parser; each parser advances or
	 * rewinds this one position, so call order matters.
	 */
	private TokenManager tm ;
	
	public GroupObj(TokenManager t,Errors err,Vector lines,GroupBeanControl grp,Vector screenPart,SwingWindow wind,Vector menus,Vector toolbars,StatusBarObj statusbar) throws InternalErrorException {
		super(t,err,lines);
		boolean loaded=true;
		boolean inWork=true;
		Token tk;
		int savePoint=-1;
		tm=t;
		try {
			// The first token read is discarded, and the second one starts the property loop.
			tk = tm.getToken();
			tk = tm.getToken();
			// Stops on END, on a property the superclass cannot load, or when tokens run out.
			while(tk!=null && loaded && inWork) {
				switch(tk.getToknum()) {
					case END:
						inWork=false;
						break;
					case GROUP_ITEM_NAME:
						// The name string is consumed here but not stored.
						tm.loadString();
						break;
					default:
						// The token is pushed back so loadProperty reads it itself; a false result
						// means the property was not recognised and ends the loop.
						tm.ungetToken();								
						loaded=super.loadProperty(grp);
				}																															
				if(inWork && loaded) 
					tk = tm.getToken();
			}
			// After an unrecognised property, a warning is logged, the stream moves on with
			// getTokNL, and the token that returns is pushed back so the next read starts there.
			if(!loaded)	{
				if(tk!=null)	{
					ConsolePlugin.log( new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),Status.OK, "GroupObj Unexpected token:"+tk.getWord(), null));
					tk=tm.getTokNL();
					if(tk!=null)
						tm.ungetToken();
				}
				else
					ConsolePlugin.log( new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),Status.OK, "GroupObj Unexpected token:null!", null));
			}
			// The child phase needs BEGIN next; any other token is consumed and the child loop is
			// skipped.
			tk=tm.getToken();	
			loaded=true;
			inWork=true;
			if(tk.getToknum()!=BEGIN)	{
				loaded=false;
			}	
			else savePoint=tm.getPointIdx()-1;
			while(tk!=null && loaded && inWork) {
				tk=tm.getToken();
				if(tk!=null) {
					if(tk.getToknum()==BEGIN) {
						// Each new BEGIN moves the save point, so a rewind only undoes the current
						// child entry.
						savePoint=tm.getPointIdx()-1;
						tk = tm.getToken();
						if(tk==null) {
							loaded=false;
							break;
						}
					}
					// After DATA, two more tokens are read before the control keyword; if the
					// first is token number 46, the loop ends after this child.
					if(tk.getToknum()==DATA) {
						tk = tm.getToken();
						if(tk!=null && tk.getToknum()==46)
							loaded=false;
						tk = tm.getToken();
					}
					if(tk.getToknum()==LABEL)	{
						SwingLabel lab=new SwingLabel();
						LabelObj labO=new LabelObj(tm,err,lines,lab);
						// The child parser has already consumed its tokens. For example, with the
						// group at level 1, a child at level 2 is added, while a child at level 1
						// is a sibling, so the stream rewinds to the save point and the loop stops
						// for the caller to re-read it.
						if(labO.getLevel()>getLevel()) {
							grp.addComponent(lab);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==BITMAP)	{
						SwingBitmap btm=new SwingBitmap();
						BitmapObj btmO=new BitmapObj(tm,err,lines,btm);
						if(btmO.getLevel()>getLevel()) {
							grp.addComponent(btm);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==DATE_ENTRY)	{
						SwingDateEntry dte=new SwingDateEntry();
						DateEntryObj dteO=new DateEntryObj(tm,err,lines,dte);
						if(dteO.getLevel()>getLevel()) {
							grp.addComponent(dte);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==FRAME) {
						SwingFrame frm=new SwingFrame();
						FrameObj frmO=new FrameObj(tm,err,lines,frm);
						if(frmO.getLevel()>getLevel()) {
							grp.addComponent(frm);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==ENTRY_FIELD)	{
						SwingEntryField fld=new SwingEntryField();
						EntryFieldObj fldO=new EntryFieldObj(tm,err,lines,fld);
						if(fldO.getLevel()>getLevel()){
							grp.addComponent(fld);							
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==CHECK_BOX)	{
						SwingCheckBox chb=new SwingCheckBox();
						CheckBoxObj chbO=new CheckBoxObj(tm,err,lines,chb);
						if(chbO.getLevel()>getLevel()) {
							grp.addComponent(chb);								
						} else {							
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==RADIO_BUTTON)	{
						SwingRadioButton btn=new SwingRadioButton();
						RadioButtonObj btnO=new RadioButtonObj(tm,err,lines,btn);
						if(btnO.getLevel()>getLevel()) {
							grp.addComponent(btn);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==PUSH_BUTTON)	{
						SwingPushButton btn=new SwingPushButton();
						PushButtonObj btnO=new PushButtonObj(tm,err,lines,btn);
						if(btnO.getLevel()>getLevel()) {
							grp.addComponent(btn);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==COMBO_BOX)	{
						SwingComboBox cbx=new SwingComboBox();
						ComboBoxObj cbxO=new ComboBoxObj(tm,err,lines,cbx);
						if(cbxO.getLevel()>getLevel())
						{
							grp.addComponent(cbx);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==BAR)	{
						SwingBar bar=new SwingBar();
						BarObj barO=new BarObj(tm,err,lines,bar);
						if(barO.getLevel()>getLevel()) {
							grp.addComponent(bar);	
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==LIST_BOX)	{
						SwingListBox lsb=new SwingListBox();
						ListBoxObj lsbO=new ListBoxObj(tm,err,lines,lsb);
						if(lsbO.getLevel()>getLevel()) {
							grp.addComponent(lsb);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==MENU) 	{
						Menu menu=new Menu();
						MenuObj menuO=new MenuObj(tm,err,lines,menu);
						menus.add(menuO);
						wind.addMenu(menu);
						loaded=false;
					} else if(tk.getToknum()==TAB_CONTROL)	{
						SwingTab tab=new SwingTab();
						TabObj tabO=new TabObj(tm,err,lines,tab);
						if(tabO.getLevel()>getLevel()) {
							grp.addComponent(tab);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==TOOLBAR) {
						SwingToolbar trv=new SwingToolbar();
						ToolbarObj trvO=new ToolbarObj(tm,err,lines,trv);
						toolbars.add(trvO);
						wind.addToolbar(trv);
						loaded=false;
					} else if(tk.getToknum()==TREE_VIEW) {
						SwingTreeView trv=new SwingTreeView();
						TreeViewObj trvO=new TreeViewObj(tm,err,lines,trv);
						if(trvO.getLevel()>getLevel()) {
							grp.addComponent(trv);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==GRID) {
						SwingGrid grd=new SwingGrid();
						GridObj grdO=new GridObj(tm,err,lines,grd);
						if(grdO.getLevel()>getLevel()) {
							grp.addComponent(grd);								
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk.getToknum()==STATUS_BAR) {
						SwingStatusbar stb =new SwingStatusbar(); 
						statusbar=new StatusBarObj(tm,err,lines,stb);
						wind.setStatusbar(stb);
						stb.setParent(wind);
						loaded=false;
					} else if(tk.getToknum()==WEB_BROWSER) {
						SwingWebBrowser brw=new SwingWebBrowser();
							WebBrowserObj brwO=new WebBrowserObj(tm,err,lines,brw);
							if(brwO.getLevel()>getLevel()) {
								grp.addComponent(brw);								
							} else {
								tm.ungetUntilSetPoint(savePoint);
								loaded=false;
							}
					} else if(tk.getToknum()==GROUP_ITEM) {
						GroupBeanControl grpi=new GroupBeanControl();	
						GroupObj grpO=new GroupObj(tm,err,lines,grpi,screenPart,wind,menus,toolbars,statusbar);
						if(grpO.getLevel()>getLevel()) {
							grp.addComponent(grpi);
						} else {
							tm.ungetUntilSetPoint(savePoint);
							loaded=false;
						}
					} else if(tk!=null && tk.getToknum()==END) {
						loaded=false;
						tm.ungetToken();
					} else {
						// Any other token skips ahead to the next END line; the loop then goes on
						// with the next token.
						foundEnd(lines);
					}
				} else 	{	
					// no more tokens
					foundEnd(lines);
				}
			}
		}
		catch (InternalErrorException e) {
			throw e;
		} catch(Exception e)	{
			// Other exceptions are wrapped with the last source line for context, while
			// InternalErrorException passes through unchanged.
			throw(new InternalErrorException("Group obj exception:"+e+" on line"+lines.lastElement()));
		}
		if(tm.hasDebug())
			printDebug();
	}

	void printDebug() {
		super.printGenDebug();
	}

	/**
	 * Reads tokens until one whose source line (getFLN is 1-based), trimmed and uppercased, is
	 * exactly END, and consumes that token. A BEGIN first recurses so that nested blocks are
	 * skipped whole; for example, the lines BEGIN, x, end, END are skipped through the final END.
	 */
	void foundEnd(Vector lines) throws InternalErrorException {
		Token tk;
		StringBuffer actLin=new StringBuffer();
		boolean inWork=true;
		try
		{	
			tk = tm.getToken();
			while(tk!=null && inWork) {
				if(tk.getToknum()==BEGIN) 
					foundEnd(lines);
				actLin=(StringBuffer) lines.elementAt(tk.getFLN()-1);
				if(actLin.toString().trim().toUpperCase().equals("END")) {
					inWork=false;
				}
				if(inWork)
					tk = tm.getToken();
			}
		}
		catch (InternalErrorException e) {
			throw e;
		} catch(Exception e)	{
			throw(new InternalErrorException("GroupObj foundEnd exception:"+e+" on line"+lines.lastElement()));
		}
	}
}
