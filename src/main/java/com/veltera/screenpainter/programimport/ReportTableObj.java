/*
 * Parses the table-control part of an imported definition from the token stream and writes it into
 * a ReportTable bean. The constructor reads property tokens until token 377 or an error. It
 * handles bitmap path, border, spacing, grid-line and table-setting properties itself and hands
 * every other token back to ReportControlObj.loadProperty. A table-setting block goes to
 * loadTableSetting, which calls loadColSetting, loadRowSetting and loadCellSetting in that order.
 * All of them share one TokenManager, so each method starts where the previous one stopped.
 * Problems are either logged as warnings with the current source line or raised as
 * InternalErrorException.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.beans.types.BitmapPath;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.TableCellAlignment;
import com.veltera.reportdesigner.beans.types.TableCellDataType;
import com.veltera.reportdesigner.beans.types.TableCellSetting;
import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.reportdesigner.beans.types.TableColumnAlignment;
import com.veltera.reportdesigner.beans.types.TableColumnSetting;
import com.veltera.reportdesigner.beans.types.TableColumnSettingList;
import com.veltera.reportdesigner.beans.types.TableRowAlignment;
import com.veltera.reportdesigner.beans.types.TableRowSetting;
import com.veltera.reportdesigner.beans.types.TableRowSettingList;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportTableObj extends ReportControlObj {
TokenManager tm;
int rptFact;
/**
 * Kept so that every message can report lines.lastElement() as the current source line.
 */
