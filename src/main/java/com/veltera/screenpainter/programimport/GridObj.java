/*
 * Parses the property clauses of one grid control from the shared token stream and copies each
 * value onto a SwingGrid bean. The constructor loops over tokens and dispatches on token number.
 * Each case reads the tokens that follow, keeps the value in a field and calls the matching
 * setter. Clauses it does not claim are pushed back and handed to
 * GenericInputFieldObj.loadProperty. Cell, column and row settings are first gathered as item
 * objects in Vectors, then turned into setting lists after the loop. The heading font is resolved
 * at the end by intSetFont and setFont, which share myFont and register fonts and variables in the
 * TokenManager.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GridAction;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.GridRowSetting;
import com.veltera.screenpainter.beans.types.GridRowSettingList;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MassUpdate;
import com.veltera.screenpainter.beans.types.Protection;
import com.veltera.screenpainter.beans.types.RowColorPatternSetting;
import com.veltera.screenpainter.beans.types.RowColorPatternSettingList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Holds both the parsed grid values and the state that spans clauses, such as the item currently
 * being extended and the custom heading font.
 */
public class GridObj extends GenericInputFieldObj{
    /**
     * Raw ACTION text, kept for printDebug; the bean gets the GridAction mapped from it.
     */
    private String action         = "";
    private String border         = "";
    /**
     * Heading font text from HEADING FONT; setFont uses it after the loop to name the font
     * variable it registers.
     */
    private String headF          = "";
    private String recordD        = "";
    /**
     * Each msg_ field keeps the raw message name read for its event clause, passes it to the
     * matching setter, and is shown by printDebug.
     */
    private String msg_BE         = "";
    private String msg_BD         = "";
    private String msg_BDC        = "";
    private String msg_BC         = "";
    private String msg_BHD        = "";
    private String msg_CE         = "";
    private String msg_CWC        = "";
    private String msg_ED         = "";
    private String msg_EHD        = "";
    private String msg_FE         = "";
    private String msg_GC         = "";
    private String msg_GCM        = "";
    private String msg_GCD        = "";
    private String msg_GRU        = "";
    private String msg_HC         = "";
    private String msg_HDC        = "";
    private String msg_HD         = "";
    private String msg_PF         = "";
    private String msg_PL         = "";
    private String msg_PN         = "";
    private String msg_PNP        = "";
    private String msg_PP         = "";
    private String msg_PPP        = "";
    private String msg_GRD        = "";
    /**
     * Variable names given in place of literal values; an empty string means no variable was
     * given, and setFont tests headFVar this way.
     */
    private String headCVar       = "";
    private String headFVar       = "";
    private String headDVar       = "";
    private String numCVar        = "";
    private String numRVar        = "";
    private String lastRVar        = "";
    private String divCVar        = "";
    
    /**
     * Item objects in source order; each Vector becomes one setting list on the bean after
     * parsing.
     */
    private Vector cells = new Vector();
    private Vector rows = new Vector();
    private Vector cols = new Vector();
    /**
     * The item most recently started by a clause beginning with "X" or "Y"; later clauses that
     * start with any other word extend it, and such a clause fails while it is still null.
     */
    private RowItemObj row = null;
    private CellItemObj cell = null;
    private ColumnItemObj col = null;

    /**
     * Last literal cursor, color and row values read, kept mainly for printDebug.
     */
    private int cursC;
    private int cursF;
    private int cursY;
    private int cursX;
    private int divC;
    private int dragC;
    private int endC;
    private int headC;
    private int headD;
    private int lastR;

    /**
     * Read with loadNum and cut to int with a cast when passed to the bean, so 12.7 becomes 12.
     */
    private float numR;
    private float numC;
    
    private float rowD;
    private float virW;
    private float vpad;

    private boolean adjC;
    private boolean colH;
    private boolean cenH;
    private boolean hScroll;
    private boolean noTab;
    private boolean paged;
    private boolean rowH;
    private boolean tilH;
    private boolean vscroll;
    private boolean useTab;
    /**
     * Ensures the unsupported AUTO LOAD warning is logged at most once per grid.
     */
    private boolean noAutoLoad;
    private boolean massUpd;
    
