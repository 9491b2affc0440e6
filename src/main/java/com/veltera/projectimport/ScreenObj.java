/*
 * Parses one screen section of an imported project from a token stream and copies each clause onto
 * a SwingWindow bean. The constructor reads the internal name, then loops over keyword tokens
 * until END. Each case reads its sub-keywords and values through the TokenManager loaders, keeps
 * the raw value in a field and calls the matching window setter. Nested BEGIN blocks create
 * control beans and hand the stream to per-control parser objects; foundEnd skips any unknown
 * block. After END, deferred fonts are finished through setFont and menu names are resolved. Any
 * failure ends in an InternalErrorException.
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
import com.veltera.screenpainter.beans.types.AllowingMessages;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.CellMeasure;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.LayoutType;
import com.veltera.screenpainter.beans.types.MeasuringControl;
import com.veltera.screenpainter.beans.types.MeasuringStyle;
import com.veltera.screenpainter.beans.types.Unit;
import com.veltera.screenpainter.beans.types.WindowAction;
import com.veltera.screenpainter.beans.types.WindowType;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * Parser object for one screen section. The unqualified token constants compared in the switch
 * (NAME, ABSOLUTE, BEGIN and so on) can only come from ProjectToken or the interfaces it extends,
 * because the class declares no such fields itself.
 */
public class ScreenObj implements ProjectToken {
	
	public final String rcsid = "$Id: ScreenObj.java,v 1.13 2009/04/23 14:58:56 devuser Exp $";
	
	/**
	 * Raw clause texts as read from the source. They start as empty strings so the later
	 * toUpperCase, equals and debug printing never meet null; an absent clause stays empty.
	 */
	private String intName="";
	private String prefix="";
	private String helpIdV="";
	private String lock_control="";
	private String name="";
	private String action="";
	private String allowM="";
	private String cellM="";
	private String excptProc="";
	private String font="";
	private String fontVar="";
	private String handVar="";
	private String layMan="";
	private String mainMenu="";
		private String measF="";
		private String measC="";
		private String measS="";
		private String title="";
	private String titleV="";
	private String titleP="";
		private String unit="";
		private String windT="";
		private String linkT="";
		private String othEx="";
		private String oth="";
		
		private String eventP="";
		private String msgC="";
		private String beforeC="";
		private String afterC="";
		private String afterP="";
		private String addProp="";
		private String beforeI="";
		private String afterI="";
		private String beforeR="";
		private String beforeP="";
		private String afterR="";
		private String cmdClose="";
		private String cmdCloseEx="";
		private String cmdActivate="";
		private String cmdActivateEx="";
		private String ntfResized="";
		private String ntfResizedEx="";
		private String msgEndMenu="";
		private String msgMenuInput="";
		private String msgInitMenu="";
		private String columnVar="";
		private String lineVar="";
		private String sizeVar="";
		private String linesVar="";
		private String dataSet="";
		private String opMode="";
		private String showSucMess="";
		private String msgPro="";
		private String myProp="";
		private String popUpMenu="";
		
		/**
		 * Set by the LEVEL clause. It is kept on this object and is not passed to the window here.
		 */
		private int level=0;
		
		/**
		 * CONFIRM DELETE, UPDATE and INSERT flags. They are only stored on this object; the
		 * constructor does not pass them to the window.
		 */
		private boolean confDel=false;
		private boolean confUpd=false;
		private boolean confIns=false;
		private StringBuffer description=new StringBuffer();
		
		/**
		 * Parser objects for the controls placed on the window, in source order. The same Vector,
		 * together with menus and toolbars, is handed to GroupObj, so a group block can add to the
		 * collections this screen owns.
		 */
		private Vector screenPart=new Vector();
		private Vector toolbars=new Vector();
		private Vector menus=new Vector();
		/**
		 * Holds the most recent STATUS BAR block. It stays null until one is read, and a later
		 * block replaces an earlier one.
		 */
		private StatusBarObj statusbar;
		
		/**
		 * Numeric clause values as loaded by loadNum. Each stays 0 when its clause is absent; the
		 * constructor also resets them explicitly.
		 */
		private float absCol;
		private float absLin;
		private float cellH;
		private float cellW;
		private float color;
		private float maxLin;
		private float maxSize;
		private float size;
		private float minLin;
		private float minSize;
		private float lins;
		
		private int helpId=0;
		private int labelOff=0;
		private int visib=0;
		
		private boolean autoMin;
		private boolean autoRes;
		private boolean bindToTh;
		private boolean boxed;
		private boolean cell;
		private boolean contrUnc;
		private boolean erasScr;
		private boolean titleB;
		private boolean linkTT;
		private boolean modeless;
		private boolean resiz;
		private boolean scroll;
		private boolean sysMenu;
		private boolean userG;
		private boolean userW;
		private boolean wrap;
		private boolean noClose;
		private boolean impor;
		
