/*
 * Reads a toolbar definition from the token stream and copies each property onto the SwingToolbar
 * passed in, looping until END or until a token fails to match. A nested BEGIN block creates a
 * Swing control bean, adds it to the toolbar, and hands the shared token manager to the matching
 * loader, which consumes that block. The loaders are kept in toolbarPart. Keywords not handled
 * here go to GenericScreenObj.loadProperty. A failed parse logs a warning through the Eclipse
 * status log, and any exception that is not already an InternalErrorException is wrapped in one.
 */
package com.veltera.screenpainter.programimport;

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
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingToolbar;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

//Toolbar <name> LINES <val> LINES-VARIABLE <name> TAB-ORDER <val> COL LIN
//           TOOLBAR-HANDLE <name> FONT <name> FONT-VARIABLE <name>
//           TOOLBAR-GROUP <name> COLOR <num> COLOR-VARIABLE <name> ID <val> HELP-ID <val>
//                   ALTERNATE  ( LABEL etc. ) OR
//         (CELL | CELL-HEIGHT <val> CELL-WIDTH <val>)

public class ToolbarObj extends GenericScreenObj {

  /**
   * Handle variable read after the HANDLE keyword and also passed to the toolbar; printDebug
   * prints it.
   */
  String handVar = "";
  /**
   * Loader objects for the controls nested in the toolbar, in the order their BEGIN blocks appear;
   * printDebug reads their names from here.
   */
  private Vector toolbarPart = new Vector();
  private boolean cell;
  /**
   * Same token manager as the superclass and every nested loader, so all of them advance one
   * shared stream position.
   */
  private TokenManager tm;
  //common properties
  FontType myFont = null;
  /**
   * Raw FONT value; intSetFont fills myFont from it only when it holds a slash past position 0, so
   * standard names and slash-free names leave myFont null and setFont then does nothing.
   */
  String font = "";
  /**
   * Name under which setFont registers myFont with the token manager; while empty, no registration
   * happens.
   */
  String fontVar = "";
  String linesVar = "";
  String colVar = "";
  /**
   * Numeric LINES value; the LINES VARIABLE form fills linesVar instead, and both are forwarded to
   * the toolbar.
   */
  float linesF = 0;
  float linesP = 0;
  /**
   * HELP ID and TAB ORDER values are kept only in this object.
   */
  float helpId = 0;
  float tabOrd = 0;
  /**
   * Cell sizes read by CELL HEIGHT and CELL WIDTH and forwarded to the toolbar as ints.
   */
  int cellH = 0;
  int cellW = 0;


