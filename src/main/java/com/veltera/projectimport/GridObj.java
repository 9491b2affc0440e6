/*
 * Reads one grid definition from a shared TokenManager, keyword by keyword, and copies each
 * property onto a SwingGrid bean as it is parsed. Any keyword the grid does not handle itself is
 * pushed back and passed to the superclass's loadProperty. Cell, row and column setting lines are
 * collected as item objects during the loop. After the loop they become setting lists on the grid,
 * and the heading font is resolved, using the myFont value that intSetFont may have built. A parse
 * failure does not throw: it is logged, the rest of the source line is skipped, and parsing
 * resumes at the next line.
 */
package com.veltera.projectimport;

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
import com.veltera.screenpainter.beans.types.Protection;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * All parsing happens in the constructor, so a GridObj is fully loaded, and its grid filled in,
 * once construction returns.
 */
public class GridObj extends GenericInputFieldObj {

	public final String rcsid = "$Id: GridObj.java,v 1.10 2009/04/22 14:32:53 devuser Exp $";

	/**
	 * Raw property text exactly as read, kept only so printDebug can print it. The values that
	 * count are pushed straight onto the SwingGrid.
	 */
	private String action = "", border = "", headF = "", recordD = "",
	msg_BE = "", msg_BD = "", msg_BDC = "", msg_BC = "",
	msg_BHD = "", msg_CE = "", msg_CWC = "", msg_ED = "",
	msg_EHD = "", msg_FE = "", msg_GC = "", msg_GCM = "", 
    msg_GCD = "", msg_GRU = "", msg_HC = "", msg_HDC = "", msg_HD = "",
	msg_PF = "", msg_PL = "", msg_PN = "", msg_PNP = "", msg_PP = "",
	msg_PPP = "", msg_GRD = "", headCVar = "", headFVar = "", headDVar = "", 
    numCVar = "", numRVar = "", lastRVar = "";

    /**
     * The vectors keep setting objects in source order. row, cell and col point at the most
     * recently started item, so a later setting line without a leading X or Y word adds to that
     * item.
     */
    private Vector cells = new Vector(), rows = new Vector(), cols = new Vector();
    private RowItemObj row = null;
    private CellItemObj cell = null;
    private ColumnItemObj col = null;

	private int cursC, cursF, cursY, cursX, divC, dragC, endC, headC, headD, lastR;

	/**
	 * Filled by loadNum as floats and passed to the grid cast to int, which drops the fraction:
	 * 3.7 becomes 3.
	 */
	private float numR, numC, rowD, virW, vpad;

	/**
	 * noAutoLoad limits the auto-load warning to once per grid; the other flags mirror values
	 * already sent to the grid.
	 */
	private boolean adjC, colH, cenH, hScroll, noTab, paged, rowH, tilH, vscroll, useTab, noAutoLoad, massUpd;

	private TokenManager tm;

	// heading font built by intSetFont and registered by setFont
	FontType myFont = null;	

