/*
 * Reads an FD block from the shared TokenManager into the FileDescriptor held by the given
 * ScreenFD_SL, then turns the [FDITEM lines that follow into variables under that SL's FD item
 * list. loadFileDef copies each known attribute token onto the descriptor and stops once the FD
 * description block has been read. loadFields then builds WorkItem trees from level numbers,
 * calling itself for group items and storing root items in fields. The constructor converts each
 * root tree with setVariable and pushes back one token. lastField, lastAdded, positioned and
 * actLin are shared across the recursive loadFields calls, so reading items depends on that state.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.beans.types.SignClause;
import com.veltera.screenpainter.beans.types.SpecialNamesClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FileDefinitionDlt implements ProjectToken{

	private int m_ntype;
	private boolean m_bblockrecords;
	private boolean m_brecord;
	private boolean m_brecordfixed;
	private int m_nblockmax;
	private int m_nblockmin;
	private int m_nrecordmax;
	private int m_nrecordmin;
	private int m_bdata;
	private boolean m_bstandard = true;
	private boolean m_bexternal = true;
	private boolean m_blabel = true;
	private String m_strprefix;
	private String m_strcodeset;
	private String m_strfileidvalue;
	private String m_strxfdfile;
	private String m_strrecorddepend;
	private StringBuilder description = new StringBuilder();
	
	/**
	 * Root-level WorkItems in source order: 78, 66, 77 and level-01 items; nested items live in
	 * their parents' children.
	 */
	private Vector fields = new Vector();
	
	private Errors error; 
	private TokenManager tm;
	/**
	 * Most recent item read that is not an 88, 78 or 66 level; 88 conditions are attached to it as
	 * children.
	 */
	private WorkItem lastField;
	private WorkItem lastAdded;
	/**
	 * Whether the next token and source line have already been read for the current item; reset
	 * for every freshly read item.
	 */
	private boolean positioned;
	private String actLin;
	private FileDescriptor fileDes;
	
	public FileDefinitionDlt(TokenManager tm,Errors error,Vector vector,ScreenFD_SL sl,String progName) throws InternalErrorException {
		fileDes = sl.getFileDescriptor();
		VariableTypeList fdItems = sl.getFdItems();
		this.tm = tm;
		this.error = error;
		fileDes = sl.getFileDescriptor();
		loadFileDef(vector,progName);
		loadFields(vector,(WorkItem)null,progName);
		// The last field read may never have been added to fields, so it is added here unless it
		// is the last root item itself, one of that item's last descendants or last child, or a
		// 78, 66 or 88 level.
		if(lastField != null && lastField != lastAdded) { //compare with the last element added
			if(!isLastDescendant(lastAdded, lastField)){
				if(!(lastField.getLevel() == 78 || lastField.getLevel() == 66 || lastField.getLevel() == 88)){
					if(!(lastAdded.getLastChild() == lastField)){
						fields.add(lastField);
					}
				}
			}
		}
		// Each root WorkItem becomes a VariableType tree; its children are converted recursively
		// by setVariable.
		Enumeration enumer = fields.elements();
		while(enumer.hasMoreElements()){
			fdItems.addVariable(setVariable(sl,(WorkItem) enumer.nextElement(),null));
		}
		try{
			// Pushes back one more token so the reader built after this one can read it again.
			this.tm.ungetToken();
		}catch(Exception e){
			throw new InternalErrorException("Exception in FileDefinitionDlt " + e + " on line " + vector.lastElement());
		}
	}
	
	boolean loadFileDef(Vector vector,String progName) throws InternalErrorException{
		boolean bfound = true;
		StringBuilder fd = new StringBuilder();
		try{
			Token token = tm.getToken();
			int nln = token.getFLN( );
			int res = 1;
			// Runs until the description marker line is reached (res becomes 0) or the tokens run
			// out; bfound is always returned as true.
			while(token != null && res != 0){
				switch(token.getToknum()){
					case M_BBLOCK:
						m_bblockrecords = tm.loadBool();
						fileDes.setBlockRecords(m_bblockrecords);
						fileDes.setUseBlockAttributes(true);
						break;
					case M_BBLOCKRECORDS:
						m_bblockrecords = tm.loadBool();
						break;
					case M_BRECORD:
						m_brecord = tm.loadBool();
						fileDes.setUseRecordAttributes(true);
						break;
					case M_BRECORDFIXED:
						m_brecordfixed = tm.loadBool();
						break;
					case M_BXFDFILE:
						//value read and ignored
						tm.loadBool();
						break;
					case M_NBLOCKMAX:
						m_nblockmax = tm.loadInt();
						fileDes.setBlockMaxSize(m_nblockmax);
						break;
					case M_NBLOCKMIN:
						m_nblockmin = tm.loadInt();
						fileDes.setBlockMinSize(m_nblockmin);
						break;
					case M_NRECORDMAX:
						m_nrecordmax = tm.loadInt();
						fileDes.setRecordMaxSize(m_nrecordmax);
						break;
					case M_NRECORDMIN:
						m_nrecordmin = tm.loadInt();
						fileDes.setRecordMinSize(m_nrecordmin);
						break;
					case M_NTYPE:
						m_ntype = tm.loadInt();
						break;
					case M_BDATA:
						m_bdata = tm.loadInt();
						break;
					case M_STRPREFIX:
						m_strprefix = tm.loadString();
						break;
					case M_STRFILEIDVALUE:							
						m_strfileidvalue = tm.loadString();
						fileDes.setValueFileId(m_strfileidvalue);
						break;
					case M_STRXFDFILE:
						m_strxfdfile = tm.loadString();
						fileDes.setFileDirective(m_strxfdfile);
						break;
					case M_STRRECORDDEPEND:
						m_strrecorddepend = tm.loadString();
						fileDes.setRecordDepend(m_strrecorddepend);
						break;
					case M_BSTANDARD:
						m_bstandard = tm.loadBool();
						fileDes.setLabelRecordStd(m_bstandard);
						break;
					case M_BEXTERNAL:
						m_bexternal = tm.loadBool();
						fileDes.setExternal(m_bexternal);
						break;
					case M_BLABEL:
						m_blabel = tm.loadBool();
						fileDes.setLabelRecordStd(m_blabel);
						fileDes.setUseLabelAttributes(true);
						break;
					case M_STRCODESET:
						m_strcodeset = tm.loadString();
						fileDes.setCodeSetName(m_strcodeset);
						break;
				
					default:
						// Token 123 is skipped silently; any other unknown token is logged and the
						// value after it is consumed with loadString.
						if(token.getToknum()!= 123){
							IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" + progName, IStatus.OK, progName + ": In FILE_DEFINITION Unexpected token: " + token.getWord() + " At line:" + token.getFLN() ,null));
							tm.loadString();
						}
						break;
				}
				/**
				 * load the FD Description
				 */
				if(nln != token.getFLN()){  //jumped a line
					//line to compare
					fd = (StringBuilder) vector.lastElement();
					if (fd.toString().trim().equals("{{@FD_m_strDescription")){
						// getDescr reads the description block, and setting res to 0 ends the loop
						// without fetching another token.
						description = tm.getDescr(false);
						fileDes.setComment(description.toString());
						res = 0;
					}
				}
				nln = token.getFLN();
				if(res != 0)
					token = tm.getToken();
			}
		}catch(InternalErrorException e){
			throw e;	
		}catch(Exception e){
			throw new InternalErrorException("Exception in FileDefinitionDlt " + e + " on line " + vector.lastElement());
		}
		return bfound;
	}
	
	//loads the [FDITEM entries
	WorkItem loadFields(Vector vector,WorkItem item,String progName) throws InternalErrorException{
		WorkItem ditem = null;
		WorkItem nextItem = null;
		int res = 1;
		try{
			Token token = null;
			token = tm.getToken();
			actLin = ((StringBuilder)vector.lastElement()).toString();
			// The length check comes first, so substring never runs on a line shorter than the
			// "[FDITEM" prefix.
			while (res == 1 && token != null && actLin.length() > 7 && actLin.substring(0,7).equals("[FDITEM")){
				// An item handed back by a recursive call is handled here instead of reading a new
				// WorkItem.
				if(nextItem != null){
					ditem = nextItem;
					nextItem = null;
				}else{
					ditem = new WorkItem(tm,error,vector);
					positioned = false;
					if(!(ditem.getLevel() == 88 || ditem.getLevel() == 78 || ditem.getLevel() == 66))
						lastField = ditem; //last Item by level not condition
				}
				//level = 78 constant like CONSTANT
				if(ditem.getLevel() == 78){
					fields.add(ditem);
					lastAdded = ditem;
				//level = 66 RENAME
				}else if(ditem.getLevel() == 66){
					fields.add(ditem);
					lastAdded = ditem;
				}else if (ditem.getLevel() == 88){
					//this contains the condition of the current item(pic)
					if(lastField != null)
						lastField.addChild(ditem);
				//same or higher level than the parent: hand it back to the caller
				}else if (item != null && item.getLevel() >= ditem.getLevel()){
					return ditem;
				//level = 77(count) or level = 01 && picture (file record) in the root
				}else if (ditem.getLevel() == 77 || (ditem.getLevel() == 1 && ditem.havePic())){
					if(item != null) return ditem;
					else{
						fields.add(ditem);
						lastAdded = ditem;
					}
				//group item
				}else if (!ditem.havePic()){
					//null item in the root/first record
					if(item == null){
						fields.add(ditem);
						lastAdded = ditem;
						// The recursive call reads this group's children and returns the first
						// item that does not belong inside it.
						nextItem = loadFields(vector,ditem,progName);
					//if previous has less level
					}else if (item.getLevel() < ditem.getLevel()){
						// ditem has item as a parent
						item.addChild(ditem);
						nextItem = loadFields(vector,ditem,progName);
					//if previous has greater level
					}else if (item.getLevel() >= ditem.getLevel())
						return ditem;
				}
				//elementary item with pic
				else{
					//null item in the root/first record: a field of its own
					if(item == null){
						fields.add(ditem);
						lastAdded = ditem;
					}else
						item.addChild(ditem);
				}
			
				if(!positioned){
					token = tm.getToken();
					actLin = ((StringBuilder)vector.lastElement()).toString();
					// When the raw line is the "@}}" closing marker, getTokNL moves on to the
					// first token of the next line.
					if(actLin.toString().trim().equals("@}}")){
						token = tm.getTokNL();
						actLin = ((StringBuilder)vector.lastElement()).toString();
					}
					positioned = true;
				}			
			}
			// The token that ended the loop is pushed back so the next reader sees it.
			tm.ungetToken();
		}catch(InternalErrorException e){
			throw e;	
		}catch(Exception e){
			throw new InternalErrorException("Exception loadFields FileDefinitionDlt " + e + " on line " + vector.lastElement());
		}
		return (WorkItem)null;
	}
	
	private static boolean isLastDescendant(WorkItem root, WorkItem item){
		WorkItem w = root;
		while(w != null && !w.children.isEmpty()){
			w = (WorkItem) w.children.lastElement();
			if(w == item)
				return true;
		}
		return false;
	}
	
	void loadVar(ScreenFD_SL sl){
		// Builds a VariableType tree for each root item; the results are not stored anywhere.
		Enumeration enumer = fields.elements();
		while(enumer.hasMoreElements()){
			setVariable(sl,(WorkItem) enumer.nextElement(),null);
		}
	}
	
	VariableType setVariable(ScreenFD_SL sl,WorkItem item,VariableType varParent){
		// Converts one WorkItem and, recursively, all of its children into VariableType objects,
		// copying attributes one by one.
		VariableType var = VariableType.newInstance(item.getLevel());
		//first set the values
		var.setName(item.getName());
		var.setInLinkage(false);
		var.setInLocal(false);
		var.setInThreadLocal(false);
		// A "PIC78" picture marks a level 78 constant, so no picture is set on the variable.
		if (!item.getPic().equals("PIC78")) //pic constant
			var.setPicture(item.getPic());
		var.setValue(item.getValue());
		var.setFalseValue(item.getFalseValue());
		var.setRedefines(item.getRedefines());
		int nusage = item.getUsage();
		VariableUsage usage = new VariableUsage(
		VariableUsage.acuUsage2IsUsage(nusage));
		var.setUsage(usage);
		// Usages above 54 are only logged; the variable is still created with the converted usage.
		if(nusage > 54){
			IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter",IStatus.OK,"In File Definition Unexpected usage:" + nusage + " for variable " + item.getName(),null));
		}
		var.setStrRawPic(item.getStrRawPic());
		var.setStrRawMin(item.getStrRawMin());
		var.setStrRawMax(item.getStrRawMax());
		var.setStrAlias(item.getStrAlias());
		var.setNType(item.getNType());
		var.setBlankWhenZero(item.getNBlank() == 0 ? false : true);
			// SpecialNames is created if the value exists and it's setted as a property
		int nSpecial = item.getNSpecial();
		int nIsSpecial = 0;
		// A negative or out-of-range nSpecial leaves nIsSpecial at 0 rather than indexing past the
		// acu2is table.
		if(nSpecial >= 0 && nSpecial < SpecialNamesClause.acu2is.length)
			nIsSpecial = SpecialNamesClause.acu2is[nSpecial];
		var.setSpecialNames(new SpecialNamesClause(nIsSpecial));
		var.setExternal(item.getNExternal() == 0 ? false : true);
		var.setBRedefines(item.getBRedefines());
		var.setBValue(item.getBValue());
		var.setBIndex(item.getBIndexed());
		Utilities.setOccurs(item,var);
		//the set occurs must be first for fixed
		var.getOccurs().setFixed(item.getBFixed());
		var.setSynchronized(item.getNSync() == 0 ? false : true);
		var.setJustified(item.getNJustified() == 0 ? false : true);
		var.setLstIndex(item.getLstIndex());
		Utilities.setCopyAttributes(item, var);
		var.setComment(item.getDesc());
		var.setSign(new SignClause(item.getNSign()));
		if(item.getHaveXFD()){
			var.setXFDAttributes(item.getXFDAttribues());
		}
		// Children are numbered from 1 in their stored order, so the third child is added with
		// index 3.
		int i = 0;
		Enumeration enumer = item.children.elements();
		while(enumer.hasMoreElements()){
			var.addChild(++i,setVariable(sl,(WorkItem) enumer.nextElement(),var));
		}
		return var;
	}
}