    /**
     * The shared tokenizer, which also acts as the registry of variables and named fonts used by
     * setFont.
     */
    private TokenManager tm;
    /**
     * Set only by intSetFont, so it stays null when the heading font is one of the standard names
     * or a variable; setFont does nothing while it is null.
     */
    FontType myFont = null;
    
    
    /**
     * Reads clauses until the tokens run out, a clause fails, or a bare END appears, then writes
     * the collected item settings to sm and logs any failure.
     */
    public GridObj(TokenManager newTT, Errors errors, Vector lines, 
		   SwingGrid sm) throws InternalErrorException{
	super(newTT, errors, lines);
	boolean ok = true;
	boolean loop =true; // cleared when an END clause is not followed by COLOR
	
	headD = headC = endC = dragC = divC = cursY = cursX = cursF = cursC = 0;
	vpad = virW = rowD = 0.0f;
	massUpd = noAutoLoad = useTab = vscroll = tilH = rowH = noTab = hScroll = cenH = colH = adjC = false;


	this.tm = newTT;
	try {

	    // The first token is dropped; dispatching starts with the token after it.
	    tm.getToken();
	    Token temp = tm.getToken();
	    // Each case leaves the token stream just past its clause, so the read at the bottom of the
	    // loop fetches the next clause keyword.
	    while (temp !=null && ok && loop) {		    
		switch(temp.getToknum()){
		case ACTION: {
		    // The value is compared without regard to case, so "last-page" selects LAST_PAGE; any
		    // text not listed leaves the action unset without failing the clause.
		    action=tm.loadString();
		    if (action.toUpperCase().equals("(NONE)"))
		    	sm.setAction(new GridAction());
		    else if (action.toUpperCase().equals("FIRST-PAGE"))
		    	sm.setAction(new GridAction(GridAction.FIRST_PAGE));
		    else if (action.toUpperCase().equals("LAST-PAGE"))
		    	sm.setAction(new GridAction(GridAction.LAST_PAGE));
		    else if (action.toUpperCase().equals("CURRENT-PAGE"))
		   		sm.setAction(new GridAction(GridAction.CURRENT_PAGE));
		    break;
		}
		case ADJUSTABLE: {
		    temp = tm.getToken();
		    // ADJUSTABLE is valid only as ADJUSTABLE COLUMNS; anything else fails the clause.
		    if((temp != null) && (temp.getToknum()==COLUMNS) ) {
		       adjC=tm.loadBool();	
		       sm.setAdjustableColumns(adjC);
		    }else ok=false;
		    break;
		}
		case AUTO:{
		    // AUTO LOAD is logged as unsupported, and its value is read only so that it is
		    // skipped.
		    if(!noAutoLoad ){
			IsConsolePlugin.log(new Status(IStatus.WARNING,
	                         "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
	                         0, "Grid: Auto Load feature not supported!", null)); 
			noAutoLoad = true;
		    }
		    temp = tm.getToken();
		    // If the token after LOAD is '=', it is pushed back so loadString starts with it;
		    // otherwise that token is dropped and loadString starts at the next one.
		    if(temp != null && temp.getToknum() == LOAD){
			temp = tm.getToken();
			if(temp != null){
			    if(temp.getToknum() != '='){
				tm.loadString();
			    }else if(temp.getToknum() == '='){
				tm.ungetToken();
				tm.loadString();
			    }else ok =false;
			}else ok =false;
		    }
		    break;
		}
		case BORDER: {

		    // Unlike ACTION, an unknown border fails the clause; "boxed" maps to BOXED and "no
		    // box" to NO_BOX.
		    border=tm.loadString();
		    
		    if(border.toUpperCase().equals("3D"))
				sm.setBorder(new BorderStyle(BorderStyle._3_D));
		    else
		    if(border.toUpperCase().equals("BOXED"))
				sm.setBorder(new BorderStyle(BorderStyle.BOXED));
		    else
		    if(border.toUpperCase().equals("NO BOX"))
				sm.setBorder(new BorderStyle(BorderStyle.NO_BOX));
		    else
				ok=false;
		    break;
		}
		case CELLS:{
		    // cell settings: "X" starts a new cell, anything else continues the current one
		    if((temp = tm.getToken()) != null && temp.getToknum() == 39
			    && (temp = tm.getToken()) != null && temp.getToknum() == SETTING
			    && (temp = tm.getToken()) != null && temp.getToknum() == '='
			    && (temp = tm.getToken()) != null && temp.getToknum() == '('){
			temp = tm.getToken();
			if(temp != null && temp.getWord().equals("X")){
			    // The word is pushed back so that CellItemObj reads "X" itself as the start of the
			    // new cell.
			    tm.ungetToken();
			    cell = new CellItemObj(tm, errors, lines);
			    cells.add(cell);
			}else if(cell != null){
			    // Continuation clauses go through loadCell on the last cell created.
			    tm.ungetToken();
			    cell.loadCell();
			}else ok=false;
		    }else ok=false;
		    break;
		}
		case CENTERED :{
			    temp = tm.getToken();
			    // CENTERED is valid only when followed by HEADINGS.
			    if(temp != null && temp.getToknum() == HEADINGS ) {
			    		cenH = tm.loadBool();
			    		sm.setCenteredHeadings(cenH);
			    }else ok =false;
			    break;
		}
		case COLUMN :{
			    temp = tm.getToken();
			    // When COLUMN is not followed by HEADINGS, both tokens are pushed back so the base
			    // class sees COLUMN again as its own property.
			    if(temp != null && temp.getToknum() == HEADINGS ) {
			    		colH = tm.loadBool();
			    		sm.setColumnHeadings(colH);
			    }else{
				    tm.ungetToken();
				    tm.ungetToken();
				    ok = super.loadProperty(sm);
			    }
			    break;
		}
		case COLUMNS:{
		    // column settings: "X" starts a new column, anything else continues the current one
		    if((temp = tm.getToken()) != null && temp.getToknum() == 39
			    && (temp = tm.getToken()) != null && temp.getToknum() == SETTING
			    && (temp = tm.getToken()) != null && temp.getToknum() == '='
			    && (temp = tm.getToken()) != null && temp.getToknum() == '('){
			temp = tm.getToken();
			if(temp != null && temp.getWord().equals("X")){
			    tm.ungetToken();
			    col = new ColumnItemObj(tm, errors, lines);
			    cols.add(col);
			}else if(col != null){
			    tm.ungetToken();
			    col.loadCol();
			}else ok=false;
		    }else ok=false;
		    break;
		}
		case CURSOR:{
		   // CURSOR takes COLOR, X, Y or FRAME WIDTH; each accepts either VARIABLE plus a name or
		   // '=' plus a literal.
		   temp = tm.getToken();
		   if(temp != null){
			if(temp.getToknum() == COLOR){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					sm.setCursorColorVariable(tm.loadVar());
				}else if(temp.getToknum() == '=') {
					// The '=' is pushed back because loadInt expects to read it before the number.
					tm.ungetToken();
					cursC = tm.loadInt();
					sm.setCursorColor(new ColorType(cursC));
				}else ok =false;
			}else if(temp.getWord().equals("X")){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					sm.setCursorXVariable(tm.loadVar());
				}else if(temp.getToknum() == '=') {
					tm.ungetToken();
					cursX = tm.loadInt();
					sm.setCursorX(cursX);
				}else ok =false;
			}else if(temp.getWord().equals("Y")){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					sm.setCursorYVariable(tm.loadVar());
				}else if(temp.getToknum() == '=') {
					tm.ungetToken();
					cursY = tm.loadInt();
					sm.setCursorY(cursY);
				}else ok =false;
			}else if(temp.getToknum() == FRAME && (temp = tm.getToken()) != null && temp.getToknum() == WIDTH){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					sm.setCursorFrameWidthVariable(tm.loadVar());
				}else if(temp.getToknum() == '=') {
				    tm.ungetToken();
				    cursF = tm.loadInt();
				    sm.setCursorFrameWidth(cursF);
				}
			}else ok =false;
		    }else ok =false;
		    break;
		}
		// These clauses are recognized but not supported: a warning names the token, and getTokNL
		// moves on.
		case DISPLAY:
		case LIMITED:
		case CASCADE:
		case SYNCHRONIZATION:
		case MODIFY:
		    IsConsolePlugin.log(new Status(IStatus.WARNING,
                         "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
                         0, "GridObj Unexpected token: " + temp.getWord() + " At line:" + temp.getFLN(), null));
		    // The token getTokNL returns is pushed back so the loop's next read starts with it.
		    temp = tm.getTokNL();
		    if(temp != null)
		   		 tm.ungetToken();
		    break;
		case DIVIDER:{
		    temp = tm.getToken();
		    // DIVIDER must be followed by COLOR; without VARIABLE, the token is pushed back so
		    // loadInt can read the literal.
		    if(temp != null && temp.getToknum() == COLOR){
			//DIVIDER-COLOR clause begins here
			temp = tm.getToken();
			if(temp != null && temp.getToknum() == VARIABLE ) {
				divCVar = tm.loadVar();
				sm.setDividerColorVariable(divCVar);
			}else{
				tm.ungetToken();
				divC = tm.loadInt();
				sm.setDividerColor(new ForegroundColorType(divC));
			}
		    }else ok =false;
		    break;
		}
		case DRAG: {
		    temp =tm.getToken();
		    // DRAG is valid only as DRAG COLOR.
		    if(temp != null && temp.getToknum() == COLOR){
			temp = tm.getToken();
			if(temp != null && temp.getToknum() == VARIABLE){
				sm.setDragColorVariable(tm.loadVar());
			}else{
			 	tm.ungetToken();
			 	dragC = tm.loadInt();
				sm.setDragColor(new ColorType(dragC));
			}
		    }else{
			ok=false;
		    }		
		    break;
		}
		// END COLOR is a property, but a bare END ends the grid. The token after it is pushed
		// back, and loop=false stops the loop and skips the extra read at the bottom.
		case END: {
		    temp =tm.getToken();
		    if(temp != null && temp.getToknum() == COLOR){
			temp = tm.getToken();
			if(temp != null && temp.getToknum() == VARIABLE){
				sm.setEndColorVariable(tm.loadVar());
			}else{
			 	tm.ungetToken();
			 	endC = tm.loadInt();
				sm.setEndColor(new BackgroundColorType(endC));
			}
		    }else{
			tm.ungetToken();
			loop=false;
		    }
		    break;
		}
		// HEADING covers three sub-clauses: COLOR, FONT and DIVIDER COLOR.
		case HEADING:{
		   temp = tm.getToken();
		   if(temp != null){
			if(temp.getToknum() == COLOR){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					headCVar = tm.loadVar();
					sm.setHeadingColorVariable(headCVar);
				}else{
					tm.ungetToken();
					headC = tm.loadInt();
					sm.setHeadingColor(new ColorType(headC));
				}
			}else if(temp.getToknum() == FONT){
				temp = tm.getToken();
				// A heading font variable is only remembered here; setFont resolves it after the
				// loop.
				if(temp != null && temp.getToknum() == VARIABLE){
					headFVar = tm.loadVar();
				}else{
					tm.ungetToken();
					headF = tm.loadString();
					// Standard names match without regard to case and map to hyphenated names, for
					// example "large font" to "Large-Font"; any other text goes to intSetFont,
					// whose result decides the clause.
					if(headF.toUpperCase().equals("TRADITIONAL FONT")){
						sm.setHeadingFont(FontType.getStandardFont("Traditional-Font"));
					}else if(headF.toUpperCase().equals("FIXED FONT")){
						sm.setHeadingFont(FontType.getStandardFont("Fixed-Font"));
					}else if(headF.toUpperCase().equals("LARGE FONT")){
						sm.setHeadingFont(FontType.getStandardFont("Large-Font"));
					}else if(headF.toUpperCase().equals("SMALL FONT")){
						sm.setHeadingFont(FontType.getStandardFont("Small-Font"));
					}else if(headF.toUpperCase().equals("MEDIUM FONT")){
						sm.setHeadingFont(FontType.getStandardFont("Medium-Font"));
					}else if(headF.toUpperCase().equals("DEFAULT FONT")){
						sm.setHeadingFont(FontType.getStandardFont("Default-Font"));
					}else{
					    ok = intSetFont(sm,headF);
					}
				}
			}else if(temp.getToknum() == DIVIDER && (temp = tm.getToken()) != null && temp.getToknum() == COLOR){
				//DIVIDER-COLOR clause begins here
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE ) {
					headDVar = tm.loadVar();
					sm.setHeadingDividerColorVariable(headDVar);
				}else{
					tm.ungetToken();
					headD = tm.loadInt();
					sm.setHeadingDividerColor(new ForegroundColorType(headD));
				}
			}else ok =false;
		    }else ok =false;
		    break;
		}
		// HSCROLL takes its boolean with no qualifying keyword.
		case HSCROLL : {
			    hScroll = tm.loadBool();
			    sm.setHScroll(hScroll);
			    break;
		}
		case LAST :{
			    temp = tm.getToken();
			    // LAST is valid only as LAST ROW, followed by a variable or a literal row number.
			    if(temp != null && temp.getToknum() == ROW){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					lastRVar = tm.loadVar();
					sm.setLastRowVariable(lastRVar);
				}else{
					tm.ungetToken();
					lastR = tm.loadInt();
					sm.setLastRow(lastR);
				}
			    }else ok =false;
			    break;
		}
		case MASS :{
			    temp = tm.getToken();
			    // A true MASS UPDATE maps to INHIBITED_REPAINTING and false to FAST_UPDATE. When
			    // neither VARIABLE nor '=' follows, nothing is set and the clause still succeeds.
			    if(temp != null && temp.getToknum() == UPDATE) {
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == VARIABLE){
					sm.setMassUpdateVariable(tm.loadVar());
				}else if(temp.getToknum() ==  '='){
					tm.ungetToken();
					massUpd = tm.loadBool();
					sm.setMassUpdate(new MassUpdate(massUpd?MassUpdate.INHIBITED_REPAINTING:MassUpdate.FAST_UPDATE));
				}
			    }else ok =false;
			    break;
		}
		// Each message clause reads one string, stores it in its msg_ field and passes it to the
		// bean's matching event setter.
		case MSG_BEGIN_DRAG :{ msg_BD=tm.loadString(); sm.setMsgBeginDragEv(msg_BD); break;}
		case MSG_BEGIN_ENTRY :{ msg_BE=tm.loadString(); sm.setMsgBeginEntryEv(msg_BE); break;}
		case MSG_BEGIN_HEADING_DRAG :{msg_BHD=tm.loadString();sm.setMsgBeginHeadingDragEv(msg_BHD); break;}
		case MSG_BITMAP_CLICKED :{ msg_BC=tm.loadString(); sm.setMsgBitmapClickedEv(msg_BC); break;}
		case MSG_BITMAP_DBLCLICK :{msg_BDC=tm.loadString();sm.setMsgBitmapDblclickEv(msg_BDC); break;}
		case MSG_CANCEL_ENTRY :{msg_CE=tm.loadString();sm.setMsgCancelEntryEv(msg_CE); break;}
		case MSG_COL_WIDTH_CHANGED :{msg_CWC=tm.loadString();sm.setMsgColWidthChangedEv(msg_CWC); break;}
		case MSG_END_DRAG :{msg_ED=tm.loadString();sm.setMsgEndDragEv(msg_ED); break;}
		case MSG_END_HEADING_DRAG :{msg_EHD=tm.loadString();sm.setMsgEndHeadingDragEv(msg_EHD); break;}
		case MSG_FINISH_ENTRY :{msg_FE=tm.loadString();sm.setMsgFinishEntryEv(msg_FE); break;}
		case MSG_GOTO_CELL :{msg_GC=tm.loadString();sm.setMsgGotoCellEv(msg_GC); break;}
		case MSG_GOTO_CELL_DRAG :{msg_GCD=tm.loadString();sm.setMsgGotoCellDragEv(msg_GCD); break;}
		case MSG_GOTO_CELL_MOUSE :{ msg_GCM=tm.loadString(); sm.setMsgGotoCellMouseEv(msg_GCM); break;}
		case MSG_GRID_RBUTTON_DOWN :{ msg_GRD=tm.loadString(); sm.setMsgGridRButtonDownEv(msg_GRD); break;}
		case MSG_GRID_RBUTTON_UP :{ msg_GRU=tm.loadString(); sm.setMsgGridRButtonUpEv(msg_GRU); break;}
		case MSG_HEADING_CLICKED :{msg_HC=tm.loadString();sm.setMsgHeadingClickedEv(msg_HC); break;}
		case MSG_HEADING_DBLCLICK :{msg_HDC=tm.loadString();sm.setMsgHeadingDblclickEv(msg_HDC); break;}
		case MSG_HEADING_DRAGGED :{ msg_HD=tm.loadString(); sm.setMsgHeadingDraggedEv(msg_HD); break;}
		case MSG_PAGED_FIRST :{ msg_PF=tm.loadString(); sm.setMsgPagedFirstEv(msg_PF); break;}
		case MSG_PAGED_LAST :{msg_PL=tm.loadString();sm.setMsgPagedLastEv(msg_PL); break;}
		case MSG_PAGED_NEXT :{msg_PN=tm.loadString();sm.setMsgPagedNextEv(msg_PN); break;}
		case MSG_PAGED_NEXTPAGE :{msg_PNP=tm.loadString();sm.setMsgPagedNextPageEv(msg_PNP); break;}
		case MSG_PAGED_PREV :{msg_PP=tm.loadString();sm.setMsgPagedPrevEv(msg_PP); break;}
		case MSG_PAGED_PREVPAGE :{msg_PPP=tm.loadString();sm.setMsgPagedPrevPageEv(msg_PPP); break;}
		case NO:{
		   temp = tm.getToken();
		   if(temp != null){
		       // NO CELL DRAG is read so its value is skipped; nothing is set on the bean.
		       if(temp.getToknum() == CELL){
				temp = tm.getToken();
				if(temp != null && temp.getToknum() == DRAG){
					tm.loadBool();
				}else ok =false;
			}else if(temp.getToknum() == TAB){
			    	// NO TAB is inverted onto useTab: a true value turns tab use off, and false
			    	// turns it on.
			    	if(tm.loadBool())
			    		sm.setUseTab(false);
				    else
				    	sm.setUseTab(true);
			}else{
			    	// Any other NO clause is restored to the stream and parsed by the base class.
			    	tm.ungetToken();
			    	tm.ungetToken();
			    	ok = super.loadProperty(sm);
			}
		    }else ok =false;
		    break;
		}
		// NUM is followed by COLUMNS, ROWS, or COLUMN/COL HEADINGS; numeric literals are read with
		// loadNum and cut to int.
		case NNUM:{
		    temp = tm.getToken();
		    if(temp != null){
			if(temp.getToknum() == COLUMNS)
			{		//NUM-COLUMNS clause begins here
					temp = tm.getToken();
					if(temp != null && temp.getToknum() == VARIABLE ) {
						numCVar = tm.loadVar();
					}else{
						tm.ungetToken();
						numC = tm.loadNum();
						sm.setNumColumns((int)numC);
					}
			}
			else if(temp.getToknum() == ROWS)
			{		//NUM-ROWS clause begins here
					temp = tm.getToken();
					if(temp != null && temp.getToknum() == VARIABLE ) {
						numRVar = tm.loadVar();
						sm.setNumRowsVariable(numRVar);
					}else{
						tm.ungetToken();
						numR = tm.loadNum();
						sm.setNumRows((int)numR);
					}
			}
			else if(temp.getToknum() == COLUMN || temp.getToknum() == COL)
			{
					// NUM COLUMN HEADINGS reads its count with loadInt, not loadNum.
					temp = tm.getToken();
					if(temp != null && temp.getToknum() == HEADINGS){
						temp = tm.getToken();
						if(temp != null && temp.getToknum() == VARIABLE ) {
							sm.setNumColHeadingsVariable(tm.loadVar());
						}else{
							tm.ungetToken();
							sm.setNumColHeadings(tm.loadInt());
						}
					}else ok =false;
			}
			else ok =false;
			
		    }else ok =false;
		    break;
		}
		case PAGED:{
		   paged = tm.loadBool();
		   sm.setPaged(paged);
		    break;
		}	
		case RECORD :{
			    temp = tm.getToken();
			    // RECORD DATA reads its variable name directly, with no VARIABLE keyword; RECORD
			    // TO ADD requires ADD and then a variable.
			    if(temp != null && temp.getToknum() == DATA){
					recordD = tm.loadVar();
					sm.setRecordData(recordD);
			    }else if(temp.getToknum() == TO){
				    	temp = tm.getToken();
				    	if(temp != null && temp.getToknum() == ADD){
						sm.setRecordToAddVariable(tm.loadVar());
					}else ok =false;
			    }else ok =false;
			    break;
		}
		case ROW:{
		    temp = tm.getToken();
		    if(temp != null){
			// ROW DIVIDERS reads a number cut to int, and ROW HEADINGS reads a boolean.
			if(temp.getToknum() == DIVIDERS){
				rowD = tm.loadNum();
				sm.setRowDividers((int)rowD);
			}else if(temp.getToknum() == HEADINGS){
			        rowH = tm.loadBool();
				sm.setRowHeadings(rowH);
			}else ok =false;
		    }else ok =false;	
		    break;
		}
		case ROWS:{
		    // row settings: "Y" starts a new row, anything else continues the current one
		    if((temp = tm.getToken()) != null && temp.getToknum() == 39
			    && (temp = tm.getToken()) != null && temp.getToknum() == SETTING
			    && (temp = tm.getToken()) != null && temp.getToknum() == '='
			    && (temp = tm.getToken()) != null && temp.getToknum() == '('){
			temp = tm.getToken();
			if(temp != null && temp.getWord().equals("Y")){
			    tm.ungetToken();
			    row = new RowItemObj(tm, errors, lines);
			    rows.add(row);
			}else if(row != null){
			    tm.ungetToken();
			    row.loadRow();
			}else ok=false;
		    }else ok=false;
		    break;
		}
		case TILED: {
		    temp = tm.getToken();
		    if((temp != null) && (temp.getToknum()==HEADINGS) ) {
		       tilH=tm.loadBool();	
		       sm.setTiledHeadings(tilH);
		    }else ok=false;
		    break;
		}
		case USE:{
		   temp = tm.getToken();
		   // USE is valid only as USE TAB.
		   if(temp != null && temp.getToknum() == TAB){
				useTab = tm.loadBool();
				sm.setUseTab(useTab);
		   }else ok =false;
		   break;
		}
		case VSCROLL : {
			    vscroll = tm.loadBool();
			    sm.setVScroll(vscroll);
			    break;
		}
		case VPADDING :{
			    temp = tm.getToken();
			    // VPADDING takes either a variable or a number; the number is cut to int.
			    if(temp != null && temp.getToknum() == VARIABLE ) {
					sm.setVPaddingVariable(tm.loadVar());
			    }else{
					tm.ungetToken();
					vpad = tm.loadNum();
					sm.setVPadding((int)vpad);
			    }
			    break;
		}
		case VIRTUAL :{
			    temp = tm.getToken();
			    // VIRTUAL is valid only as VIRTUAL WIDTH.
			    if(temp != null && temp.getToknum() == WIDTH){
					temp = tm.getToken();
					if(temp != null && temp.getToknum() == VARIABLE){
						sm.setVirtualWidthVariable(tm.loadVar());
					}else{
						tm.ungetToken();
						virW = tm.loadNum();
						sm.setVirtualWidth((int)virW);
					}
			    }else ok =false;
			    break;
		}
		case ROW_COLOR_PATTERN:{
		    temp = tm.getToken();
		    // The pattern must read '=' then '('; the colors are the integer literals found before
		    // ')'.
		    if(temp != null && temp.getToknum() == '='){
			temp = tm.getToken();
			if(temp != null && temp.getToknum() == '('){
			    RowColorPatternSettingList pl = new RowColorPatternSettingList();
			    new RowColorPatternSetting();
			    // read the color list up to the closing parenthesis
			    for(; temp != null && temp.getToknum() != ')'; temp = tm.getToken()){
				if(temp.getToknum() != ',' && temp.getToknum() == INT_LITERAL){
				    RowColorPatternSetting ps = new RowColorPatternSetting();
				    ps.setColor(new ColorType(temp.getAsInt()));
				    pl.addSetting(ps);
				}
			    }
			    sm.setRowColorPatterns(pl);
			}else ok =false;
		    }else ok =false;
		    break;
		}
		default:{ 
		    // Unclaimed tokens are pushed back so the base class parses the whole clause; its
		    // result becomes ok.
		    tm.ungetToken();
		    ok=super.loadProperty(sm);
		}
	    }
	    // After a failure, temp still holds the token that broke the clause, and the warning below
	    // reports it.
	    if(ok && loop)
		temp = tm.getToken();
	}
	// in case font is used somewhere in the Grid properties, 
	// need to check for errors and add to globalvars list.
	setFont(sm,headF, headFVar);
	// The base class then applies its own font handling to the bean.
	super.setFont(sm);
	
	//save cell values for grid
    GridCellSettingList cl = new GridCellSettingList();
    // Each cell becomes a GridCellSetting in source order; the protection flag maps true to
    // READ_ONLY and false to NOT_PROTECTED.
    Enumeration e = cells.elements();
    CellItemObj c;
    while(e.hasMoreElements()){
    	c = (CellItemObj) e.nextElement();
    	GridCellSetting s = new GridCellSetting();
    	s.setData(c.getData());
    	s.setDataVariable(c.getDataVar());
    	s.setX(c.getX());
    	s.setY(c.getY());
    	s.setColor(c.getColor());
    	s.setColorVariable(c.getColorVar());
    	s.setFont(c.getFont());
    	s.setProtection(new Protection(c.getProt() ? Protection.READ_ONLY : Protection.NOT_PROTECTED));
    	s.setHiddenData(c.getHiddenData());
    	s.setHiddenDataVariable(c.getHiddenDataVar());
    	s.setBitmapNumber(c.getBitmapNumber());
    	s.setBitmapWidth(c.getBitmapWidt());
    	// The bitmap name and handle are combined into a single ImageType.
    	s.setBitmap(new ImageType(c.getBitmap(),c.getBitmapHandle()));
    	cl.addSetting(s);
    }
    
    sm.setCellSettings(cl);
    
    //save row values for grid
    GridRowSettingList rl = new GridRowSettingList();
    // Rows carry fewer values than cells; the row index comes from the item's Y.
    Enumeration re = rows.elements();
    RowItemObj r;
    while(re.hasMoreElements()){
    	r = (RowItemObj) re.nextElement();
    	GridRowSetting s = new GridRowSetting();
    	s.setColor(r.getColor());
    	s.setColorVariable(r.getColorVar());
    	s.setFont(r.getFont());
    	s.setProtection(new Protection(r.getProt() ? Protection.READ_ONLY : Protection.NOT_PROTECTED));
    	s.setRowIndex(r.getY());
    	rl.addSetting(s);
    }
    
    sm.setRowSettings(rl);
    
    //save column values for grid
    GridColumnSettingList al = new GridColumnSettingList();
    Enumeration ae = cols.elements();
    ColumnItemObj ao;
    while(ae.hasMoreElements()){
    	ao = (ColumnItemObj) ae.nextElement();
    	GridColumnSetting s = new GridColumnSetting();
    	s.setColumnName(ao.getName());
    	s.setPicture(ao.getPic());
    	s.setColor(ao.getColor());
    	s.setColorVariable(ao.getColorVar());
    	s.setFont(ao.getFont());
    	s.setDivider(ao.getDivider());
    	s.setAlignmentExt(ao.getAlignment());
    	s.setDisplayColumn(ao.getDisp());
    	s.setSeparation(ao.getSepa());
    	// The sort type is copied only when present, so a missing one keeps the setting's default.
    	if(ao.getSortType()!=null)
    		s.setSortType(ao.getSortType());
    	s.setProtection(new Protection(ao.getProt()));
    	s.setDataType(ao.getType());
    	al.addSetting(s);
    }
    
    sm.setColumnSettings(al);
	
	// With a token in hand, the warning names its word and line, then getTokNL moves on and the
	// returned token is pushed back. Without a token, the stream ended inside a clause.
	if(!ok && (temp != null)){
	    IsConsolePlugin.log(new Status(IStatus.WARNING,
                     "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
                     0, "GridObj Unexpected token: " + temp.getWord() + " At line:" + temp.getFLN(), null));
	    temp = tm.getTokNL();
	    if(temp != null)
	   		 tm.ungetToken();		
	}else if(!ok)
	    	IsConsolePlugin.log(new Status(IStatus.WARNING,
                     "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
			             0, "GGridObj Unexpected token:null!", null));
	} catch (InternalErrorException ie){		    
		    throw ie;
	}catch (Exception e){
		throw new InternalErrorException("Grid exception: " + e + " on line " + lines.lastElement());
	}
	// The dump runs only after a normal return, never when an exception was thrown.
	if (tm.hasDebug())
	    printDebug();	
    }
    
    
    /**
     * Prints every scalar field, then each cell and column item, then the base-class fields.
     * Looping with the cell and col fields leaves them pointing at the last items listed.
     */
    void printDebug(){
	System.out.println("------>Grid begin");
	System.out.println("action  [" + action + "]");
	System.out.println("adjC  [" + adjC + "]");
	System.out.println("border  [" + border + "]");
	System.out.println("cursC  [" + cursC + "]");
	System.out.println("cursF  [" + cursF + "]");
	System.out.println("cursX  [" + cursX + "]");
	System.out.println("cursY  [" + cursY + "]");
	System.out.println("colH  [" + colH + "]");
	System.out.println("cenH  [" + cenH + "]");
	System.out.println("divC  [" + divC + "]");
	System.out.println("dragC  [" + dragC + "]");
	System.out.println("endC  [" + endC + "]");
	System.out.println("headC  [" + headC + "]");
	System.out.println("headD  [" + headD + "]");
	System.out.println("headF  [" + headF + "]");
	System.out.println("headCVar  [" + headCVar + "]");
	System.out.println("headDVar  [" + headDVar + "]");
	System.out.println("headFVar  [" + headFVar + "]");
	System.out.println("hScroll  [" + hScroll + "]");
	System.out.println("lastR  [" + lastR + "]");
	System.out.println("noTab  [" + noTab + "]");
	System.out.println("numC  [" + numC + "]");
	System.out.println("numR  [" + numR + "]");
	System.out.println("numCVar  [" + numCVar + "]");
	System.out.println("numRVar  [" + numRVar + "]");
	System.out.println("paged  [" + paged + "]");
	System.out.println("recordD  [" + recordD + "]");
	System.out.println("rowD  [" + rowD + "]");
	System.out.println("rowH  [" + rowH + "]");
	System.out.println("tilH  [" + tilH + "]");
	System.out.println("useTab  [" + useTab + "]");
	System.out.println("virW  [" + virW + "]");
	System.out.println("vpad  [" + vpad + "]");
	System.out.println("vscroll  [" + vscroll + "]");
	System.out.println("msg_BC  [" + msg_BC + "]");
	System.out.println("msg_BD  [" + msg_BD + "]");
	System.out.println("msg_BDC  [" + msg_BDC + "]");
	System.out.println("msg_BE  [" + msg_BE + "]");
	System.out.println("msg_BHD [" + msg_BHD + "]");
	System.out.println("msg_CE  [" + msg_CE + "]");
	System.out.println("msg_CWC [" + msg_CWC + "]");
	System.out.println("msg_ED  [" + msg_ED + "]");
	System.out.println("msg_EHD  [" + msg_EHD + "]");
	System.out.println("msg_FE  [" + msg_FE + "]");
	System.out.println("msg_GC  [" + msg_GC + "]");
	System.out.println("msg_GCM  [" + msg_GCM + "]");
	System.out.println("msg_GCD  [" + msg_GCD + "]");
	System.out.println("msg_GRD  [" + msg_GRD + "]");
	System.out.println("msg_GRU  [" + msg_GRU + "]");
	System.out.println("msg_HD  [" + msg_HD + "]");
	System.out.println("msg_HC  [" + msg_HC + "]");
	System.out.println("msg_HDC  [" + msg_HDC + "]");
	System.out.println("msg_PF  [" + msg_PF + "]");
	System.out.println("msg_PL  [" + msg_PL + "]");
	System.out.println("msg_PN  [" + msg_PN + "]");
	System.out.println("msg_PNP  [" + msg_PNP + "]");
	System.out.println("msg_PP  [" + msg_PP + "]");
	System.out.println("msg_PPP  [" + msg_PPP + "]");
	Enumeration ce = cells.elements();
	while (ce.hasMoreElements()) {
	    cell = (CellItemObj) ce.nextElement();
	    System.out.println("       CellItemObj");
	    cell.printDebug();
	}
	Enumeration re = cols.elements();
	while (re.hasMoreElements()) {
	    col = (ColumnItemObj) re.nextElement();
	    System.out.println("       ColumnItemObj");
	    col.printDebug();
	}
	super.printGenDebug();
    }
    
    /**
     * Builds a heading font from text that is not a standard name. Text without '/' becomes a
     * FontType of that name at size 9; text starting with '/' becomes "Default Font" at size 9;
     * other text goes to getFont, and a null result returns false. For example, "Arial" gives
     * Arial 9, "/12" gives Default Font 9, and "Arial/12" is resolved by getFont.
     */
    public boolean intSetFont(SwingGrid sm, String font_to_use) throws InternalErrorException{

	boolean ok = true;
	
		    
		if(font_to_use.indexOf('/') < 0){	    
			
		    	myFont = new FontType(font_to_use);
		    	myFont.setSize(9.0f);
		    	sm.setHeadingFont(myFont);
		}else{
		    	if(font_to_use.indexOf('/') == 0){
					myFont = new FontType("Default Font");
					myFont.setSize(9.0f);
					sm.setHeadingFont(myFont);
		    	}else{
					myFont = getFont(font_to_use);
					if(myFont != null) {
					    sm.setHeadingFont(myFont);
					}else ok=false;
		    	}
		}		    
	return ok;
    }
    
    /**
     * Runs once after parsing and only when intSetFont built myFont. With a variable, an existing
     * font registered under it replaces myFont, or else myFont is registered under it. Without a
     * variable, the text itself names a font variable. Either way, the result becomes the heading
     * font.
     */
    public boolean setFont(SwingGrid sm, String font_to_use, String font_to_use_var) throws InternalErrorException{

	boolean ok = true;
	
	if(myFont != null){
	    if(!font_to_use_var.equals("")){ // there is a font variable involved in the selection of the font
		if(tm.getFont(font_to_use_var) != null) //if the font variable already exists, use it
		    myFont = tm.getFont(font_to_use_var);
		else // else register the current constructed font under the variable
		    tm.addMyFont(font_to_use_var,myFont);
	    }else{ // no font variable is being used in the font selection
		// Spaces become hyphens for the variable name, and the lookup key is also uppercased with
		// '_' changed to '-'; so "Times New/10" registers as "Times-New/10" and is looked up as
		// "TIMES-NEW/10".
		String ftemp = font_to_use.replace(' ','-');
		if((tm.allVars.get(ftemp.toUpperCase().replace('_','-'))) == null){
		    //if the font variable has not been used before
		    tm.makeVar(ftemp) ;
		    // A first use creates the variable and registers a freshly resolved font under it; a
		    // repeated use keeps the myFont that intSetFont built.
		    myFont = getFont(font_to_use);
		    tm.addMyFont(ftemp,myFont);

		}
	    }
	    sm.setHeadingFont(myFont);
	}
	return ok;
    }
    
}