		/**
		 * Token source shared by the constructor, foundEnd and setFont. The constructor assigns it
		 * before any of them read a token.
		 */
		private TokenManager tm;
	/**
	 * Window and measuring fonts. intSetFont sets these only when a full font spec with a slash
	 * parses; the constructor finishes them through setFont once the section ends. Standard font
	 * names never fill them.
	 */
	FontType myFont = null;
	FontType myFontMea = null;
	/**
	 * Set by the NO KEY LETTER clause and kept only on this object.
	 */
	private boolean noKeyLetter = false;
	
	
	/**
	 * Reads the whole screen section and fills wind. tokenManager must be positioned so that its
	 * next token is the screen's internal name. lines holds the source lines as StringBuffers, and
	 * its last element is quoted in every error and warning. err and lines are passed unchanged to
	 * each nested control parser.
	 */
	public ScreenObj(TokenManager tokenManager, Errors err, Vector lines, ImpAcb impAcb, SwingWindow wind) throws InternalErrorException
	{
		// inWork turns false at END, and Return turns false on a malformed clause. Either flag
		// stops the loop, but only Return leads to the exception thrown after it.
		boolean inWork=true;
		boolean Return=true;
		String retErr="";
		minSize=0;
		minLin=0;
		size=0;
		maxSize=0;
		lins=0;
		maxLin=0;
		color=0;
		cellW=0;
		cellH=0;
		absLin=0;
		absCol=0;
		noClose=false;
		impor=false;
		wrap=false;
		titleB=false;
		userW=false;
		userG=false;
		sysMenu=false;
		scroll=false;
		resiz=false;
		modeless=false; 
		linkTT=false;
		erasScr=false;
		contrUnc=false;
		cell=false;
		boxed=false;
		bindToTh=false;
		autoRes=false;
		autoMin=false;
		tm=tokenManager;
		Token tk = null;
		
		try
		{										    
		// The first token's word is taken as the internal name without any check of its kind.
		tk = tm.getToken();														
		intName=tk.getWord();
		tk=tm.getToken();
		int toknum;
		while (tk!=null && inWork && Return) { 
			toknum=tk.getToknum();
			switch (toknum){
			// Token 40 followed by NAME and token 41 introduces the screen name. The name is read
			// as a string and also given to the window.
			case 40:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==NAME))
				{
					tk=tm.getToken();
					if ((tk!=null) && (tk.getToknum()==41))
					{
						name=tm.loadString();
						wind.setName(name);
					}
					else Return=false;
				}
				else Return=false;
				break;
			// ABSOLUTE must be followed by COLUMN or LINE. The loaded number becomes the window's
			// screen column or screen line.
			case ABSOLUTE :
				tk=tm.getToken();
				if (tk!=null)
				{
					if (tk.getToknum()==COLUMN)
					{
						absCol=tm.loadNum();
						wind.setScreenColumn(absCol);
					}
					else if (tk.getToknum()==LINE)
					{
						absLin=tm.loadNum();
						wind.setScreenLine(absLin);
					}							
					else Return=false;
				}
				else Return=false;
				break;
			// The match ignores case, so "action-maximize" also selects ACTION_MAXIMIZE. Any other
			// text leaves the window's action unchanged, although the raw text is still kept in
			// action.
			case ACTION:
				action=tm.loadString();
				if (action.toUpperCase().equals("(NONE)"))
				{
					wind.setAction(new WindowAction());
				}
				else if (action.toUpperCase().equals("ACTION-MAXIMIZE"))
				{
					wind.setAction(new WindowAction(WindowAction.ACTION_MAXIMIZE));
				}	
				else if (action.toUpperCase().equals("ACTION-MINIMIZE"))
				{
					wind.setAction(new WindowAction(WindowAction.ACTION_MINIMIZE));
				}
				break;
			case ADDITIONAL:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==PROPERTIES))
				{
					addProp=tm.loadString();
					wind.setAdditionalProps(addProp);
				}
				else Return=false;
				break;
			case AFTER:
				tk=tm.getToken();
				if (tk!=null)
				{
					if (tk.getToknum()==CREATE)
					{
						afterC=tm.loadString();
						wind.setAfterCreate(afterC);
					}							
					else if (tk.getToknum()==INITDATA)
					{
						afterI=tm.loadString();
						wind.setAfterInitData(afterI);
					}						
					else if (tk.getToknum()==ROUTINE)
					{
						afterR=tm.loadString();
						wind.setAfterRoutine(afterR);
					}						
					else if (tk.getToknum()==PROCEDURE)
					{
						afterP=tm.loadString();
						wind.setAfterProcedure(afterP);
					}						
					else Return=false;
				}
				else Return=false;
				break;
			// Three fixed keywords map to AllowingMessages constants, ignoring case. Any other
			// non-empty text goes to setAllowingMessagesThread. An empty string changes nothing on
			// the window.
			case ALLOWING:
				tk=tm.getToken();
				if (tk!=null && tk.getToknum()==MESSAGES)
				{
					allowM=tm.loadString();
					if (allowM.toUpperCase().equals("(NONE)"))
					{
						wind.setAllowingMessages(new AllowingMessages(AllowingMessages.NONE));
					}
					else if (allowM.toUpperCase().equals("ANY THREAD"))
					{
						wind.setAllowingMessages(new AllowingMessages(AllowingMessages.ANY_THREAD));
					}
					else if (allowM.toUpperCase().equals("LAST THREAD"))
					{
						wind.setAllowingMessages(new AllowingMessages(AllowingMessages.LAST_THREAD));	
					}
					else if (allowM.length()>0)
					{
						wind.setAllowingMessagesThread(allowM);
					}						
				}
				else Return=false;
				break;
			// AUTO MINIMIZE and AUTO RESIZE each load a boolean. Any other sub-keyword fails the
			// section.
			case AUTO:
				tk=tm.getToken();
				if (tk!=null)
				{
					if (tk.getToknum()==MINIMIZE)
					{
						autoMin=tm.loadBool();
						wind.setAutominimize(autoMin);
					}
					else if (tk.getToknum()==RESIZE)
					{
						autoRes=tm.loadBool();
						wind.setAutoResize(autoRes);
					}
					else Return=false;
				}
				else Return=false;
				break;
			// BEFORE accepts CREATE, INITDATA, PROCEDURE, ROUTINE and TIME. TIME is passed
			// straight to the window without being kept in a field.
			case BEFORE:
				tk=tm.getToken();
				if (tk!=null)
				{
					if (tk.getToknum()==CREATE)
					{
						beforeC=tm.loadString();
						wind.setBeforeCreate(beforeC);
					}							
					else if (tk.getToknum()==INITDATA)
					{
						beforeI=tm.loadString();
						wind.setBeforeInitData(beforeI);
					}							
					else if (tk.getToknum()==PROCEDURE)
					{
						beforeP=tm.loadString();
						wind.setBeforeProcedure(beforeP);
					}
					else if (tk.getToknum()==ROUTINE)
					{
						beforeR=tm.loadString();
						wind.setBeforeRoutine(beforeR);
					}
					else if (tk.getToknum()==TIME)
					{
						wind.setBeforeTime(tm.loadString());
					}
					else Return=false;
				}
				else Return=false;
				break;
			case BEGIN:
				// nested control definitions; unknown ones are skipped up to their END
				tk=tm.getToken();
				if (tk!=null)
				{
					// An optional DATA keyword may precede the control kind. If it is followed by
					// token 46, the section is marked as failed, but one more token is still read
					// as the kind. That token then selects the control below, so the block is
					// parsed before the loop stops.
					if (tk.getToknum()==DATA)
					{
						tk=tm.getToken();
						if ((tk!=null) && (tk.getToknum()==46))
						{
							Return=false;
						}
						tk=tm.getToken();
					}
					// For each known kind, the parser object is constructed first, and it consumes
					// the block's tokens while filling the new bean. Only afterwards is the bean
					// attached to the window. The next loop token is therefore the one after the
					// block.
					if (tk.getToknum()==LABEL)
					{
						SwingLabel lab=new SwingLabel();
						screenPart.add(new LabelObj(tm,err,lines,lab));
						wind.addComponent(lab);
					}
					else if (tk.getToknum()==BITMAP)
					{
						SwingBitmap btm=new SwingBitmap();
						screenPart.add(new BitmapObj(tm,err,lines,btm));
						wind.addComponent(btm);
					}
					else if (tk.getToknum()==DATE_ENTRY)
					{
						SwingDateEntry dte=new SwingDateEntry();
						screenPart.add(new DateEntryObj(tm,err,lines,dte));
						wind.addComponent(dte);
					}
					else if (tk.getToknum()==FRAME)
					{
						SwingFrame frm=new SwingFrame();
						screenPart.add(new FrameObj(tm,err,lines,frm));
						wind.addComponent(frm);
					}
					else if (tk.getToknum()==ENTRY_FIELD)
					{
						SwingEntryField fld=new SwingEntryField();
						screenPart.add(new EntryFieldObj(tm,err,lines,fld));
						wind.addComponent(fld);
					}
					else if (tk.getToknum()==CHECK_BOX)
					{
						SwingCheckBox chb=new SwingCheckBox();
						screenPart.add(new CheckBoxObj(tm,err,lines,chb));
						wind.addComponent(chb);
					}
					else if (tk.getToknum()==RADIO_BUTTON)
					{
						SwingRadioButton btn=new SwingRadioButton();
						screenPart.add(new RadioButtonObj(tm,err,lines,btn));
						wind.addComponent(btn);
					}
					else if (tk.getToknum()==PUSH_BUTTON)
					{
						SwingPushButton btn=new SwingPushButton();
						screenPart.add(new PushButtonObj(tm,err,lines,btn));
						wind.addComponent(btn);
					}
					else if (tk.getToknum()==COMBO_BOX)
					{
						SwingComboBox cbx=new SwingComboBox();
						screenPart.add(new ComboBoxObj(tm,err,lines,cbx));
						wind.addComponent(cbx);
					}
					else if (tk.getToknum()==BAR)
					{
						SwingBar bar=new SwingBar();
						screenPart.add(new BarObj(tm,err,lines,bar));
						wind.addComponent(bar);
					}
					else if (tk.getToknum()==LIST_BOX)
					{
						SwingListBox lsb=new SwingListBox();
						screenPart.add(new ListBoxObj(tm,err,lines,lsb));
						wind.addComponent(lsb);
					}
					else if (tk.getToknum()==MENU)
					{
						Menu menu=new Menu();
						menus.add(new MenuObj(tm,err,lines,menu));
						wind.addMenu(menu);
					}
					else if (tk.getToknum()==TAB_CONTROL)
					{
						SwingTab tab=new SwingTab();
						screenPart.add(new TabObj(tm,err,lines,tab));
						wind.addComponent(tab);
					}
					else if (tk.getToknum()==TOOLBAR)
					{
						SwingToolbar trv=new SwingToolbar();
						toolbars.add(new ToolbarObj(tm,err,lines,trv));
						wind.addToolbar(trv);
					}
					else if (tk.getToknum()==TREE_VIEW)
					{
						SwingTreeView trv=new SwingTreeView();
						screenPart.add(new TreeViewObj(tm,err,lines,trv));
						wind.addComponent(trv);
					}
					else if (tk.getToknum()==GRID)
					{
						SwingGrid grd=new SwingGrid();
						screenPart.add(new GridObj(tm,err,lines,grd));
						wind.addComponent(grd);
					}
					else if (tk.getToknum()==STATUS_BAR)
					{
						SwingStatusbar stb=new SwingStatusbar();
						statusbar = new StatusBarObj(tm,err,lines,stb);
						wind.setStatusbar(stb);
						stb.setParent(wind);
					}
					else if (tk.getToknum()==WEB_BROWSER)
					{
						SwingWebBrowser brw=new SwingWebBrowser();
						screenPart.add(new WebBrowserObj(tm,err,lines,brw));
						wind.addComponent(brw);
					}
					else if (tk.getToknum()==GROUP_ITEM)
					{
						GroupBeanControl grp=new GroupBeanControl();
						wind.addComponent(grp);
						GroupObj grpO=new GroupObj(tm,err,lines,grp,screenPart,wind,menus,toolbars,statusbar);
						screenPart.add(grpO);
					}
					else foundEnd(lines);
				}
				else foundEnd(lines);
				break;
			case BIND:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==TO))
				{
					tk=tm.getToken();
					if ((tk!=null) && (tk.getToknum()==THREAD))
					{
						bindToTh=tm.loadBool();
						wind.setBindToThread(bindToTh);
					}
					else Return=false;
				}
				else Return=false;
				break;
			case BOXED:
				boxed=tm.loadBool();
				wind.setBoxed(boxed);
				break;
			// A token 61 after CELL is pushed back so that loadBool starts from it and sets the
			// plain cell flag. Otherwise HEIGHT, MEASURE or WIDTH follow, and HEIGHT and WIDTH
			// accept either a VARIABLE or a number.
			case CELL :
				tk=tm.getToken();
				if (tk!=null)
				{
					if (tk.getToknum()==61)
					{
						tm.ungetToken();
						cell=tm.loadBool();
						wind.setCell(cell);
					}
					else if (tk.getToknum()==HEIGHT)
					{
						tk=tm.getToken();
						if ((tk!=null) && (tk.getToknum()==VARIABLE))
						{
							wind.setCellHeightVariable(tm.loadVar());
						}	
						else 
						{
							tm.ungetToken();
							cellH=tm.loadNum();
							// The number is scaled by the import factor and rounded to an int. For
							// example, 2.5 cells with a factor of 8 gives Math.round(20.0) = 20,
							// and with a factor of 8.3 gives Math.round(20.75) = 21.
							wind.setCellHeight(Math.round(cellH*impAcb.getCellHeightFact()));
						}
					}
					else if (tk.getToknum()==MEASURE)
					{
						cellM=tm.loadString();
						if (cellM.toUpperCase().equals("PIXELS"))
						{
							wind.setCellMeasure(new CellMeasure(CellMeasure.PIXELS));
						}
						else
						{
							// Any measure text other than PIXELS, including an empty one, selects
							// MEASURING_CONTROL_FONT.
							wind.setCellMeasure(new CellMeasure(CellMeasure.MEASURING_CONTROL_FONT));
						}
					}
					else if (tk.getToknum()==WIDTH)
					{
						tk=tm.getToken();
						if ((tk!=null) && (tk.getToknum()==VARIABLE))
						{
							wind.setCellWidthVariable(tm.loadVar());
						}	
						else 
						{
							tm.ungetToken();
							cellW=tm.loadNum();
							wind.setCellWidth(Math.round(cellW*impAcb.getCellWidthFact()));
						}
					}
					else Return=false;
				}
				else Return=false;
				break;
			// COLOR takes either a VARIABLE name or a number introduced by token 61.
			case COLOR :
				tk=tm.getToken();
				if (tk!=null) 
				{				  
					if (tk.getToknum()==VARIABLE)
					{
						wind.setColorVariable(tm.loadVar());
					}				
					else if (tk.getToknum()==61)
					{	
						tm.ungetToken();
						color=tm.loadNum();
						// A loaded 0 leaves the window's color untouched. Other values are
						// truncated by the cast, so 12.7 becomes ColorType(12).
						if (color!=0.0)
						{
							wind.setColor(new ColorType((int)color));
						}
					}
					else Return=false;
				}
				else Return=false;
				break;
			case COLUMN :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==VARIABLE)
				 {
					columnVar=tm.loadVar();
					wind.setScreenColumnVariable(columnVar);
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			case CMD_ACTIVATE:
				// The && chain stops at the first token that does not match. If token 40, EX and
				// token 41 all follow, the Ex variant is read. Otherwise tk holds the token that
				// broke the chain, and the else branch tests that token for 61.
				if ((tk=tm.getToken())!=null && tk.getToknum()==40
						&& (tk=tm.getToken())!=null && tk.getToknum()==EX
						&& (tk=tm.getToken())!=null && tk.getToknum()==41)
				{
					cmdActivateEx=tm.loadString();
					wind.setCmdActivateEx(cmdActivateEx);
				}
				else if (tk.getToknum()==61)
				{
					tm.ungetToken();
					cmdActivate=tm.loadString();
					wind.setCmdActivateEv(cmdActivate);
				}
				else Return=false;
				break;
			case CMD_CLOSE:
				if ((tk=tm.getToken())!=null && tk.getToknum()==40
						&& (tk=tm.getToken())!=null && tk.getToknum()==EX
						&& (tk=tm.getToken())!=null && tk.getToknum()==41)
				{
					cmdCloseEx=tm.loadString();
					wind.setCmdCloseEx(cmdCloseEx);
				}
				else if (tk.getToknum()==61)
				{
					tm.ungetToken();
					cmdClose=tm.loadString();
					wind.setCmdCloseEv(cmdClose);
				}
				else Return=false;
				break;
			case CONFIRM :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==DELETE)
				 {
					confDel=tm.loadBool();
				 }
				 else if (tk.getToknum()==INSERT)
				 {
					confIns=tm.loadBool();
				 }
				 else if (tk.getToknum()==UPDATE)
				 {
					confUpd=tm.loadBool();
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			case CONTROLS:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==UNCROPPED))
				{
					contrUnc=tm.loadBool();
					wind.setControlsUncropped(contrUnc);
				}
				else Return=false;
				break;
			// DATA SET is kept only in dataSet; the window is not updated from it here.
			case DATA :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==SET)
				 {
					dataSet=tm.loadString();
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			// END stops the loop without reading another token.
			case END :
				inWork=false;
				break;
			case ERASE:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==SCREEN))
				{
					erasScr=tm.loadBool();
					wind.setEraseScreen(erasScr);
				}
				else Return=false;
				break;
			case EVENT:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==PROCEDURE))
				{
				eventP=tm.loadString();
				wind.setEventProcedure(eventP);
				}
				else Return=false;
				break;
			case EXCEPTION:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==PROCEDURE))
				{
					excptProc=tm.loadString();
					wind.setExceptionProcedure(excptProc);
				}
				else Return=false;
				break;
			case FONT:
				tk=tm.getToken();
				if (tk!=null)
				{
				// After token 61, six standard names map to predefined FontType entries, ignoring
				// case. Any other name is handled by intSetFont, whose false result fails the
				// section.
				if (tk.getToknum()==61) 
				{					
					tm.ungetToken();
					font=tm.loadString();
					if (font.toUpperCase().equals("TRADITIONAL FONT"))
					{
						wind.setFont(FontType.getStandardFont("Traditional-Font"));
					}
					else if (font.toUpperCase().equals("FIXED FONT"))
					{
						wind.setFont(FontType.getStandardFont("Fixed-Font"));
					}
					else if (font.toUpperCase().equals("LARGE FONT"))
					{
						wind.setFont(FontType.getStandardFont("Large-Font"));
					}
					else if (font.toUpperCase().equals("SMALL FONT"))
					{
						wind.setFont(FontType.getStandardFont("Small-Font"));
					}
					else if (font.toUpperCase().equals("MEDIUM FONT"))
					{
						wind.setFont(FontType.getStandardFont("Medium-Font"));
					}
					else if (font.toUpperCase().equals("DEFAULT FONT"))
					{
						wind.setFont(FontType.getStandardFont("Default-Font"));
					}
					else
					{
						// Any other font name is resolved by intSetFont.
						Return=intSetFont(wind,0);
					}
				}
				else if (tk.getToknum()==VARIABLE)
				{
					fontVar=tm.loadVar();
					if (myFont!=null)
					{
						myFont.setHandleName(fontVar);
					}
				}
				else Return=false;
				}
				else Return=false;
				break;
			case HANDLE :
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==VARIABLE))
				{
					handVar=tm.loadVar();
					wind.setWindowHandle(handVar);
				}
				else Return=false;
				break;
			// HEIGHT must be followed by IN CELLS, and the boolean that follows is passed to
			// setHeightInCells.
			case HEIGHT :
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==IN))
				{
					tk=tm.getToken();
					if ((tk!=null) && (tk.getToknum()==CELLS))
					{
					wind.setHeightInCells(tm.loadBool());
					}
					else Return=false;
				}
				else Return=false;
				break;
			// HELP ID takes either a VARIABLE, which is only kept in helpIdV, or an integer
			// introduced by token 61, which is set on the window.
			case HELP :
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==ID))
				{
					tk=tm.getToken();
					if (tk!=null)
					{
					 if (tk.getToknum()==VARIABLE)
					 {
						helpIdV=tm.loadVar();
					 }
					 else if (tk.getToknum()==61)
					 {
						 tm.ungetToken();
						 helpId=tm.loadInt();
						 wind.setHelpId(helpId);
					 }
					 else Return=false;
					}
					else Return=false;
				}
				else Return=false;
				break;
			case IMPORTED_SCREEN:
				impor=tm.loadBool();
				break;
			case LABEL:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==OFFSET))
				{
					labelOff=tm.loadInt();
					wind.setLabelOffset(labelOff);
				}
				else Return=false;
				break;
			// If LAYOUT MANAGER is followed by HANDLE, the string goes to setLayoutManagerHandle.
			// Otherwise the token is pushed back and the text is matched against NONE, LM-RESIZE
			// or LM-SCALE. Unmatched text leaves the layout unchanged.
			case LAYOUT:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==MANAGER))
				{
					tk=tm.getToken();
					if ((tk!=null) && (tk.getToknum()==HANDLE))
					{
						wind.setLayoutManagerHandle(tm.loadString());
					}
					else
					{
						tm.ungetToken();
						layMan=tm.loadString();
						if (layMan.toUpperCase().equals("NONE"))
						{
							wind.setLayoutManager(new LayoutType(LayoutType.NONE));
						}
						else if (layMan.toUpperCase().equals("LM-RESIZE"))
						{
							wind.setLayoutManager(new LayoutType(LayoutType.LM_RESIZE));
						}
						else if (layMan.toUpperCase().equals("LM-SCALE"))
						{
							wind.setLayoutManager(new LayoutType(LayoutType.LM_SCALE));
						}
					}
				}
				else Return=false;
				break;
			case LEVEL : 
				level=tm.loadInt();
				break;
			case LINE :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==VARIABLE)
				 {
					lineVar=tm.loadVar();
					wind.setScreenLineVariable(lineVar);
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			// LINES takes a VARIABLE, a UNIT string or a number introduced by token 61.
			case LINES :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==VARIABLE)
				 {
					linesVar=tm.loadVar();
					wind.setLinesVariable(linesVar);
				 }
				 else if (tk.getToknum()==UNIT)
				 {
					 // The unit string is read and discarded so that parsing continues at the next
					 // clause.
					 tm.loadString();
				 }
				 else if (tk.getToknum()==61)
				 {
					 tm.ungetToken();
					 lins=tm.loadNum();
					 wind.setLines(lins);
				 }
				 else Return=false;
				}
				break;
			case LINK :
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==TO))
				{
					// A THREAD after LINK TO loads a boolean. A token 61 instead is pushed back
					// and read as the link target string.
					if ((tk=tm.getToken())!=null && tk.getToknum()==THREAD)
					{
						linkTT=tm.loadBool();
						wind.setLinkToThread(linkTT);
					}
					else if (tk.getToknum()==61)
					{
						tm.ungetToken();
						linkT=tm.loadString();
						wind.setLinkTo(linkT);
					}
					else Return=false;
				}
				else Return=false;
				break;
			case LOCK_CONTROL :
				lock_control=tm.loadString();
				break;
			// MAIN MENU only records the menu variable name. The window is given the menu after
			// the loop, once the name is resolved.
			case MAIN:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==MENU))
				{
					mainMenu=tm.loadVar();
				}
				else Return=false;
				break;
			// MAX LINES and MAX SIZE, like MIN below, set the window's line and size limits from
			// loaded numbers.
			case MAX:
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==LINES)
				 {
				 	maxLin=tm.loadNum();
					wind.setMaxLines(maxLin);
				 }
				 else if (tk.getToknum()==SIZE)
				 {
					maxSize=tm.loadNum();
					wind.setMaxSize(maxSize);
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			// MEASURING CONTROL maps LABEL or ENTRY-FIELD and ignores other text. MEASURING FONT
			// uses the same six standard names as FONT. MEASURING STYLE maps [NONE], OVERLAPPED or
			// SEPARATE.
			case MEASURING :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==CONTROL)
				 {
					measC=tm.loadString();
					if (measC.toUpperCase().equals("LABEL"))
					{
						wind.setMeasuringControl(new MeasuringControl(MeasuringControl.LABEL));
					}
					else if (measC.toUpperCase().equals("ENTRY-FIELD"))
					{
						wind.setMeasuringControl(new MeasuringControl(MeasuringControl.ENTRY_FIELD));
					}
				 }
				 else if (tk.getToknum()==FONT)
				 {
					measF=tm.loadString();
					if (measF.toUpperCase().equals("TRADITIONAL FONT"))
					{
						wind.setMeasuringFont(FontType.getStandardFont("Traditional-Font"));
					}
					else if (measF.toUpperCase().equals("FIXED FONT"))
					{
						wind.setMeasuringFont(FontType.getStandardFont("Fixed-Font"));
					}
					else if (measF.toUpperCase().equals("LARGE FONT"))
					{
						wind.setMeasuringFont(FontType.getStandardFont("Large-Font"));
					}
					else if (measF.toUpperCase().equals("SMALL FONT"))
					{
						wind.setMeasuringFont(FontType.getStandardFont("Small-Font"));
					}
					else if (measF.toUpperCase().equals("MEDIUM FONT"))
					{
						wind.setMeasuringFont(FontType.getStandardFont("Medium-Font"));
					}
					else if (measF.toUpperCase().equals("DEFAULT FONT"))
					{
						wind.setMeasuringFont(FontType.getStandardFont("Default-Font"));
					}
					else
					{
						// Kind 1 makes intSetFont read measF and set the measuring font instead of
						// the window font.
						Return=intSetFont(wind,1);
					}
				 }
				 else if (tk.getToknum()==STYLE)
				 {
					measS=tm.loadString();
					// This comparison uses square brackets, so "(NONE)" written here matches none
					// of the styles and leaves the style unchanged.
					if (measS.toUpperCase().equals("[NONE]"))
					{
						wind.setMeasuringStyle(new MeasuringStyle(MeasuringStyle.NONE));
					}
					else if (measS.toUpperCase().equals("OVERLAPPED"))
					{
						wind.setMeasuringStyle(new MeasuringStyle(MeasuringStyle.OVERLAPPED));
					}
					else if (measS.toUpperCase().equals("SEPARATE"))
					{
						wind.setMeasuringStyle(new MeasuringStyle(MeasuringStyle.SEPARATE));
					}
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			// MESSAGE PROCESS, like MY PROPERTY, OPERATION MODE and SHOW SUCCESSFUL MESSAGE below,
			// only keeps the string in its field.
			case MESSAGE:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==PROCESS))
				{
					msgPro=tm.loadString();
				}
				else Return=false;
				break;
			case MIN:
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==LINES)
				 {
					minLin=tm.loadNum();
					wind.setMinLines(minLin);
				 }
				 else if (tk.getToknum()==SIZE)
				 {
					minSize=tm.loadNum();
					wind.setMinSize(minSize);			
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			case MODELESS:
				modeless=tm.loadBool();
				wind.setModeless(modeless);
				break;
			case MSG_CLOSE :
				msgC=tm.loadString();
				wind.setMsgCloseEv(msgC);
				break;
			case MSG_END_MENU :
				msgEndMenu=tm.loadString();
				wind.setMsgEndMenuEv(msgEndMenu);
				break;
			case MSG_INIT_MENU :
				msgInitMenu=tm.loadString();
				wind.setMsgInitMenuEv(msgInitMenu);
				break;
			case MSG_MENU_INPUT :
				msgMenuInput=tm.loadString();
				wind.setMsgMenuInputEv(msgMenuInput);
				break;
			case MY:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==PROPERTY))
				{
					myProp=tm.loadString();
				}
				else Return=false;
				break;
			// NO CLOSE sets the window's no-close flag. NO KEY LETTER only sets noKeyLetter.
			case NO:
				tk=tm.getToken();
				if (tk!=null)
				{
					if (tk.getToknum()==CLOSE)
					{
						noClose=tm.loadBool();
						wind.setNoClose(noClose);
					}
					else if (tk.getToknum()==KEY)
					{
						tk=tm.getToken();
						if (tk!=null)
						{
							if (tk.getToknum()==LETTER)
							{
								noKeyLetter=tm.loadBool();
							}
							else Return=false;
						}
						else Return=false;
					}
					else Return=false;
				}
				else Return=false;
				break;
			case NTF_RESIZED:
				// This chain works like the one for CMD_ACTIVATE, but the else branch also checks
				// tk for null before testing token 61.
				if ((tk=tm.getToken())!=null && tk.getToknum()==40
						&& (tk=tm.getToken())!=null && tk.getToknum()==EX
						&& (tk=tm.getToken())!=null && tk.getToknum()==41)
				{
					ntfResizedEx=tm.loadString();
					wind.setNtfResizedEx(ntfResizedEx);
				}
				else if (tk!=null && tk.getToknum()==61)
				{
					tm.ungetToken();
					ntfResized=tm.loadString();
					wind.setNtfResizedEv(ntfResized);
				}
				else Return=false;
				break;
			case OPERATION:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==MODE))
				{
					opMode=tm.loadString();
				}
				else Return=false;
				break;
			case OTHER:
				if ((tk=tm.getToken())!=null && tk.getToknum()==40
						&& (tk=tm.getToken())!=null && tk.getToknum()==EX
						&& (tk=tm.getToken())!=null && tk.getToknum()==41)
				{
					othEx=tm.loadString();
					wind.setOtherEx(othEx);
				}
				else if (tk!=null && tk.getToknum()==61)
				{
					tm.ungetToken();
					oth=tm.loadString();
					wind.setOtherEv(oth);
				}
				else Return=false;
				break;	
			// POP-UP MENU only records the name. The name is resolved against the token manager
			// after the loop.
			case POP_UP:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==MENU))
				{	
					popUpMenu=tm.loadString();
				}	
				else Return=false;
				break;	
			case PREFIX :
				prefix=tm.loadString();
				break;
			case RESIZABLE:
				resiz=tm.loadBool();
				wind.setResizable(resiz);
				break;
			case SCROLL:
				scroll=tm.loadBool();
				wind.setScroll(scroll);
				break;
			case SHOW:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==SUCCESSFUL))
				{
					tk=tm.getToken();
					if ((tk!=null) && (tk.getToknum()==MESSAGE))
					{
						showSucMess=tm.loadString();
					}
					else Return=false;
				}
				else Return=false;
				break;					
			// SIZE takes a VARIABLE or a number introduced by token 61.
			case SIZE :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==VARIABLE)
				 {
					sizeVar=tm.loadVar();
					wind.setSizeVariable(sizeVar);
				 }
				 else if (tk.getToknum()==61)
				 {
					 tm.ungetToken();
					 size=tm.loadNum();
					 wind.setSize(size);
				 }
				 else Return=false;
				}
				break;
			case SYSTEM:
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==MENU))
				{
					sysMenu=tm.loadBool();
					wind.setHasSystemMenu(sysMenu);
				}
				else Return=false;
				break;
			// After TITLE, token 61 gives the title text, BAR a boolean and PICTURE a string. The
			// VARIABLE value is read with loadString rather than loadVar.
			case TITLE :
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==61)
				 {
					 tm.ungetToken();
					 title=tm.loadString();
					 wind.setTitle(title);
				 }
				 else if (tk.getToknum()==BAR)
				 {
					 titleB=tm.loadBool();
					 wind.setHasTitleBar(titleB);
				 }
				 else if (tk.getToknum()==PICTURE)
				 {
				 	titleP=tm.loadString();
					wind.setTitlePicture(titleP);
				 }
				 else if (tk.getToknum()==VARIABLE)
				 {
				 	titleV=tm.loadString();
					wind.setTitleVariable(titleV);
				 }
				 else Return=false;
				}
				else Return=false;
				break;
			// Only CELLS and PIXELS are mapped, ignoring case. Other text is kept in unit but
			// leaves the window's unit unchanged.
			case UNIT :
				unit=tm.loadString();
				if (unit.toUpperCase().equals("CELLS"))
				{
					wind.setUnit(new Unit(Unit.CELLS));
				}
				else if (unit.toUpperCase().equals("PIXELS"))
				{
					wind.setUnit(new Unit(Unit.PIXELS));
				}
				break;
			case USER :
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==GRAY))
				{
					userG=tm.loadBool();
					wind.setUserGray(userG);
				}
				else if ((tk!=null) && (tk.getToknum()==WHITE))
				{
					userW=tm.loadBool();
					wind.setUserWhite(userW);
				}
				else Return=false;
				break;
			case VISIBLE:
				tk=tm.getToken();
				if (tk!=null)
				{
				 if (tk.getToknum()==VARIABLE)
				 {
					wind.setVisibleVariable(tm.loadVar());
				 }
				 else if (tk.getToknum()==61)
				 {
					 tm.ungetToken();
					 // loadBoolNone yields an int that BooleanChoice wraps, which allows a value
					 // beyond plain true or false.
					 visib=tm.loadBoolNone();
					 wind.setVisible(new BooleanChoice(visib));
				 }
				 else Return=false;
				}
				break;
			case WIDTH :
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==IN))
				{
					tk=tm.getToken();
					if ((tk!=null) && (tk.getToknum()==CELLS))
					{
					wind.setWidthInCells(tm.loadBool());
					}
					else Return=false;
				}
				else Return=false;
				break;
			case WINDOW :
				// WINDOW TYPE maps four names, ignoring case. Unmatched text leaves the window
				// type unchanged.
				tk=tm.getToken();
				if ((tk!=null) && (tk.getToknum()==TYPE))
				{
					windT=tm.loadString();
					if (windT.toUpperCase().equals("STANDARD"))
					{
						wind.setWindowType(new WindowType(WindowType.STANDARD_TYPE));
					}
					else if (windT.toUpperCase().equals("INDEPENDENT"))
					{
						wind.setWindowType(new WindowType(WindowType.INDEPENDENT_TYPE));
					}
					else if (windT.toUpperCase().equals("INITIAL"))
					{
						wind.setWindowType(new WindowType(WindowType.INITIAL_TYPE));
					}
					else if (windT.toUpperCase().equals("FLOATING"))
					{
						wind.setWindowType(new WindowType(WindowType.FLOATING_TYPE));
					}
				}
				else Return=false;
				break;
			case WRAP :
				wrap=tm.loadBool();
				wind.setWrap(wrap);
				break;
			default :
			{
				// Token 123 is passed over silently. Any other unexpected token logs a warning to
				// the Eclipse log and does not fail the section.
				if (tk.getToknum() != 123)
				{
			            ConsolePlugin.log(new Status(Status.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),Status.OK,"In Screen Unexpected token:"+tk.getWord()+" on Line "+lines.lastElement(), null));
			            // The token fetched by getTokNL is pushed back, so the getToken at the end
			            // of the loop reads it again as the next keyword.
			            tk = tm.getTokNL();
			            if (tk!=null) tm.ungetToken();
				}
			break;
			}
			}
			// A new token is read only while parsing continues. After a failure, tk still holds
			// the offending token, whose word is quoted in the error below.
			if (inWork && Return)
			{
				tk=tm.getToken();
			}
		 }
		// Fonts are finished only after the loop, because the FONT VARIABLE and FONT clauses may
		// come in either order. setFont does nothing when intSetFont never stored a parsed font.
		setFont(wind,myFont,0);
		setFont(wind,myFontMea,1);
		} catch(InternalErrorException e){
			throw e;
		}
		catch(Exception e){
			retErr+=e;
			Return=false;
		}
		// A recorded exception produces the "exception" message. A plain parse failure instead
		// names the offending token's word. Both include the last source line and the file name.
		if (!Return) 
		{
			if (!retErr.equals("")) 
			{
				throw new InternalErrorException("Screen section exception:"+retErr+" on line"+lines.lastElement()+tm.getFileName());
			} else {
				throw new InternalErrorException("Screen section unexpected token:"+tk.getWord()+" on line"+lines.lastElement()+tm.getFileName());
			}
		}
		
		// Each name is resolved only now that the whole section has been read. If getMenuName
		// returns null, the window's menu stays unset.
		if (tm.getMenuName(this.popUpMenu)!=null)
		{
			wind.setPopUpMenu(tm.getMenuName(popUpMenu));
		}
		if (tm.getMenuName(this.mainMenu)!=null) 
		{
			wind.setMainMenu(tm.getMenuName(mainMenu));
		}

		// With debugging on, the parsed raw values are dumped to standard output for inspection.
		if (tm.hasDebug())
		{
			System.out.println("------>Screen begin");
			System.out.println("intName ["+intName+"]");
			System.out.println("prefix ["+prefix+"]");
			System.out.println("lock_control ["+lock_control+"]");
			System.out.println("name ["+name+"]");
			System.out.println("action ["+action+"]");
			System.out.println("allowM ["+allowM+"]");
			System.out.println("autoMin ["+autoMin+"]");
			System.out.println("autoRes ["+autoRes+"]");
			System.out.println("bindToTh ["+bindToTh+"]");
			System.out.println("boxed ["+boxed+"]");
			System.out.println("cell ["+cell+"]");
			System.out.println("cellM ["+cellM+"]");
			System.out.println("cellW ["+cellW+"]");
			System.out.println("color ["+color+"]");
			System.out.println("columnVar ["+columnVar+"]");
			System.out.println("contrUnc ["+contrUnc+"]");
			System.out.println("erasScr ["+erasScr+"]");
			System.out.println("font ["+font+"]");
			System.out.println("fontVar ["+fontVar+"]");
			System.out.println("handVar ["+handVar+"]");
			System.out.println("helpId ["+helpId+"]");
			System.out.println("labelOff ["+labelOff+"]");
			System.out.println("layMan ["+layMan+"]");
			System.out.println("lins ["+lins+"]");
			System.out.println("linkTT ["+linkTT+"]");
			System.out.println("mainMenu ["+mainMenu+"]");
			System.out.println("maxLin ["+maxLin+"]");
			System.out.println("maxSize ["+maxSize+"]");
			System.out.println("measF ["+measF+"]");
			System.out.println("measC ["+measC+"]");
			System.out.println("measS ["+measS+"]");
			System.out.println("minLin ["+minLin+"]");
			System.out.println("minSize ["+minSize+"]");
			System.out.println("modeless ["+modeless+"]");
			System.out.println("resiz ["+resiz+"]");
			System.out.println("scroll ["+scroll+"]");
			System.out.println("size ["+size+"]");
			System.out.println("sysMenu ["+sysMenu+"]");
			System.out.println("title ["+title+"]");
			System.out.println("titleB ["+titleB+"]");
			System.out.println("titleV ["+titleV+"]");
			System.out.println("titleP ["+titleP+"]");
			System.out.println("unit ["+unit+"]");
			System.out.println("userG ["+userG+"]");
			System.out.println("userW ["+userW+"]");
			System.out.println("visib ["+visib+"]");
			System.out.println("windT ["+windT+"]");
			System.out.println("wrap ["+wrap+"]");
			System.out.println("othEx ["+othEx+"]");
			System.out.println("excptProc ["+excptProc+"]");
			System.out.println("afterC ["+afterC+"]");
			System.out.println("afterI ["+afterI+"]");
			System.out.println("afterR ["+afterR+"]");
			System.out.println("afterP ["+afterP+"]");
			System.out.println("addProp ["+addProp+"]");
			System.out.println("beforeC ["+beforeC+"]");
			System.out.println("beforeI ["+beforeI+"]");
			System.out.println("beforeR ["+beforeR+"]");
			System.out.println("beforeP ["+beforeP+"]");
			System.out.println("eventP ["+eventP+"]");
			System.out.println("msgC ["+msgC+"]");
			System.out.println("description ["+description+"]");
			System.out.println("cmdClose ["+cmdClose+"]");
		}
	} // end constructor ScreenObj()
		
	/**
	 * Skips tokens up to and including the END of the current block. It reads from tm and uses
	 * lines to look at each token's source line.
	 */
	void foundEnd(Vector lines) throws InternalErrorException
	{
		String actLin="";
		boolean inWork=true;
		try
		{
			Token tk=tm.getToken();
			while (tk!=null && inWork)
			{// skip tokens until a line containing only END
				// The first token read before the loop is checked like the others.
				if (tk.getToknum()==BEGIN)
				{
					 // A nested BEGIN is skipped through its own END by recursion. Afterwards tk
					 // is still the BEGIN token, whose line is not END, so the loop goes on
					 // reading.
					 foundEnd(lines);
				}
				actLin=((StringBuffer)lines.elementAt(tk.getFLN()-1)).toString();
				if (actLin.trim().toUpperCase().equals("END"))
				{
					inWork=false;
				}
				else
					tk=tm.getToken();
			} // end while
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			// Any other failure, such as an index outside lines, is wrapped with the last source
			// line.
			throw new InternalErrorException("ScreenObj foundEnd exception:"+e+" on line"+lines.lastElement());
		}
	}
	
	
	/**
	 * Builds a font from the field font for the window font (kind 0) or from measF for the
	 * measuring font (kind 1). A name with no slash becomes a size 9 font of that name; a leading slash becomes a size
	 * 9 default font; otherwise the full spec is parsed and, for kind 0 or 1, remembered for
	 * setFont. Returns false only when the full spec cannot be parsed.
	 */
	public boolean intSetFont(SwingWindow wind, int kind) throws InternalErrorException
	{
		boolean Return=true;
		// Kind 0 reads the FONT text and kind 1 the MEASURING FONT text. The local myFont
		// variables below shadow the field, so this.myFont is used to store a font.
		String fnt=(kind==0)?font:measF;
		if (fnt.indexOf('/')<0)
		{
			FontType myFont=new FontType(fnt);
			myFont.setSize(9);
			if (kind==0)
				wind.setFont(myFont);
			else
				wind.setMeasuringFont(myFont);
		}
		else if (fnt.indexOf('/')==0)
		{
			FontType myFont=new FontType("Default Font");
			myFont.setSize(9);
			if (kind==0)
				wind.setFont(myFont);
			else
				wind.setMeasuringFont(myFont);
		}
		else
		{
			// Only this branch stores the font in a field for setFont. The size-9 fonts above are
			// set on the window directly and never revisited.
			FontType myFont=GenericScreenObj.getFont(fnt);
			if (myFont==null)
			{
				 Return=false;
			}
			else
			{
				if (kind==0)
				{
					this.myFont=myFont;
					wind.setFont(myFont);
				}
				else
				{
					this.myFontMea=myFont;
					wind.setMeasuringFont(myFont);
				}
			}
				
		}				
		
		return Return;
	}
	
	/**
	 * Finishes a parsed font after the section is read and returns false only when no font is left
	 * to apply. The parameter myFont shadows the field. For kind 0, a non-empty fontVar links the
	 * font to that variable; without one, a variable name is derived from the font text and
	 * registered once with the token manager.
	 */
	public boolean setFont(SwingWindow wind, FontType myFont, int kind) throws InternalErrorException
	{
		boolean Return=true;
	if (myFont!=null)
	{
	// For kind 1 the measuring font name is used and no handle variable applies.
	String fntVar=(kind==0)?fontVar:"";
	String fnt=(kind==0)?font:measF;
	// When the manager already holds a font for this variable, that stored font replaces the
	// parsed one. Otherwise the parsed font is registered under the variable.
	if(!fntVar.equals("")) {
			if (tm.getFont(fntVar)!=null)
			{
			myFont=tm.getFont(fntVar);
			}
			else
			{
			tm.addMyFont(fntVar, myFont);
			}
	} else {
		// The derived name is kept in fontVar only for the window font.
		fntVar = fnt.replace(' ','-');
		if (kind==0) fontVar = fntVar;
		// The lookup key is uppercased with underscores turned into hyphens. For example,
		// "Arial/10 Bold" becomes the variable "Arial/10-Bold" and is looked up as
		// "ARIAL/10-BOLD". If the key already exists, the passed font is kept unchanged.
		if (tm.allVars.get(fntVar.toUpperCase().replace('_','-')) == null)
		{
			tm.makeVar(fntVar);
			// For a new variable, the font is parsed again from the text, and that result replaces
			// the passed font. If it is null, the window gets no font and false is returned.
			myFont= GenericScreenObj.getFont(fnt);
			if (myFont!=null)
			{
				tm.addMyFont(fntVar, myFont);
			} 
		}
	}
				if (myFont!=null)
				{
				if (kind==0)
				{
				 wind.setFont(myFont);					
				}
				else
				{
					wind.setMeasuringFont(myFont);									
				}
				}
				else Return=false;
		}	
		
		return Return;
	}

}
