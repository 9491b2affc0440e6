/*
 * Reads one file-definition section from the shared TokenManager and fills the FileDescriptor and
 * FD item list of the given ScreenFD_SL. The constructor runs loadFileDef first, which copies
 * recognised attribute tokens into the descriptor until the description block ends the section. It
 * then runs loadFields, which turns the following [FDITEM lines into WorkItems nested by level
 * number. Finally setVariable converts each top-level tree into VariableType objects. Token
 * position is shared with the caller, so each step starts where the previous one stopped.
 */
package com.veltera.projectimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.beans.types.SignClause;
import com.veltera.screenpainter.beans.types.SpecialNamesClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * FileDefinitionDlt.java
 */

public class FileDefinitionDlt implements ProjectToken {
	public final String rcsid = "$Id: FileDefinitionDlt.java,v 1.11 2009/04/23 14:58:56 devuser Exp $";

	private int m_ntype = 0;
	private boolean m_bblockrecords = false;
	private boolean m_brecord = false;
	private boolean m_brecordfixed = false;
	private int m_nblockmax = 0;
	private int m_nblockmin = 0;
	private int m_nrecordmax = 0;
	private int m_nrecordmin = 0;
	private int m_bdata = 0;
	private boolean m_bstandard = true;
	private boolean m_bexternal = true;
	private boolean m_blabel = true;

	private String m_strprefix = "";
	private String m_strfileidvalue = "";
	private String m_strxfdfile = "";
	private String m_strrecorddepend = "";
	private StringBuffer description = new StringBuffer();

	/**
	 * Top-level items in source order; nested items and level 88 items live in their owners'
	 * children instead.
	 */
	private Vector fields = new Vector();

	private Errors error;
	private TokenManager tm;

	/**
	 * Latest item read that is not level 88, 78 or 66; it owns later 88 items and any elementary
	 * item with no parent, and the constructor checks it in case it was never stored.
	 */
	private WorkItem lastField = null;
	private WorkItem lastAdded = null;

	/**
	 * Shared by all recursive loadFields calls: it is cleared when a WorkItem is read and set once
	 * the following token is fetched, so the advance happens exactly once per item, whichever call
	 * level processes it.
	 */
	private boolean positioned = false;
	/**
	 * Text of the latest line in lines, shared by recursive calls; the field loop runs only while
	 * it starts with [FDITEM.
	 */
	private String actLin = "";
	
	private FileDescriptor fileDes;

	public FileDefinitionDlt(TokenManager t, Errors err, Vector lines, ScreenFD_SL sf, String name) throws InternalErrorException {

		fileDes = sf.getFileDescriptor();
		VariableTypeList vL = sf.getFdItems();
		
		tm = t;
		error = err;
		fileDes = sf.getFileDescriptor();

		loadFileDef(lines, name);
		loadFields(lines, null, name);

		// If lastField was neither the last top-level item nor lastAdded's last descendant, it is
		// appended so it is not lost, unless it is a 78, 66 or 88 level.
		if (lastField != null && lastField != lastAdded
				&& !isLastDescendant(lastAdded, lastField)) {
			if (lastField.getLevel() != 78 && lastField.getLevel() != 66 && lastField.getLevel() != 88)
				fields.add(lastField);
		}

		// Each top-level item is converted together with its whole child tree and appended to the
		// FD item list in order.
		Enumeration e = fields.elements();
		while (e.hasMoreElements()) {
			WorkItem wi = (WorkItem) e.nextElement();
			VariableType var = setVariable(sf, wi, null);
			vL.addVariable(var);
		}

		try {
			tm.ungetToken();
		} catch (Exception e1) {
			throw new InternalErrorException("Exception in FileDefinitionDlt " + e1 + " on line" + lines.lastElement());
		}

	}