	/**
	 * Expects the token stream to sit just before the grid header. The first token read is
	 * discarded and the second is taken as the first property keyword. It throws
	 * InternalErrorException only for internal errors or unexpected exceptions; bad syntax is
	 * logged instead.
	 */
	public GridObj(TokenManager t, Errors errhand, Vector plines, SwingGrid grid) throws InternalErrorException {
		super(t, errhand, plines);
		// Return false stops the loop as a syntax error. inWork false stops it as a normal end of
		// the grid.
		boolean Return = true;
		headD = headC = endC = dragC = divC = cursY = cursX = cursF =  cursC = 0;
		vpad = virW = rowD = 0;
		adjC = colH = cenH = hScroll = noTab = paged = rowH = tilH = vscroll = useTab =
        		noAutoLoad = massUpd = false;
		Token tk;
		tm = t;
		boolean inWork = true; 
		try {
			tk = tm.getToken();		
			tk = tm.getToken();
			// A null token means the input ran out, and the loop ends without any error.
			while (tk != null && Return && inWork) {
				switch(tk.getToknum()) {
				case ACTION : // action
					// Matching ignores case, so "first-page" selects FIRST_PAGE. Any other value
					// leaves the grid action unset without failing.
					action = tm.loadString();
					if (action.toUpperCase().equals("(NONE)"))
						grid.setAction(new GridAction());
					else if (action.toUpperCase().equals("FIRST-PAGE"))
						grid.setAction(new GridAction(GridAction.FIRST_PAGE));
					else if (action.toUpperCase().equals("LAST-PAGE"))
						grid.setAction(new GridAction(GridAction.LAST_PAGE));
					else if (action.toUpperCase().equals("CURRENT-PAGE"))
						grid.setAction(new GridAction(GridAction.CURRENT_PAGE));
					break;
				case ADJUSTABLE : // adjustable columns
					// ADJUSTABLE must be followed by COLUMNS, and then a boolean.
					if ((tk = tm.getToken()) != null && tk.getToknum() == COLUMNS) {
						adjC = tm.loadBool();
						grid.setAdjustableColumns(adjC);
					} else {
						Return = false;
					}
					break;
				case AUTO : // auto load
					// The warning is logged only for the first AUTO keyword in this grid, because
					// noAutoLoad is then set.
					if (!noAutoLoad)
					{
						ConsolePlugin.log(new Status(2,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Grid: Auto Load feature not supported!",null));
						noAutoLoad = true; 
					}
					// The AUTO LOAD value is read and discarded. Token 61 is pushed back so that
					// loadString reads it itself. A token other than LOAD after AUTO is consumed
					// and parsing goes on.
					if ((tk = tm.getToken()) != null && tk.getToknum() == LOAD) {
						if ((tk = tm.getToken()) != null){
							if (tk.getToknum() != 61) {
								tm.loadString();
							} else if (tk.getToknum() == 61) {
								tm.ungetToken();
								tm.loadString();
							} else{
								Return = false;
							}
						} else{
							Return = false;
						} 
					}
					break;
				case BORDER : // border
					// Unlike action, an unrecognised border value fails the parse.
					border = tm.loadString();
					if (border.toUpperCase().equals("3D"))
						grid.setBorder(new BorderStyle(BorderStyle._3_D));
					else if (border.toUpperCase().equals("BOXED"))
						grid.setBorder(new BorderStyle(BorderStyle.BOXED));
					else if (border.toUpperCase().equals("NO BOX"))
						grid.setBorder(new BorderStyle(BorderStyle.NO_BOX));
					else
						Return = false;
					break;
				case CELLS : // cell settings
					// CELLS must be followed by tokens 39, SETTING, 61 and 40, in that order. The
					// chained && stops reading at the first token that does not match.
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == 39 &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == SETTING &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == 61 &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == 40) {
						// The word X starts a new cell setting, and it is pushed back so the
						// CellItemObj constructor reads it. Any other token continues the last
						// cell, and fails if no cell has been started yet.
						if ((tk = tm.getToken()) != null && tk.getWord().equals("X")) {
							tm.ungetToken();
							cell = new CellItemObj(tm, errhand, plines);
							cells.add(cell);
						} else if (cell != null) {
							tm.ungetToken();
							cell.loadCell();
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case CENTERED : // centered headings
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == HEADINGS) {
						cenH = tm.loadBool();
						grid.setCenteredHeadings(cenH);
					} else {
						Return = false;
					}
					break;				
				case COLUMN : // column headings
					// If HEADINGS does not follow, both COLUMN and the next token are pushed back,
					// so the superclass parses the whole property from its start.
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == HEADINGS) {
						colH = tm.loadBool();
						grid.setColumnHeadings(colH);
					} else {
						tm.ungetToken();
						tm.ungetToken();
						Return = super.loadProperty(grid);
					}	
					break;
				case COLUMNS : // column settings
					// Same header sequence as CELLS. Here X starts a new ColumnItemObj, and other
					// lines add to the current column.
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == 39 &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == SETTING &&
							(tk = tm.getToken()) != null && 
							tk.getToknum() == 61 &&
							(tk = tm.getToken()) != null && 
							tk.getToknum() == 40) {
						if ((tk = tm.getToken()) != null && tk.getWord().equals("X")) {
							tm.ungetToken();
							col = new ColumnItemObj(tm, errhand, plines);
							cols.add(col);
						} else if (col != null) {
							tm.ungetToken();
							col.loadCol();
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case CURSOR : // cursor color, x, y, frame width
					// CURSOR takes COLOR, X or Y, each given either as VARIABLE plus a name or as
					// token 61 plus an integer, or else FRAME WIDTH plus an integer.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == COLOR) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								grid.setCursorColorVariable(tm.loadVar());
							} else if (tk.getToknum() == 61){
								// Token 61 is pushed back because loadInt reads it itself before
								// taking the number.
								tm.ungetToken();
								cursC = tm.loadInt();
								grid.setCursorColor(new ColorType(cursC));
							} else {
								Return = false;
							}
						} else if (tk.getWord().equals("X")) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								grid.setCursorXVariable(tm.loadVar());
							} else if (tk.getToknum() == 61){
								tm.ungetToken();
								cursX = tm.loadInt();
								grid.setCursorX(cursX);
							} else {
								Return = false;
							}
						} else if (tk.getWord().equals("Y")) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								grid.setCursorYVariable(tm.loadVar());
							} else if (tk.getToknum() == 61){
								tm.ungetToken();
								cursY = tm.loadInt();
								grid.setCursorY(cursY);
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == FRAME) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == WIDTH) {
								cursF = tm.loadInt();
								grid.setCursorFrameWidth(cursF);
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
				case DIVIDER : // divider color
					// DIVIDER, DRAG and END colours each need COLOR next. They are wrapped as
					// foreground, plain and background colour types respectively.
					if ((tk = tm.getToken()) != null && tk.getToknum() == COLOR) {
						divC = tm.loadInt();
						grid.setDividerColor(new ForegroundColorType(divC));
					} else {
						Return = false;
					}
					break;
				case DRAG : // drag color
					if ((tk = tm.getToken()) != null && tk.getToknum() == COLOR) {
						dragC = tm.loadInt();
						grid.setDragColor(new ColorType(dragC));
					} else {
						Return = false;
					}
					break;
				case END : // end color
					// END not followed by COLOR ends the grid. The following token is put back for
					// the caller, and inWork stops the next-token read below.
					if ((tk = tm.getToken()) != null && tk.getToknum() == COLOR) {
						endC = tm.loadInt();
						grid.setEndColor(new BackgroundColorType(endC));
					} else {
						tm.ungetToken();
						inWork = false;
					}
					break;
				case HEADING : // heading color, font, divider color
					// HEADING accepts COLOR, FONT or DIVIDER COLOR. Each takes either a VARIABLE
					// name or a literal value.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == COLOR) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								headCVar = tm.loadVar();
								grid.setHeadingColorVariable(headCVar);
							} else {
								// Unlike CURSOR, any token that is not VARIABLE is pushed back and
								// read as an integer, with no check for token 61.
								tm.ungetToken();
								headC = tm.loadInt();
								grid.setHeadingColor(new ColorType(headC));
							}
						} else if (tk.getToknum() == FONT) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								// The heading font variable is only stored here. The setFont call
								// after the loop applies it.
								headFVar = tm.loadVar();
							} 
							else {
								tm.ungetToken();	
								headF = tm.loadString();
								// Six standard names are matched ignoring case and mapped to
								// hyphenated standard fonts: "Large Font" becomes "LARGE FONT",
								// which selects "Large-Font". Any other text goes to intSetFont,
								// which alone sets myFont.
								if (headF.toUpperCase().equals("TRADITIONAL FONT"))
									grid.setHeadingFont(FontType.getStandardFont("Traditional-Font"));
								else if (headF.toUpperCase().equals("FIXED FONT"))
									grid.setHeadingFont(FontType.getStandardFont("Fixed-Font"));
								else if (headF.toUpperCase().equals("LARGE FONT"))
									grid.setHeadingFont(FontType.getStandardFont("Large-Font"));
								else if (headF.toUpperCase().equals("SMALL FONT"))
									grid.setHeadingFont(FontType.getStandardFont("Small-Font"));
								else if (headF.toUpperCase().equals("MEDIUM FONT"))
									grid.setHeadingFont(FontType.getStandardFont("Medium-Font"));
								else if (headF.toUpperCase().equals("DEFAULT FONT"))
									grid.setHeadingFont(FontType.getStandardFont("Default-Font"));
								else Return = intSetFont(grid, headF);

							}
						}
						else if (tk.getToknum() == DIVIDER) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == COLOR) {
								if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
									headDVar = tm.loadVar();
									grid.setHeadingDividerColorVariable(headDVar);
								} else {
									tm.ungetToken();
									headD = tm.loadInt();
									grid.setHeadingDividerColor(new ForegroundColorType(headD));
								}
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
				case HSCROLL : // hscroll
					// HSCROLL, PAGED and VSCROLL take a boolean directly, with no second keyword.
					hScroll = tm.loadBool();
					grid.setHScroll(hScroll);
					break;
				case LAST : // last row
					// LAST ROW takes either a VARIABLE name or an integer.
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == ROW) {
						if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
							lastRVar = tm.loadVar();
							grid.setLastRowVariable(lastRVar);
						} else {
							tm.ungetToken();
							lastR = tm.loadInt();
							grid.setLastRow(lastR);
						}
					} else {
						Return = false;
					}
					break;
				case MASS : // mass update
					// After MASS UPDATE, VARIABLE binds a variable and token 61 leads to a
					// boolean. Any other token is consumed and nothing is set.
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == UPDATE) {
						if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
							grid.setMassUpdateVariable(tm.loadVar());
						}
						else if (tk.getToknum() == 61) {
							tm.ungetToken();						
							massUpd = tm.loadBool();
							grid.setMassUpdate(massUpd);
						}						
					} else {
						Return = false;
					}
					break;
				// Every MSG_ keyword follows the same pattern: a string is read, kept in its msg_
				// field for debug output, and handed to the matching grid event setter.
				case MSG_BEGIN_ENTRY :
					msg_BE = tm.loadString();
					grid.setMsgBeginEntryEv(msg_BE);
					break;
				case MSG_BEGIN_DRAG :
					msg_BD = tm.loadString();
					grid.setMsgBeginDragEv(msg_BD);
					break;
				case MSG_BITMAP_DBLCLICK :
					msg_BDC = tm.loadString();
					grid.setMsgBitmapDblclickEv(msg_BDC);
					break;
				case MSG_BITMAP_CLICKED :
					msg_BC = tm.loadString();
					grid.setMsgBitmapClickedEv(msg_BC);
					break;
				case MSG_BEGIN_HEADING_DRAG :
					msg_BHD = tm.loadString();
					grid.setMsgBeginHeadingDragEv(msg_BHD);
					break;
				case MSG_CANCEL_ENTRY :
					msg_CE = tm.loadString();
					grid.setMsgCancelEntryEv(msg_CE);
					break;
				case MSG_COL_WIDTH_CHANGED :
					msg_CWC = tm.loadString();
					grid.setMsgColWidthChangedEv(msg_CWC);
					break;
				case MSG_END_DRAG :
					msg_ED = tm.loadString();
					grid.setMsgEndDragEv(msg_ED);
					break;
				case MSG_END_HEADING_DRAG :
					msg_EHD = tm.loadString();
					grid.setMsgEndHeadingDragEv(msg_EHD);    	
					break;
				case MSG_FINISH_ENTRY :
					msg_FE = tm.loadString();
					grid.setMsgFinishEntryEv(msg_FE);
					break;
				case MSG_GOTO_CELL :
					msg_GC = tm.loadString();
					grid.setMsgGotoCellEv(msg_GC);
					break;
				case MSG_GOTO_CELL_MOUSE :
					msg_GCM = tm.loadString();
					grid.setMsgGotoCellMouseEv(msg_GCM);
					break;
				case MSG_GOTO_CELL_DRAG :
					msg_GCD = tm.loadString();
					grid.setMsgGotoCellDragEv(msg_GCD);
					break;
				case MSG_GRID_RBUTTON_DOWN :
					msg_GRD = tm.loadString();
					grid.setMsgGridRButtonDownEv(msg_GRD);
					break;
				case MSG_GRID_RBUTTON_UP :
					msg_GRU = tm.loadString();
					grid.setMsgGridRButtonUpEv(msg_GRU);
					break;
				case MSG_HEADING_CLICKED :
					msg_HC = tm.loadString();
					grid.setMsgHeadingClickedEv(msg_HC);
					break;
				case MSG_HEADING_DBLCLICK :
					msg_HDC = tm.loadString();
					grid.setMsgHeadingDblclickEv(msg_HDC);
					break;
				case MSG_HEADING_DRAGGED :
					msg_HD = tm.loadString();
					grid.setMsgHeadingDraggedEv(msg_HD);
					break;
				case MSG_PAGED_FIRST :
					msg_PF = tm.loadString();
					grid.setMsgPagedFirstEv(msg_PF);		
					break;
				case MSG_PAGED_LAST :
					msg_PL = tm.loadString();
					grid.setMsgPagedLastEv(msg_PL);
					break;
				case MSG_PAGED_NEXT :
					msg_PN = tm.loadString();
					grid.setMsgPagedNextEv(msg_PN);
					break;
				case MSG_PAGED_NEXTPAGE :
					msg_PNP = tm.loadString();
					grid.setMsgPagedNextPageEv(msg_PNP);					
					break;
				case MSG_PAGED_PREV :
					msg_PP = tm.loadString();
					grid.setMsgPagedPrevEv(msg_PP);
					break;
				case MSG_PAGED_PREVPAGE :
					msg_PPP = tm.loadString();
					grid.setMsgPagedPrevPageEv(msg_PPP);
					break;
				case NO : // tab handling
					// NO CELL DRAG reads its boolean and discards it. NO TAB sets the inverse on
					// the grid. Any other pair of tokens is pushed back whole to the superclass.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == CELL) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == DRAG) {
								tm.loadBool();
							} else {
								Return = false;
							}
						} else if (tk.getToknum() == TAB) {
							// For example, NO TAB true calls setUseTab(false). A later USE TAB
							// line overwrites it, since both call the same setter.
							if (tm.loadBool()) grid.setUseTab(false);
							else grid.setUseTab(true);
						} else{
							tm.ungetToken();
							tm.ungetToken();
							Return = super.loadProperty(grid);
						}
					} else {
						Return = false;
					}
					break; 
				case NNUM : // number of columns, rows, column headings
					// NNUM takes COLUMNS, ROWS or COLUMN HEADINGS. A column-count variable is only
					// kept in numCVar and is not passed to the grid.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == COLUMNS ) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								numCVar = tm.loadVar();
							} else {
								tm.ungetToken();
								// loadNum returns a float, and the cast truncates it: 12.0 becomes
								// 12 columns.
								numC = tm.loadNum();
								grid.setNumColumns((int)numC);
							}
						}
						else if (tk.getToknum() == ROWS) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
								numRVar = tm.loadVar();
								grid.setNumRowsVariable(numRVar);
							}
							else {
								tm.ungetToken();
								numR = tm.loadNum();
								grid.setNumRows((int)numR);
							}
						}
						else if (tk.getToknum() == COLUMN) {
							if ((tk = tm.getToken()) != null && tk.getToknum() == HEADINGS) {
								if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
									grid.setNumColHeadingsVariable(tm.loadVar());
								}
								else {
									tm.ungetToken();
									grid.setNumColHeadings(tm.loadInt());
								}
							} else {
								Return = false;
							}
						}
						else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case PAGED : // paged
					paged = tm.loadBool();
					grid.setPaged(paged);
					break;
				case RECORD : // record data, record to add
					// RECORD takes DATA and a variable name, or TO ADD and a variable name.
					if ((tk = tm.getToken()) != null && tk.getToknum() == DATA) {
						recordD = tm.loadVar();
						grid.setRecordData(recordD);
					}
					else if (tk.getToknum() == TO) {
						if ((tk = tm.getToken()) != null && tk.getToknum() == ADD) {
							grid.setRecordToAddVariable(tm.loadVar());
						}
						else{
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case ROW : // row dividers, row headings
					// ROW DIVIDERS is read as a number and truncated to int. ROW HEADINGS is read
					// as a boolean.
					if ((tk = tm.getToken()) != null) {
						if (tk.getToknum() == DIVIDERS) {
							rowD = tm.loadNum();
							grid.setRowDividers((int)rowD);
						}
						else if (tk.getToknum() == HEADINGS) {
							rowH = tm.loadBool();
							grid.setRowHeadings(rowH);
						} else {
							Return = false;
						}
					} else {
						Return = false;
					}
					break;
				case ROWS : // row settings
					// Row settings use the same four-token header, but the word Y, rather than X,
					// starts a new RowItemObj.
					if ((tk = tm.getToken()) != null &&
							tk.getToknum() == 39 &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == SETTING &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == 61 &&
							(tk = tm.getToken()) != null &&
							tk.getToknum() == 40) {
						if ((tk = tm.getToken()) != null && tk.getWord().equals("Y")) {
							tm.ungetToken();
							row = new RowItemObj(tm, errhand, plines);
							rows.add(row);
						} else if (row != null) {
							tm.ungetToken();
							row.loadRow();
						} else {
							Return = false;
						}
					}
					else {
						Return = false;
					}
					break;
				case TILED : // tiled headings
					if ((tk = tm.getToken()) != null && tk.getToknum() == HEADINGS) {
						tilH = tm.loadBool();
						grid.setTiledHeadings(tilH);
					} else {
						Return = false;
					}
					break;
				case USE : // use tab
					// Only USE TAB updates the useTab field. NO TAB changes the grid alone.
					if ((tk = tm.getToken()) != null && tk.getToknum() == TAB) {
						useTab = tm.loadBool();
						grid.setUseTab(useTab);
					} else {
						Return = false;
					}
					break;		
				case VSCROLL : // vscroll
					vscroll = tm.loadBool();
					grid.setVScroll(vscroll);
					break;
				case VPADDING : // vertical padding
					// Any token other than VARIABLE is pushed back and read as a number.
					if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
						grid.setVPaddingVariable(tm.loadVar());
					} else{
						tm.ungetToken();
						vpad = tm.loadNum();
						grid.setVPadding((int)vpad);
					}
					break;
				case VIRTUAL : // virtual width
					// VIRTUAL must be followed by WIDTH, then either a variable name or a number.
					if ((tk = tm.getToken()) != null && tk.getToknum() == WIDTH) {
						if ((tk = tm.getToken()) != null && tk.getToknum() == VARIABLE) {
							grid.setVirtualWidthVariable(tm.loadVar());
						}
						else {
							tm.ungetToken();
							virW = tm.loadNum();
							grid.setVirtualWidth((int)virW);
						}
					} else {
						Return = false;
					}
					break;
				default :
					// An unknown keyword is pushed back so that loadProperty reads it from the
					// start. Its result decides whether the loop goes on.
					tm.ungetToken();  // put this token back - take a guess
					Return = super.loadProperty(grid);
				}
				// The next token is fetched only while parsing continues. On failure, tk keeps the
				// offending token for the log message below.
				if (Return && inWork)
					tk = tm.getToken();  // get the next token
			} // end while

			/** Set heading font **/
			setFont(grid, headF, headFVar);
			// The heading font is resolved and registered first, and only then is the superclass's
			// own font applied.
			super.setFont(grid);
			
			/** Set the cell settings into the grid**/
			GridCellSettingList gcelList = new GridCellSettingList();
			// Cells are converted only after the loop, so continuation lines have already been
			// merged into each CellItemObj. getProt true maps to READ_ONLY, and false to
			// NOT_PROTECTED.
			for (Enumeration e = cells.elements() ; e.hasMoreElements() ;) {
				cell = (CellItemObj)e.nextElement();
				GridCellSetting gcel = new GridCellSetting();
				gcel.setData(cell.getData());
				gcel.setDataVariable(cell.getDataVar());
				gcel.setX(cell.getX());
				gcel.setY(cell.getY());
				gcel.setColor(cell.getColor());
				gcel.setFont(cell.getFont());
				gcel.setProtection(new Protection(cell.getProt()? Protection.READ_ONLY : Protection.NOT_PROTECTED));
				gcel.setHiddenData(cell.getHiddenData());
				gcel.setHiddenDataVariable(cell.getHiddenDataVar());
				gcelList.addSetting(gcel);
			}
			grid.setCellSettings(gcelList);
			
			/** Set the row settings into the grid**/
			GridRowSettingList growList = new GridRowSettingList();
			// A row's index comes from its Y value. Row settings carry no data or column name.
			for (Enumeration e = rows.elements() ; e.hasMoreElements() ;) {
				row = (RowItemObj)e.nextElement();
				GridRowSetting grow = new GridRowSetting();
				grow.setColor(row.getColor());
				grow.setFont(row.getFont());
				grow.setProtection(new Protection(row.getProt()? Protection.READ_ONLY : Protection.NOT_PROTECTED));
				grow.setRowIndex(row.getY());
				growList.addSetting(grow);
			}
			grid.setRowSettings(growList);

			/** Set the column settings into the grid**/
			GridColumnSettingList gcolList = new GridColumnSettingList();
			// A column's index comes from its X value. The other fields are copied one to one from
			// the ColumnItemObj.
			for (Enumeration e = cols.elements() ; e.hasMoreElements() ;) {
				col = (ColumnItemObj)e.nextElement();
				GridColumnSetting gcol = new GridColumnSetting();
				gcol.setColumnName(col.getName());
				gcol.setPicture(col.getPic());
				gcol.setColor(col.getColor());
				gcol.setFont(col.getFont());
				gcol.setDivider(col.getDivider());
				gcol.setAlignment(col.getAlignment());
				gcol.setDisplayColumn(col.getDisp());
				gcol.setSeparation(col.getSepa());
				gcol.setProtection(new Protection(col.getProt()? Protection.READ_ONLY : Protection.NOT_PROTECTED));
				gcol.setDataType(col.getType());
				gcol.setColumnIndex(col.getX());
				gcolList.addSetting(gcol);
			}
			grid.setColumnSettings(gcolList);
			
			// The setting lists above are applied even when parsing failed. Only then is the error
			// logged and the line skipped.
			if (! Return) {
				if (tk != null) {
					ConsolePlugin.log(new Status(2,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"GridObj Unexpected token:"+tk.getWord(),null));
					// getTokNL skips to the next line. The token found there is pushed back so the
					// caller starts with it.
					tk = tm.getTokNL();   // flush to the next new line!
					if (tk != null) 
						tm.ungetToken();
				} else
					ConsolePlugin.log(new Status(2,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"GGridObj Unexpected token:null!",null));
			}
		} catch (InternalErrorException ie) {// if error occurs re- throw to the higher level!
			// Internal errors pass up unchanged. Any other exception is wrapped with the last
			// element of plines for context.
			throw ie;
		}
		catch (Exception ioe) {
			throw new InternalErrorException("Grid exception:"+ioe+" on line"+plines.lastElement());
		}
		// The dump runs only when the TokenManager has debug output enabled.
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Prints the raw parsed values, then each cell and column item (rows are not printed), then
	 * the superclass's generic debug output.
	 */
	void printDebug() {
		System.out.println("------>Grid begin");
		System.out.println("action  ["+action+"]");
		System.out.println("adjC  ["+adjC+"]");
		System.out.println("border  ["+border+"]");
		System.out.println("cursC  ["+cursC+"]");
		System.out.println("cursF  ["+cursF+"]");
		System.out.println("cursX  ["+cursX+"]");
		System.out.println("cursY  ["+cursY+"]");
		System.out.println("colH  ["+colH+"]");
		System.out.println("cenH  ["+cenH+"]");
		System.out.println("divC  ["+divC+"]");
		System.out.println("dragC  ["+dragC+"]");
		System.out.println("endC  ["+endC+"]");
		System.out.println("headC  ["+headC+"]");
		System.out.println("headD  ["+headD+"]");
		System.out.println("headF  ["+headF+"]");
		System.out.println("headCVar  ["+headCVar+"]");
		System.out.println("headDVar  ["+headDVar+"]");
		System.out.println("headFVar  ["+headFVar+"]");
		System.out.println("hScroll  ["+hScroll+"]");
		System.out.println("lastR  ["+lastR+"]");
		System.out.println("noTab  ["+noTab+"]");
		System.out.println("numC  ["+numC+"]");
		System.out.println("numR  ["+numR+"]");
		System.out.println("numCVar  ["+numCVar+"]");
		System.out.println("numRVar  ["+numRVar+"]");
		System.out.println("paged  ["+paged+"]");
		System.out.println("recordD  ["+recordD+"]");
		System.out.println("rowD  ["+rowD+"]");
		System.out.println("rowH  ["+rowH+"]");
		System.out.println("tilH  ["+tilH+"]");
		System.out.println("useTab  ["+useTab+"]");
		System.out.println("virW  ["+virW+"]");
		System.out.println("vpad  ["+vpad+"]");
		System.out.println("vscroll  ["+vscroll+"]");


		System.out.println("msg_BC  ["+msg_BC+"]");
		System.out.println("msg_BD  ["+msg_BD+"]");
		System.out.println("msg_BDC  ["+msg_BDC+"]");
		System.out.println("msg_BE  ["+msg_BE+"]");
		System.out.println("msg_BHD ["+msg_BHD+"]");
		System.out.println("msg_CE  ["+msg_CE+"]");
		System.out.println("msg_CWC ["+msg_CWC+"]");
		System.out.println("msg_ED  ["+msg_ED+"]");
		System.out.println("msg_EHD  ["+msg_EHD+"]");
		System.out.println("msg_FE  ["+msg_FE+"]");
		System.out.println("msg_GC  ["+msg_GC+"]");
		System.out.println("msg_GCM  ["+msg_GCM+"]");
		System.out.println("msg_GCD  ["+msg_GCD+"]");
		System.out.println("msg_GRD  ["+msg_GRD+"]");
		System.out.println("msg_GRU  ["+msg_GRU+"]");
		System.out.println("msg_HD  ["+msg_HD+"]");
		System.out.println("msg_HC  ["+msg_HC+"]");
		System.out.println("msg_HDC  ["+msg_HDC+"]");
		System.out.println("msg_PF  ["+msg_PF+"]");
		System.out.println("msg_PL  ["+msg_PL+"]");
		System.out.println("msg_PN  ["+msg_PN+"]");
		System.out.println("msg_PNP  ["+msg_PNP+"]");
		System.out.println("msg_PP  ["+msg_PP+"]");
		System.out.println("msg_PPP  ["+msg_PPP+"]");

		// The loop reuses the cell field, so afterwards that field points to the last cell in the
		// vector.
		for (Enumeration e = cells.elements() ; e.hasMoreElements() ;) {
			cell = (CellItemObj)e.nextElement();
			System.out.println("       CellItemObj");
			cell.printDebug();
		}    
		for (Enumeration e = cols.elements() ; e.hasMoreElements() ;) {
			col = (ColumnItemObj)e.nextElement();
			System.out.println("       ColumnItemObj");
			col.printDebug();
		}

		super.printGenDebug();
	}
	
	/**
	 * The position of '/' selects the case. "Arial" becomes FontType("Arial") at size 9. "/12"
	 * becomes "Default Font" at size 9. "Arial/12" is parsed by getFont, and a null result returns
	 * false, which fails the grid parse.
	 */
	public boolean intSetFont(SwingGrid grid, String font)
	throws InternalErrorException
	{
		boolean Return = true;
		// no '/' in the description: use it as a plain font name
		if (font.indexOf('/') < 0)
		{
			myFont = new FontType(font);
			/* set the Size to 9 as default */
			myFont.setSize((float)9);
			grid.setHeadingFont(myFont);
		}
		else if (font.indexOf('/') == 0)
		{
			myFont = new FontType("Default Font");
			/* set the Size to 9 as default */
			myFont.setSize((float)9);			
			grid.setHeadingFont(myFont);
		}
		else
		{
			myFont = getFont(font);
			if (myFont != null){
				grid.setHeadingFont(myFont);
			}
			else Return = false;
		}
		return Return;

	}
	
	/**
	 * This should be tested if a variable is present in the tm.allVars, so if not, put it and add it to myFont_HashMap also,
	 * else use just the one in the HashMap.
	 * If fontVar is not empty set the font to the fontVar
	 */
	public boolean setFont(SwingGrid grid, String font, String fontVar)
	throws InternalErrorException
	{
		// Runs after the loop, so a HEADING FONT VARIABLE seen at any point in the grid is
		// applied. It always returns true.
		boolean Return = true;
		// Does nothing unless intSetFont built myFont. Standard heading fonts, and a variable with
		// no font text, leave the grid unchanged here.
		if(myFont != null)
		{
			// With a variable name, a font already registered under it replaces myFont. Otherwise
			// myFont is registered under that name.
			if(!fontVar.equals("")){	
				if( tm.getFont(fontVar) != null)
					myFont = tm.getFont(fontVar);						
				else
					tm.addMyFont(fontVar,myFont);
			}		
			else
			{
				// Without a variable, a name is derived from the font text: "Times New Roman/12"
				// becomes "Times-New-Roman/12", looked up as "TIMES-NEW-ROMAN/12". Only an unknown
				// name creates a variable and a newly parsed font.
				fontVar = font.replace(' ','-');
				if(tm.allVars.get(fontVar.toUpperCase().replace('_','-')) == null)
				{
					tm.makeVar(fontVar);
					myFont = getFont(font);
					tm.addMyFont(fontVar,myFont);
				}
			}	
			// Sets the heading font again, because myFont may have been replaced by a registered
			// font above.
			grid.setHeadingFont(myFont);
		}
		return Return;
	}

}
