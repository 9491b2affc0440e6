/*
 * Reads the screen section of an imported program from a shared TokenManager and copies each
 * clause onto a SwingWindow bean. The constructor takes the internal name, then loops over tokens
 * and dispatches on the token number until END. Most clauses are stored in a field and passed to a
 * matching screen setter. A BEGIN clause creates a child bean, attaches it to the screen and hands
 * the same TokenManager to a per-control parser, which consumes that control's tokens. Fonts with
 * a non-standard name go through intSetFont during the loop, and setFont registers them with the
 * TokenManager afterwards.
 */
package com.veltera.screenpainter.programimport;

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
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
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
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.beans.types.MeasuringControl;
import com.veltera.screenpainter.beans.types.MeasuringStyle;
import com.veltera.screenpainter.beans.types.Unit;
import com.veltera.screenpainter.beans.types.WindowAction;
import com.veltera.screenpainter.beans.types.WindowType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The upper-case token constants used in the dispatch below (NAME, ABSOLUTE, BEGIN and so on) come
 * into scope through ProjectToken.
 */
public class ScreenObj implements ProjectToken {

	/**
	 * Screen name
	 */
	private String intName, prefix ;
	/**
	 * Raw clause values as read by the TokenManager load methods; the constructor prints them when
	 * debugging is on.
	 */
	private String helpIdV, lock_control, name;
	/**
	 * The action and allowing-messages strings keep the text as written, even when it matches none
	 * of the recognised keywords.
	 */
	private String action, allowM, cellM, excptProc; 
	/**
	 * font and fontVar are read again after the loop by setFont; mainMenu is resolved to a menu
	 * only after parsing ends.
	 */
	private String font, fontVar, handVar, layMan, mainMenu; 

	/**
	 * measF is the measuring-font counterpart of font, and intSetFont and setFont choose between
	 * the two by their point argument.
	 */
	private String measF, measC, measS, title, titleV, titleP;
	/**
	 * Unit: CELLS or PIXELS
	 */
	private String unit;

	/**
	 * othEx and oth hold the two forms of the OTHER clause: the "( EX )" form and the "=" form.
	 */
	private String windT, linkT, othEx, oth, eventP;
	private String msgC;
	/**
	 * Hook texts from the BEFORE and AFTER clauses; each is also passed to the screen setter of
	 * the same kind.
	 */
	private String beforeCreate, afterCreate, afterProc, afterProcThru,
	addProp, beforeInitData, afterInitData, beforeRoutine, beforeProc, beforeProcThru, afterRoutine;

	/**
	 * Event texts: the Ex fields come from the "( EX )" variant and the others from the plain "="
	 * variant.
	 */
	private String cmdClose, cmdCloseEx, cmdActivate, cmdActivateEx, 
	ntfResized, ntfResizedEx, msgEndMenu, msgMenuInput, msgInitMenu;
	/**
	 * Names of program variables that bind screen position, size and line count, read with
	 * loadVar.
	 */
	private String columnVar, lineVar, sizeVar, linesVar, dataSet, opMode;
	private String showSucMess, msgPro, myProp, popUpMenu;
	/**
	 * Set only by a LEVEL clause; it stays 0 when the clause is absent.
	 */
	private int level = 0;
	/**
	 * Set by the CONFIRM DELETE, INSERT and UPDATE clauses.
	 */
	private boolean confDel, confUpd, confIns;
	/**
	 * A DESCRIPTION clause replaces this builder instead of appending to it.
	 */
	private StringBuilder description=new StringBuilder();
	/***************** Vector of Screens controls ********************/
	private Vector screenPart = new Vector();
	/**
	 * Parsers for toolbars and menus are kept apart from screenPart, matching the separate
	 * addToolbar and addMenu calls on the screen.
	 */
	private Vector toolbars = new Vector();
	private Vector menus = new Vector();
	/**
	 * Holds the parser of the most recent STATUS_BAR clause. It stays null until one is read, so a
	 * GROUP_ITEM parsed earlier receives null.
	 */
	private StatusBarObj statusbar;
	/**
	 * Numeric clause values from loadNum; color 0 leaves the screen colour unchanged.
	 */
	private float absCol, absLin, cellH, cellW, color, maxLin; 
	private float maxSize, size, minLin, minSize, lins;


	/**
	 * visib keeps the int from loadBoolNone, which becomes a BooleanChoice.
	 */
	private int helpId, labelOff, visib; 
	private boolean autoMin, autoRes, bindToTh, boxed, cell, contrUnc, erasScr, titleB;
	private boolean linkTT, modeless, resiz, scroll, sysMenu, userG, userW, wrap;
	private boolean noClose, impor;

	private TokenManager tm;
	/**
	 * Filled by intSetFont only for a font name with a '/' after its first character, and only
	 * when GenericScreenObj.getFont resolves it; read by setFont after the loop.
	 */
	FontType myFont = null, myFontMea = null;
	private boolean noKeyLetter;

