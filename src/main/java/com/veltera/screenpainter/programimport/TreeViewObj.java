/*
 * Reads the tokens of one tree-view control definition from a TokenManager and copies each
 * recognized property onto a SwingTreeView bean. The constructor does all the work. It skips the
 * control keyword, then loops over the tokens and switches on each token number. Each property
 * value is consumed through the TokenManager load methods, and tokens the switch does not know go
 * back to GenericInputFieldObj.loadProperty. Item sub-definitions are parsed by TreeViewItemObj,
 * which fills settings that are collected into one list and set on the tree at the end.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MassUpdate;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TreeViewObj extends GenericInputFieldObj {
	private String border = "";
	private String valueV = "";
	private String valueP = "";
	private String bitmapWV = "";
	private String msgDBLCEv = "";
	private String msgEXPAEv = "";
	private String msgEXPIEv = "";
	private String msgFINEEv = "";
	private String msgBEGEEv = "";
	private String msgSELCEv = "";
	private String msgSELIEv = "";
	private String bitmap = "";
	private String bitmapHandle = "";
	/**
	 * Holds one TreeViewItemObj per item sub-definition; what reaches the tree is the parallel
	 * listItem of settings those parsers filled.
	 */
	private Vector items = new Vector();
	private String hint = "";
	private String hintVar = "";
	private TokenManager tm;
	private float bitmapW;
	private float value;
	private boolean butt;
	private boolean linesAtRoot;
	private boolean showL;
	private boolean showSelA;
	private boolean massUpd;
	/**
	 * Defaults to true, so the bitmap is registered as copied unless a 345/705 token pair loads
	 * false.
	 */
	private boolean copyRes = true;
	private int clines;
	private int csize;
	private TreeViewItemSettingList listItem = new TreeViewItemSettingList();

	public TreeViewObj(TokenManager tm, Errors err, Vector lines, SwingTreeView tree)
			throws InternalErrorException {
		super(tm, err, lines);
		// ret turns false on any token shape the switch cannot place; run turns false on the
		// closing token 377; either one ends the loop.
		boolean ret = true;
		boolean run = true;
		this.tm = tm;
		try {
			// skip the control keyword
			tm.getToken();

			Token tok = tm.getToken();
			while (tok != null && ret && run) {
				switch (tok.getToknum()) {
				case BITMAP:
					// bitmap, bitmap handle and bitmap width
					if ((tok = tm.getToken()) != null) {
						// After 299 the next token picks the form: 785 leads to a width (a
						// variable after 773, a number after 61), 437 leads to a handle, and a
						// bare 61 leads to the bitmap name.
						if (tok.getToknum() == WIDTH) {
							if ((tok = tm.getToken()) != null
									&& tok.getToknum() == VARIABLE) {
								bitmapWV = tm.loadVar();
								tree.setBitmapWidthVariable(bitmapWV);
							} else if (tok.getToknum() == 61) {
								// The 61 token is pushed back so that the load call starts reading
								// from it, the same pattern used before every load in this switch.
								tm.ungetToken();
								bitmapW = tm.loadNum();
								tree.setBitmapWidth((int) bitmapW);
							} else {
								ret = false;
							}
						} else if (tok.getToknum() == HANDLE) {
							bitmapHandle = tm.loadString();
							// The handle is paired with whatever name was loaded into bitmap
							// earlier, so a name that appears after the handle is not passed to
							// the tree by this branch.
							tree.setBitmap(new ImageType(bitmap, bitmapHandle));
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							// Only the field is set here; the name reaches the tree through a
							// later 437 branch and is registered as a copy resource after the
							// loop.
							bitmap = tm.loadString();
						} else {
							ret = false;
						}
					} else
						ret = false;
					break;
				case BORDER:
					border = tm.loadString();
					break;
				case BUTTONS:
					butt = tm.loadBool();
					tree.setButtons(butt);
					break;
				case CCOL:
					// The value is consumed and discarded so the stream stays aligned on the next
					// property.
					tm.loadNum();
					break;
				case CLINE:
					tm.loadNum();
					break;
				case CLINES:
					if ((tok = tm.getToken()) != null) {
						// 762 consumes and discards a string; 61 leads to an integer stored in
						// clines.
						if (tok.getToknum() == UNIT) {
							tm.loadString();
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							clines = tm.loadInt();
						} else {
							ret = false;
						}
					} else
						ret = false;
					break;
				case COPY:
					if ((tok = tm.getToken()) != null
							&& tok.getToknum() == RESOURCE) {
						copyRes = tm.loadBool();
					} else {
						ret = false;
					}
					break;
				case CSIZE:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == UNIT) {
							tm.loadString();
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							csize = tm.loadInt();
						} else {
							ret = false;
						}
					} else
						ret = false;
					break;
				case END:
					// run is cleared so the loop exits without reading the token after 377.
					run = false;
					break;
				case HINT:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == VARIABLE) {
							hintVar = tm.loadVar();
							tree.setHintVariable(hintVar);
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							hint = tm.loadString();
							tree.setHint(hint);
						} else {
							ret = false;
						}
					} else
						ret = false;
					break;
				case BEGIN:
					if ((tok = tm.getToken()) != null
							&& tok.getToknum() == TREE_ITEM) {
						// Each item gets a fresh setting that TreeViewItemObj fills while it
						// consumes the item tokens; the same object is appended to listItem.
						TreeViewItemSetting setting = new TreeViewItemSetting();
						items.add(new TreeViewItemObj(tm, err, lines, setting));
						listItem.addSetting(setting);
					} else {
						ret = false;
					}
					break;
				case LINES:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == AT) {
							if ((tok = tm.getToken()) != null
									&& tok.getToknum() == ROOT) {
								linesAtRoot = tm.loadBool();
								tree.setLinesAtRoot(linesAtRoot);
							} else {
								ret = false;
							}
						} else {
							// not lines at root: let the generic loader handle it
							tm.ungetToken();
							tm.ungetToken();
							ret = super.loadProperty(tree);
						}
					} else
						ret = false;
					break;
				case MASS:
					tok = tm.getToken();
					if (tok != null && tok.getToknum() == UPDATE) {
						if ((tok = tm.getToken()) != null
								&& tok.getToknum() == VARIABLE) {
							tree.setMassUpdateVariable(tm.loadVar());
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							massUpd = tm.loadBool();
							// The boolean becomes MassUpdate 1 for true and 0 for false.
							tree.setMassUpdate(new MassUpdate(massUpd ? MassUpdate.INHIBITED_REPAINTING : MassUpdate.FAST_UPDATE));
						} else {
							ret = false;
						}
					} else {
						ret = false;
					}
					break;
				case MSG_BEGIN_ENTRY:
					msgBEGEEv = tm.loadString();
					tree.setMsgBeginEntryEv(msgBEGEEv);
					break;
				case MSG_TV_DBLCLICK:
					msgDBLCEv = tm.loadString();
					tree.setMsgTvDblclickEv(msgDBLCEv);
					break;
				case MSG_TV_EXPANDING:
					msgEXPIEv = tm.loadString();
					tree.setMsgTvExpandingEv(msgEXPIEv);
					break;
				case MSG_TV_EXPANDED:
					msgEXPAEv = tm.loadString();
					tree.setMsgTvExpandedEv(msgEXPAEv);
					break;
				case MSG_FINISH_ENTRY:
					msgFINEEv = tm.loadString();
					tree.setMsgFinishEntryEv(msgFINEEv);
					break;
				case MSG_TV_SELCHANGE:
					msgSELCEv = tm.loadString();
					tree.setMsgTvSelchangedEv(msgSELCEv);
					break;
				case MSG_TV_SELCHANGING:
					msgSELIEv = tm.loadString();
					tree.setMsgTvSelchangingEv(msgSELIEv);
					break;
				case SHOW:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == LINES) {
							showL = tm.loadBool();
							tree.setShowLines(showL);
						} else if (tok.getToknum() == SELECTION) {
							if ((tok = tm.getToken()) != null
									&& tok.getToknum() == ALWAYS) {
								showSelA = tm.loadBool();
								tree.setShowSelAlways(showSelA);
							} else
								ret = false;
						} else
							ret = false;

					}
					break;
				case VALUE:
					if ((tok = tm.getToken()) != null) {
						if (tok.getToknum() == VARIABLE) {
							valueV = tm.loadVar();
							tree.setValueVariable(valueV);
						} else if (tok.getToknum() == 61) {
							tm.ungetToken();
							// value is loaded as a float and truncated toward zero for the tree,
							// e.g. 3.7 becomes 3.
							value = tm.loadNum();
							tree.setValue((int) value);
						} else if (tok.getToknum() == PICTURE) {
							valueP = tm.loadString();
							tree.setValuePicture(valueP);
						} else {
							ret = false;
						}
					} else
						ret = false;
					break;
				default:
					// put the token back
					tm.ungetToken();
					// The generic loader's result becomes ret, so a property it cannot handle ends
					// the loop.
					ret = super.loadProperty(tree);
				}
				// The next token is read only while parsing continues, so after a failure tok
				// still holds the offending token for the warning below.
				if (ret && run)
					tok = tm.getToken();
			}
			// If getTokNL returns non-null, one token is pushed back so the caller can read it
			// again.
			if (!ret && tok != null) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter"
								+ tm.getFileName(), IStatus.OK,
						"TreeViewObj Unexpected token: " + tok.getWord()
								+ " At line:" + tok.getFLN(), null));
				if (tm.getTokNL() != null)
					tm.ungetToken();
			} else {
				// A failure at end of input is logged without a token. Only a clean parse,
				// including one that simply ran out of tokens, applies the font via setFont.
				if (!ret) {
					IsConsolePlugin.log(new Status(IStatus.WARNING,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter"
									+ tm.getFileName(), IStatus.OK,
							"TreeViewObj Unexpected token:null!", null));
				} else
					super.setFont(tree);
			}
			// Runs after clean and logged-failure paths alike, so the bitmap name is always
			// registered with the copyRes flag.
			tm.registerCopyResource(bitmap, copyRes);

		} catch (InternalErrorException fxme) {
			// InternalErrorException from nested parsers passes through unchanged; any other
			// exception is wrapped with the last element of lines as its location.
			throw fxme;
		} catch (Exception e) {
			throw new InternalErrorException("TreeView exception: " + e
					+ " on line " + lines.lastElement());
		}
		// Sits outside the try, so items parsed before a logged failure still reach the tree.
		tree.setTreeItemSettings(listItem);
		// check debug property
		if (tm.hasDebug())
			printDebug();
	}

	/**
	 * Dumps the parsed fields to standard output, then the generic ones; the constructor calls it
	 * only when the TokenManager has debug on.
	 */
	void printDebug() {
		System.out.println("------>Tree View begin");
		System.out.println("bitmapW [" + bitmapW + "]");
		System.out.println("bitmapWV [" + bitmapWV + "]");
		System.out.println("border [" + border + "]");
		System.out.println("butt [" + butt + "]");
		System.out.println("linesAtRoot [" + linesAtRoot + "]");
		System.out.println("value [" + value + "]");
		System.out.println("valueP [" + valueP + "]");
		System.out.println("valueV [" + valueV + "]");
		System.out.println("massUpd [" + massUpd + "]");
		System.out.println("msgBEGEEv [" + msgBEGEEv + "]");
		System.out.println("msgFINEEv [" + msgFINEEv + "]");
		System.out.println("msgDBLCEv [" + msgDBLCEv + "]");
		System.out.println("msgEXPAEv [" + msgEXPAEv + "]");
		System.out.println("msgEXPIEv [" + msgEXPIEv + "]");
		System.out.println("msgSELCEv [" + msgSELCEv + "]");
		System.out.println("msgSELIEv [" + msgSELIEv + "]");
		super.printGenDebug();
	}
}
