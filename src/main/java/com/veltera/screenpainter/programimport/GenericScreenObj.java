/*
 * Reads the property clauses of one screen control from a TokenManager token stream and keeps each
 * parsed value in a field. Each loadProperty call consumes one clause: it reads a keyword token,
 * then any sub-keywords, then a value through the manager's load helpers, and returns false with a
 * logged warning when a follow-up token is missing or unexpected. The two loadProperty overloads
 * share one set of fields; the overload that takes a control also accepts extra keywords and
 * passes most values to that control's setters. FONT only stores text; setFont and intSetFont
 * later turn it into a FontType and register named fonts with the manager. foundEnd skips tokens,
 * recursing on BEGIN, until a source line reads END.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.DestroyType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Token codes such as COLOR, PIXELS or VARIABLE are unqualified names inherited through
 * ProjectToken. The bare numbers 40, 41 and 61 in the parsers are compared against getToknum()
 * directly.
 */
public class GenericScreenObj implements ProjectToken {

  /**
   * Set only when a code-40 token, NAME and a code-41 token come before the string value; the
   * control-aware parser also passes it to setName.
   */
  String  name = "";

  /**
   * Not in control
   */
  private float       scrCol;
  /**
   * Set by SCREEN_LINE, like scrCol by SCREEN_COL; both parsers store and print these values but
   * never pass them to a control.
   */
  private float       scrLine;
  /**
   * Set through loadBool by LOCK_CONTROL and kept only in this object.
   */
  private boolean     lockCntr = false;

  /**
   * Variable name from HELP ID followed by VARIABLE; only the control-aware parser fills it, and
   * forwards it to setHelpIdVariable.
   */
  String          helpIdV    = "";

  /**
   * Numeric color from COLOR followed by code 61; the control-aware parser calls setColor only
   * when it is nonzero, so a parsed 0 makes no setColor call.
   */
  float               color      = 0;

  /**
   * Read after HELP ID; the control-aware parser casts it to int for setHelpId, dropping any
   * fraction.
   */
  private float       helpId     = 0;
  /**
   * The first parser reads the number straight after ID, while the control-aware one needs code 61
   * or VARIABLE after ID.
   */
  private float       id         = 0;

  /**
   * LAYOUT-DATA
   */
  private float       layD       = 0;
  /**
   * Limits from LAYOUT DATA MAX/MIN: M or m picks MAX or MIN, H or W height or width, C or P CELLS
   * or PIXELS. For example, LAYOUT DATA MIN WIDTH PIXELS fills layDmWP. These eight fields are
   * stored and printed but never passed to a control.
   */
  private float       layDMHC    = 0;
  private float       layDMHP    = 0;
  private float       layDMWC    = 0;
  private float       layDMWP    = 0;
  private float       layDmHC    = 0;
  private float       layDmHP    = 0;
  private float       layDmWC    = 0;
  private float       layDmWP    = 0;


  /**
   * From TAB ORDER; setTabOrder gets it cast to int, so 3.7 becomes 3.
   */
  private float       tabOrd     = 0;

  /**
   * lines comes from LINES with code 61 and linesP from LINES IN PIXELS; the control-aware parser
   * forwards lines as a float and linesP cast to int.
   */
  float               lines      = 0;
  float               linesP     = 0;

  /**
   * Raw text after DESTROY TYPE; the control-aware parser turns it into a DestroyType only when it
   * matches one of three names.
   */
  private String      destroyType= "";
  /**
   * size comes from SIZE with code 61 and sizeP from SIZE IN PIXELS, forwarded the same way as
   * lines and linesP.
   */
  float               size       = 0;
  float               sizeP      = 0;
  /**
   * Read with loadNum(true,true) after COLUMN IN PIXELS and cast to int for setColumnPixels;
   * linePixels works the same for LINE.
   */
  private float       columnPixels;
  private float       linePixels;
  /**
   * Kept as text, not a number: an optional sign prefix followed by the float value. A '+' and 5
   * give "+5.0"; a value of 0 or less resets it to empty.
   */
  private String      column     = "";
  String              line       = "";

  /**
   * Raw FONT text; it only takes effect when setFont or intSetFont later interprets it.
   */
  private String      font       = "";
  /**
   * From ADDITIONAL PROPERTIES; only the control-aware parser reads it, then passes it on
   * unchanged.
   */
  private String      addProp    = "";

  /**
   * String after MY PROPERTY; both parsers store it and neither forwards it to a control.
   */
  String      myProp     = "";

  /**
   * Set by LEVEL through loadInt and read back through getLevel.
   */
  private int         level      = 0;

  /**
   * String after FILE; it is stored only.
   */
  String      fileName   = "";

  /**
   * Font variable name; setFont does nothing unless this is non-empty.
   */
  private String      fontVar    = "";
  private String      colVar     = "";

  /**
   * enableVar holds a name from ENABLE VARIABLE, and enable holds the loadBoolNone result from
   * ENABLE with code 61; visibVar and visib do the same for VISIBLE.
   */
  private String      enableVar  = "";
  int                 enable     = 0;
  private String      visibVar   = "";
  int                 visib      = 0;
  private String      sizeVar    = "";
  private String      columnVar  = "";
  private String      lineVar    = "";
  private String      linesVar   = "";
  /**
   * From NO TAB through loadBool; the control-aware parser also passes it to setNoTab.
   */
  private boolean     noTab      = false;

  /**
   * key is the string from KEY with code 61. keyVar is written by both KEY VARIABLE and ID
   * VARIABLE, so it holds whichever of those clauses was parsed last.
   */
  private String      key        = "";
  private String      keyVar     = "";
  /**
   * Name from LAYOUT DATA VARIABLE, accepted only by the control-aware parser.
   */
  private String      dataLayoutVar = "";