	/**
	 * Expects the next token to be the screen's internal name, and stops after END or when tokens
	 * run out. A malformed clause, or any exception other than InternalErrorException, becomes an
	 * InternalErrorException that names the current token or the exception and the last entry of
	 * lines.
	 */
	public ScreenObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb, SwingWindow screen) throws InternalErrorException {

		/******************** Screen Attributes *************/
		boolean go=true, tf=true;
		// Stays empty unless a general exception is caught, and this selects which of the two
		// error messages is thrown.
		String errString ="";
		this.tm = tm;
		Token tok = null;
		try{
			screen.setGraphical(true);
			// The first token's word is the internal name; no clause keyword is checked here.
			tok = tm.getToken();
			intName= tok.getWord();
			/****************** Screen's Description Clause ******************/

			tok = tm.getToken();
			// If getToken returns null before END, the loop ends and parsing continues with the
			// font step as if END had been seen.
			while(tok != null && go == true && tf == true){
				// token numbers below 128 are the characters themselves ( '(' ')' '.' '=' '{' )
				switch(tok.getToknum()){
				// Handles "( NAME )" followed by a literal: the parenthesis tokens 40 and 41 must
				// surround NAME, or the clause is malformed.
				case 40:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == NAME) {
						tok = tm.getToken();
						if(tok != null && tok.getToknum() == 41) {
							/*************is a literal name ********************/
							name = this.tm.loadString();
							screen.setName(name);
						} else tf = false;
					} else tf = false;
					break;
				// ABSOLUTE COLUMN or ABSOLUTE LINE; the number is cast to int, which truncates, so
				// 12.7 becomes 12 pixels.
				case ABSOLUTE:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == COLUMN) {
							absCol = this.tm.loadNum();
							screen.setScreenColumnPixels((int)(absCol));
						} else if (tok.getToknum() == LINE) {
							absLin = this.tm.loadNum();
							screen.setScreenLinePixels((int) absLin);
						} else tf = false;
					} else tf = false;
					break;	
				case ACTION:	
					action = tm.loadString();
					// The comparison ignores case, and a value matching none of the three keywords
					// is kept in action but not set on the screen.
					if(action.toUpperCase().equals("(NONE)")){
						screen.setAction(new WindowAction());
					} else if(action.toUpperCase().equals("ACTION-MAXIMIZE")){

						screen.setAction(new WindowAction(WindowAction.ACTION_MAXIMIZE));
					}
					else if(action.toUpperCase().equals("ACTION-MINIMIZE")){

						screen.setAction(new WindowAction(WindowAction.ACTION_MINIMIZE));
					}
					break;
				case ADDITIONAL:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == PROPERTIES){
							addProp = tm.loadString();
							screen.setAdditionalProps(addProp);
						} else tf = false;
					} else tf = false;
					break;	
				case AFTER:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == CREATE){
							afterCreate = tm.loadString();
							screen.setAfterCreate(afterCreate);
						} else if(tok.getToknum() == INITDATA){
							afterInitData = tm.loadString();
							screen.setAfterInitData(afterInitData);
						} else if (tok.getToknum() == ROUTINE){
							afterRoutine = tm.loadString();
							screen.setAfterRoutine(afterRoutine);
						} else if (tok.getToknum() == PROCEDURE){
							afterProc = tm.loadString();
							screen.setAfterProcedure(afterProc);
						} else if (tok.getToknum() == PROCEDURE_THRU){
							afterProcThru = tm.loadString();
							screen.setAfterProcedureThru(afterProcThru);
						} else tf = false;
					} else tf = false;
					break;	
				// ALLOWING MESSAGES takes (NONE), ANY THREAD or LAST THREAD in any case; any other
				// non-empty text is passed as a thread name, and an empty string sets nothing.
				case ALLOWING:	
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == MESSAGES){
							allowM = tm.loadString();
							if(allowM.toUpperCase().equals("(NONE)")){

								screen.setAllowingMessages(new AllowingMessages(AllowingMessages.NONE));
							}
							else if(allowM.toUpperCase().equals("ANY THREAD")){

								screen.setAllowingMessages(new AllowingMessages(AllowingMessages.ANY_THREAD));
							}
							else if(allowM.toUpperCase().equals("LAST THREAD")){

								screen.setAllowingMessages(new AllowingMessages(AllowingMessages.LAST_THREAD));
							}
							else if(allowM.length() >0){

								screen.setAllowingMessagesThread(allowM); /***** a thread name ****/
							}
						} else tf = false;
					} else tf = false;
					break;	
				case AUTO:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == MINIMIZE) {
							autoMin=tm.loadBool();
							screen.setAutominimize(autoMin);}
						else if(tok.getToknum() == RESIZE){
							autoRes=tm.loadBool();
							screen.setAutoResize(autoRes);
						} else tf = false;
					} else tf = false;
					break;
				// BEFORE TIME goes straight to the screen and is not kept in a field.
				case BEFORE:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == CREATE){
							beforeCreate = tm.loadString();
							screen.setBeforeCreate(beforeCreate);
						} else if(tok.getToknum() == INITDATA){
							beforeInitData = tm.loadString();
							screen.setBeforeInitData(beforeInitData);
						} else if (tok.getToknum() == PROCEDURE){
							beforeProc = tm.loadString();
							screen.setBeforeProcedure(beforeProc);
						} else if (tok.getToknum() == PROCEDURE_THRU){
							beforeProcThru = tm.loadString();
							screen.setBeforeProcedureThru(beforeProcThru);
						} else if (tok.getToknum() == ROUTINE){
							beforeRoutine = tm.loadString();
							screen.setBeforeRoutine(beforeRoutine);
						} else if (tok.getToknum() == TIME){
							screen.setBeforeTime(tm.loadString());
						}
						else tf = false;
					} else tf = false;
					break;
				// BEGIN introduces a child control, and its parser object consumes all of the
				// control's tokens before the loop goes on.
				case BEGIN:
					/**************** a control of the screen ****************/
					tok = tm.getToken();
					if(tok != null) {
						// BEGIN may be followed by DATA and one more token; a '.' in that place
						// marks the clause as malformed, and any other token is passed over so
						// that the token after it is taken as the control keyword.
						if(tok.getToknum() == DATA) {
							tok = tm.getToken();
							if(tok != null && tok.getToknum() == 46)
								tf = false;
							tok = tm.getToken();
						}
						if(tok.getToknum() == LABEL) {
							// Each bean is attached to the screen before its parser runs, so the
							// parser fills a bean that is already in the screen's component list.
							SwingLabel sl = new SwingLabel();
							screen.addComponent(sl);
							LabelObj lo = new LabelObj(tm, errors, lines, sl);
							screenPart.add(lo);
						} else if(tok.getToknum() == BITMAP) {
							SwingBitmap bp = new SwingBitmap();
							screen.addComponent(bp);
							BitmapObj bo = new BitmapObj(tm, errors, lines, bp);
							screenPart.add(bo);
						} else if(tok.getToknum() == DATE_ENTRY) {
							SwingDateEntry sd = new SwingDateEntry();
							screen.addComponent(sd);
							DateEntryObj d = new DateEntryObj(tm, errors, lines, sd);
							screenPart.add(d);
						} else if(tok.getToknum() == FRAME) {
							SwingFrame sf = new SwingFrame();
							screen.addComponent(sf);
							// Frame, check box, radio button, tab, toolbar and group parsers also
							// receive acb.leftText.
							FrameObj f = new FrameObj(tm, errors, lines, sf,acb.leftText);
							screenPart.add(f);
						} else if(tok.getToknum() == ENTRY_FIELD) {
							SwingEntryField se = new SwingEntryField();
							screen.addComponent(se);
							EntryFieldObj e = new EntryFieldObj(tm, errors, lines, se);
							screenPart.add(e);
						} else if(tok.getToknum() == CHECK_BOX) {
							SwingCheckBox sc = new SwingCheckBox();
							screen.addComponent(sc);
							CheckBoxObj c = new CheckBoxObj(tm, errors, lines, sc,acb.leftText);
							screenPart.add(c);
						} else if(tok.getToknum() == RADIO_BUTTON) {
							SwingRadioButton srb = new SwingRadioButton();
							screen.addComponent(srb);
							RadioButtonObj r = new RadioButtonObj(tm, errors, lines, srb,acb.leftText);
							screenPart.add(r);
						} else if(tok.getToknum() == PUSH_BUTTON) {
							SwingPushButton spb = new SwingPushButton();
							screen.addComponent(spb);
							PushButtonObj p = new PushButtonObj(tm, errors, lines, spb);
							screenPart.add(p);
						} else if(tok.getToknum() == COMBO_BOX) {
							SwingComboBox scb = new SwingComboBox();
							screen.addComponent(scb);
							ComboBoxObj cb = new ComboBoxObj(tm, errors, lines, scb);
							screenPart.add(cb);
						} else if(tok.getToknum() == BAR) {
							SwingBar sbb = new SwingBar();
							screen.addComponent(sbb);
							BarObj bb = new BarObj(tm, errors, lines, sbb);
							screenPart.add(bb);
						} else if(tok.getToknum() == LIST_BOX) {
							SwingListBox slb = new SwingListBox();
							screen.addComponent(slb);
							ListBoxObj lb = new ListBoxObj(tm, errors, lines, slb);
							screenPart.add(lb);
						} else if(tok.getToknum() == MENU) {
							// Menus go through addMenu and are listed in menus, not screenPart.
							Menu m = new Menu();
							screen.addMenu(m);
							MenuObj me = new MenuObj(tm, errors, lines, m);
							menus.add(me);
						} else if(tok.getToknum() == TAB_CONTROL) {
							SwingTab st = new SwingTab();
							screen.addComponent(st);
							TabObj t = new TabObj(tm, errors, lines, st,acb.leftText);
							screenPart.add(t);
						} else if(tok.getToknum() == TOOLBAR) {
							SwingToolbar stol = new SwingToolbar();
							screen.addToolbar(stol);
							ToolbarObj to = new ToolbarObj(tm, errors,lines, stol, acb.leftText);
							toolbars.add(to);
						} else if(tok.getToknum() == TREE_VIEW) {
							SwingTreeView stv = new SwingTreeView();
							screen.addComponent(stv);
							TreeViewObj tr = new TreeViewObj(tm, errors, lines, stv);
							screenPart.add(tr);
						} else if(tok.getToknum() == GRID) {
							SwingGrid grid = new SwingGrid();
							screen.addComponent(grid);
							GridObj gr = new GridObj(tm, errors, lines, grid);
							screenPart.add(gr);
						} else if(tok.getToknum() == STATUS_BAR) {
							// setStatusbar replaces any earlier status bar, and statusbar is
							// overwritten in the same way.
							SwingStatusbar ss = new SwingStatusbar();
							screen.setStatusbar(ss);
							ss.setParent(screen);
							statusbar = new StatusBarObj(tm, errors, lines, ss);
						} else if(tok.getToknum() == SCROLL_BAR) {
							SwingScrollbar sse = new SwingScrollbar();
							screen.addComponent(sse);
							sse.setParent(screen);
							ScrollBarObj so = new ScrollBarObj(tm, errors, lines, sse);
							screenPart.add(so);
						} else if(tok.getToknum() == WEB_BROWSER) {
							SwingWebBrowser sW = new SwingWebBrowser();
							screen.addComponent(sW);
							WebBrowserObj wb = new WebBrowserObj(tm, errors, lines, sW);
							screenPart.add(wb);
						} else if(tok.getToknum() == GROUP_ITEM) {
							GroupBeanControl groupControl = new GroupBeanControl();
							screen.addComponent(groupControl);
							// The group parser receives the shared collections and the current
							// status bar parser, so it works with the same lists this constructor
							// fills.
							GroupObj gro = new GroupObj(tm, errors, lines, groupControl,screenPart,screen,menus,toolbars,statusbar, acb.leftText);
							screenPart.add(gro);
						} else {
							/**********not supported yet*/
							if (tok.getWord().equals("CSCTRL")) {
								IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK,"ScreenObj ActiveX control not supported:"+tok.getWord()+" At line:"+tok.getFLN(),null));
							} else
								IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK,"ScreenObj Unexpected token:"+tok.getWord()+" At line:"+tok.getFLN(),null));

							foundEnd(lines);
						}
					} else foundEnd(lines);
					break;
				// BIND TO THREAD requires all three tokens in this order before the boolean value.
				case BIND:
					tok = tm.getToken();
					if(tok != null) {	
						if(tok.getToknum() == TO){
							tok = tm.getToken();
							if(tok != null) {
								if(tok.getToknum() == THREAD){
									bindToTh=tm.loadBool();
									screen.setBindToThread(bindToTh);;
								} else tf = false;
							} else tf = false;
						} else tf = false;
					} else tf = false;
					break;	
				case BOXED:
					boxed=tm.loadBool();
					screen.setBoxed(boxed);
					break;	
				case CELL:
					tok = tm.getToken();
					if(tok != null) {
						// Token 61 is '='. The load methods start at the '=' token, so it is
						// pushed back before loadBool.
						if(tok.getToknum() == 61) {
							tm.ungetToken();				
							cell=tm.loadBool();
							screen.setCell(cell);
						} else if(tok.getToknum() == HEIGHT){
							tok =tm.getToken();
							// CELL HEIGHT is either a variable, or a number scaled by the import
							// factor: 10 × 1.25 = 12.5, which Math.round makes 13.
							if(tok != null && tok.getToknum() == VARIABLE){
								/**************** is a variable ********************/
								screen.setCellHeightVariable(tm.loadVar());
							}
							else {
								tm.ungetToken();				
								cellH=tm.loadNum();
								screen.setCellHeight(Math.round(cellH*acb.getCellHeightFact()));
							}
						} else if(tok.getToknum() == MEASURE){
							cellM = tm.loadString();
							// Only PIXELS is matched; every other value, including an unknown one,
							// selects MEASURING_CONTROL_FONT.
							if (cellM.toUpperCase().equals("PIXELS")){

								screen.setCellMeasure(new CellMeasure(CellMeasure.PIXELS));
							} 
							else {

								screen.setCellMeasure(new CellMeasure(CellMeasure.MEASURING_CONTROL_FONT));
							}
						} else if(tok.getToknum() == WIDTH){
							tok = tm.getToken();
							if(tok != null && tok.getToknum() == VARIABLE){
								/**************** is a variable ********************/
								screen.setCellWidthVariable(tm.loadVar());
							}else {
								tm.ungetToken();				
								cellW=tm.loadNum();
								// Width is scaled by its own factor from acb, in the same way as
								// the height above.
								screen.setCellWidth(Math.round(cellW*acb.getCellWidthFact()));
							}
						} else tf = false;
					} else tf = false;
					break;	
				case COLOR:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == VARIABLE){
							/**************** is a variable ********************/
							screen.setColorVariable(tm.loadVar());
						} else if(tok.getToknum() == 61){
							tm.ungetToken();				
							color=tm.loadNum();
							// The colour value is cast to int and applied only when it is not
							// zero.
							if(color != 0)
								screen.setColor(new ColorType((int)color));
						} else tf = false;
					} else tf = false;
					break;
				case COLUMN:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == VARIABLE){
							/**************** is a variable ********************/
							columnVar = tm.loadVar();
							screen.setScreenColumnVariable(columnVar);
						} else tf = false;
					} else tf = false;
					break;
				case CMD_ACTIVATE:
					tok = tm.getToken();
					// The assignments inside the condition advance through '(' EX ')' only while
					// each token matches; a full match selects the Ex setter.
					if(tok != null && tok.getToknum() == 40 && (tok = tm.getToken()) != null
							&& tok.getToknum() == EX && (tok = tm.getToken()) != null
							&& tok.getToknum() == 41) {
						cmdActivateEx=tm.loadString();
						screen.setCmdActivateEx(cmdActivateEx);
					} else if(tok.getToknum() == 61) {
						tm.ungetToken();				
						cmdActivate=tm.loadString();
						screen.setCmdActivateEv(cmdActivate);
					} else tf = false;
					break;
				case CMD_CLOSE:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == 40 && (tok = tm.getToken()) != null
							&& tok.getToknum() == EX && (tok = tm.getToken()) != null
							&& tok.getToknum() == 41) {
						cmdCloseEx=tm.loadString();
						screen.setCmdCloseEx(cmdCloseEx);
					} else if(tok.getToknum() == 61) {
						tm.ungetToken();				
						cmdClose=tm.loadString();
						screen.setCmdCloseEv(cmdClose);
					} else tf = false;
					break;
				case CONFIRM:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == DELETE){
							confDel=tm.loadBool();
						} else if(tok.getToknum() == INSERT){
							confIns=tm.loadBool();
						} else if(tok.getToknum() == UPDATE){
							confUpd=tm.loadBool();
						} else tf = false;
					} else tf = false;
					break;
				case CONTROLS:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == UNCROPPED){
							contrUnc=tm.loadBool();
							screen.setControlsUncropped(contrUnc);
						} else tf = false;
					} else tf = false;
					break;	
				case DATA:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == SET){
							// DATA SET is recorded here only; inside BEGIN, DATA has its own
							// meaning.
							dataSet = tm.loadString();
						} else tf = false;
					} else tf = false;
					break;	
				case DESCRIPTION:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == 61) {
						// The '=' is pushed back so loadString reads the complete "= value" form.
						this.tm.ungetToken();
						description = new StringBuilder(this.tm.loadString());
					} else tf = false;
					break;
				case END:
					/****************** End Section ******************/
					go=false; 
					break;  
				case ERASE:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == SCREEN){
							erasScr=tm.loadBool();
							screen.setEraseScreen(erasScr);
						} else tf = false;
					} else tf = false;
					break;	
				case EVENT:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == PROCEDURE){
							eventP=tm.loadString();
							screen.setEventProcedure(eventP);
						} else tf = false;
					} else tf = false;
					break;	
				case EXCEPTION:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == PROCEDURE){
							excptProc=tm.loadString();
							screen.setExceptionProcedure(excptProc);
						} else tf = false;
					} else tf = false;
					break;	
				case FONT:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == 61) {
							tm.ungetToken();				
							// font must be assigned before intSetFont is called, because
							// intSetFont reads this field and not a parameter.
							font=tm.loadString();
							// Standard names match in any case, and the space becomes a hyphen in
							// the library key: "fixed font" selects Fixed-Font.
							if(font.toUpperCase().equals("TRADITIONAL FONT")){


								screen.setFont(FontType.getStandardFont("Traditional-Font"));
							}							
							else if(font.toUpperCase().equals("FIXED FONT")){


								screen.setFont(FontType.getStandardFont("Fixed-Font"));
							}
							else if(font.toUpperCase().equals("LARGE FONT")){

								screen.setFont(FontType.getStandardFont("Large-Font"));
							}
							else if(font.toUpperCase().equals("SMALL FONT")){

								screen.setFont(FontType.getStandardFont("Small-Font"));
							}
							else if(font.toUpperCase().equals("MEDIUM FONT")){

								screen.setFont(FontType.getStandardFont("Medium-Font"));
							}
							else if(font.toUpperCase().equals("DEFAULT FONT")){

								screen.setFont(FontType.getStandardFont("Default-Font"));
							} else {
								// A font name that is not a standard one is resolved by
								// intSetFont.
								tf=intSetFont(screen,0);					
							}	
						} else if (tok.getToknum() == VARIABLE) {
							// If intSetFont has already resolved myFont, the handle name is set at
							// once; otherwise setFont uses fontVar after the loop.
							fontVar = tm.loadVar();
							if (myFont != null)
								myFont.setHandleName(fontVar);
						} else tf = false;
					} else tf = false;
					break;

				case HANDLE:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == VARIABLE){
							handVar = tm.loadVar();
							screen.setWindowHandle(handVar);
						} else tf = false;
					} else tf = false;
					break;	
				case HEIGHT:	
					tok = tm.getToken();
					// HEIGHT IN CELLS takes the boolean that follows the two keywords.
					if(tok != null && tok.getToknum() == IN) {
						tok = tm.getToken();
						if(tok != null && tok.getToknum() == CELLS){
							screen.setHeightInCells(tm.loadBool());;
						} else tf = false;
					} else tf = false;
					break;	
				case HELP:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == ID){
							tok = tm.getToken();
							if(tok != null) {
								// A HELP ID variable is only stored in helpIdV, while a numeric id
								// is also set on the screen.
								if(tok.getToknum() == VARIABLE){
									helpIdV=tm.loadVar();
								} else if (tok.getToknum() == 61) {
									tm.ungetToken();
									helpId =tm.loadInt();
									screen.setHelpId(helpId);
								} else tf = false;
							} else tf = false;
						} else tf = false;
					} else tf = false;
					break;	
				case IMPORTED_SCREEN:
					impor = tm.loadBool();
					break;
				case LABEL:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == OFFSET){
							labelOff=tm.loadInt();
							screen.setLabelOffset(labelOff);
						} else tf = false;
					} else tf = false;
					break;
				case LAYOUT:
					tok = tm.getToken();
					// A LayoutManager is always set once MANAGER follows LAYOUT. HANDLE gives it a
					// handle name; otherwise NONE or LM-RESIZE selects a type, with underscores
					// read as hyphens, so LM_RESIZE matches.
					if(tok != null && tok.getToknum() == MANAGER) {
						LayoutManager lM = new LayoutManager();
						tok = tm.getToken();
						if(tok != null && tok.getToknum() == HANDLE) {  /****  a variable  ***/
							lM.setHandleName(tm.loadString());

						} else {

							this.tm.ungetToken();
							layMan = this.tm.loadString();
							if(layMan.toUpperCase().equals("NONE"))
								lM.setType(LayoutManager.NONE);
							else if (layMan.toUpperCase().replace('_','-').equals("LM-RESIZE")) 
								lM.setType(LayoutManager.LM_RESIZE);
						}
						screen.setLayoutManager(lM);
					} else tf = false;
					break;
				case LEVEL:
					// LEVEL reads an int directly without a second keyword.
					this.level = tm.loadInt();
					break;	
				case LINE:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == VARIABLE){
							/**************** is a variable ********************/
							lineVar = tm.loadVar();
							screen.setScreenLineVariable(lineVar);
						} else tf = false;
					} else tf = false;
					break;
				case LINES:
					tok = tm.getToken();
					if(tok != null) {
						// LINES takes a variable, a UNIT value that is read and discarded, or an
						// '=' number.
						if(tok.getToknum() == VARIABLE) {
							/**************** is a variable ********************/
							linesVar = tm.loadVar();
							screen.setLinesVariable(linesVar);
						}else if (tok.getToknum() == UNIT) {
							tm.loadString();
						}
						else if (tok.getToknum() == 61) {
							tm.ungetToken();
							/**************** is a number ********************/
							lins = tm.loadNum();
							screen.setLines(this.lins);
						}
						else tf = false;
					} 
					break;				
				case LINK:
					tok = tm.getToken();
					// LINK TO THREAD takes a boolean, while LINK TO followed by '=' takes a thread
					// name.
					if(tok != null && tok.getToknum() == TO) {
						tok = tm.getToken();
						if(tok != null && tok.getToknum() == THREAD){
							linkTT=tm.loadBool();
							screen.setLinkToThread(linkTT);
						} else if(tok.getToknum() == 61){
							tm.ungetToken();
							linkT = this.tm.loadString(); /***** a thread name ****/
							screen.setLinkTo(linkT);
						} else tf = false;
					} else tf = false;
					break;	
				case LOCK_CONTROL:
					lock_control = tm.loadString();
					break;
				case MAIN:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == MENU){
							// Stored as a variable name and turned into a menu through
							// tm.getMenuName only after parsing ends.
							mainMenu= tm.loadVar();
						} else tf = false;
					} else tf = false;
					break;	
				case MAX:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == LINES){
							maxLin = tm.loadNum();
							screen.setMaxLines(maxLin);
						} else if(tok.getToknum() == SIZE){
							maxSize = tm.loadNum();
							screen.setMaxSize(maxSize);					
						} else tf = false;
					} else tf = false;
					break;	
				case MEASURING:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == CONTROL){
							// MEASURING CONTROL accepts LABEL or ENTRY-FIELD in any case; other
							// values are kept only in measC.
							measC=tm.loadString();
							if(measC.toUpperCase().equals("LABEL")){

								screen.setMeasuringControl(new MeasuringControl(MeasuringControl.LABEL));
							}
							else if(measC.toUpperCase().equals("ENTRY-FIELD")){

								screen.setMeasuringControl(new MeasuringControl(MeasuringControl.ENTRY_FIELD));
							}
						} else if(tok.getToknum() == FONT){
							tok = tm.getToken();
							if(tok != null) {
								if(tok.getToknum() == VARIABLE){
									screen.setMeasuringFontVariable(tm.loadVar());
								} else if(tok.getToknum() == 61){
									tm.ungetToken();
									// This branch repeats the FONT handling for the measuring
									// font; measF is assigned first because intSetFont reads it
									// when point is 1.
									measF=tm.loadString();
									if(measF.toUpperCase().equals("TRADITIONAL FONT")){

										screen.setMeasuringFont(FontType.getStandardFont("Traditional-Font"));
									}
									else if(measF.toUpperCase().equals("FIXED FONT")){

										screen.setMeasuringFont(FontType.getStandardFont("Fixed-Font"));
									}
									else if(measF.toUpperCase().equals("LARGE FONT")){

										screen.setMeasuringFont(FontType.getStandardFont("Large-Font"));
									}
									else if(measF.toUpperCase().equals("SMALL FONT")){

										screen.setMeasuringFont(FontType.getStandardFont("Small-Font"));
									}
									else if(measF.toUpperCase().equals("MEDIUM FONT")){

										screen.setMeasuringFont(FontType.getStandardFont("Medium-Font"));
									}
									else if(measF.toUpperCase().equals("DEFAULT FONT")){

										screen.setMeasuringFont(FontType.getStandardFont("Default-Font"));
									} else {
										tf=intSetFont(screen,1);					
									}	
								}
							}
						} else if (tok.getToknum() == STYLE){
							measS=tm.loadString();
							// The NONE style is written with square brackets, unlike the
							// parentheses of (NONE) in the other clauses.
							if(measS.toUpperCase().equals("[NONE]")){

								screen.setMeasuringStyle(new MeasuringStyle(MeasuringStyle.NONE));
							}
							else if(measS.toUpperCase().equals("OVERLAPPED")){

								screen.setMeasuringStyle(new MeasuringStyle(MeasuringStyle.OVERLAPPED));
							}
							else if(measS.toUpperCase().equals("SEPARATE")){

								screen.setMeasuringStyle(new MeasuringStyle(MeasuringStyle.SEPARATE));
							} 
						} else tf = false;
					} else tf = false;
					break;
				case MESSAGE:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == PROCESS) {
						msgPro=tm.loadString(); 
					} else tf = false;
					break;	
				case MIN: 
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == LINES){
							minLin=tm.loadNum();
							screen.setMinLines(minLin);
						}else if(tok.getToknum() == SIZE){
							minSize=tm.loadNum();
							screen.setMinSize(minSize);
						} else tf = false;
					} else tf = false;
					break;	
				case MODELESS:
					modeless=tm.loadBool();
					screen.setModeless(modeless);
					break;	
				case MSG_CLOSE:
					msgC=tm.loadString();
					screen.setMsgCloseEv(msgC);
					break;	
				case MSG_END_MENU:
					msgEndMenu=tm.loadString();
					screen.setMsgEndMenuEv(msgEndMenu);
					break;	
				case MSG_INIT_MENU:
					msgInitMenu=tm.loadString();
					screen.setMsgInitMenuEv(msgInitMenu);
					break;	
				case MSG_MENU_INPUT:
					msgMenuInput=tm.loadString();
					screen.setMsgMenuInputEv(msgMenuInput);
					break;	
				case MY:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == PROPERTY){
							myProp= tm.loadString(); 
						} else tf = false;
					} else tf = false;
					break;	
				case NO:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == CLOSE){
							noClose=tm.loadBool();
							screen.setNoClose(noClose);
						} else if(tok.getToknum() == KEY){
							tok = tm.getToken();
							if(tok != null) {
								if(tok.getToknum() == LETTER) {
									noKeyLetter=tm.loadBool();
								} else tf = false;
							} else tf = false;
						} else tf = false;
					} else tf = false;
					break;	
				case NTF_RESIZED:
					tok = tm.getToken();
					// The same "( EX )" or "=" choice as CMD_ACTIVATE, with a null check before
					// the '=' test.
					if(tok != null && tok.getToknum() == 40 && (tok = tm.getToken()) != null
							&& tok.getToknum() == EX && (tok = tm.getToken()) != null
							&& tok.getToknum() == 41) {
						ntfResizedEx=tm.loadString();
						screen.setNtfResizedEx(ntfResizedEx);
					} else if(tok != null && tok.getToknum() == 61) {
						tm.ungetToken();				
						ntfResized=tm.loadString();
						screen.setNtfResizedEv(ntfResized);
					} else tf = false;
					break;	
				case OPERATION:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == MODE) {
						opMode= tm.loadString();
					} else tf = false;
					break;	
				case OTHER:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == 40 && (tok = tm.getToken()) != null
							&& tok.getToknum() == EX && (tok = tm.getToken()) != null
							&& tok.getToknum() == 41) {
						othEx=tm.loadString();
						screen.setOtherEx(othEx);
					} else if(tok != null && tok.getToknum() == 61) {
						tm.ungetToken();				
						oth=tm.loadString();
						screen.setOtherEv(oth);
					} else tf = false;
					break;	
				case POP_UP:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == MENU){
							popUpMenu= tm.loadString();
						} else tf = false;
					} else tf = false;
					break;	
				case PREFIX:
					prefix= tm.loadString();
					break;	
				case RESIZABLE:
					resiz=tm.loadBool();
					screen.setResizable(resiz);
					break;	
				case SCROLL:
					scroll=tm.loadBool();
					screen.setScroll(scroll);
					break;	
				case SHOW:
					tok = tm.getToken();
					if(tok != null) {					 
						if(tok.getToknum() == SUCCESSFUL){
							tok = tm.getToken();
							if(tok != null) {							 
								if(tok.getToknum() == MESSAGE){
									showSucMess=tm.loadString();

								} else tf = false;
							} else tf = false;
						} else tf = false;
					} else tf = false;
					break;	

				case SIZE:
					tok = tm.getToken();
					if(tok != null) {
						// SIZE takes a variable name or an '=' number.
						if(tok.getToknum() == VARIABLE){
							sizeVar=tm.loadVar(); 
							screen.setSizeVariable(sizeVar);	/** a variable  **/
						} else if(tok.getToknum() == 61) {
							tm.ungetToken();				
							size=tm.loadNum();
							screen.setSize(size);
						} else tf = false;
					}
					break;
				case SYSTEM:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == MENU){
						sysMenu=tm.loadBool();
						screen.setHasSystemMenu(sysMenu);
					} else tf = false;
					break;	
				case TITLE:
					tok = tm.getToken();
					if(tok != null) {
						// TITLE on its own with '=' is the literal title text; BAR, PICTURE and
						// VARIABLE select the other title properties.
						if(tok.getToknum() == 61) {
							tm.ungetToken();		
							title=tm.loadString();
							screen.setTitle(title);
						} else if(tok.getToknum() == BAR){
							titleB=tm.loadBool();
							screen.setHasTitleBar(titleB);
						} else if(tok.getToknum() == PICTURE){
							titleP=tm.loadString(); 
							screen.setTitlePicture(titleP);
						} else if (tok.getToknum() == VARIABLE){

							// The title variable is read with loadString, unlike the other
							// variable clauses, which use loadVar.
							titleV=tm.loadString(); 
							screen.setTitleVariable(titleV);
						} else tf = false;
					} else tf = false;
					break;	
				case UNIT:
					unit=tm.loadString();
					// Only CELLS and PIXELS are mapped, in any case; any other value leaves the
					// screen unit untouched.
					if(unit.toUpperCase().equals("CELLS")){

						screen.setUnit(new Unit(Unit.CELLS));
					}
					else if(unit.toUpperCase().equals("PIXELS")){

						screen.setUnit(new Unit(Unit.PIXELS));
					}
					break;	
				case USER:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == GRAY){
						userG=tm.loadBool();
						screen.setUserGray(userG);
					} else if(tok != null && tok.getToknum() == WHITE){
						userW=tm.loadBool();
						screen.setUserWhite(userW); 
					} else tf = false;
					break;	
				case VISIBLE:
					tok = tm.getToken();
					if(tok != null) {
						if(tok.getToknum() == VARIABLE) {				
							screen.setVisibleVariable(tm.loadVar());
						} else if(tok.getToknum() == 61){
							tm.ungetToken();		
							// loadBoolNone gives an int that BooleanChoice wraps, which leaves
							// room for a third value besides true and false.
							visib=tm.loadBoolNone();
							screen.setVisible(new BooleanChoice(visib));
						} else tf = false;
					}
					break;
				case WIDTH:
					tok = tm.getToken();
					if(tok != null && tok.getToknum() == IN) {						 
						tok = tm.getToken();
						if(tok != null && tok.getToknum() == CELLS){
							screen.setWidthInCells(tm.loadBool());
						} else tf = false;
					} else tf = false;
					break;	
				case WINDOW:
					tok = tm.getToken();
					if(tok != null) {						 
						if(tok.getToknum() == TYPE){
							windT=tm.loadString(); 
							// The four recognised window types are matched in any case, and other
							// text sets nothing on the screen.
							if(windT.toUpperCase().equals("STANDARD")){

								screen.setWindowType(new WindowType(WindowType.STANDARD_TYPE));
							}							
							else if(windT.toUpperCase().equals("INDEPENDENT")){

								screen.setWindowType(new WindowType(WindowType.INDEPENDENT_TYPE));
							}
							else if(windT.toUpperCase().equals("INITIAL")){

								screen.setWindowType(new WindowType(WindowType.INITIAL_TYPE));
							}
							else if(windT.toUpperCase().equals("FLOATING")){

								screen.setWindowType(new WindowType(WindowType.FLOATING_TYPE));
							}
						} else tf = false;
					} else tf = false;
					break;	
				case WRAP:
					wrap=tm.loadBool();
					screen.setWrap(wrap);
					break;

				default:
					/**************** '{' is skipped ***********************/
					if (tok.getToknum()!=123) {
						IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),IStatus.OK,"In Screen Unexpected token: "+tok.getWord()+" on Line "+lines.lastElement(),null));
						tok = tm.getTokNL();
						if (tok!=null) tm.ungetToken();
					}
					break;
				}
				// The next clause is read only while parsing continues, so after END the manager
				// stays just past that token.
				if (go == true && tf == true)
					tok = tm.getToken();
			}

			// The fonts found by intSetFont are registered only after the loop, once a FONT
			// VARIABLE clause in any position has been seen; a null font makes either call a
			// no-op.
			setFont(screen, myFont, 0);
			setFont(screen, myFontMea, 1);

		} catch(InternalErrorException ne) {
			throw ne; 
		} catch(Exception e) {
			errString+=e;	
			tf=false;
		}
		// With no exception text, the message names the token the loop stopped on; otherwise it
		// carries the exception's text.
		if(tf == false){
			if (errString.equals(""))
				throw new InternalErrorException("Screen section unexpected token: "+tok.getWord()+" on line "+lines.lastElement()+" "+tm.getFileName());
			throw new InternalErrorException("Screen section exception: "+errString+" on line "+lines.lastElement()+" "+tm.getFileName());
		}

		// Menu names are resolved only after the whole section has been read, so the menu clauses
		// may come before or after the menu controls.
		if (tm.getMenuName(this.popUpMenu)!=null)
			screen.setPopUpMenu(tm.getMenuName(this.popUpMenu));
		if (tm.getMenuName(this.mainMenu)!=null)
			screen.setMainMenu(tm.getMenuName(this.mainMenu));

		// The debug dump lists the parsed field values, each in square brackets so that empty
		// strings show up.
		if (this.tm.hasDebug()) {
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
			System.out.println("afterCreate ["+afterCreate+"]");
			System.out.println("afterInitData ["+afterInitData+"]");
			System.out.println("afterRoutine ["+afterRoutine+"]");
			System.out.println("afterProc ["+afterProc+"]");
			System.out.println("addProp ["+addProp+"]");
			System.out.println("beforeCreate ["+beforeCreate+"]");
			System.out.println("beforeInitData ["+beforeInitData+"]");
			System.out.println("beforeRoutine ["+beforeRoutine+"]");
			System.out.println("beforeProc ["+beforeProc+"]");
			System.out.println("eventP ["+eventP+"]");
			System.out.println("msgC ["+msgC+"]");
			System.out.println("description ["+description+"]");
			System.out.println("cmdClose ["+cmdClose+"]");

		}	

	}
	/**
	 * Skips tokens until a line holding only END, descending into nested controls.
	 * @param lines
	 * @throws InternalErrorException 
	 */
	void foundEnd(Vector lines) throws InternalErrorException {
		// Skips the tokens of a control this importer does not parse, stopping at the first token
		// whose source line holds only END.
		boolean go = true;
		Token tok = null;
		try {
			tok = tm.getToken();
			// When getToken returns null, the loop stops and the method returns without an error.
			while(tok != null && go == true){
				// End of input inside an unknown control ends up as a wrapped exception.
				if (tok.getToknum() == BEGIN)
					foundEnd(lines);
				String s=((StringBuilder)lines.elementAt(tok.getFLN() - 1)).toString().trim().toUpperCase();
				if(s.equals("END")) {
					go = false;
				} else tok = tm.getToken();
			}
		} catch (InternalErrorException ne) { 
			throw ne;
		} catch(Exception e) {
			// Any other failure, such as a bad line index, is wrapped with the last entry of
			// lines.
			throw new InternalErrorException("ScreenObj foundEnd exception: "+e+" on line "+lines.lastElement());
		}	
	}

	/**
	 * Resolves a font name that is not standard, reading font when point is 0 and measF otherwise,
	 * and sets the screen font or measuring font to match. It returns false only when a name with
	 * a '/' after its first character cannot be resolved, which makes the constructor fail.
	 */
	public boolean intSetFont(SwingWindow screen,int point) throws InternalErrorException {
		boolean tf=true;
		String fnt=(point == 0) ? font : measF;
		// A name without '/', such as "Arial", becomes a 9-point FontType of that name.
		if (fnt.indexOf('/')<0) {
			FontType f=new FontType(fnt);
			f.setSize(9.0F);
			if(point == 0 ){
				screen.setFont(f);
			} else screen.setMeasuringFont(f);
		} else if (fnt.indexOf('/')==0){
			FontType f=new FontType("Default Font");
			f.setSize(9.0F);
			if(point == 0 ){
				screen.setFont(f);
			} else screen.setMeasuringFont(f);	
		} else { // "/"
			// Only this branch records myFont or myFontMea, so only such fonts reach setFont after
			// the loop.
			FontType f=GenericScreenObj.getFont(fnt);
			if(f ==null)tf=false;
			else if(point == 0 ){
				myFont=f; 
				screen.setFont(f);
			} else {
				myFontMea=f;
				screen.setMeasuringFont(f);	
			}	
		}
		return tf;
	}
	
	/**
	 * Registers a font found by intSetFont under a font variable in the TokenManager, then applies
	 * it to the screen. It does nothing and returns true when f is null, and returns false when
	 * the font cannot be obtained.
	 */
	public boolean setFont(SwingWindow screen, FontType f, int point) throws InternalErrorException {
		boolean tf=true;
		if (f != null) {
			// fontVar is null unless a font variable clause was read earlier or an earlier call
			// set it. The measuring font uses its own name.
			String fntVar=(point == 0) ? fontVar : "";
			String fnt=(point == 0) ? font : measF;
			// With an explicit variable, an already registered font of that name takes precedence
			// over f; otherwise f is registered under it.
			if(fntVar != null && !fntVar.equals("")) {
				if (tm.getFont(fntVar)!=null) 
					f  = tm.getFont(fntVar);
				else  {
					tm.addMyFont(fntVar,f);
				}
			} else {				
				// Without a variable, a name is derived by turning spaces into hyphens, so "Big
				// Font/12" becomes "Big-Font/12"; for the screen font it is also kept in fontVar.
				fntVar  = fnt.replace(' ','-');
				if (point == 0) fontVar = fntVar;
				// The lookup key is upper-cased with underscores read as hyphens. Only a new
				// variable is created and given a freshly resolved font, and an existing one
				// leaves f as passed.
				if (tm.allVars.get(fntVar.toUpperCase().replace('_','-'))==null) {
					tm.makeVar(fntVar);
					f=GenericScreenObj.getFont(fnt);
					if (f != null) tm.addMyFont(fntVar,f);
				}
			} 
			// f can be null at this point only if the new variable's font could not be resolved.
			if (f != null) 
				if(point == 0 ){
					screen.setFont(f);
				} else 	screen.setMeasuringFont(f);
			else tf = false;
		}
		return tf;
	}
	
}