	/**
	 * Each recognised token is followed by its value, read with loadBool, loadInt or loadString;
	 * some values go only into the m_ fields, others also into the descriptor. It always returns
	 * true; other exceptions are wrapped with the last line read.
	 */
	boolean loadFileDef(Vector lines, String name) throws InternalErrorException {
		boolean inWork = true;
		StringBuffer actLin = new StringBuffer();

		try {
			Token tk = tm.getToken();
			int lin = tk.getFLN();

			while (tk != null && inWork) {
				switch (tk.getToknum()) {
				case M_BBLOCK:
					m_bblockrecords = tm.loadBool();
					fileDes.setBlockRecords(m_bblockrecords);
					fileDes.setUseBlockAttributes(true);
					break;
				case M_BBLOCKRECORDS:
					m_bblockrecords = tm.loadBool();
					break;
				case M_BDATA:
					m_bdata = tm.loadInt();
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
				case M_BRECORD:
					m_brecord = tm.loadBool();
					fileDes.setUseRecordAttributes(true);
					break;
				case M_BRECORDFIXED:
					m_brecordfixed = tm.loadBool();
					break;
				case M_BSTANDARD:
					m_bstandard = tm.loadBool();
					fileDes.setLabelRecordStd(m_bstandard);
					break;
				case M_BXFDFILE:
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
				case M_STRFILEIDVALUE:
					m_strfileidvalue = tm.loadString();
					fileDes.setValueFileId(m_strfileidvalue);
					break;
				case M_STRPREFIX:
					m_strprefix = tm.loadString();
					break;
				case M_STRRECORDDEPEND:
					m_strrecorddepend = tm.loadString();
					fileDes.setRecordDepend(m_strrecorddepend);
					break;
				case M_STRXFDFILE:
					m_strxfdfile = tm.loadString();
					fileDes.setFileDirective(m_strxfdfile);
					break;
				default:
					// Opening braces are skipped silently; any other unknown token is logged as a
					// warning (status 2) and its value is consumed as a string so parsing stays
					// aligned.
					if (tk.getToknum() == 123) // '{'
					{
					} else {
						ConsolePlugin.log(new Status(2, "com.veltera.plugins.screenpainter.VelteraScreenPainter"
								+ name, 0, name
								+ ": In FILE_DEFINITION Unexpected token:"
								+ tk.getWord(), null));
						tm.loadString();
					}
				}
				// The marker is checked only when a token starts a new line; reaching the
				// description block stores it as the descriptor comment and ends the section
				// without reading another token.
				if (lin != tk.getFLN()) {
					actLin = (StringBuffer) lines.lastElement();
					// the description block ends the file definition section
					if (actLin.toString().trim().equals("{{@FD_m_strDescription")) {
						description = tm.getDescr(false);
						fileDes.setComment(description.toString());
						inWork = false;
					}
				}
				lin = tk.getFLN();
				if (inWork)
					tk = tm.getToken();
			}
			return true;
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Exception in FileDefinitionDlt " + e + " on line" + lines.lastElement());
		}
	}

