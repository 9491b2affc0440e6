/*
 * Parses one toolbar block from the token stream held by a TokenManager, applying each property to
 * the given SwingToolbar and building the toolbar's child controls. The constructor reads tokens
 * in a loop and dispatches on each token code. Each child control is parsed by its own *Obj
 * constructor, which consumes that child's tokens from the same TokenManager before the loop
 * resumes. The loop ends on token 377, at end of input, or when a branch rejects a token; a
 * rejection logs a warning and skips to the next line. After every property, setFont re-applies
 * any font that intSetFont has built from a slash-separated font spec.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingToolbar;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/**
 * ToolbarObj is get the information on a screen/toolbar entry.
 */
public class ToolbarObj extends GenericScreenObj {

    public final String rcsid = "$Id: ToolbarObj.java,v 1.9 2009/04/23 14:58:56 jdoe Exp $";
    /**
     * Variable name read after token 437 and passed to the toolbar as its handle.
     */
    String handVar = "";
    /**
     * Parser objects of the child controls in source order; only printDebug reads them.
     */
    private Vector toolbarPart = new Vector();
    /**
     * Set only by the 307 branch when token 61 follows; it is printed in debug output and not
     * passed to the toolbar.
     */
    private boolean cell = false;
    private TokenManager tm = null;
    /**
     * Built by intSetFont from a spec such as "Arial/12/B"; once it is non-null, setFont applies
     * it to the toolbar after every property.
     */
    FontType myFont = null;
    String font = "";
    /**
     * Font variable name; when it is non-empty, setFont registers myFont with the TokenManager
     * under this name.
     */
    String fontVar = "";
    String linesVar = "";
    String colVar = "";
    float linesF = 0;
    float linesP = 0;
    float helpId = 0;
    float tabOrd = 0;
    int cellH = 0;
    int cellW = 0;