  public ToolbarObj( TokenManager tm, Errors err,
                     Vector lines, SwingToolbar toolbar, int formId                   
                    ) throws InternalErrorException {
    super(tm, err, lines);

    cell = false;
    Token tok;

    boolean ok = true;
    boolean keepLooking = true;
    this.tm = tm;
    GenericScreenObj currentObj = null;
    try {
      // The first token read is discarded, and the second is the first property keyword.
      tok = tm.getToken();
      tok = tm.getToken();

      // The ok flag is false after an error, while keepLooking is false after END. Either one
      // ends the loop, but only a cleared ok produces the warning after the loop.
      while (tok != null && ok && keepLooking) {

        switch (tok.getToknum()) {
          // Three forms are accepted: HEIGHT or WIDTH followed by an int, or a token of type 61,
          // which is pushed back and read as a boolean. Any other token, or end of input, clears
          // ok.
          case CELL: {
            // CELL
            tok = this.tm.getToken();

            if (tok != null) {
              if (tok.getToknum() == HEIGHT) {
                cellH = this.tm.loadInt();
                toolbar.setCellHeight(cellH);
              } else if (tok.getToknum() == WIDTH) {
                cellW = this.tm.loadInt();
                toolbar.setCellWidth(cellW);
              } else if (tok.getToknum() == 61) {
                this.tm.ungetToken();
                cell = this.tm.loadBool();
                toolbar.setCell(cell);
              } else {
                ok = false;
              }

            } else {
              ok = false;
            }

            break;
          }
          // Accepts only token 40, then NAME, then token 41, then a string; the string goes into
          // the inherited name field and onto the toolbar.
          case 40: {
            tok = this.tm.getToken();

            if (tok != null && tok.getToknum() == NAME) {
              tok = this.tm.getToken();

              if (tok != null && tok.getToknum() == 41) {
                name = this.tm.loadString();
                toolbar.setName(name);
              } else {
                ok = false;
              }

            } else {
              ok = false;
            }
            break;
          }
          case END: {
            // END
            keepLooking = false;
            break;
          }
          // HANDLE must be followed by VARIABLE, otherwise ok is cleared.
          case HANDLE: {
            tok = this.tm.getToken();

            if (tok != null && tok.getToknum() == VARIABLE) {
              handVar = this.tm.loadVar();
              toolbar.setToolbarHandle(handVar);
            } else {
              ok = false;
            }

            break;
          }
          case HELP: {
            tok = this.tm.getToken();

            if (tok != null && tok.getToknum() == ID) {
              helpId = this.tm.loadNum();
            } else {
              ok = false;
            }

            break;
          }
          case TAB: {
            tok = this.tm.getToken();

            if (tok != null && tok.getToknum() == ORDER) {
              tabOrd = this.tm.loadNum();
            } else {
              ok = false;
            }
            break;
          }
          case LINES: {
            tok = this.tm.getToken();

            if (tok != null) {
              if (tok.getToknum() == VARIABLE) {
                linesVar = this.tm.loadVar();
                toolbar.setLinesVariable(linesVar);
              } else if (tok.getToknum() == 61) {
                // The value token is pushed back so that loadNum can read it. If nothing follows
                // this keyword, ok stays true and the loop carries on with whatever token is
                // current.
                this.tm.ungetToken();
                linesF = this.tm.loadNum();
                
                toolbar.setLines(linesF);
              } else {
                ok = false;
              }

            }
            break;
          }

          // The VARIABLE form stores only colVar. The value form stores the inherited color field
          // and truncates it to int for ColorType, so 7.0 becomes ColorType(7).
          case COLOR: {
            tok = this.tm.getToken();

            if (tok != null) {
              if (tok.getToknum() == VARIABLE) {
                colVar = this.tm.loadVar();
              } else if (tok.getToknum() == 61) {
                this.tm.ungetToken();
                color = this.tm.loadNum();
                toolbar.setColor(new ColorType((int)color));
              } else {
                ok = false;
              }
            } else {
              ok = false;
            }
            break;
          }

          // The VARIABLE form stores only fontVar, which setFont uses later.
          case FONT: {
            tok = this.tm.getToken();

            if (tok != null) {
              if (tok.getToknum() == VARIABLE) {
                fontVar = this.tm.loadVar();
              } else if (tok.getToknum() == 61) {
                this.tm.ungetToken();
                font = this.tm.loadString();
                
                // Names are compared in upper case, so "large font" matches "LARGE FONT" and
                // selects the Large-Font standard font. Any other name goes to intSetFont, whose
                // result becomes ok.
                if (font.toUpperCase().equals("TRADITIONAL FONT")) {
                  toolbar.setFont(FontType.getStandardFont("Traditional-Font"));
                } else if (font.toUpperCase().equals("FIXED FONT")) {
                  toolbar.setFont(FontType.getStandardFont("Fixed-Font"));
                } else if (font.toUpperCase().equals("LARGE FONT")) {
                  toolbar.setFont(FontType.getStandardFont("Large-Font"));
                } else if (font.toUpperCase().equals("SMALL FONT")) {
                  toolbar.setFont(FontType.getStandardFont("Small-Font"));
                } else if (font.toUpperCase().equals("MEDIUM FONT")) {
                  toolbar.setFont(FontType.getStandardFont("Medium-Font"));
                } else if (font.toUpperCase().equals("DEFAULT FONT")) {
                  toolbar.setFont(FontType.getStandardFont("Default-Font"));
                } else {
                  ok = intSetFont(toolbar);
                }
              } else {
                ok = false;
              }
            } else {
              ok = false;
            }

            break;
          }
          case BEGIN: {
            // BEGIN of a control placed on the toolbar
            tok = this.tm.getToken();

            if (tok != null) {
              // A token of type 352 right after BEGIN marks a block that is not loaded. If the
              // next token is of type 46, ok is cleared, but the skip below still runs.
              if (tok.getToknum() == DATA) {
                Token next = this.tm.getToken();

                if (next != null && next.getToknum() == 46) {
                  ok = false;
                }
                tok = this.tm.getToken();
              }

              // Counts BEGIN tokens up and lines that are just END down, and stops at zero. For
              // example, BEGIN DATA, an inner BEGIN, END, END moves the count 1, 2, 1, 0.
              // keepLooking is borrowed as this loop's flag and set back to true after it, so the
              // outer loop continues.
              if (tok.getToknum() == DATA) {
                // skip the whole nested block up to its matching END
                int fStack = 1;

                while (tok != null && keepLooking) {
                  String sL = this.tm.getLastLine();

                  if (tok.getToknum() == BEGIN) {
                    fStack++;
                  } else if (sL.trim().toUpperCase().equals("END")) {
                    fStack--;
                  }

                  if (fStack == 0) {
                    keepLooking = false;
                  } else {
                    tok = this.tm.getToken();
                  }
                }

                keepLooking = true;
              } else if (tok.getToknum() == PUSH_BUTTON) {
                SwingPushButton button = new SwingPushButton();
                toolbar.addComponent(button);
                // FrameObj and TabObj also receive formId and can hold controls of their own, so
                // this nesting can recurse.
                toolbarPart.add(new PushButtonObj(this.tm, err, lines, button));
              } else if (tok.getToknum() == RADIO_BUTTON) {
                SwingRadioButton button = new SwingRadioButton();
                toolbar.addComponent(button);
                toolbarPart.add(new RadioButtonObj(this.tm, err, lines, button, formId));
              } else if (tok.getToknum() == WEB_BROWSER) {
                SwingWebBrowser browser = new SwingWebBrowser();
                toolbar.addComponent(browser);
                toolbarPart.add(new WebBrowserObj(this.tm, err, lines, browser));
              } else if (tok.getToknum() == BITMAP) {
                SwingBitmap bitmap = new SwingBitmap();
                toolbar.addComponent(bitmap);
                toolbarPart.add(new BitmapObj(this.tm, err, lines, bitmap));
              } else if (tok.getToknum() == ENTRY_FIELD) {
                SwingEntryField field = new SwingEntryField();
                toolbar.addComponent(field);
                toolbarPart.add(new EntryFieldObj(this.tm, err, lines, field));
              } else if (tok.getToknum() == LABEL) {
                SwingLabel label = new SwingLabel();
                toolbar.addComponent(label);
                toolbarPart.add(new LabelObj(this.tm, err, lines, label));
              } else if (tok.getToknum() == LIST_BOX) {
                SwingListBox box = new SwingListBox();
                toolbar.addComponent(box);
                toolbarPart.add(new ListBoxObj(this.tm, err, lines, box));
              } else if (tok.getToknum() == COMBO_BOX) {
                SwingComboBox box = new SwingComboBox();
                toolbar.addComponent(box);
                toolbarPart.add(new ComboBoxObj(this.tm, err, lines, box));
              } else if (tok.getToknum() == GRID) {
                SwingGrid grid = new SwingGrid();
                toolbar.addComponent(grid);
                toolbarPart.add(new GridObj(this.tm, err, lines, grid));
              } else if (tok.getToknum() == BAR) {
                SwingBar bar = new SwingBar();
                toolbar.addComponent(bar);
                toolbarPart.add(new BarObj(this.tm, err, lines, bar));
              } else if (tok.getToknum() == TREE_VIEW) {
                SwingTreeView view = new SwingTreeView();
                toolbar.addComponent(view);
                toolbarPart.add(new TreeViewObj(this.tm, err, lines, view));
              } else if (tok.getToknum() == SCROLL_BAR) {
                SwingScrollbar scrollbar = new SwingScrollbar();
                toolbar.addComponent(scrollbar);
                toolbarPart.add(new ScrollBarObj(this.tm, err, lines, scrollbar));
              } else if (tok.getToknum() == CHECK_BOX) {
                SwingCheckBox box = new SwingCheckBox();
                toolbar.addComponent(box);
                toolbarPart.add(new CheckBoxObj(this.tm, err, lines, box, formId));
              } else if (tok.getToknum() == DATE_ENTRY) {
                SwingDateEntry entry = new SwingDateEntry();
                toolbar.addComponent(entry);
                toolbarPart.add(new DateEntryObj(this.tm, err, lines, entry));
              } else if (tok.getToknum() == FRAME) {
                SwingFrame frame = new SwingFrame();
                toolbar.addComponent(frame);
                toolbarPart.add(new FrameObj(this.tm, err, lines, frame, formId));
              } else if (tok.getToknum() == TAB_CONTROL) {
                SwingTab tab = new SwingTab();
                toolbar.addComponent(tab);
                toolbarPart.add(new TabObj(this.tm, err, lines, tab, formId));
              } else {
                // An unmatched control word only logs a warning, naming ActiveX when the word is
                // CSCTRL, and ok stays true, so the toolbar parse goes on after foundEnd(lines).
                if (tok.getWord().equals("CSCTRL")) {
                  org.eclipse.core.runtime.Status stat = new Status(IStatus.WARNING,
                      "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
                      0,
                      "ToolbarObj ActiveX control not supported:" + tok.getWord() +
                      " At line:" + tok.getFLN(),
                      null);
                  IsConsolePlugin.log(stat);
                } else {
                  org.eclipse.core.runtime.Status stat = new Status(IStatus.WARNING,
                      "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
                      0,
                      "ToolbarObj Unexpected token:" + tok.getWord() +
                      " At line:" + tok.getFLN(),
                      null);
                  IsConsolePlugin.log(stat);
                }

                foundEnd(lines);
              }
            } else {
              ok = false;
            }
            break;
          }
          // any other property is handled by the generic loader
          default: {
            // The keyword is pushed back so that loadProperty reads it again, and its result
            // decides whether the loop continues.
            this.tm.ungetToken();
            ok = super.loadProperty();
          }
        }

        // A new token is read only when the loop will run again. So after an error, tok still
        // holds the offending token that the warning below reports.
        if (ok && keepLooking) {
          tok = this.tm.getToken();
        }

        // Runs on every pass, so a font resolved by intSetFont is applied and registered as soon
        // as it exists.
        setFont(toolbar);
      }

      // The failing token is pushed back when getTokNL returns non-null, so the caller reads it
      // next.
      if (!ok && tok != null) {
        org.eclipse.core.runtime.Status stat = new Status(IStatus.WARNING,
            "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0,
            "ToolBarObj Unexpected token: " +
                           tok.getWord() +
                            " At line:" + tok.getFLN(),
                                   null);
        IsConsolePlugin.log(stat);

        if (this.tm.getTokNL() != null) {
          this.tm.ungetToken();
        }
      } else if (!ok) {
        org.eclipse.core.runtime.Status stat = new Status(IStatus.WARNING,
            "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(), 0,
            "ToolBarObj Unexpected token:null!",
                                   null);
        IsConsolePlugin.log(stat);
      }
    } catch (InternalErrorException e) {
      throw e;
    } catch (Exception e) {
      // Any other failure is wrapped. The message includes the last entry of lines, so lines must
      // not be empty at that point, or lastElement throws.
      throw new InternalErrorException("Toolbar exception: " + e + " on line " + lines.lastElement());
    }

    // The constructor checks the debug flag here, and printDebug checks it again itself.
    if (this.tm.hasDebug()) {
      printDebug();
    }
  }