private Vector lines;

	public ReportTableObj(TokenManager tm,Errors err,Vector lines,ImpAcb acb,ReportTable cobject, int rptFact) throws InternalErrorException {
		super(tm, err,lines,acb,cobject,rptFact);
		this.lines=lines;
		boolean loop=true;
		boolean noerror=true;
		// Cell rearranging stays off for the whole property list and is turned on again only after
		// the list and the font have been applied.
		cobject.setRearrangeCellsEnabled(false);
		this.tm=tm;
		this.rptFact=rptFact;
		
		try {
			Token tkn=tm.getToken();

			// Each pass handles one property. The next token is fetched at the bottom only when
			// the loop goes on, so the token that ended the loop is still in tkn for the warning
			// below.
			while (tkn!=null &&loop && noerror){

				switch (tkn.getToknum()) {
					// The string after token 829 maps, ignoring case, to BitmapPath 0, 1 or 2. An
					// unknown string is skipped without error, but a wrong second token is an
					// error.
					case BITMAP:
						tkn=tm.getToken();
						if (tkn!=null && tkn.getToknum()==PATH) {
							String value=tm.loadString();
							if (value.equalsIgnoreCase("FULL PATH"))
								cobject.setBitmapPath(new BitmapPath(BitmapPath.FULL_PATH));
							else if (value.equalsIgnoreCase("DYNAMIC FULL PATH"))
								cobject.setBitmapPath(new BitmapPath(BitmapPath.DYNAMIC_FULL_PATH));
							else if (value.equalsIgnoreCase("USER DEFINED"))
								cobject.setBitmapPath(new BitmapPath(BitmapPath.USER_DEFINED));
							}
						else noerror=false;
					break;
					// Border group: 319 gives the colour as an int, 739 gives the style (BOXED is
					// 0, NO BOX is 1, other strings are ignored), and 785 gives the width.
					case BORDER:
					tkn=tm.getToken();
					if (tkn!=null && tkn.getToknum()==COLOR)
						cobject.setBorderColor(new ForegroundColorType(tm.loadInt()));
					else if (tkn!=null && tkn.getToknum()==STYLE) {
						String val=tm.loadString();
						if (val.equalsIgnoreCase("BOXED"))
							cobject.setBorderStyle(new BorderStyle(BorderStyle.BOXED));
						else if(val.equalsIgnoreCase("NO BOX"))
							cobject.setBorderStyle(new BorderStyle(BorderStyle.NO_BOX));
						}
					else if (tkn!=null && tkn.getToknum()==WIDTH)
						cobject.setBorderWidth(tm.loadInt());
					else noerror=false;
					break;
					case CELL:
					tkn=tm.getToken();
					if (tkn!=null && tkn.getToknum()==SPACING)
						cobject.setCellSpacing(tm.loadInt());
                    else if (tkn!=null && tkn.getToknum()==PADDING)
                        cobject.setCellSpacing(tm.loadInt());
					else 	noerror=false;
					break;
					// Token 377 ends the property list; it is consumed, not pushed back.
					case END:
					loop=false;
					break;
					case SHOW:
					tkn=tm.getToken();
					// Matched by word, not token number: GRID and then LINE must follow, and then
					// a boolean is read.
					if (tkn!=null && tkn.getWord().equalsIgnoreCase("GRID")) {
						tkn=tm.getToken();
						if (tkn!=null && tkn.getWord().equalsIgnoreCase("LINE"))
							cobject.setShowGridLine(tm.loadBool());
						else noerror=false;
						}
					else noerror=false;
					break;
					case TABLE:
					tkn=tm.getToken();
					// Token 728, then '=' and then '(' must come in that order before
					// loadTableSetting reads the rest of the block. A false result from it stops
					// the loop as an error.
					if (tkn!=null && tkn.getToknum()==SETTING) {
						tkn=tm.getToken();//=
						if (tkn!=null && tkn.getToknum()==61) {
							tkn=tm.getToken();//(
							if (tkn!=null && tkn.getToknum()==40) {
								noerror=loadTableSetting(cobject);
								}
							else noerror=false;
							}
						else noerror=false;
						}
					else noerror=false;
					break;
					default:
					// The token is pushed back so that the superclass reads the property from its
					// start.
					tm.ungetToken();
					noerror=super.loadProperty(cobject);
					break;
				}
				if (loop && noerror)
					tkn=tm.getToken();
			}//while
			// On error the offending token is logged. If the manager still has a token, it is
			// pushed back so the caller can resume from it.
			if (!noerror){
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Report Control Table unexpected token: "+tkn.getWord()+" on line "+lines.lastElement()+" "+tm.getFileName(),null));
				if(tm.getTokNL()!=null)
					tm.ungetToken();
				}
		}
		catch (InternalErrorException ie){
			// Rethrown unchanged so that the generic handler below does not wrap it a second time.
			throw ie;
		}
		catch (Exception e) {
			// Any other failure is turned into an InternalErrorException that names the last
			// source line and the file.
			String errstr="";
			if (e.toString()!=null)
				errstr+=e.toString();
			throw new InternalErrorException("Report Control Table exception: "+errstr+" on line "+lines.lastElement()+" "+tm.getFileName());
		}

		setFont(cobject);

    	cobject.setRearrangeCellsEnabled(true);

	}

	
	/**
	 * Reads a table-setting block after its '(' has been consumed. It first reads a header with
	 * row and column counts, then that many column settings and row settings, then rownum times
	 * colnum cell settings, storing each list in the bean. It returns false when the header or any
	 * single setting is malformed.
	 */
	public boolean loadTableSetting(ReportTable cobject) throws InternalErrorException {
	boolean noerror=true;
	boolean loop=true;
	int rownum=0;
	int colnum=0;
	try {
		Token tkn=tm.getToken();
		if (tkn!=null) {
			// The block must open with token 10002 whose word parses to 0; any other number is an
			// error.
			if (tkn.getToknum()==INT_LITERAL) {
				if (Integer.parseInt(tkn.getWord())==0) {
		
					// Token 44 is skipped, NumRow and NumCol each take an int, and token 41 ends
					// the header; anything else returns false. A missing count stays 0, so no
					// settings of that kind are read and an empty list is stored.
					while (loop) {
						tkn=tm.getToken();
						if (tkn!=null && tkn.getToknum()==44) {
							continue;
							}
						else if (tkn!=null && tkn.getWord().equalsIgnoreCase("NumRow"))
							rownum=tm.loadInt(false);
						else if (tkn!=null && tkn.getWord().equalsIgnoreCase("NumCol"))
							colnum=tm.loadInt(false);
						else if (tkn!=null && tkn.getToknum()==41)
							loop=false;
						else
							return false;
						}
		
					TableColumnSetting cs=null;
					TableCellSetting set=null;
					TableColumnSettingList colsetlist = new TableColumnSettingList();
					TableRowSettingList rowsetlist = new TableRowSettingList();
					TableCellSettingList setlist = new TableCellSettingList();
					int i;
					for (i=1; i<=colnum; i++) {
						cs=loadColSetting(i);
						if (cs!=null)
							colsetlist.addSetting(cs);
						else
							return false;
						}

					// Columns are stored before rows are read, so a later failure returns false
					// with the columns already applied to the bean.
					cobject.setColumnSettings(colsetlist);


					TableRowSetting rs=null;
					for (i=1; i<=rownum; i++) {
						rs=loadRowSetting(i);
						if (rs!=null) 
							rowsetlist.addSetting(rs);
						else 
							return false;
						}

					cobject.setRowSettings(rowsetlist);

					int r,c;
                                        set=null;
					// Cells are read row by row. For 2 rows and 3 columns the (column,row) order
					// is (1,1),(2,1),(3,1),(1,2),(2,2),(3,2), matching the argument order of
					// loadCellSetting.
					for (r=1; r<=rownum; r++) {
						for (c=1; c<=colnum; c++) {
							set=loadCellSetting(c,r);
							if (set!=null)
								setlist.addSetting(set);
							else
								return false;
							}
						}
					cobject.setCellSettings(setlist);
					}
				else
					noerror=false;
				}
			else
				noerror=false;
			}
		else
			noerror=false;

	}
	catch (InternalErrorException ie){
		throw ie;
	}
	catch (Exception e) {
		throw new InternalErrorException("Report Control Table Setting exception: "+e.toString()+" on line "+lines.lastElement()+" "+tm.getFileName());
		}
	return noerror;
	}



	/**
	 * Reads the attributes of column pos into a new TableColumnSetting. It returns null, after
	 * logging a warning, when a colour or group header is malformed. Reading stops without error
	 * at an unknown word, at an 831 group whose number is not 1, or at an X whose value differs
	 * from pos. In the last two cases the stream goes back to the saved marker so that the next
	 * reader sees that entry.
	 */
	public TableColumnSetting loadColSetting(int pos) throws InternalErrorException {
	TableColumnSetting cs=new TableColumnSetting();
	boolean loop=true;
	Token tkn=null;
	TokenManager.Marker mark=null;
        
	try {
		tkn=tm.getToken();
		while (tkn!=null && loop && cs!=null) {
			switch (tkn.getToknum()) {
				// Tokens 44 and 41 carry no data and are passed over.
				case 44:
				case 41:
				break;
				case WIDTH:
				// The width is divided by rptFactor; for example, 200 with a factor of 2 is stored
				// as 100.
				cs.setWidth(tm.loadNum(false)/rptFactor);
				break;
                                
				case ALIGNMENT:
				cs.setAlignment(new TableColumnAlignment(tm.loadInt(false)));
				break;
				case COLOR:
				// After 319, token 773 means the colour comes from a variable. Token 61 is pushed
				// back so that loadInt reads the '=' itself and then the number.
				tkn=tm.getToken();
				if (tkn!=null) {
					if (tkn.getToknum()==VARIABLE)
						cs.setColorVariable(tm.loadVar(false));
					else if (tkn.getToknum()==61) {
						tm.ungetToken();
						cs.setColor(new ColorType(tm.loadInt(false)));
						}
					else 
						cs=null;
					}
				else 
					cs=null;
				break;
				
				case FONT:
				FontType font = FontType.getStandardFont(tm.loadStringPar());
				cs.setFont(font);
				break;
				case TABLE:
				// The marker is saved at the group start so a group meant for another list (row
				// groups use 2, cell groups use 3) can be given back whole. Group number 1 lets
				// reading continue into more column attributes.
				mark = tm.getMarker();
				tm.setMarker(mark);
				tkn=tm.getToken();
				if (tkn!=null && tkn.getToknum()==SETTING) {
					tkn=tm.getToken();
					if (tkn!=null && tkn.getToknum()==61) {
						tkn=tm.getToken();
						if (tkn!=null && tkn.getToknum()==40){
							tkn=tm.getToken();
							if (Integer.parseInt(tkn.getWord())!=1){
								tm.rewindToMarker(mark);
								tm.ungetToken();
								loop=false;
							}
							}
						else 
							cs=null;
						}
					else 
						cs=null;
					}
				else 
					cs=null;
				break;
				default:
				// X names the column that the following attributes belong to; a different number
				// means this column's entry is over.
				if (tkn.getWord().equalsIgnoreCase("X")) {
					if (tm.loadInt(false)!=pos) {
						tm.rewindToMarker(mark);
						tm.ungetToken();
						loop=false;
						}
					}
				else
					loop=false;
			}
			if (loop && cs!=null)
				tkn=tm.getToken();
			}//while
		// A null result is logged with the token that broke the pattern, and that token is pushed
		// back when the manager still has one.
		if (cs==null) {
			IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Report Control Table Column Setting unexpected token: "+tkn.getWord()+" on line "+lines.lastElement()+" "+tm.getFileName(),null));
			if(tm.getTokNL()!=null)
				tm.ungetToken();
			}

	}
	catch (InternalErrorException ie){
		throw ie;
	}
	catch (Exception e) {
		throw new InternalErrorException("Report Control Table Column Setting exception: "+e.toString()+" on line "+lines.lastElement()+" "+tm.getFileName());
		}

	return cs;
	}






	/**
	 * Mirrors loadColSetting for row pos. Token 441 gives the height divided by rptFactor, and a Y
	 * entry names the row. A group number other than 2, or a Y value other than pos, rewinds to
	 * the marker and ends the row. Returns null after logging when a colour or group header is
	 * malformed.
	 */
	public TableRowSetting loadRowSetting(int pos) throws InternalErrorException {
	boolean loop=true;
	Token tkn=null;
	TokenManager.Marker mark=null;
	TableRowSetting rs=new TableRowSetting();
	try {
		tkn=tm.getToken();
		while (tkn!=null && loop && rs!=null) {
			switch (tkn.getToknum()) {
				case 44:
				case 41:
				break;
				case HEIGHT:
				rs.setHeight(tm.loadNum(false)/rptFactor);
				break;
                                
				case ALIGNMENT:
				rs.setAlignment(new TableRowAlignment(tm.loadInt(false)));
				break;
				case COLOR:
				tkn=tm.getToken();
				if (tkn!=null) {
					if (tkn.getToknum()==VARIABLE)
						rs.setColorVariable(tm.loadVar(false));
					else if (tkn.getToknum()==61) {
						tm.ungetToken();
						rs.setColor(new ColorType(tm.loadInt(false)));
						}
					else 
						rs=null;
					}
				else 
					rs=null;
				break;
				
				case FONT:
				FontType font=FontType.getStandardFont(tm.loadStringPar());
				rs.setFont(font);
				break;
				case TABLE:
				mark = tm.getMarker();
				tm.setMarker(mark);
				tkn=tm.getToken();
				if (tkn!=null && tkn.getToknum()==SETTING) {
					tkn=tm.getToken();
					if (tkn!=null && tkn.getToknum()==61) {
						tkn=tm.getToken();
						if (tkn!=null && tkn.getToknum()==40){
							tkn=tm.getToken();
							if (Integer.parseInt(tkn.getWord())!=2){
								tm.rewindToMarker(mark);
								tm.ungetToken();
								loop=false;
							}
							}
						else 
							rs=null;
						}
					else 
						rs=null;
					}
				else 
				rs=null;
				break;
				default:
				if (tkn.getWord().equalsIgnoreCase("Y")) {
					if (tm.loadInt(false)!=pos) {
						tm.rewindToMarker(mark);
						tm.ungetToken();
						loop=false;
						}
					}
				else
					loop=false;
			}
			if (loop && rs!=null)
				tkn=tm.getToken();
			}//while
		if (rs==null) {
			IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Report Control Table Row Setting unexpected token: "+tkn.getWord()+" on line "+lines.lastElement()+" "+tm.getFileName(),null));
			if(tm.getTokNL()!=null)
				tm.ungetToken();
			}

	}
	catch (InternalErrorException ie){
		throw ie;
	}
	catch (Exception e) {
		throw new InternalErrorException("Report Control Table Row Setting exception: "+e.toString()+" on line "+lines.lastElement()+" "+tm.getFileName());
		}

	return rs;
	}