    /**
     * Parses the toolbar properties and children until the block ends; InternalErrorException from
     * nested parsers passes through, and other exceptions are wrapped with the last entry of
     * lines.
     */
    public ToolbarObj(TokenManager t, Errors err, Vector lines, SwingToolbar too)
	    throws InternalErrorException {
	super(t, err, lines);
	boolean inWork = true;
	boolean Return = true;
	Token tk = null;
	tm = t;

	try {
	    // The first two tokens are read and dropped, so the second call leaves the first property
	    // keyword in tk.
	    tk = tm.getToken();
	    tk = tm.getToken();
	    // Return is cleared by any branch that rejects a token and inWork by the end token 377;
	    // either one stops the loop.
	    while (tk != null && inWork && Return) {
		// dispatch on the token code of the property keyword
		switch (tk.getToknum()) {
		// Token 40 must be followed by 633 and then 41 before the name string is loaded; any other
		// sequence stops parsing.
		case 40:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == NAME) {
			    if ((tk = tm.getToken()) != null) {
				if (tk.getToknum() == 41) {
				    name = tm.loadString();
				    too.setName(name);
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
		// A child control: an optional 352 token may precede the kind token, and a 46 after that
		// 352 clears Return, so the loop stops once this entry is handled.
		case BEGIN:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == DATA) {
			    if ((tk = tm.getToken()) != null
				    && tk.getToknum() == 46) {
				Return = false;
			    }
			    tk = tm.getToken();
			}
			// Each known kind creates a bean, lets the matching parser fill it from the shared
			// tokens, keeps the parser in toolbarPart, and only then adds the filled bean to the
			// toolbar.
			switch (tk.getToknum()) {
			case LABEL:
			    SwingLabel lab = new SwingLabel();
			    toolbarPart.add(new LabelObj(tm, err, lines, lab));
			    too.addComponent(lab);
			    break;
			case BITMAP:
			    SwingBitmap btm = new SwingBitmap();
			    toolbarPart.add(new BitmapObj(tm, err, lines, btm));
			    too.addComponent(btm);
			    break;
			case DATE_ENTRY:
			    SwingDateEntry dte = new SwingDateEntry();
			    toolbarPart.add(new DateEntryObj(tm, err, lines,
				    dte));
			    too.addComponent(dte);
			    break;
			case FRAME:
			    SwingFrame frm = new SwingFrame();
			    toolbarPart.add(new FrameObj(tm, err, lines, frm));
			    too.addComponent(frm);
			    break;
			case ENTRY_FIELD:
			    SwingEntryField fld = new SwingEntryField();
			    toolbarPart
				    .add(new EntryFieldObj(tm, err, lines, fld));
			    too.addComponent(fld);
			    break;
			case CHECK_BOX:
			    SwingCheckBox chb = new SwingCheckBox();
			    toolbarPart.add(new CheckBoxObj(tm, err, lines, chb));
			    too.addComponent(chb);
			    break;
			case RADIO_BUTTON:
			    SwingRadioButton btn = new SwingRadioButton();
			    toolbarPart
				    .add(new RadioButtonObj(tm, err, lines, btn));
			    too.addComponent(btn);
			    break;
			case PUSH_BUTTON:
			    SwingPushButton btn1 = new SwingPushButton();
			    toolbarPart.add(new PushButtonObj(tm, err, lines,
				    btn1));
			    too.addComponent(btn1);
			    break;
			case COMBO_BOX:
			    SwingComboBox cbx = new SwingComboBox();
			    toolbarPart.add(new ComboBoxObj(tm, err, lines, cbx));
			    too.addComponent(cbx);
			    break;
			case BAR:
			    SwingBar bar = new SwingBar();
			    toolbarPart.add(new BarObj(tm, err, lines, bar));
			    too.addComponent(bar);
			    break;
			case LIST_BOX:
			    SwingListBox lsb = new SwingListBox();
			    toolbarPart.add(new ListBoxObj(tm, err, lines,
				    lsb));
			    too.addComponent(lsb);
			    break;
			case TREE_VIEW:
			    SwingTreeView trv = new SwingTreeView();
			    toolbarPart.add(new TreeViewObj(tm, err, lines,
				    trv));
			    too.addComponent(trv);
			    break;
			case GRID:
			    SwingGrid grd = new SwingGrid();
			    toolbarPart.add(new GridObj(tm, err, lines, grd));
			    too.addComponent(grd);
			    break;
			case TAB_CONTROL:
			    SwingTab tab = new SwingTab();
			    toolbarPart.add(new TabObj(tm, err, lines, tab));
			    too.addComponent(tab);
			    break;
			case WEB_BROWSER:
			    SwingWebBrowser brw = new SwingWebBrowser();
			    toolbarPart.add(new WebBrowserObj(tm, err, lines,
				    brw));
			    too.addComponent(brw);
			    break;
			// A nested block that is not imported is skipped by depth counting: each 296 token
			// opens a level and each line reading exactly END closes one. For example, 296 then
			// END then END moves beg from 1 to 2 to 1 to 0 and stops.
			case DATA:
			    // skip the whole nested block up to its matching END
			    int beg = 1;
			    while (tk != null && inWork) {
				String actLin = tm.getLastLine().trim();
				if (tk.getToknum() == BEGIN) {
				    beg++;
				} else {
				    if (actLin.toUpperCase().equals("END")) {
					beg--;
				    }

				}
				if (beg == 0) {
				    inWork = false;
				} else {
				    tk = tm.getToken();
				}
			    }
			    // inWork served as the skip loop's flag, so it is restored here or the outer loop
			    // would end too.
			    inWork = true;
			    break;

			// An unknown child kind stops parsing, and its token is logged below.
			default:
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// Token 441 loads the cell height and 785 the cell width; 61 is pushed back so that
		// loadBool reads it and sets the cell flag.
		case CELL:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == HEIGHT) {
			    cellH = tm.loadInt();
			    too.setCellHeight(cellH);
			} else {
			    if (tk.getToknum() == WIDTH) {
				cellW = tm.loadInt();
				too.setCellWidth(cellW);
			    }

			    else {
				if (tk.getToknum() == 61) {
				    tm.ungetToken();
				    cell = tm.loadBool();
				}

				else {
				    Return = false;
				    break;
				}
			    }
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// After 773 only the color variable name is stored; after 61 the numeric color is
		// truncated to an int for ColorType.
		case COLOR:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == VARIABLE) {
			    colVar = tm.loadVar();
			} else {
			    if (tk.getToknum() == 61) {
				tm.ungetToken();
				color = tm.loadNum();
				too.setColor(new ColorType((int) color));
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
		// End of the block; no further token is read, so the caller sees the token after it.
		case END:
		    inWork = false;
		    break;

		// After 773 a font variable name is stored. After 61 the string is matched
		// case-insensitively against six named standard fonts, and any other string goes to
		// intSetFont, whose result decides whether parsing goes on.
		case FONT:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == VARIABLE) {
			    fontVar = tm.loadVar();
			} else {
			    if (tk.getToknum() == 61) {
				tm.ungetToken();
				font = tm.loadString();
				if (font.toUpperCase().equals("TRADITIONAL FONT"))
				    too.setFont(FontType
					    .getStandardFont("Traditional-Font"));
				else if (font.toUpperCase().equals("FIXED FONT"))
				    too.setFont(FontType
					    .getStandardFont("Fixed-Font"));
				else if (font.toUpperCase().equals("LARGE FONT"))
				    too.setFont(FontType
					    .getStandardFont("Large-Font"));
				else if (font.toUpperCase().equals("SMALL FONT"))
				    too.setFont(FontType
					    .getStandardFont("Small-Font"));
				else if (font.toUpperCase().equals("MEDIUM FONT"))
				    too.setFont(FontType
					    .getStandardFont("Medium-Font"));
				else if (font.toUpperCase().equals("DEFAULT FONT"))
				    too.setFont(FontType
					    .getStandardFont("Default-Font"));
				else {
				    Return = intSetFont(too);
				    break;
				}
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

		case HANDLE:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == VARIABLE) {
			    handVar = tm.loadVar();
			    too.setToolbarHandle(handVar);
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// Token 449 must follow, and the number read is stored in helpId only.
		case HELP:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == ID) {
			    helpId = tm.loadNum();
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// 452 then 675 loads a pixel count truncated to int; 452 then 773 stores a variable name;
		// 61 loads a fractional line count.
		case LINES:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == IN) {
			    if ((tk = tm.getToken()) != null
				    && tk.getToknum() == PIXELS) {
				linesP = tm.loadNum();
				too.setLinesPixels((int) linesP);
			    } else if (tk.getToknum() == VARIABLE) {
				linesVar = tm.loadVar();
			    } else {
				Return = false;
				break;
			    }
			} else {
			    if (tk.getToknum() == 61) {
				tm.ungetToken();
				linesF = tm.loadNum();
				too.setLines(linesF);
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

		// Token 660 must follow; the tab order is only stored.
		case TAB:
		    if ((tk = tm.getToken()) != null) {
			if (tk.getToknum() == ORDER) {
			    tabOrd = tm.loadNum();
			} else {
			    Return = false;
			    break;
			}
		    } else {
			Return = false;
			break;
		    }
		    break;
		// Properties this class doesn't handle are pushed back for the generic loader, whose
		// result decides whether the loop continues.
		default:
		    tm.ungetToken();
		    Return = super.loadProperty();
		    break;
		}
		// The next token is fetched only while parsing goes on, so a rejected token stays in tk
		// for the log message.
		if (Return && inWork)
		    tk = tm.getToken();
		// Runs after every entry, so a font built from a spec reaches the toolbar even when it is
		// parsed late in the block.
		setFont(too);
	    }
	    // Logs a warning naming the rejected token, then moves to the first token of the next line
	    // and pushes it back so the caller resumes there.
	    if (!Return && tk != null) {
		ConsolePlugin.log(new Status(2,
			"com.veltera.plugins.screenpainter."
				+ "VelteraScreenPainter" + tm.getFileName(), 0,
			"ToolBarObj Unexpected token:" + tk.getWord(), null));
		tk = tm.getTokNL();
		if (tk != null)
		    tm.ungetToken();
	    } else {
		// A failure with no token left means the input ended in the middle of a property.
		if (!Return) {
		    ConsolePlugin.log(new Status(2,
			    "com.veltera.plugins.screenpainter."
				    + "VelteraScreenPainter" + tm.getFileName(),
			    0, "ToolBarObj Unexpected token:null!", null));
		}
	    }
	} catch (InternalErrorException e) {
	    throw e;
	} catch (Exception e) {
	    throw new InternalErrorException("Toolbar exception:" + e
		    + " on line" + lines.lastElement());
	}
	// Debug output is printed after parsing finishes, and only when the TokenManager has debug
	// enabled.
	if (tm.hasDebug()) {
	    printDebug();
	}
    }

    /**
     * Prints the cell flag, the handle variable and each child's name, in the order the children
     * were parsed.
     */
    void printDebug() {
	if (!tm.hasDebug())
	    return;
	System.out.println("------>Toolbar begin");
	System.out.println("cell [" + cell + "]");
	System.out.println("handVar [" + handVar + "]");
	GenericScreenObj gS = null;

	for (Enumeration e = toolbarPart.elements(); e.hasMoreElements();) {
	    gS = (GenericScreenObj) e.nextElement();

	    System.out.println("       item [" + gS.name + "]");
	}
    }

    /**
     * A spec without a slash becomes a FontType directly, and one starting with a slash falls back
     * to the default font. Otherwise slash-separated parts give the name, then the size, then
     * style letters B=2, I=4, U=8 and S=16, which are summed. For example, "Arial/12/B/I" sets
     * size 12 and style 2+4=6. Only myFont is changed on this path; setFont later applies it.
     */
    public boolean intSetFont(SwingToolbar too) throws InternalErrorException {
	boolean Return = true;
	if (font.indexOf('/') < 0)
	    too.setFont(new FontType(font));
	else {
	    if (font.indexOf('/') != 0) {
		String all = font;
		String part = font;
		float fSize = 0;
		int style = 0;
		int i = 0;
		while (all.indexOf('/') > 0) {
		    part = all.substring(0, all.indexOf('/'));
		    all = all.substring(all.indexOf('/') + 1);
		    if (i == 0) {
			myFont = new FontType(part);
		    } else {
			if (i == 1) {
			    // A size that is not numeric throws NumberFormatException, which the constructor
			    // wraps in InternalErrorException.
			    fSize = new Float(part).floatValue();
			    myFont.setSize(fSize);
			} else {
			    if (i >= 2) {
				if (part.toUpperCase().equals("B")) {
				    style = style + FontType.BOLD;
				} else {
				    if (part.toUpperCase().equals("I")) {
					style = style + FontType.ITALIC;
				    } else {
					if (part.toUpperCase().equals("U")) {
					    style = style + FontType.UNDERLINE;
					} else {
					    if (part.toUpperCase().equals("S")) {
						style = style + FontType.STRIKETHROUGH;
					    }
					}
				    }
				}
			    }
			}
		    }
		    i++;
		}
		// The text after the last slash is still unread here; it counts as a style letter only
		// once name and size have both been consumed, so with a single slash it is ignored.
		if (i > 1) {

		    if (all.toUpperCase().equals("B")) {
			style = style + FontType.BOLD;
		    } else {
			if (all.toUpperCase().equals("I")) {
			    style = style + FontType.ITALIC;
			} else {
			    if (all.toUpperCase().equals("U")) {
				style = style + FontType.UNDERLINE;
			    } else {
				if (all.toUpperCase().equals("S")) {
				    style = style + FontType.STRIKETHROUGH;
				}
			    }
			}
		    }
		}
		// Returns false only when no font object exists to receive the style.
		if (myFont != null)
		    myFont.setStyle(style);
		else
		    Return = false;
	    } else {
		too.setFont(FontType.getStandardFont("Default-Font"));
	    }
	}
	return (Return);
    }

    /**
     * Registers myFont under fontVar when a variable name was given, then sets it on the toolbar;
     * it always returns true.
     */
    public boolean setFont(SwingToolbar too) throws InternalErrorException {
	boolean Return = true;
	if (myFont != null) {
	    if (!fontVar.equals(""))
		tm.addMyFont(fontVar, myFont);
	    too.setFont(myFont);
	}
	return (Return);
    }
}
