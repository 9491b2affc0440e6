/*
 * Reads the LINKAGE SECTION of an imported program. The constructor skips tokens up to
 * LINKAGE_SECTION, loadWork reads the section's header properties and description, and loadFields
 * builds a tree of WorkItem entries whose top level goes into fields. loadVar must be called after
 * construction: it turns each top-level entry into a VariableType flagged as linkage and adds it
 * to the program's variable list, and setVariable recurses into children. lastField, lastAdded,
 * positioned and actLin are instance state shared across the recursive loadFields calls.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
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

public class LinkageAcb implements ProjectToken {
	//
	// ------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------
	//
	private String m_ntype = "";
	private String m_bblockrecords = "";
	private String m_brecordfixed = "";
	private String m_bstandard = "";
	private String m_strname = "";
	private int m_bxfdfile = 0;
	private StringBuilder description = new StringBuilder();
	/**
	 * Top-level items in source order; nested items hang off WorkItem.children.
	 */
	private Vector fields = new Vector();

	private Errors error;
	private TokenManager tm;
	/**
	 * Most recent item that level-88 entries attach to; lastAdded is the most recently placed
	 * item.
	 */
	private WorkItem lastField = null;
	private WorkItem lastAdded = null;
	/**
	 * Reset for each newly read item and set once the stream has moved past its line, so each
	 * item's line is skipped only once, even across recursive calls.
	 */
	private boolean positioned = false;
	private String actLin = "";
	//
	// ------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------
	//
	//
	public LinkageAcb(TokenManager tm, Errors error, Vector lines, ScreenProgram prog) throws InternalErrorException {
		this.tm = tm;
		this.error = error;

		try {
			Token tok = this.tm.getToken();
            this.tm.getLastLine();
			// Everything before LINKAGE_SECTION is skipped; reaching end of input throws.
			while (tok != null && tok.getToknum() != LINKAGE_SECTION) {
				tok = this.tm.getToken();
			}// token LINKAGE
			if (tok == null) {
				throw new InternalErrorException("[LINKAGE_SECTION] not found! on line " + lines.lastElement());
			} else {
				tok = this.tm.getToken();
			}

			// The token after LINKAGE_SECTION is consumed only when it is token 93; otherwise it
			// is pushed back for loadWork.
			if (tok != null && tok.getToknum() != 93) {
				this.tm.ungetToken();
			}

		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Error " + e + " on line " + lines.lastElement());
		}

		loadWork(lines);

		loadFields(lines, null);
		// An item read last may still be unplaced; it is added unless it is already lastAdded, is
		// the last child of lastAdded, or has level 78, 66 or 88.
		if (lastField != null && lastField != lastAdded) {
			if (!(lastAdded.children.isEmpty()) && lastAdded.children.lastElement() == lastField) { // 88
			} else if (lastField.getLevel() == 78 || lastField.getLevel() == 66 || lastField.getLevel() == 88) { // figurative must not be added!
			} else {
				fields.add(lastField); // rename
			}
		}
	}

	//
	// ------------------------------------------------------------
	// load work item, exception on error
	// ------------------------------------------------------------
	//
	boolean loadWork(Vector lines) throws InternalErrorException {
		Token tok;
		// gen stays 1 until the description marker line is reached.
		int gen = 1;

		StringBuilder data = new StringBuilder();
		int currentLine;

		try {
			tok = tm.getToken();
			currentLine = tok.getFLN();
			while (tok != null && gen == 1) {
				switch (tok.getToknum()) {
					case M_BBLOCKRECORDS :
						m_bblockrecords = tm.loadString();
						break;

					case M_BRECORDFIXED :
						m_brecordfixed = tm.loadString();
						break;

					case M_BSTANDARD :
						m_bstandard = tm.loadString();
						break;

					case M_BXFDFILE :
						m_bxfdfile = tm.loadInt();
						break;

					case M_NTYPE :
						m_ntype = tm.loadString();
						break;

					case M_STRNAME :
						m_strname = tm.loadString();
						break;

					// end of reading work item
					default :
						// Token 123 passes silently; any other unlisted token throws, and the
						// catch below wraps that exception again.
						if (tok.getToknum() != 123) // .
							throw new InternalErrorException("Linkage section unexpected token! " + tok.getWord() + " on line " + lines.lastElement());
				}
				// The marker check runs only when the token moved to a new source line; on a match
				// getDescr reads the description and the header ends.
				if (currentLine != tok.getFLN()) { // information on next line
					// check next line containing description
					if (((StringBuilder) lines.lastElement()).toString().trim().equals("{{@FD_m_strDescriptionLK")) {
						description = tm.getDescr(true);
						gen = 0;
					}
				}
				currentLine = tok.getFLN();
				// No token is read after the description, so loadFields starts from the next one.
				if (gen == 1) {
					tok = tm.getToken();
				}
			} // while
		} catch (Exception e) {
			throw new InternalErrorException("Exception in LinkageAcb: " + e + " on line " + lines.lastElement());
		}

		if (tm.hasDebug()) {
			System.out.println("------>" + "Linkage section");
			System.out.println("m_ntype [" + m_ntype + "]");
			System.out.println("m_bblockrecords [" + m_bblockrecords + "]");
			System.out.println("m_brecordfixed [" + m_brecordfixed + "]");
			System.out.println("m_bstandard [" + m_bstandard + "]");
			System.out.println("m_strname [" + m_strname + "]");
			System.out.println("description [" + description + "]");
		}
		// Always true; errors arrive only as exceptions.
		return true;
	}

	//
	// ------------------------------------------------------------
	// load work item, exception on error
	// ------------------------------------------------------------
	//
	WorkItem loadFields(Vector lines, WorkItem parent) throws InternalErrorException {

		WorkItem wi = null;
		// item already read by a nested call, still to be placed
		WorkItem pending = null;
		Token tok;
		int gen = 1;

		try {
			tok = tm.getToken();
			actLin = ((StringBuilder) lines.lastElement()).toString();
			// Runs while the current buffered line starts with "[FDITEM"; the first line that does
			// not start this way ends the section.
			while (gen == 1 && tok != null && actLin.length() > 7 && actLin.substring(0, 7).equals("[FDITEM")) { // end work item
				// A nested call returned an item it could not hold, so that item is placed here
				// instead of reading a new one.
				if (pending != null) { // row resolved
					wi = pending;
					pending = null;
				} else {
					wi = new WorkItem(tm, error, lines);
					positioned = false;

					if (wi.getLevel() != 88 && wi.getLevel() != 78 && wi.getLevel() != 66) {
						lastField = wi;
					}
				}
				// Levels 78 and 66 are always top-level entries. A level 77 or already placed
				// lastField is replaced so it is not added again at the end.
				if (wi.getLevel() == 78) {
					fields.add(wi);
					if (lastField != null && (lastField.getLevel() == 77 || lastField == lastAdded)) {
						lastField = wi;
					}
					lastAdded = wi;
				} else if (wi.getLevel() == 66) {
					fields.add(wi);
					if (lastField != null && (lastField.getLevel() == 77 || lastField == lastAdded)) {
						lastField = wi;
					}
					lastAdded = wi;
				} else if (wi.getLevel() == 88) {
					if (lastField != null) {
						lastField.addChild(wi); // found in parent but not registered
					}
				} else if (parent != null && parent.getLevel() >= wi.getLevel()) {
					return wi; // stops here
				} else if (wi.getLevel() == 77 || wi.getLevel() == 1 && wi.havePic()) { // add to list of fields
					if (parent != null) { // not in a group
						return wi; // stops here
					} else {
						fields.add(wi); // non-group item (row)
						lastAdded = wi;
					}
				} else if (!wi.havePic()) {
					// An item without a PIC opens a group; the recursive call reads its children
					// and may return the item that closed it.
					if (parent == null) {
						fields.add(wi); // group item
						lastAdded = wi;
						pending = loadFields(lines, wi);
					} else if (parent.getLevel() < wi.getLevel()) { // else beginning of a record
						parent.addChild(wi);
						pending = loadFields(lines, wi);
					} else if (parent.getLevel() >= wi.getLevel()) {
						return wi; // stops here
					}
				} else if (wi.havePic()) {
					// add item to parent
					if (parent == null) {
						// A top-level item with a PIC is stored as a field of its own.
						fields.add(wi);
					} else {
						parent.addChild(wi);
					}
					lastAdded = wi;

				}

				// After placing an item, the stream moves one token past its line, and past a
				// following "@}}" line as well.
				if (!positioned) {
					tok = tm.getToken(); // \n
					actLin = ((StringBuilder) lines.lastElement()).toString();

					if (actLin.toString().trim().equals("@}}")) {
						tok = tm.getTokNL(); // \n
						actLin = ((StringBuilder) lines.lastElement()).toString();
					}
					positioned = true;
				}
			} // while

			// The token that ended the loop is pushed back for the caller.
			tm.ungetToken();
		} catch (InternalErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalErrorException("Exception loadFields WorkingAcb " + e + " on line " + lines.lastElement());
		}

		// null means the loop ended on input, not on an item that closes a parent.
		return null;
	}

	//
	// ------------------------------------------------------------
	// Register the linkage variables
	// ------------------------------------------------------------
	//
	void loadVar(ScreenProgram prog) {
		WorkItem wi;
		// Adds one entry per top-level item; children arrive nested inside their parent's
		// VariableType.
		VariableTypeList vtl = prog.getResourceRegistry().getVariableTypeList();
		Enumeration iterator = fields.elements();

		while (iterator.hasMoreElements()) {
			wi = (WorkItem) iterator.nextElement();
			vtl.addVariable(setVariable(prog, wi, null));
		}
	}

	/**
	 * Builds the variable for one item and, recursively, for its children. pVt and prog are
	 * passed through but not otherwise used here.
	 */
	VariableType setVariable(ScreenProgram prog, WorkItem wi, VariableType pVt) {
		// When a font is registered under this item's name, the variable becomes a font handle
		// with an empty picture, overriding the usage set earlier.
		FontType fr = tm.getFont(wi.getName());
		VariableType vt = VariableType.newInstance(wi.getLevel());
		vt.setName(wi.getName());
		vt.setInLinkage(true);
		vt.setInLocal(false);
		vt.setInThreadLocal(false);
		// An item whose picture is exactly "PIC78" gets no picture.
		if (!wi.getPic().equals("PIC78")) {
			vt.setPicture(wi.getPic());
		}

		vt.setRedefines(wi.getRedefines());

		vt.setUsage(new VariableUsage(VariableUsage.acuUsage2IsUsage(wi.getUsage())));

		// A usage above 54 is still converted but also logged as a warning.
		if (wi.getUsage() > 54) {
			IsConsolePlugin.log(new Status(IStatus.WARNING,  
					  "com.veltera.plugins.screenpainter.VelteraScreenPainter"  
						,0,"In LINKAGE Unexpected usage:"+wi.getUsage()+" for variable "+wi.getName(),null)); 
		}
		// WorkItem is a FontHandle!
		if (fr != null) {
			fr.setHandle(vt);
			vt.setUsage(new VariableUsage(VariableUsage.HANDLE_OF_FONT));
			vt.setPicture("");
		}

		vt.setStrRawPic(wi.getStrRawPic());
		vt.setStrRawMin(wi.getStrRawMin());
		vt.setStrRawMax(wi.getStrRawMax());
		vt.setStrAlias(wi.getStrAlias());
		vt.setNType(wi.getNType());
		vt.setBlankWhenZero(wi.getNBlank() != 0);
		int ANSpecial = wi.getNSpecial();
		int IDSpecial;
		// An index outside the acu2is table, such as -1 or acu2is.length, maps to 0.
		if (ANSpecial >= 0 && ANSpecial < SpecialNamesClause.acu2is.length) {
			IDSpecial = SpecialNamesClause.acu2is[ANSpecial];
		} else {
			IDSpecial = 0;
		}
		vt.setSpecialNames(new SpecialNamesClause(IDSpecial));
		vt.setExternal(wi.getNExternal() != 0);

		vt.setBRedefines(wi.getBRedefines());
		vt.setBValue(wi.getBValue());
		vt.setBIndex(wi.getBIndexed());

		Utilities.setOccurs(wi, vt);
		vt.getOccurs().setFixed(wi.getBFixed());

		vt.setSynchronized(wi.getNSync()!=0);
		vt.setJustified(wi.getNJustified()!=0);
		vt.setLstIndex(wi.getLstIndex());

		Utilities.setCopyAttributes(wi, vt);

		vt.setComment(wi.getDesc());

		vt.setSign(new SignClause(wi.getNSign()));

		vt.setValue(wi.getValue());

		// Children are numbered from 1 in list order, each built recursively.
		int childIndex = 0;
		Enumeration iterator = wi.children.elements();
		while (iterator.hasMoreElements()) {
			childIndex++;
			wi = (WorkItem) iterator.nextElement();
			vt.addChild(childIndex, setVariable(prog, wi, vt));
		}

		return vt;
	}
}