/**
 * Reads the attributes for the cell at column posx and row posy, returning the setting or null
 * after a logged warning. X is only stored; the position check runs when Y arrives, so X must come
 * before Y, and an X never given counts as 0. Example: a call for (2,1) that meets X 3 and then Y
 * 1 rewinds to the marker and ends this call.
 */
public TableCellSetting  loadCellSetting(int posx, int posy) throws InternalErrorException {
TableCellSetting  set=new TableCellSetting();
boolean loop=true;
Token tkn=null;
TokenManager.Marker mark=null;
	try {
		tkn=tm.getToken();
		int x=0,y=0;
		while (tkn!=null && loop && set!=null) {

			switch (tkn.getToknum()) {
				//Skip tokens
				case 44:
				case 41:
				break;

				case TABLE:
				mark = tm.getMarker();
				tm.setMarker(mark);
				tkn=tm.getToken();
				if (tkn!=null && tkn.getToknum()==SETTING) {
					tkn=tm.getToken();
					if (tkn!=null && tkn.getToknum()==61) {
						tkn=tm.getToken();
						if (tkn!=null && tkn.getToknum()==40){
							tkn=tm.getToken();
							// Group number 3 continues the cell; any other number belongs to a
							// different list, so the stream goes back to the marker.
							if (Integer.parseInt(tkn.getWord())!=3){
								tm.rewindToMarker(mark);
								tm.ungetToken();
								loop=false;
							}
							}
						else
							set=null;
						}
					else
						set=null;
					}
				else
					set=null;
				break;
				
				case COLOR:
				tkn=tm.getToken();
				if (tkn!=null) {
					if (tkn.getToknum()==VARIABLE) 
						set.setColorVariable(tm.loadVar(false));
					else if (tkn.getToknum()==61) {
						tm.ungetToken();
						set.setColor(new ColorType(tm.loadInt(false)));
						}
					else
						set=null;
					}
				else
					set=null;
				break;
				 
				//LINK
				case HYPERLINK:
				// After token 826, token 773 gives a variable. Token 61 is pushed back so that
				// loadString reads the '=' and then the literal.
				tkn=tm.getToken();
				if (tkn!=null) {
					if (tkn.getToknum()==VARIABLE)
						set.setHyperlinkVariable(tm.loadVar(false));
					else if (tkn.getToknum()==61) {
						tm.ungetToken();
						set.setHyperlink(tm.loadString(false));
						}
					else
						set=null;
					}
				else
					set=null;
				break;
				case FONT:
				set.setFont(FontType.getStandardFont(tm.loadStringPar()));
				break;
				
				case ALIGNMENT:
				set.setAlignment(new TableCellAlignment(tm.loadInt(false)));
				break;
				
				case DATA:
				set.setData(tm.loadString(false));
				break;
				
				// Both token numbers set the picture string.
				case PIC:
				case PICTURE:
				String value=tm.loadStringPar();
				set.setPicture(value);
				break;
				
				default:
				if (tkn.getWord().equalsIgnoreCase("X")) {
					x=tm.loadInt(false);
                                        break;
                                        }
                                else if (tkn.getWord().equalsIgnoreCase("Y")) {
                                        y=tm.loadInt(false);
					if (x!=posx || y!=posy) {
						tm.rewindToMarker(mark);
						tm.ungetToken();
						loop=false;
						}
                                        break;
                                        }
				else if (tkn.getWord().equalsIgnoreCase("CellType")) {
					set.setDataType(new TableCellDataType(tm.loadInt(false)));
				break;
					}
				else if (tkn.getWord().equalsIgnoreCase("MergeTo")) {
					// The MergeTo value is read only to move past it; it is not stored.
					tm.loadString(false);
				break;
					}
				// Any other word ends the cell without error.
				loop=false;
				break;

			}//switch
			
			if (loop && set!=null)
				tkn=tm.getToken();

		}//while

	if (set==null) {
		IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(),0,"Report Control Table Column Setting unexpected token: "+tkn.getWord()+" on line "+lines.lastElement()+" "+tm.getFileName(),null));
		if(tm.getTokNL()!=null)
			tm.ungetToken();
		}
	else {
		// A built setting always pushes back one token, so the token that stopped the loop can be
		// read again by the next cell, row or caller.
		tm.ungetToken();
		}
	}
catch (InternalErrorException ie){
	throw ie;	
	}
catch (Exception e) {
	throw new InternalErrorException("Report Control Table Column Setting exception: "+e.toString()+" on line "+lines.lastElement()+" "+tm.getFileName());
	}

	return set;
	}


}//END TABLE OBJECT
