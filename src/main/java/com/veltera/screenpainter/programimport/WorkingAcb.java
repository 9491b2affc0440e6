/*
 * Reads the working-storage part of an imported screen description from a shared token stream. The
 * constructor scans to the section header, loadWork reads the section's settings up to its
 * description, and loadFields builds a tree of WorkItem entries from their level numbers.
 * Top-level entries go into fields; level 88 entries hang under the last ordinary field and deeper
 * items become children of their group. loadVar later turns that tree into VariableType objects
 * through setVariable and registers them. tm and the lines stack are shared by every parsing step,
 * so the steps must run in the constructor's order.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SignClause;
import com.veltera.screenpainter.beans.types.SpecialNamesClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WorkingAcb implements ProjectToken {
	private String m_ntype = ""; //$NON-NLS-1$
	private String m_strname = ""; //$NON-NLS-1$
	private String m_bblockrecords = "";  //$NON-NLS-1$
	private String m_brecordfixed= ""; //$NON-NLS-1$
	private String m_bstandard= ""; //$NON-NLS-1$
	/**
	 * Read with loadInt, unlike the other settings, which are read as strings.
	 */
	private int m_bxfdfile = 0;  
	private StringBuilder description = new StringBuilder();
	/**
	 * Top-level WorkItems in reading order; nested items live only in their parents' children.
	 */
	private Vector fields = new Vector();
	private Errors error;
	private TokenManager tm;
	/**
	 * Most recent item whose level is not 88, 78 or 66, except right after a 77, where a following
	 * 78 or 66 replaces it; it receives level 88 children and is the default parent for elementary
	 * items read at top level.
	 */
	private WorkItem lastField = null;
	private WorkItem lastAdded = null;
	/**
	 * False right after a new WorkItem is read and true once the stream has been advanced past it,
	 * so an item handed back by a recursive call does not advance the stream a second time.
	 */
	private boolean positioned = false;
	/**
	 * Text of the current line; parsing of items continues only while it starts with "[FDITEM".
	 */
	private String actLin = ""; //$NON-NLS-1$
	
	/**
	 * Parses everything at construction time and throws InternalErrorException if the header is
	 * missing or any step fails.
	 */
	public WorkingAcb(TokenManager tm,Errors error,Vector lines,ScreenProgram program,String pluginversion) throws InternalErrorException {
		this.tm = tm;
		this.error = error;
		Token child = null;
		Token father = null;
		try{
			// Skip ahead to the [WORKING_STORAGE] header
			child = this.tm.getToken();
			father = this.tm.getToken();
			// Slides a two-token window until it sees token 91 followed by 787, or until the
			// stream ends and father becomes null.
			while(father != null && (child.getToknum() != 91 || father.getToknum() != WORKING_STORAGE)){
				child = father;
				father = this.tm.getToken();
			}
			if (father != null){
				// The token right after that pair must be 93, otherwise the header counts as not
				// found.
				father = this.tm.getToken();
				if (father == null || father.getToknum() !=  93){
					throw new InternalErrorException("[WORKING_STORAGE] not found! on line "+lines.lastElement());
				}
			}
			else{
				throw new InternalErrorException("[WORKING_STORAGE] not found! on line "+lines.lastElement());	
			}
		}
		catch(InternalErrorException e){
			// Rethrown as is, so that the header message is not wrapped a second time by the
			// generic handler below.
			throw e;
		}
		catch(Exception e){
			throw new InternalErrorException("Working Error "+e); //$NON-NLS-1$
		}
		// loadWork stops at the description marker, so loadFields starts on the first item line.
		loadWork(lines,pluginversion);
		loadFields(lines,null,pluginversion);
		// Lookup for missed Fields too far
		if(lastField != null && lastField != lastAdded &&
			(lastAdded.children.isEmpty() || lastAdded.children.lastElement() != lastField) &&
			lastField.getLevel() != 78 && lastField.getLevel() != 66 && lastField.getLevel() != 88){
			// Appends the last ordinary field at top level when it was never placed, meaning it is
			// neither lastAdded nor lastAdded's final child.
			this.fields.add(lastField);
		}
	}
	/**
	 * Function used to_load the Working storage section description
	 * 
	 * @param lines
	 *            File lines stack
	 * @return true if nothing go wrong
	 * @throws InternalErrorException
	 *             if some bad message is found
	 */
	boolean loadWork(Vector lines,String pluginversion) throws InternalErrorException {
		// File line of the previous token, used to notice when the stream moves to a new line.
		int	fln;
		Token token;
		boolean wxbase = true;
		StringBuilder	line = new StringBuilder();
		try{
			token = tm.getToken();
			fln = token.getFLN();
			// Ends at the end of the stream or once the description has been read.
			while(token != null && wxbase){
				switch(token.getToknum())
				{
				// Each known token number is followed by its value, which is read from the same
				// stream.
				case M_BBLOCKRECORDS:
					m_bblockrecords = tm.loadString();
					break;
				case M_BRECORDFIXED:
					m_brecordfixed = tm.loadString();
					break;
				case M_BSTANDARD:
					m_bstandard = tm.loadString();
					break;
				case M_BXFDFILE:
					m_bxfdfile = tm.loadInt();
					break;
				case M_NTYPE:
					m_ntype = tm.loadString();
					break;
				case M_STRNAME:
					m_strname = tm.loadString();
					break;
				default:
					// Token 123 is skipped silently; any other unknown token is logged and its
					// value is consumed, so the next token read is again a key.
					if(token.getToknum() != 123){
						//Previene l'errore in caso di descrizione nella prima riga
						IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+pluginversion, 0, "In WORKING_STORAGE Unexpected token: "+token.getWord()+" At line:"+token.getFLN(), null));
						tm.loadString();
					}
				}
				// Only on a line change onto the description marker does it read the description
				// and stop without fetching another token.
				if(fln != token.getFLN() && ((StringBuilder)lines.lastElement()).toString().trim().equals("{{@FD_m_strDescriptionWK")){ //$NON-NLS-1$
					description = tm.getDescr(true);
					wxbase = false;
				}
				fln = token.getFLN();
				if(wxbase){
					token = tm.getToken();
				}
			}
		}
		catch(InternalErrorException e){
			throw e;
		}
		catch(Exception e){
			throw new InternalErrorException("Exception in WorkingAcb "+e+" on line "+lines.lastElement()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(tm.hasDebug()){
			System.out.println("------>Working storage"); //$NON-NLS-1$
			System.out.println("m_ntype ["+m_ntype+"]"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("m_bblockrecords ["+m_bblockrecords+"]"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("m_brecordfixed ["+m_brecordfixed+"]"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("m_bstandard ["+m_bstandard+"]"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("m_strname ["+m_strname+"]"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("description ["+description+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Always returns true; any failure surfaces as an exception instead.
		return true;
	}
	/**
	 * Recursive: father is null at top level. The method returns the item that closed father's
	 * group so the caller can handle it at its own depth, or null when the item lines run out.
	 * Example: with father at level 05, a next item at level 05 is returned, and the caller
	 * handles it as o without reading a new item.
	 */
	WorkItem loadFields(Vector lines,WorkItem father,String pluginversion)throws InternalErrorException{
		WorkItem o = null;
		WorkItem ret = null;
		boolean wxbase = true;
		try{
			Token token = tm.getToken();
			actLin = ((StringBuilder)lines.lastElement()).toString();
			while(wxbase && token != null && actLin.length() > 7 && actLin.substring(0,7).equals("[FDITEM")){ //$NON-NLS-1$
				// An item handed back by a recursive call is processed here instead of reading a
				// new one.
				if(ret != null){
					o = ret;
					ret = null;
				}
				else {
					o = new WorkItem(tm,error,lines);
					positioned = false;
					// Level 88, 78 and 66 items never become lastField at this point.
					if(o.getLevel() != 88 && o.getLevel() != 78 && o.getLevel() != 66){
						lastField = o;
					}
				}
				if(o.getLevel() == 78){
					//Caso level 78 add to fields
					fields.add(o);
					//se lastfield level==77 devo settare l'ultimo elemento inserito altrimenti ho problemi in caso di 66 o 88
					if(lastField != null && (lastField.getLevel() == 77 || lastField == lastAdded)){
						lastField = o;
					}
					lastAdded = o;
				}
				else if(o.getLevel() == 66){
					//Caso level 66 add to fields
					fields.add(o);
					//se lastfield level==77 devo settare l'ultimo elemento inserito altrimenti ho problemi in caso di 66 o 88
					if(lastField != null && (lastField.getLevel() == 77 || lastField == lastAdded)){
						lastField = o;
					}
					lastAdded = o;
				}
				else if(o.getLevel() == 88){
					//Caso level 88 add to last field
					if(lastField != null){
						lastField.addChild(o);
					}
				}
				else if(father != null && father.getLevel() >= o.getLevel()){
					return o;
				}
				else if(o.getLevel() == 77 || (o.getLevel() == 1 && o.havePic())){
					if(father != null){
						return o;
					}
					fields.add(o);
					lastAdded = o;
				}
				else if(!o.havePic()){
					if(father == null){
						fields.add(o);
						lastAdded = o;
						ret = loadFields(lines,o,pluginversion);
					}
					else{
						if(father.getLevel() < o.getLevel()){
							father.addChild(o);
							ret = loadFields(lines,o,pluginversion);
						}
						else if(father.getLevel() >= o.getLevel()){
							return o;
						}
					}
				}
				else{
					//caso normale
					if(father == null){
						// An elementary item met at top level is stored as a field of its own.
						fields.add(o);
					}
					else father.addChild(o);
					lastAdded = o;
				}
				// Advances once per newly read item, skipping a closing "@}}" line with getTokNL
				// so that the next line is the one tested.
				if(!positioned){
					token = tm.getToken();
					actLin = ((StringBuilder)lines.lastElement()).toString();
					if(actLin.toString().trim().equals("@}}")){ //$NON-NLS-1$
						token = tm.getTokNL();
						actLin = ((StringBuilder)lines.lastElement()).toString();
					}
					positioned = true;
				}
			}
			// Pushes back the token that failed the loop test, so the next reader sees it.
			tm.ungetToken();
		}
		catch(InternalErrorException e){
			throw e;
		}
		catch(Exception e){
			throw new InternalErrorException("Exception loadFields WorkingAcb "+e+" on line "+lines.lastElement()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}
	/**
	 * Converts each top-level item, with its children, and adds it to the registry only if its
	 * name is in tm.allVars after uppercasing and replacing '_' with '-'. Names starting with
	 * "f-status" whose rest, after the first eight characters, is an FD name are left out, and so
	 * are the listed font names.
	 */
	void loadVar(ScreenProgram prg) {
		VariableType type;
		VariableTypeList list = prg.getResourceRegistry().getVariableTypeList();
		FileSection filesect = prg.getFileSection();
		Enumeration enume = fields.elements();
		while (enume.hasMoreElements())
		{
			WorkItem item = (WorkItem)enume.nextElement();
			type = setVariable(prg, item,null);
			//if dove 'F-status fa parte di un FileSection.getFD()
			if((type.getName().length() > 8 && type.getName().substring(0,8).equalsIgnoreCase("f-status")) && filesect.findFDName(type.getName().substring(8,type.getName().length())) >= 0){
				//non includo questa variabile
			}
			else if(type.getName().toUpperCase().equals("TRADITIONAL-FONT") ||
				type.getName().toUpperCase().equals("FIXED-FONT") ||
				type.getName().toUpperCase().equals("LARGE-FONT") ||
				type.getName().toUpperCase().equals("SMALL-FONT") ||
				type.getName().toUpperCase().equals("MEDIUM-FONT") ||
				type.getName().toUpperCase().equals("DEFAULT-FONT")){
				//Skip
			}
			else if(tm.allVars.get(type.getName().toUpperCase().replace('_','-')) != null){
				//Skip le variabili non dichiarate nei contenuti
				list.addVariable(type);
			}
			// Checked for every item, whether or not that item was added to the list.
			if(type.getName().toUpperCase().equals("KEY-STATUS")){ //$NON-NLS-1$
				prg.setGenerateKeyStatus(false);
			}
		}
	}
	
	/**
	 * Builds one VariableType from a WorkItem and recurses into its children; father is not used
	 * by the code shown.
	 */
	VariableType setVariable(ScreenProgram prg, WorkItem wi,VariableType father) {
		FontType font;
		VariableType cvar;
		font = tm.getFont(wi.getName());
		cvar = VariableType.newInstance(wi.getLevel());
		cvar.setName(wi.getName());
		cvar.setInLinkage(false);
		cvar.setInLocal(false);
		cvar.setInThreadLocal(false);
		// The "PIC78" placeholder is not copied, so the variable keeps its default picture.
		if (!wi.getPic().equals("PIC78")) //$NON-NLS-1$
		{
			cvar.setPicture(wi.getPic());
		}
		cvar.setValue(wi.getValue());
		cvar.setFalseValue(wi.getFalseValue());
		cvar.setRedefines(wi.getRedefines());
		cvar.setUsage(new VariableUsage(VariableUsage.acuUsage2IsUsage(wi.getUsage())));
		// Usages above 54 are only logged; the value is still converted on the line above.
		if(wi.getUsage() > 54){
			IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter", 0, "In WORKING_STORAGE Unexpected usage:"+wi.getUsage()+" for variable "+wi.getName(), null));
		}
		// A font registered under this name turns the variable into its handle: usage 26 and an
		// empty picture replace the values set above.
		if (font != null)
		{
			font.setHandle(cvar);
			cvar.setUsage(new VariableUsage(VariableUsage.HANDLE_OF_FONT));
			cvar.setPicture(""); //$NON-NLS-1$
		}
		cvar.setStrRawPic(wi.getStrRawPic());
		cvar.setStrRawMin(wi.getStrRawMin());
		cvar.setStrRawMax(wi.getStrRawMax());
		cvar.setStrAlias(wi.getStrAlias());
		cvar.setNType(wi.getNType());
		cvar.setBlankWhenZero(wi.getNBlank() != 0);
		int nSpecial = wi.getNSpecial();
		// An index outside acu2is falls back to 0 instead of being looked up in the table.
		if (nSpecial < 0 ||
			nSpecial >= SpecialNamesClause.acu2is.length)
		{
			nSpecial = 0;
		}
		else
		{
			nSpecial = SpecialNamesClause.acu2is[nSpecial];
		}
		cvar.setSpecialNames(new SpecialNamesClause(nSpecial));
		cvar.setExternal(wi.getNExternal() != 0);
		cvar.setBRedefines(wi.getBRedefines() );
		cvar.setBValue(wi.getBValue());
		cvar.setBIndex(wi.getBIndexed());
		Utilities.setOccurs(wi, cvar);
		cvar.getOccurs().setFixed(wi.getBFixed());
		cvar.setSynchronized(wi.getNSync() != 0);
		cvar.setJustified(wi.getNJustified() != 0);
		cvar.setLstIndex(wi.getLstIndex());
		Utilities.setCopyAttributes(wi, cvar);
		cvar.setComment(wi.getDesc());
		cvar.setSign(new SignClause(wi.getNSign()));
		
		// Incremented before each add, so the first child gets index 1.
		int n = 0;
		Enumeration enume = wi.children.elements();
		while (enume.hasMoreElements())
		{
			WorkItem child = (WorkItem)enume.nextElement();
			VariableType vt = setVariable(prg, child,cvar);
			n++;
			cvar.addChild(n,vt);
		}
		return cvar;
	}
	
	/**
	 * Adds at top level with no level checks.
	 */
	void addField(WorkItem o){
		fields.add(o);
	}
}