	/**
	 * Recursive: a group item starts a nested call with itself as parent. A call returns the first
	 * item whose level is not deeper than its parent so the caller can handle it, or null when the
	 * [FDITEM lines end. Example: 01 A without picture is stored and recursion starts with A; 05 B
	 * with picture becomes A's child; 01 C has level 1 >= 1, so it is returned and stored at top
	 * level.
	 */
	WorkItem loadFields(Vector lines, WorkItem parent, String name) throws InternalErrorException {
		WorkItem wi = null;
		WorkItem newWi = null;
		boolean inWork = true;

		try {
			Token tk = tm.getToken();
			actLin = ((StringBuffer) lines.lastElement()).toString();

			while (inWork && tk != null && actLin.length() > 7
					&& actLin.substring(0, 7).equals("[FDITEM")) {

				// an item returned by a nested call is processed before reading a new one
				if (newWi != null) {
					wi = newWi;
					newWi = null;
				} else {
					wi = new WorkItem(tm, error, lines);
					positioned = false;
					if (wi.getLevel() != 88 && wi.getLevel() != 78 && wi.getLevel() != 66) {
						lastField = wi;
					}
				}
				if (wi.getLevel() == 78) { // 78
					fields.add(wi);
					lastAdded = wi;
				} else if (wi.getLevel() == 66) { // 66
					fields.add(wi);
					lastAdded = wi;
				} else if (wi.getLevel() == 88) { // 88
					if (lastField != null)
						lastField.addChild(wi);
				} else if (parent != null && parent.getLevel() >= wi.getLevel()) {
					return wi;
				} else if (wi.getLevel() == 77 || (wi.getLevel() == 1 && wi.havePic())) { // 77 or elementary 01
					if (parent != null) {
						return wi;
					} else {
						fields.add(wi);
						lastAdded = wi;
					}
				} else {
					if (!wi.havePic()) {
						if (parent == null) {
							fields.add(wi);
							lastAdded = wi;
							newWi = loadFields(lines, wi, name);
						} else if (parent.getLevel() < wi.getLevel()) {
							parent.addChild(wi);
							newWi = loadFields(lines, wi, name);
						} else if (parent.getLevel() >= wi.getLevel()) {
							return wi;
						}
					} else {
						// An elementary item reached with no parent attaches to the last non-88
						// item.
						if (parent == null)
							parent = lastField;
						parent.addChild(wi);
					}
				}

				if (!positioned) {
					tk = tm.getToken();
					actLin = ((StringBuffer) lines.lastElement()).toString();
					// The closing block marker is skipped so the next token comes from the
					// following line.
					if (actLin.toString().trim().equals("@}}")) {
						tk = tm.getTokNL();
						actLin = ((StringBuffer) lines.lastElement()).toString();
					}
					positioned = true;
				}
			}
			// Pushes back the token that ended the field list so the next reader sees it.
			tm.ungetToken();

			return null;

		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Exception loadFields FileDefinitionDlt " + e + " on line"
					+ lines.lastElement());
		}
	}

	private static boolean isLastDescendant(WorkItem root, WorkItem item) {
		WorkItem w = root;
		while (w != null && !w.children.isEmpty()) {
			w = (WorkItem) w.children.lastElement();
			if (w == item)
				return true;
		}
		return false;
	}

	void loadVar(ScreenFD_SL sp) {
		Enumeration e = fields.elements();
		while (e.hasMoreElements()) {
			WorkItem wi = (WorkItem) e.nextElement();
			setVariable(sp, wi, null);
		}
	}

	/**
	 * Copies one WorkItem into a new VariableType and recurses into its children, numbering them
	 * from 1 in order.
	 */
	VariableType setVariable(ScreenFD_SL sp, WorkItem wi, VariableType parent) {

		int level = wi.getLevel();
		VariableType var = VariableType.newInstance(level);

		var.setName(wi.getName());
		var.setInLinkage(false);

		// The PIC78 marker is not a real picture and is not copied.
		if (!wi.getPic().equals("PIC78"))
			var.setPicture(wi.getPic());

		var.setValue(wi.getValue());
		var.setFalseValue(wi.getFalseValue());

		var.setRedefines(wi.getRedefines());

		var.setUsage(new VariableUsage(VariableUsage.acuUsage2IsUsage(wi.getUsage())));

		// Usage codes above 54 are logged as warnings but still converted.
		if (wi.getUsage() > 54) // ACU <=54
			ConsolePlugin.log(new Status(2, "com.veltera.plugins.screenpainter.VelteraScreenPainter", 0,
					"In File Definition Unexpected usage:" + wi.getUsage() + " for variable " + wi.getName(), null));

		var.setStrRawPic(wi.getStrRawPic());
		var.setStrRawMin(wi.getStrRawMin());
		var.setStrRawMax(wi.getStrRawMax());
		var.setStrAlias(wi.getStrAlias());

		var.setNType(wi.getNType());
		var.setBlankWhenZero(wi.getNBlank() != 0);

		// The special-names index is mapped through acu2is; any index out of the table's range,
		// for example -1, becomes 0.
		int sn = wi.getNSpecial();
		if (sn >= 0 && sn < SpecialNamesClause.acu2is.length)
			sn = SpecialNamesClause.acu2is[sn];
		else
			sn = 0;
		var.setSpecialNames(new SpecialNamesClause(sn));

		var.setExternal(wi.getNExternal() != 0);

		var.setBRedefines(wi.getBRedefines());
		var.setBValue(wi.getBValue());

		var.setBIndex(wi.getBIndexed());
		Utilities.setOccurs(wi, var);
		var.setBFixed(wi.getBFixed());
		var.setSynchronized(wi.getNSync() != 0);
		var.setJustified(wi.getNJustified() != 0);

		var.setLstIndex(wi.getLstIndex());

		Utilities.setCopyAttributes(wi, var);
		var.setComment(wi.getDesc());

		var.setSign(new SignClause(wi.getNSign()));

		if (wi.getHaveXFD())
			var.setXFDAttributes(wi.getXFDAttribues());

		Enumeration e = wi.children.elements();
		int i = 0;
		while (e.hasMoreElements()) {
			i++;
			WorkItem child = (WorkItem) e.nextElement();
			var.addChild(i, setVariable(sp, child, var));
		}

		return var;
		
	}

} // FileDefinitionDlt
