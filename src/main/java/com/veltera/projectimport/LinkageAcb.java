/*
 * Reads the linkage section of an imported project file and builds a tree of WorkItem records from
 * it. The constructor finds the "[LINKAGE_SECTION]" header and reads the section's general
 * settings and description. It then reads the consecutive "[FDITEM" entries: top-level items go
 * into fields, nested items become children of their group, and level-88 items attach to the last
 * ordinary field. Later, loadVar turns each top-level WorkItem, with its children, into a
 * VariableType flagged as linkage and adds it to the program's variable list. loadVar only reads
 * fields, so it must run after the constructor.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SignClause;
import com.veltera.screenpainter.beans.types.SpecialNamesClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * Linkage section
 *
 */
public class LinkageAcb implements ProjectToken
{
	public final String rcsid = "$Id: LinkageAcb.java,v 1.9 2009/04/23 15:02:50 devuser Exp $";
	
	private String m_ntype = "";
	private String m_strname = "";
	private String m_bblockrecords = ""; // Block records
	private String m_brecordfixed = "";
	private String m_bstandard = "";
	private int    m_bxfdfile = 0;
	private StringBuffer description = new StringBuffer();
	/**
	 * Only top-level items sit here; nested items reach the variable list through their parents in
	 * setVariable.
	 */
	private Vector fields = new Vector();

	private Errors error;

	private TokenManager tm;
	/**
	 * lastField is the newest item that is not level 88, 78 or 66, though a 78 or 66 replaces it
	 * when it is a 77 or already placed. lastAdded is the last item placed in fields or in a parent. The constructor
	 * compares the two to place a final field that was never added.
	 */
	private WorkItem lastField = null;
	private WorkItem lastAdded = null;
	/**
	 * Shared by the recursive loadFields calls: it is cleared when a new WorkItem is read and set
	 * once the following token has been fetched, so an outer call does not fetch again after a
	 * nested call has already moved on.
	 */
	private boolean positioned = false;
	
	
	/**
	 * The text of the last buffered line, kept in a field so an outer loadFields loop sees where a
	 * nested call stopped.
	 */
	private String actLin="";	
	
	/**
	 * Creates a new LinkageAcb object.
	 */
	public LinkageAcb(TokenManager t,Errors err,Vector lines,ScreenProgram sp)
		throws InternalErrorException 
	{
		Token tk = null;
		tm = t;
		error = err;
		try 
			{
				Token tkold = null;
				// A two-token window scans forward until token 91 is directly followed by 478;
				// token 93 must come next, or construction fails with the last line.
				tk = tm.getToken();
				tkold = tk;
				tk = tm.getToken();
				tm.getLastLine();
				// Search "[LINKAGE_SECTION" 
				while (tk != null
					&& (tkold.getToknum() != 91 || tk.getToknum() != LINKAGE_SECTION))
					{
						tkold = tk;
						tk = tm.getToken();
					}
				if (tk != null) 
					{
						tk = tm.getToken(); // ]
						if (tk == null || tk.getToknum() != 93)
							{
								throw new InternalErrorException("[LINKAGE_SECTION] not found! on line"+lines.lastElement());
							}
					}
				else
					{
						throw new InternalErrorException("[LINKAGE_SECTION] not found! on line"+lines.lastElement());
					}
			}
			catch (InternalErrorException e) 
			{
				throw e;
			} 
			catch (Exception e) 
			{
				throw new InternalErrorException("Error "+e+" on line"+lines.lastElement());
			}
			
		//Loading working parameters
		loadWork(lines);
		// The order matters: loadWork stops at the description block, and loadFields then expects
		// the stream at the first "[FDITEM" entry.
		loadFields(lines,null);
					
		// After parsing, the last ordinary field may never have been placed. If it is neither
		// lastAdded nor lastAdded's last child, and its level is not 78, 66 or 88, it is appended
		// to fields.
		if(lastField!=null && lastField!=lastAdded && (lastAdded.children.isEmpty() || (lastAdded.children.lastElement()!=lastField))
				&& lastField.getLevel()!=78 &&lastField.getLevel()!=66 && lastField.getLevel()!=88)			
		{
			fields.add(lastField);
		}
	}