  /**
   * Prints the cell flag, the handle variable and each nested loader's name.
   */
  void printDebug() {
    if (tm.hasDebug()) {
      System.out.println("------>Toolbar begin");
      System.out.println("cell [" + cell + "]");
      System.out.println("handVar [" + handVar + "]");
      // The toolbar may hold no controls, in which case no items are printed.
      GenericScreenObj currentObj = null;
      Enumeration parts = toolbarPart.elements();
      while (parts.hasMoreElements()) {
        currentObj = (GenericScreenObj)parts.nextElement();
        System.out.println("       item [" + currentObj.name + "]");
      }

    }
  }

  /**
   * Chooses by slash position: "Arial" (no slash) builds new FontType("Arial"), a slash at
   * position 0 gives Default-Font, and "Arial/10" (slash at 5) goes through getFont into myFont.
   * It returns false only when getFont returns null.
   */
  public boolean intSetFont(SwingToolbar item) throws
      InternalErrorException {
    boolean s = true;

    if (font.indexOf('/') < 0) {
      item.setFont(new FontType(font));
    } else if (font.indexOf('/') == 0) {

      item.setFont(FontType.getStandardFont("Default-Font"));
    } else {
      myFont = getFont(font);

      if (myFont != null) {
        item.setFont(myFont);
      } else {
        s = false;
      }
    }

    return s;
  }

  /**
   * Returns true every time. When myFont is set it is applied to the toolbar, and it is registered
   * under fontVar only if fontVar is not empty.
   */
  public boolean setFont(SwingToolbar item) throws InternalErrorException {
    boolean s = true;

    if (myFont != null) {
      if (!fontVar.equals("")) {
        tm.addMyFont(fontVar, myFont);
      }

      item.setFont(myFont);
    }

    return s;
  }
}
