/*
 * Parses one tree-view item block from the token stream into a TreeViewItemSetting, recursing for
 * nested items. Like the other screen parsers, it drops two leading tokens and then dispatches on
 * each token code until token 377, the end of input, or a rejected token. A nested item is parsed
 * by a new TreeViewItemObj on the same TokenManager and attached to this setting under a child
 * number that counts up from 1. A property this class doesn't handle stops parsing and is logged,
 * instead of being passed to the generic loader.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.types.TreeViewItemPlacement;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * TreeViewItemObj is get the information on a screen/treeviev/item entry.
 */
public class TreeViewItemObj extends GenericScreenObj {

    public final String rcsid = "$Id: TreeViewItemObj.java,v 1.7 2009/04/22 14:32:53 jdoe Exp $";
    private String identP = "";
    private String label = "";
    private String labelV = "";
    private String placem = "";
    private String hiddenData = "";
    private String hiddenDataVar = "";
    /**
     * Parsers of the nested items, in source order.
     */
    private Vector items = new Vector();
    private TokenManager tm = null;
    private float bitmap = 0;
    private boolean ensVis = false;
    private boolean expand = false;
    private boolean hasChild = false;

    public TreeViewItemObj(TokenManager t, Errors err, Vector lines,
	    TreeViewItemSetting setTI) throws InternalErrorException {
	super(t, err, lines);
	boolean Return = true;
	boolean inWork = true;
	// Child numbers passed to addChild start at 1, since the counter is incremented before the
	// first call.
	int numChild = 0;
	tm = t;

	try {
	    Token tk = tm.getToken();
	    // The second read leaves the first property keyword in tk.
	    tk = tm.getToken();

	    while (tk != null && Return && inWork) {
		// dispatch on the token code of the property keyword
		switch (tk.getToknum()) {
		case 40:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == NAME) {
			    if ((tk = tm.getToken()) != null) {
				if (tk.getToknum() == 41) {
				    name = tm.loadString();
				} else {
				    Return = false;
				    break;
				}
			    } else {
				Return = false;
				break;
			    }
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// Token 758 must follow. The recursive constructor consumes the child's tokens up to and
		// including the child's own end token, so this loop's next read is the token after the
		// child block.
		case BEGIN:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == TREE_ITEM) {
			    TreeViewItemSetting setTICh = new TreeViewItemSetting();
			    items.add(new TreeViewItemObj(tm, err, lines, setTICh));
			    numChild++;
			    setTI.addChild(numChild, setTICh);
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// Token 653 must follow; the bitmap number is truncated to int.
		case BITMAP:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == NUMBER) {
			    bitmap = tm.loadNum();
			    setTI.setBitmapNumber((int) bitmap);
			} else
			    Return = false;
		    } else
			Return = false;
		    break;

		case END:
		    inWork = false;
		    break;

		case ENSURE:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == VISIBLE) {
			    ensVis = tm.loadBool();
			    setTI.setEnsureVisible(ensVis);
			} else
			    Return = false;
		    } else
			Return = false;
		    break;

		// The boolean is loaded straight away, without checking a following token.
		case EXPAND:
		    expand = tm.loadBool();
		    setTI.setExpand(expand);
		    break;

		case HAS:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == CHILDREN) {
			    hasChild = tm.loadBool();
			    setTI.setHasChildren(hasChild);
			} else
			    Return = false;
		    } else
			Return = false;
		    break;
		// 352 must come first; then 773 loads a variable name, or 61 is pushed back so that
		// loadString reads the literal hidden data.
		case HIDDEN:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == DATA) {
			    if ((tk = tm.getToken()) != null
				    && tk.getToknum() == VARIABLE) {
				hiddenDataVar = tm.loadVar();
				setTI.setHiddenDataVariable(hiddenDataVar);
			    } else {
				if (tk.getToknum() == 61) {
				    tm.ungetToken();
				    hiddenData = tm.loadString();
				    setTI.setHiddenData(hiddenData);
				} else {
				    Return = false;
				    break;
				}
			    }
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		case IDENTIFIED:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == POINTER) {
			    identP = tm.loadVar();
			    setTI.setIdentifierHandle(identP);
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// After 773 the text comes from a variable; after 61 the token is pushed back and the
		// literal string is loaded.
		case LABEL:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == VARIABLE) {
			    labelV = tm.loadVar();
			    setTI.setTextVariable(labelV);
			} else {
			    if (tk.getToknum() == 61) {
				tm.ungetToken();
				label = tm.loadString();
				setTI.setText(label);
			    } else {
				Return = false;
				break;
			    }
			}
		    } else {
			Return = false;
			break;
		    }
		    break;

		// Compared case-insensitively: (NONE) gives 0, FIRST 1, LAST 2 and SORT 3; any other value
		// leaves the placement unchanged and does not stop parsing.
		case PLACEMENT:
		    placem = tm.loadString();
		    if (placem.toUpperCase().equals("(NONE)")) {
			setTI.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.NONE));
		    } else if (placem.toUpperCase().equals("FIRST")) {
			setTI.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.TVPLACE_FIRST));
		    } else if (placem.toUpperCase().equals("LAST")) {
			setTI.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.TVPLACE_LAST));
		    } else if (placem.toUpperCase().equals("SORT")) {
			setTI.setPlacement(new TreeViewItemPlacement(TreeViewItemPlacement.TVPLACE_SORT));
		    }
		    break;
		// The token is pushed back and parsing stops, so the unknown property is logged and its
		// line skipped.
		default:
		    tm.ungetToken();
		    Return = false;
		    break;
		}
		if (Return && inWork)
		    tk = tm.getToken();
	    }
	    // The warning names the rejected token, and the next line's first token is pushed back for
	    // the caller.
	    if (!Return && tk != null) {
		ConsolePlugin.log(new Status(2,
			"com.veltera.plugins.screenpainter."
				+ "VelteraScreenPainter" + tm.getFileName(), 0,
			"TreeViewItemObj Unexpected token:" + tk.getWord(),
			null));
		tk = tm.getTokNL();// me muevo al siguiente de salto de lin
		if (tk != null)
		    tm.ungetToken();
	    } else {
		if (!Return) {
		    ConsolePlugin.log(new Status(2,
			    "com.veltera.plugins.screenpainter."
				    + "VelteraScreenPainter" + tm.getFileName(),
			    0, "TreeViewItemObj Unexpected token:null!", null));
		}
	    }
	} catch (InternalErrorException e) {
	    throw e;
	} catch (Exception e) {
	    // Other exceptions are wrapped with the last entry of lines to show where parsing failed.
	    throw new InternalErrorException("TreeViewwItem exception:" + e
		    + " on line" + lines.lastElement());
	}
	if (tm.hasDebug()) {
	    printDebug();
	}
    }

    /**
     * Unlike the toolbar version, this does not check the debug flag itself and relies on the
     * constructor's check; nested items print their own output while they are being parsed.
     */
    void printDebug() {
	System.out.println("------>Tree view item  begin");
	System.out.println("bitmap [" + bitmap + "]");
	System.out.println("ensVis [" + ensVis + "]");
	System.out.println("expand [" + expand + "]");
	System.out.println("identP [" + identP + "]");
	System.out.println("hasChild [" + hasChild + "]");
	System.out.println("label [" + label + "]");
	System.out.println("labelV [" + labelV + "]");
	System.out.println("placem [" + placem + "]");
	super.printGenDebug();
    }
}