	/**
	 * Load general parameters
	 *
	 * @return boolean
	 */
	boolean loadWork(Vector lines) throws InternalErrorException 
	{
		Token tk;
		boolean inWork = true;
		StringBuffer actLin = new StringBuffer();
		try 
			{
				tk = tm.getToken();
				// lin holds the file line of the current token; each time a token comes from a new
				// line, the last buffered line is checked for the description marker.
				int lin = tk.getFLN();

				while (tk != null && inWork) 
				{
					switch (tk.getToknum()) 
					{
						case M_NTYPE: // m_nType
							m_ntype = tm.loadString();
							break;
						case M_STRNAME:
							m_strname = tm.loadString();
							break;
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
						default :
							// Token 123 is passed over silently; any other unknown token aborts
							// the import with the line text.
							if (tk.getToknum() != 123) 
							{
								throw new InternalErrorException("Linkage section unexpected token!"+tk.getWord()+" on line"+lines.lastElement());
							}
							break;
					}
					if (lin != tk.getFLN())
					{
						//Check if text is a description instead of token
						actLin = (StringBuffer) lines.lastElement();
						if (actLin.toString().trim().equals("{{@FD_m_strDescriptionLK")) 
						{
							// Reading the description ends the settings, and no further token is
							// read, so the stream stays right after the block.
							description = tm.getDescr(true);
							inWork = false;
						}
					}
					lin = tk.getFLN();
					if (inWork)
						tk = tm.getToken();
				}
			}
			catch (Exception e) 
			{
				// Every exception here is wrapped again, including the InternalErrorException
				// thrown for an unknown token.
				throw new InternalErrorException("Exception in LinkageAcb:"+e+" on line"+lines.lastElement());
			} 
		
		if(tm.hasDebug())
		{
			System.out.println("------>Linkage section");
			System.out.println("m_ntype [" + m_ntype + "]");
			System.out.println("m_bblockrecords [" + m_bblockrecords + "]");
			System.out.println("m_brecordfixed [" + m_brecordfixed + "]");
			System.out.println("m_bstandard [" + m_bstandard + "]");
			System.out.println("m_strname [" + m_strname + "]");
			System.out.println("description [" + description + "]");
		}
		return true;
	}

	/**
	 * Recursively reads entries while the last buffered line starts with "[FDITEM". With a null
	 * parent it collects top-level items into fields. With a parent it adds deeper items as
	 * children and returns the first item that is not deeper, so the caller handles it next. It
	 * returns null when the entries run out.
	 */
	WorkItem loadFields(Vector lines, WorkItem parent) throws InternalErrorException 
	{
		WorkItem wi = null;
		WorkItem newWi = null;
		boolean inWork = true;

		try 
		{
			Token tk = tm.getToken();
			
			actLin = ((StringBuffer) lines.lastElement()).toString();
			// The length check comes before substring, so a line shorter than eight characters
			// ends the loop instead of throwing.
			while(inWork && tk!=null && ((actLin.length()>7) && (actLin.substring(0,
					7)).equals("[FDITEM")))
			{

				// An item returned by a nested call has already been read, so it is processed here
				// instead of a new one being read.
				if (newWi != null) 
				{
					wi = newWi;
					newWi = null;
				} 
				else 
				{
					wi = new WorkItem(tm, error, lines);
					positioned = false;
					// Entries of level 88, 78 and 66 never become lastField, so a level-88
					// condition attaches to the data item before it.
					if(wi.getLevel()!=88 && wi.getLevel()!=78 && wi.getLevel()!=66 )
					{
						lastField = wi;
					}
				}

				// Level-78 and level-66 entries always go straight into fields, even when read
				// inside a group.
				if (wi.getLevel()==78) 
				{
					// 78 SET VALUE
					fields.add(wi);
					if(lastField != null && (lastField.getLevel()==77 || lastField == lastAdded))
					{
						lastField = wi;
					}	
					lastAdded = wi;
				} 
				else 
				{
					if (wi.getLevel() == 66) { // 66 RENAME
						fields.add(wi);
						if(lastField != null && (lastField.getLevel()==77 || lastField == lastAdded))
						{
							lastField = wi;
						}
						lastAdded = wi;
					} else {
						if (wi.getLevel() == 88) { // 88 LEVEL (VALUES)
							// region of lastField
							if(lastField != null) {
								lastField.addChild(wi);
							}

						} else {
							// For example, under a parent at level 05, an item at level 05 or 03
							// is returned to the caller's loop, while a level-10 item is added as
							// a child.
							if (parent != null && parent.getLevel() >= wi.getLevel()) {
								// item is an item on upper level
								return wi;

							}
							// A 77, or a level-1 item with a picture, is a top-level elementary
							// field; inside a group it is returned, so the recursion unwinds back
							// to the top.
							if (wi.getLevel() == 77||(wi.getLevel()==1 && wi.havePic())) { // 77
								// item on top level
								if(parent!=null) // call loadFields method on recursive way
									return wi;
								fields.add(wi);
								lastAdded = wi;
								
							} else {
								if (! wi.havePic()) {
									if (parent == null) {
										fields.add(wi);
										lastAdded = wi;
										// A group item, one without a picture, starts a nested
										// call that collects its children; the item that ends the
										// nested call comes back as newWi.
										newWi = loadFields(lines, wi);
									} else {
										if (parent.getLevel() < wi.getLevel()) {
											parent.addChild(wi);
											newWi = loadFields(lines, wi);
											
										} else {
											if (parent.getLevel() >= wi.getLevel() ) {
												return wi;
											}
										}
									}
								} else {
									if(parent==null)
									{
										//get last field as parent
										parent = lastField;
									}
									parent.addChild(wi);
									lastAdded = wi;
								} 
							}
						}
					}
				}
				if(!positioned)
				{
					tk = tm.getToken();
					actLin = ((StringBuffer) lines.lastElement()).toString();
					// On the "@}}" line, getTokNL moves to the next line, so actLin holds the next
					// entry's header for the loop test.
					if(actLin.toString().trim().equals("@}}"))
					{
						tk = tm.getTokNL();
						actLin = ((StringBuffer) lines.lastElement()).toString();
					}
					positioned = true;
				}	
			}
			// The token that ended the loop is put back for the next reader.
			tm.ungetToken();
			return null;
		} 
		catch(InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw new InternalErrorException("Exception loadFields WorkingAcb "+e+" on line"+lines.lastElement());
		}
	}