  /**
   * Name from FIELD VARIABLE; it reaches the control only for the control classes checked in the
   * control-aware parser.
   */
  private String      fieldVar   = "";
  /**
   * Text after FIELD EDITED FORMAT; both parsers store it and neither forwards it.
   */
  String      formatPic  = "";

  /**
   * Supplies every token and value loader, and also acts as the font registry that setFont reads
   * from and adds to.
   */
  private TokenManager tm;
  /**
   * Source lines as StringBuilder elements: foundEnd indexes them by a token's getFLN() minus one,
   * and the wrapped exception messages quote the last one.
   */
  private Vector      lins;

  /**
   * Set by intSetFont and reused by setFont, so it keeps its value between calls on the same
   * object.
   */
  FontType            myFont     = null;

  /**
   * Creates a new instance of GenericScreenObj
   */
  public GenericScreenObj(TokenManager tm, Errors err, Vector lins) {
    // Only the token manager and the line list are kept from the arguments.
    this.tm = tm;
    this.lins = lins;
  }

  /**
   * Consumes one property clause and stores its value only in fields. Returns true when the clause
   * matched, and also for an unknown keyword, which the default branch only logs. Returns false
   * when a sub-token was missing or unexpected. A null first token makes getToknum throw
   * NullPointerException, which the generic catch turns into InternalErrorException.
   */
  public boolean loadProperty() throws InternalErrorException {
    Token token;
    boolean found = true;
    try {

      token = tm.getToken();
      // dispatch on the numeric code of the property token
      switch (token.getToknum()) {

      // Needs NAME and then a code-41 token after code 40 before the string value; any other shape
      // sets found to false without reading further.
      case 40:
        token = tm.getToken();
        if (token != null && token.getToknum() == NAME) {
          token = tm.getToken();
          if (token != null && token.getToknum() == 41)
            name = tm.loadString();
          else
            found = false;
        }
        else
          found = false;
        break;
      case COLOR:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE)
            colVar = tm.loadVar();
          else if (token.getToknum() == 61) {
            // Pushes the code-61 token back so the loader reads from it onward; every later
            // code-61 branch that calls a loader uses the same pattern.
            tm.ungetToken();
            color = tm.loadNum();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case COLUMN:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE)
            columnVar = tm.loadVar();
          else if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS){
              this.columnPixels = tm.loadNum(true,true);
            }
            else {
              found = false;
            }
          }
          else if (token.getToknum() == 61) {
            // Looks one token past code 61 for a leading + or - word. If there is none, that token
            // is pushed back, and the following ungetToken pushes back one more before
            // loadNum(true,true) reads the value.
            token = tm.getToken();
            if (token != null && (token.getWord().equals("+") || token.getWord().equals("-"))){
              column = token.getWord();
            } else {
              tm.ungetToken();
            }
            tm.ungetToken();
            float f = tm.loadNum(true,true);
            // Keeps only a positive value, appended to any sign already in column: '-' and 3 give
            // "-3.0". A value of 0 or less empties column, which also drops the sign.
            if (f > 0){
              column = column + f;
            } else {
              column = "";
            }
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case DESTROY:
        token = tm.getToken();
        // The DESTROY TYPE string is stored as read; this parser does not check it against any
        // names.
        if (token != null && token.getToknum() == TYPE)
          destroyType = tm.loadString();
        else
          found = false;
        break;
      case ENABLE:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE)
            enableVar = tm.loadVar();
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            // loadBoolNone yields an int; this parser stores it as is, while the control-aware
            // parser folds 2 into 0.
            enable = tm.loadBoolNone();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case FIELD:
        token = tm.getToken();
        if (token != null) {
          // FIELD EDITED FORMAT keeps its string in formatPic. FIELD EDITED with code 40 then
          // STYLE, and FIELD PICTURE, read their strings and discard them; after STYLE one extra
          // token is read and dropped first.
          if (token.getToknum() == EDITED) {
            token = tm.getToken();
            if (token == null)
              found = false;
            else if (token.getToknum() == FORMAT)
              formatPic = tm.loadString();
            else if (token.getToknum() == 40) {
              token = tm.getToken();
              if (token.getToknum() == STYLE) {
                token = tm.getToken();
                tm.loadString();
              } else {
                found = false;
              }
            } else {
              found = false;
            }
          } else if (token.getToknum() == PICTURE) {
            tm.loadString();
          } else if (token.getToknum() == VARIABLE) {
            fieldVar = tm.loadVar();
          } else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case FILE:
        // FILE takes its string directly, with no sub-keyword.
        fileName = tm.loadString();
        break;
      case FONT:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE)
            fontVar = tm.loadVar();
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            font = tm.loadString();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case HEIGHT:
        token = tm.getToken();
        if (token != null) {
          // HEIGHT IN CELLS reads a boolean and discards it. If IN is followed by anything other
          // than CELLS, nothing more is read and found stays true.
          if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == CELLS){
              tm.loadBool();
            }
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case HELP:
        token = tm.getToken();
        // This parser accepts only a number after HELP ID; a variable name there is not
        // recognized.
        if (token != null && token.getToknum() == ID)
          helpId = tm.loadNum();
        else
          found = false;
        break;
      case ID:
        id = tm.loadNum();
        break;
      case LAYOUT:
        token = tm.getToken();
        // After DATA, code 61 puts a plain number into layD, while MAX or MIN with HEIGHT or WIDTH
        // and CELLS or PIXELS selects one of the eight limit fields.
        if (token == null || token.getToknum() != DATA) {
          found = false;
        } else {
          token = tm.getToken();
          if (token == null) {
            found = false;
          }
          else if (token.getToknum() == 61){
            tm.ungetToken();
            layD = tm.loadNum();
          } else if (token.getToknum() == MAX) {
            token = tm.getToken();
            if (token == null) {
              found = false;
            } else if (token.getToknum() == HEIGHT) {
              token = tm.getToken();
              if (token != null) {
                if (token.getToknum() == CELLS) {
                  layDMHC = tm.loadNum();
                } else if (token.getToknum() == PIXELS) {
                  layDMHP = tm.loadNum();
                } else {
                  found = false;
                }
              }
            } else if (token.getToknum() == WIDTH) {
              token = tm.getToken();
              if (token != null) {
                if (token.getToknum() == CELLS) {
                  layDMWC = tm.loadNum();
                } else if (token.getToknum() == PIXELS) {
                  layDMWP = tm.loadNum();
                } else {
                  found = false;
                }
              }
            } else {
              found = false;
            }
          } else if (token.getToknum() == MIN) {
            token = tm.getToken();
            if (token == null) {
              found = false;
            } else if (token.getToknum() == HEIGHT) {
              token = tm.getToken();
              if (token != null) {
                if (token.getToknum() == CELLS) {
                  layDmHC = tm.loadNum();
                } else if (token.getToknum() == PIXELS) {
                  layDmHP = tm.loadNum();
                } else {
                  found = false;
                }
              }
            } else if (token.getToknum() == WIDTH) {
              token = tm.getToken();
              if (token != null) {
                if (token.getToknum() == CELLS) {
                  layDmWC = tm.loadNum();
                } else if (token.getToknum() == PIXELS) {
                  layDmWP = tm.loadNum();
                } else {
                  found = false;
                }
              }
            } else {
              found = false;
            }
          } else {
            found = false;
          }
        }
        break;
      case LEVEL:
        // The integer is kept for getLevel and does not affect parsing here.
        level = tm.loadInt();
        break;
      case LINE:
        // LINE follows the same three forms as COLUMN: VARIABLE, IN PIXELS, and a signed number
        // after code 61.
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE)
            lineVar = tm.loadVar();
          else if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS){
              this.linePixels = tm.loadNum(true,true);
            } else {
              found = false;
            }
          }
          else if (token.getToknum() == 61) {
            token = tm.getToken();
            if (token != null && (token.getWord().equals("+") || token.getWord().equals("-"))){
              line = token.getWord();
            } else {
              tm.ungetToken();
            }
            tm.ungetToken();
            float f = tm.loadNum(true,true);
            if (f > 0){
              line = line + f;
            } else {
              line = "";
            }
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case LINES:
        // LINES has no VARIABLE form in this parser; IN PIXELS fills linesP and code 61 fills
        // lines.
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS) {
              linesP = tm.loadNum();
            }
          }
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            lines = tm.loadNum();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case LOCK_CONTROL:
        lockCntr = tm.loadBool();
        break;
      case MY:
        token = tm.getToken();
        if (token != null && token.getToknum() == PROPERTY) {
          myProp = tm.loadString();
        }
        else {
          found = false;
        }
        break;
      case OCCURS:
        // The OCCURS count is read only to move past it; its value is not kept.
        tm.loadInt();
        break;
      case SCREEN_COL:
        scrCol = tm.loadNum();
        break;
      case SCREEN_LINE:
        scrLine = tm.loadNum();
        break;
      case SIZE:
        // SIZE accepts IN PIXELS, VARIABLE, or a number after code 61. If IN is not followed by
        // PIXELS, the clause still counts as found.
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS) {
              sizeP = tm.loadNum();
            }
          }
          else if (token.getToknum() == VARIABLE)
            sizeVar = tm.loadVar();
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            size = tm.loadNum();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case TAB:
        // Only TAB ORDER is valid; any other word after TAB sets found to false.
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == ORDER)
            tabOrd = tm.loadNum();
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case VISIBLE:
        // VISIBLE mirrors ENABLE: a variable name or a loadBoolNone value stored unchanged.
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE)
            visibVar = tm.loadVar();
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            visib = tm.loadBoolNone();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case WIDTH:
        // WIDTH clauses are read to move past them, and both the IN CELLS boolean and the code-61
        // number are discarded.
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == IN){
            token = tm.getToken();
            if (token != null && token.getToknum() == CELLS){
              tm.loadBool();
            }
          }
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            tm.loadNum();
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      default:
        // An unknown keyword is logged with the token's word and getFLN() value. Then getTokNL is
        // called and, if it returns a token, that token is pushed back. found stays true, so the
        // caller sees success.
        IsConsolePlugin.log(new Status(IStatus.WARNING,
      		  "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,
      		  "GenericScreenObj Unexpected token: " + token.getWord() + " At line:" + token.getFLN(), null));
        if ((token = tm.getTokNL()) != null)
          tm.ungetToken();
        break;
      }
      // On failure, a non-null last token is logged and the same getTokNL and ungetToken step as
      // the default branch runs. When the last token is null, only a fixed warning is logged.
      if (found == false && token != null) {
    	IsConsolePlugin.log(new Status(IStatus.WARNING,
    	  "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,
    	  "GenericScreenObj Unexpected token: " + token.getWord() + " At line:" + token.getFLN(), null));
        if (tm.getTokNL() != null)
          tm.ungetToken();
      }
      else if (found == false){
    	IsConsolePlugin.log(new Status(IStatus.WARNING,
    	  "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,
    	  "GenericScreenObj Unexpected token:null!", null));
      }
      return found;
    }
    catch (InternalErrorException e) {
      // InternalErrorException is rethrown as is so the caller keeps its original message rather
      // than a wrapped one.
      throw e;
    }
    catch (Exception e) {
      // Any other exception, such as a NullPointerException from a missing token, is wrapped
      // together with the last entry of lins for context.
      throw new InternalErrorException("GenericScreenObj exception: " + e
          + " on line " + lins.lastElement());
    }
  }
  
  /**
   * Writes most parsed fields to standard output in "name [value]" form. Fields such as fileName,
   * myProp, level and formatPic are left out.
   */
  public void printGenDebug() {
    System.out.println("   ---------->Generic part");
    System.out.println("   scrCol ["+scrCol+"]");
    System.out.println("   scrLine ["+scrLine+"]");
    System.out.println("   lockCntr ["+lockCntr+"]");
    System.out.println("   name ["+name+"]");
    System.out.println("   column ["+column+"]");
    System.out.println("   columnVar ["+columnVar+"]");
    System.out.println("   color ["+color+"]");
    System.out.println("   colVar ["+colVar+"]");
    System.out.println("   destroyType ["+destroyType+"]");
    System.out.println("   font ["+font+"]");
    System.out.println("   fontVar ["+fontVar+"]");
    System.out.println("   enable ["+enable+"]");
    System.out.println("   enableVar ["+enableVar+"]");
    System.out.println("   helpId ["+helpId+"]");
    System.out.println("   id ["+id+"]");
    System.out.println("   layD ["+layD+"]");
    System.out.println("   layDMHC ["+layDMHC+"]");
    System.out.println("   layDMHP ["+layDMHP+"]");
    System.out.println("   layDMWC ["+layDMWC+"]");
    System.out.println("   layDMWP ["+layDMWP+"]");
    System.out.println("   layDmHC ["+layDmHC+"]");
    System.out.println("   layDmHP ["+layDmHP+"]");
    System.out.println("   layDmWC ["+layDmWC+"]");
    System.out.println("   layDmWP ["+layDmWP+"]");
    System.out.println("   key ["+key+"]");
    System.out.println("   keyVar ["+keyVar+"]");
    System.out.println("   lines ["+lines+"]");
    System.out.println("   linesP ["+linesP+"]");
    System.out.println("   linesVar ["+linesVar+"]");
    System.out.println("   line ["+line+"]");
    System.out.println("   lineVar ["+lineVar+"]");
    System.out.println("   noTab ["+noTab+"]");
    System.out.println("   size ["+size+"]");
    System.out.println("   sizeP ["+sizeP+"]");
    System.out.println("   sizeVar ["+sizeVar+"]");
    System.out.println("   tabOrd ["+tabOrd+"]");
    System.out.println("   visib ["+visib+"]");
    System.out.println("   visibVar ["+visibVar+"]");
  }

  /**
   * Reads one property and applies it to the given control.
   */
  public boolean loadProperty(AbstractBeanControl control) throws InternalErrorException {
    // Follows the same grammar as loadProperty() and adds ADDITIONAL PROPERTIES, KEY, NO TAB, RLM
    // and several CONDITION, UNIT and VARIABLE forms. Most values are stored and also passed to
    // the matching control setter. FONT, FILE, LEVEL, LOCK_CONTROL, MY PROPERTY, SCREEN_COL,
    // SCREEN_LINE and the LAYOUT DATA MAX/MIN limits only update fields.
    Token token;
    boolean found = true;
    try {
      token = tm.getToken();
      // dispatch on the numeric code of the property token
      switch (token.getToknum()) {

      case 40:
        token = tm.getToken();
        if (token != null && token.getToknum() == NAME) {
          token = tm.getToken();
          if (token != null && token.getToknum() == 41) {
            name = tm.loadString();
            // setName is called only after the string is read; a malformed clause does not change
            // the control's name.
            control.setName(name);
          } else
            found = false;
        } else
          found = false;
        break;
      case ADDITIONAL:
        token = tm.getToken();
        if (token != null && token.getToknum() == PROPERTIES) {
          addProp = tm.loadString();
          control.setAdditionalProps(addProp);
        } else
          found = false;
        break;
      case COLOR:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            colVar = tm.loadVar();
            control.setColorVariable(colVar);
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            color = tm.loadNum();
            // A color of 0 is treated as unset, so no ColorType is built; any other value is
            // truncated to int first.
            if (color != 0)
              control.setColor(new ColorType((int) color));
          } else
            found = false;
        } else
          found = false;
        break;
      case COLUMN:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            columnVar = tm.loadVar();
            control.setColumnVariable(columnVar);
          } else if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS){
              this.columnPixels = tm.loadNum(true,true);
              control.setColumnPixels((int)this.columnPixels);
            } else
              found = false;
          } else if (token.getToknum() == 61) {
            token = tm.getToken();
            if (token != null && (token.getWord().equals("+") || token.getWord().equals("-"))){
              column = token.getWord();
            } else {
              tm.ungetToken();
            }
            tm.ungetToken();
            float f = tm.loadNum(true,true);
            if (f > 0){
              column = column + f;
            } else {
              column = "";
            }
            // setColumn receives the text form, including the empty string when the value was 0 or
            // less.
            control.setColumn(column);
          } else
            found = false;
        } else
          found = false;
        break;
      case DESTROY:
        token = tm.getToken();
        if (token != null && token.getToknum() == TYPE) {
          destroyType = tm.loadString();
          // The text is matched against three names ignoring case. Any other text is still stored
          // in destroyType, but setDestroyType is not called.
          if (destroyType.toUpperCase().equals("AUTOMATIC"))
            control.setDestroyType(new DestroyType(DestroyType.AUTOMATIC));
          else if (destroyType.toUpperCase().equals("PERMANENT"))
            control.setDestroyType(new DestroyType(DestroyType.PERMANENT));
          else if (destroyType.toUpperCase().equals("TEMPORARY"))
            control.setDestroyType(new DestroyType(DestroyType.TEMPORARY));
        } else
          found = false;
        break;
      case ENABLE:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            enableVar = tm.loadVar();
            control.setEnabledVariable(enableVar);
          } else if (token.getToknum() == CONDITION) {
            // The CONDITION string is read and discarded; the control is not changed.
            tm.loadString();
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            // getIsTotem selects how the value is read. When it is false, loadBoolNone supplies an
            // int and 2 is folded into 0, so 2 becomes BooleanChoice(0). When it is true, a string
            // is read ignoring case: TRUE and FALSE map to their constants, and anything else maps
            // to NONE.
            if (!tm.getIsTotem()) {
              enable = tm.loadBoolNone();
              if (enable==2)
                  enable=0;
              control.setEnabled(new BooleanChoice(enable));
            } else {
              String val = tm.loadString();
              if (val.toUpperCase().equals("TRUE"))
                control.setEnabled(new BooleanChoice(BooleanChoice.TRUE));
              else if (val.toUpperCase().equals("FALSE"))
                control.setEnabled(new BooleanChoice(BooleanChoice.FALSE));
              else
                control.setEnabled(new BooleanChoice(BooleanChoice.NONE));
            }
          } else {
            found = false;
          }
        } else {
          found = false;
        }
        break;
      case FIELD:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == EDITED) {
            token = tm.getToken();
            if (token == null)
              found = false;
            else if (token.getToknum() == FORMAT)
              formatPic = tm.loadString();
            else if (token.getToknum() == 40) {
              token = tm.getToken();
              if (token.getToknum() == STYLE) {
                token = tm.getToken();
                tm.loadString();
              } else
                found = false;
            } else
              found = false;
          } else if (token.getToknum() == PICTURE) {
            tm.loadString();
          } else if (token.getToknum() == VARIABLE) {
            fieldVar = tm.loadVar();
            // The first matching class wins. Entry, date, check, combo, list, tree and web-browser
            // controls get the name as a value variable, and push and radio buttons get it as a
            // title variable. For any other control class the name stays only in fieldVar.
            if (control instanceof SwingEntryField)
              ((SwingEntryField)control).setValueVariable(fieldVar);
            else if (control instanceof SwingPushButton)
              ((SwingPushButton)control).setTitleVariable(fieldVar);
            else if (control instanceof SwingRadioButton)
              ((SwingRadioButton)control).setTitleVariable(fieldVar);
            else if (control instanceof SwingDateEntry)
              ((SwingDateEntry)control).setValueVariable(fieldVar);
            else if (control instanceof SwingCheckBox)
              ((SwingCheckBox)control).setValueVariable(fieldVar);
            else if (control instanceof SwingComboBox)
              ((SwingComboBox)control).setValueVariable(fieldVar);
            else if (control instanceof SwingListBox)
              ((SwingListBox)control).setValueVariable(fieldVar);
            else if (control instanceof SwingTreeView)
              ((SwingTreeView)control).setValueVariable(fieldVar);
            else if (control instanceof SwingWebBrowser)
              ((SwingWebBrowser)control).setValueVariable(fieldVar);
          } else
            found = false;
        } else
          found = false;
        break;
      case FILE:
        fileName = tm.loadString();
        break;
      case FONT:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            // Neither FONT form reaches the control here; setFont applies fontVar and font
            // afterwards.
            fontVar = tm.loadVar();
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            font = tm.loadString();
          } else
            found = false;
        } else
          found = false;
        break;
      case HEIGHT:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == CELLS) {
               // Unlike the first parser, the IN CELLS boolean goes to the control rather than
               // being discarded.
               control.setHeightInCells(tm.loadBool());
            }
          } else
            found = false;
        } else
          found = false;
        break;
      case HELP:
        token = tm.getToken();
        if (token != null && token.getToknum() == ID) {
          // HELP ID accepts either a variable name or a number after code 61 here, whereas the
          // first parser takes only a number.
          token = tm.getToken();
          if (token != null) {
            if (token.getToknum() == VARIABLE) {
                helpIdV = tm.loadVar();
                control.setHelpIdVariable(helpIdV);
            } else if (token.getToknum() == 61) {
              tm.ungetToken();
              helpId = tm.loadNum();
              control.setHelpId((int) helpId);
            } else {
              found = false;
            }
          } else {
            found = false;
          }
        } else {
          found = false;
        }
        break;
      case ID:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            // ID VARIABLE writes the same keyVar field as KEY VARIABLE, although it is forwarded
            // to setIdVariable.
            keyVar = tm.loadVar();
            control.setIdVariable(keyVar);
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            id = tm.loadNum();
            control.setId((int)id);
          } else {
            found = false;
          }
        } else {
          found = false;
        }
        break;
      case KEY:
        token = tm.getToken();
        // The unbraced outer if pairs with the final else, so a null token after KEY sets found to
        // false.
        if (token != null)
          if (token.getToknum() == VARIABLE) {
            keyVar = tm.loadVar();
            control.setKeyVariable(keyVar);
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            key = tm.loadString();
            control.setKey(key);
          } else {
            found = false;
          }
        else
          found = false;
        break;
      case LAYOUT:
        token = tm.getToken();
        // The early breaks leave the switch at once, but the found check after the switch still
        // runs and logs.
        if (token == null || token.getToknum() != DATA) {
          found = false;
          break;
        }
        token = tm.getToken();
        if (token == null) {
          found = false;
          break;
        } else if (token.getToknum() == 61) {
          tm.ungetToken();
          layD = tm.loadNum();
          // Only the plain LAYOUT DATA number and the VARIABLE form reach the control; the MAX and
          // MIN limits below are stored in fields only.
          control.setLayoutData((int) layD);
        } else if (token.getToknum() == MAX) {
          token = tm.getToken();
          if (token == null) {
            found = false;
          } else if (token.getToknum() == HEIGHT) {
            token = tm.getToken();
            if (token != null) {
              if (token.getToknum() == CELLS) {
                layDMHC = tm.loadNum();
              } else if (token.getToknum() == PIXELS) {
                layDMHP = tm.loadNum();
              } else {
                found = false;
              }
            }
          } else if (token.getToknum() == WIDTH) {
            token = tm.getToken();
            if (token != null) {
              if (token.getToknum() == CELLS) {
                layDMWC = tm.loadNum();
              } else if (token.getToknum() == PIXELS) {
                layDMWP = tm.loadNum();
              } else {
                found = false;
              }
            }
          } else {
            found = false;
          }
        } else if (token.getToknum() == MIN) {
          token = tm.getToken();
          if (token == null) {
            found = false;
          } else if (token.getToknum() == HEIGHT) {
            token = tm.getToken();
            if (token != null) {
              if (token.getToknum() == CELLS) {
                layDmHC = tm.loadNum();
              } else if (token.getToknum() == PIXELS) {
                layDmHP = tm.loadNum();
              } else {
                found = false;
              }
            }
          } else if (token.getToknum() == WIDTH) {
            token = tm.getToken();
            if (token != null) {
              if (token.getToknum() == CELLS) {
                layDmWC = tm.loadNum();
              } else if (token.getToknum() == PIXELS) {
                layDmWP = tm.loadNum();
              } else {
                found = false;
              }
            }
          } else {
            found = false;
          }
        } else if (token.getToknum() == VARIABLE) {
          dataLayoutVar = tm.loadVar();
          control.setLayoutDataVariable(dataLayoutVar);
        }
        break;
      case LEVEL:
        level = tm.loadInt();
        break;
      case LINE:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            lineVar = tm.loadVar();
            control.setLineVariable(lineVar);
          } else if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS){
              this.linePixels = tm.loadNum(true,true);
              // The pixel value is cast to int before setLinePixels, so fractions are dropped.
              control.setLinePixels((int)this.linePixels);
            } else
              found = false;
          } else if (token.getToknum() == 61) {
            token = tm.getToken();
            if (token != null && (token.getWord().equals("+") || token.getWord().equals("-"))){
              line = token.getWord();
            } else {
              tm.ungetToken();
            }
            tm.ungetToken();
            float f = tm.loadNum(true,true);
            if (f > 0){
              line = line + f;
            } else {
              line = "";
            }
            // setLine receives the signed text form built above, in the same way setColumn does.
            control.setLine(line);
          } else
            found = false;
        } else
          found = false;
        break;
      case LINES:
        token = tm.getToken();
        if (token != null){
          // LINES IN accepts PIXELS or VARIABLE, and LINES VARIABLE is also accepted directly.
          if (token.getToknum() == IN){
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS) {
              this.linesP = tm.loadNum();
              control.setLinesPixels((int) this.linesP);
            } else if (token.getToknum() == VARIABLE) {
              linesVar = tm.loadVar();
              control.setLinesVariable(linesVar);
            } else {
              found = false;
            }
          }
          else if (token.getToknum() == VARIABLE) {
            linesVar = tm.loadVar();
            control.setLinesVariable(linesVar);
          }
          else if (token.getToknum() == UNIT) {
            // The UNIT string is read and discarded.
            tm.loadString();
          }
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            lines = tm.loadNum();
            // Unlike the pixel values, lines is passed as a float without a cast.
            control.setLines(lines);
          }
          else {
            found = false;
          }
        }
        else {
          found = false;
        }
        break;
      case LOCK_CONTROL:
        lockCntr = tm.loadBool();
        break;
      case MY:
        token = tm.getToken();
        if (token != null && token.getToknum() == PROPERTY) {
          myProp = tm.loadString();
        } else
          found = false;
        break;
      case NO:
        token = tm.getToken();
        // NO TAB is accepted only by this parser; the first loadProperty sends NO to its default
        // branch.
        if (token != null && token.getToknum() == TAB) {
          noTab = tm.loadBool();
          control.setNoTab(noTab);
        } else
          found = false;
        break;
      case OCCURS:
        tm.loadInt();
        break;
      case RLM:
        // RLM LAYOUT DATA and RLM MIN/MAX HEIGHT/WIDTH values are read and discarded, so neither
        // fields nor the control change.
        token = tm.getToken();
        if (token != null && token.getToknum() == LAYOUT) {
          token = tm.getToken();
          if (token != null) {
            if (token.getToknum() == DATA)
              tm.loadString();
            else
              found = false;
          }
        } else if (token.getToknum() == MIN) {
          token = tm.getToken();
          if (token != null) {
            if (token.getToknum() == HEIGHT)
              tm.loadNum();
            else if (token.getToknum() == WIDTH)
              tm.loadNum();
          }
        } else if (token.getToknum() == MAX) {
          token = tm.getToken();
          if (token != null) {
            if (token.getToknum() == HEIGHT)
              tm.loadNum();
            else if (token.getToknum() == WIDTH)
              tm.loadNum();
          }
        } else
          found = false;
        break;
      case SCREEN_COL:
        scrCol = tm.loadNum();
        break;
      case SCREEN_LINE:
        scrLine = tm.loadNum();
        break;
      case SIZE:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == IN) {
            token = tm.getToken();
            if (token != null && token.getToknum() == PIXELS) {
              this.sizeP = tm.loadNum();
              // The pixel size is truncated to int for setSizePixels, while the code-61 size below
              // goes to setSize as a float.
              control.setSizePixels((int)this.sizeP);
            } else
              found = false;
          } else if (token.getToknum() == VARIABLE) {
            sizeVar = tm.loadVar();
            control.setSizeVariable(sizeVar);
          } else if (token.getToknum() == UNIT){
            tm.loadString();
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            size = tm.loadNum();
            control.setSize(size);
          } else {
            found = false;
          }
        } else {
          found = false;
        }
        break;
      case TAB:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == ORDER) {
            tabOrd = tm.loadNum();
            control.setTabOrder((int) tabOrd);
          } else
            found = false;
        } else
          found = false;
        break;
      case VISIBLE:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == VARIABLE) {
            visibVar = tm.loadVar();
            control.setVisibleVariable(visibVar);
          } else if (token.getToknum() == 61) {
            tm.ungetToken();
            // VISIBLE applies the same getIsTotem rule as ENABLE, including folding 2 into 0.
            if (!tm.getIsTotem()) {
              visib = tm.loadBoolNone();
              if (visib==2)
                  visib=0;
              control.setVisible(new BooleanChoice(visib));
            } else {
              String val = tm.loadString();
              if (val.toUpperCase().equals("TRUE"))
                control.setVisible(new BooleanChoice(BooleanChoice.TRUE));
              else if (val.toUpperCase().equals("FALSE"))
                control.setVisible(new BooleanChoice(BooleanChoice.FALSE));
              else
                control.setVisible(new BooleanChoice(BooleanChoice.NONE));
            }
          } else {
            found = false;
          }
        } else {
          found = false;
        }
        break;
      case WIDTH:
        token = tm.getToken();
        if (token != null) {
          if (token.getToknum() == IN){
            token = tm.getToken();
            if (token != null && token.getToknum() == CELLS){
              control.setWidthInCells(tm.loadBool());
            }
          }
          else if (token.getToknum() == 61) {
            tm.ungetToken();
            // The WIDTH number is read and discarded; only the IN CELLS form reaches the control.
            tm.loadNum();
          }
          else
            found = false;
        } else
          found = false;
        break;
      default:
        // This warning includes the control's string form and the manager's current line number
        // and last line, unlike the getFLN() used in the first parser.
        IsConsolePlugin.log(new Status(IStatus.WARNING,
      		  "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,
      		  "GenericScreenObj Unexpected token: " + token.getWord() + " in class " + control + " at line " + tm.getLineNumber() + ":" + tm.getLastLine(), null));
        if ((token = tm.getTokNL()) != null)
          tm.ungetToken();
        break;
      }
      if (found == false && token != null) {
    	IsConsolePlugin.log(new Status(IStatus.WARNING,
    	  "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,
    	  "GenericScreenObj Unexpected token: " + token.getWord() + " At line:" + token.getFLN(), null));
        if (tm.getTokNL() != null) 
          tm.ungetToken();
      }
      else if (found == false){
    	IsConsolePlugin.log(new Status(IStatus.WARNING,
    	  "com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),IStatus.OK,
    	  "GenericScreenObj Unexpected token:null!", null));
      }
      return found;
    }
    catch (InternalErrorException e) {
      throw e;
    }
    catch (Exception e) {
    	// The stack trace is printed before wrapping, so the cause stays visible even though only
    	// its text goes into the new message.
    	e.printStackTrace();
      throw new InternalErrorException("GenericScreenObj exception: " + e
          + " on line " + lins.lastElement());
    }
  }

  /**
   * Builds myFont from the position of the first '/' in font. With no '/', the whole text becomes
   * the family at size 9; a leading '/' gives "Default Font" at size 9. Otherwise getFont parses
   * the size and styles. A non-numeric size makes getFont throw NumberFormatException, which is
   * not caught here.
   */
  public boolean intSetFont(AbstractBeanControl control) throws InternalErrorException {    
    boolean found = true;

    if ( font.indexOf('/') < 0) {
       myFont = new FontType(font);
       myFont.setSize(9);
    } else if ( font.indexOf('/') == 0) {
       myFont = new FontType("Default Font");
       myFont.setSize(9);
    } else {
      myFont = getFont(font);
    }

    // The control's font is set only when a FontType was produced; found is false otherwise.
    if (myFont == null) {
      found = false;
    }
    else {
      control.setFont(myFont);
    }

    return found;
  }

  // parses "family/size[:x]/style..." where style tokens start with B, I, U or S
  protected static FontType getFont(String font) {
    // For example, "Serif/10:2/Bold/Italic" gives family Serif, size 10 (the ":2" is dropped) and
    // style BOLD plus ITALIC. With no second segment the size stays 9, and later segments starting
    // with any other letter add nothing.
    int style = 0;
    StringTokenizer st = new StringTokenizer(font, "/");

    float sz = 9;

    FontType fo = null;
    int numToken = 0;
    // StringTokenizer skips empty segments, so in "Serif//B" the B becomes the size segment and
    // parseFloat throws NumberFormatException.
    while (st.hasMoreTokens()) {
      String var = st.nextToken();
      switch (numToken) {
      case 0:
        fo = new FontType(var);
        break;
      case 1:
        int ix = var.indexOf(':');
        if (ix >= 0) {
          var = var.substring(0, ix);
        }
        sz = Float.parseFloat(var);
        break;
      default:
        // Style flags are added together, so each segment starting with B, I, U or S adds its
        // flag.
        switch (var.toUpperCase().charAt(0)) {
        case 'B':
          style += FontType.BOLD;
          break;
        case 'I':
          style += FontType.ITALIC;
          break;
        case 'U':
          style += FontType.UNDERLINE;
          break;
        case 'S':
          style += FontType.STRIKETHROUGH;
          break;
        }
      }
      numToken++;
    }
    // fo stays null only when the text has no segments at all; then neither size nor style is set.
    if (fo != null) {
      fo.setSize(sz);
      fo.setStyle(style);
    }
    return fo;
  }
  
  /**
   * Applies the stored font only when fontVar is non-empty; otherwise it returns true and leaves
   * the control alone. The return value is false only when intSetFont produced no font.
   */
  public boolean setFont(AbstractBeanControl control)throws InternalErrorException {
	   boolean found = true;
	    if (fontVar != null && !fontVar.equals("")) {
	      // A variable other than the six standard names first gets a null font carrying that
	      // variable as its handle name.
	      if (!(fontVar.equalsIgnoreCase("TRADITIONAL-FONT")
	         || fontVar.equalsIgnoreCase("FIXED-FONT")
	         || fontVar.equalsIgnoreCase("LARGE-FONT")
	         || fontVar.equalsIgnoreCase("SMALL-FONT")
	         || fontVar.equalsIgnoreCase("MEDIUM-FONT")
	         || fontVar.equalsIgnoreCase("DEFAULT-FONT"))){
	        // custom font var:
	    	FontType handleFont =FontType.getNullFont();
	    	handleFont.setHandleName(fontVar);
	        control.setFont(handleFont);
	      } 
	      // Font text with a space, such as "Large Font", is mapped to the standard font with the
	      // hyphenated name. These setFont calls come after the handle font above.
	      if (font.toUpperCase().equals("TRADITIONAL FONT")) {
	        control.setFont(FontType.getStandardFont("Traditional-Font"));
	      } else if (font.toUpperCase().equals("FIXED FONT")) {
	        control.setFont(FontType.getStandardFont("Fixed-Font"));
	      } else if (font.toUpperCase().equals("LARGE FONT")) {
	        control.setFont(FontType.getStandardFont("Large-Font"));
	      } else if (font.toUpperCase().equals("SMALL FONT")) {
	        control.setFont(FontType.getStandardFont("Small-Font"));
	      } else if (font.toUpperCase().equals("MEDIUM FONT")) {
	        control.setFont(FontType.getStandardFont("Medium-Font"));
	      } else if (font.toUpperCase().equals("DEFAULT FONT")) {
	        control.setFont(FontType.getStandardFont("Default-Font"));
	      } else {
	        // Any other font text is built by intSetFont, whose result becomes this method's
	        // return value.
	        found = intSetFont(control);
	      }
	      // After a standard-name branch, myFont is not reassigned, so it still holds whatever an
	      // earlier intSetFont call left, and is null on a new object.
	      if (myFont != null) {
	        if (!fontVar.equals("")) {
	          // A font already registered under fontVar replaces myFont; otherwise myFont is
	          // registered under that name.
	          if (tm.getFont(fontVar) != null)
	            myFont = tm.getFont(fontVar);
	          else {
	            tm.addMyFont(fontVar, myFont);
	          }
	        }
	        else {
	          fontVar = font.replace(' ', '-');
	          if(tm.allVars.get(fontVar.toUpperCase().replace('_','-')) == null) {
	            tm.makeVar(fontVar);
	            myFont = getFont(font);
	            tm.addMyFont(fontVar, myFont);
	          }
	        }
	        // The handle name is set to the variable and the font is applied, after any earlier
	        // setFont calls made in this method.
	        if (myFont != null) {
	          myFont.setHandleName(fontVar);
	          control.setFont(myFont);
	        }
	      }
	    }
	    return found;
	  }

  /**
   * Returns 0 when no LEVEL clause was parsed.
   */
  int getLevel() {
    return level;
  }

  /**
   * Skips tokens until the trimmed source line of the current token equals END, ignoring case. A
   * BEGIN token starts a recursive call that consumes the nested block first. After it returns,
   * the BEGIN token's own line is checked and reading continues. Running out of tokens ends the
   * loop without an error.
   */
  void foundEnd(Vector lins) throws InternalErrorException {
    Token tmp = null;
    String line = "";
    boolean more = true;
    try {
      // The first token is read before the loop starts and checked like the others.
      tmp = tm.getToken();

      while (tmp != null && more) {
        if (tmp.getToknum() == BEGIN)
          foundEnd(lins);
        // Uses the lins argument, not the field, and treats getFLN() as 1-based. An element that
        // is not a StringBuilder fails the cast, and that failure is wrapped below.
        line = ((StringBuilder) lins.elementAt(tmp.getFLN() - 1)).toString().trim();
        // Only a line that is exactly END after trimming stops the scan; END followed by other
        // text on the same line does not.
        if (line.toUpperCase().equals("END"))
          more = false;
        else
          tmp = tm.getToken();
      }
    }
    catch (InternalErrorException e) {
      throw e;
    }
    catch (Exception e) {
      // Any failure during the scan, including an index outside lins, is wrapped with the last
      // line of the argument list.
      throw new InternalErrorException("GenericScreenObj foundEnd exception: "
          + e + " on line " + lins.lastElement());
    }
  }
}