	void loadVar(ScreenProgram sp)
	{
		ResourceRegistry rs = sp.getResourceRegistry();
		VariableTypeList vL = rs.getVariableTypeList();
		VariableType var;
		WorkItem wi;
		
		for (Enumeration e = this.fields.elements(); e.hasMoreElements();) 
		{
			wi = (WorkItem)e.nextElement();
		 	var = setVariable(sp, wi, null);
			vL.addVariable(var);
		}	
	}

	VariableType setVariable(ScreenProgram sp, WorkItem wi, VariableType parent)
	{
		// If the token manager has a font for this name, the variable becomes a font handle: usage
		// 26 and an empty picture replace the values set before.
		FontType font = tm.getFont(wi.getName());
		int level = wi.getLevel();
		
		VariableType var = VariableType.newInstance(level);
		var.setName(wi.getName());
		var.setInLinkage(true);
		
		// When the picture is "PIC78", no picture is set on the variable.
		if (!wi.getPic().equals("PIC78"))
			var.setPicture(wi.getPic());
		
		var.setRedefines(wi.getRedefines());
		// The source usage code is converted first; a code above 54 is still converted and is also
		// logged as a warning.
		var.setUsage(new VariableUsage(VariableUsage.acuUsage2IsUsage(wi.getUsage())));

		// warn about unexpected usage values
		if (wi.getUsage()>54){
			ConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter",
					IStatus.OK,"In LINKAGE Unexpected usage:"+wi.getUsage()+" for variable "+wi.getName(),null));						
		}
		
		if (font!=null)
		{// font handles get handle usage and no picture
			font.setHandle(var);
			var.setUsage(new VariableUsage(VariableUsage.HANDLE_OF_FONT));
			var.setPicture("");
		}
		
		
		var.setStrRawPic(wi.getStrRawPic());
		var.setStrRawMin(wi.getStrRawMin());
		var.setStrRawMax(wi.getStrRawMax());
		var.setStrAlias(wi.getStrAlias());
		var.setNType(wi.getNType());
		// The integer flags here and below are read as true for any non-zero value.
		var.setBlankWhenZero((wi.getNBlank()==0) ? false : true);
		// SpecialNames
		int sn = wi.getNSpecial();
		// The special-names code is mapped through acu2is; any code out of its range, negative
		// ones included, becomes 0.
		if (sn >=0 && sn < SpecialNamesClause.acu2is.length)
		{
			sn = SpecialNamesClause.acu2is[sn];
		}
		else
		{
			sn = 0;
		}
		var.setSpecialNames(new SpecialNamesClause(sn));
		var.setExternal((wi.getNExternal()==0) ? false : true);
		var.setBRedefines(wi.getBRedefines());
		var.setBValue(wi.getBValue());
		var.setBIndex(wi.getBIndexed());
		Utilities.setOccurs(wi, var);
		var.setBFixed(wi.getBFixed());
		var.setSynchronized((wi.getNSync()==0) ? false : true);
		var.setJustified((wi.getNJustified()==0) ? false : true);
		var.setLstIndex(wi.getLstIndex());
		Utilities.setCopyAttributes(wi, var);
		var.setComment(wi.getDesc());
		var.setSign(new SignClause(wi.getNSign()));
		int i=0;
		VariableType child;
		WorkItem itemChild;
		for (Enumeration e=wi.children.elements();e.hasMoreElements();)
		{
			i++;
			itemChild = (WorkItem)e.nextElement();
			child = setVariable(sp, itemChild, var);
			// Children are added at positions that start at 1, in the order of wi.children, and
			// each child is converted recursively with the same rules.
			var.addChild(i, child);
		}
		return var;
	}

}
