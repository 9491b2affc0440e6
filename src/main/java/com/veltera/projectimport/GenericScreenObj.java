/*
 * Parses the property clauses shared by screen objects from a TokenManager token stream and keeps
 * the values in fields, optionally also applying them to an AbstractBeanControl. Each loadProperty
 * call reads one keyword and then the tokens its clause needs. On a mismatch it logs a warning to
 * the Eclipse console log and repositions the stream with getTokNL and ungetToken. For font text
 * that is not a standard name, loadProperty(bean) calls intSetFont, which builds a FontType and
 * uses getFont to parse the slash-separated name/size/style form. setFont then registers that font
 * with the token manager under a variable name and applies it, so it only acts after a FONT clause
 * has built myFont. Unexpected exceptions are wrapped in InternalErrorException, quoting the last
 * element of the line vector.
 */
package com.veltera.projectimport;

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
import org.eclipse.ui.console.ConsolePlugin;

/**
 * Each loadProperty call consumes exactly one property clause from the shared TokenManager, so
 * reading a whole object means calling it repeatedly while the fields fill up.
 */
public class GenericScreenObj implements ProjectToken{

    public final String rcsid = "$Id: GenericScreenObj.java,v 1.11 2009/04/23 14:58:56 devuser Exp $"; //$NON-NLS-1$
    
    /**
     * Set from the sequence token 40, NAME, token 41 followed by a string; the bean form also
     * passes it to setName.
     */
    public String      name       = "";
    
    /**
     * Help id given as a variable; only the bean form of loadProperty fills it, while
     * loadProperty() accepts just a numeric help id.
     */
    public String 	 helpIdV	   = "";

    // strings from file
    private String destroyType = "";
    /**
     * Literal font text as read, e.g. "Arial/10/B" or "Fixed Font"; intSetFont parses it and
     * setFont derives a variable name from it when fontVar is empty.
     */
    private String font = "";
    private String addProp = "";
    /**
     * Font variable name from FONT VARIABLE; when still empty at setFont time, setFont fills it
     * with a name derived from font.
     */
    private String fontVar  = "";
    private String colVar   = "";
    private String enableVar = "";
    private String visibVar = "";
    private String sizeVar  = "";
    private String columnVar = "";
    private String lineVar = "";
    private String linesVar = "";
    private String key = "";
    /**
     * Also receives the variable from an ID VARIABLE clause in the bean form, so whichever of KEY
     * VARIABLE and ID VARIABLE comes later is what this field holds.
     */
    private String keyVar = "";
    /**
     * String after MY PROPERTY; both loaders store it without passing it to a bean.
     */
    String myProp     = ""; //$NON-NLS-1$
    String fileName  ="";   //$NON-NLS-1$
    
    private String fieldVar = "";
    
    /**
     * Picture string read after FIELD EDITED FORMAT; stored only.
     */
    String formatPic = "";    //$NON-NLS-1$
    private float     scrCol;
    private float     scrLine;
    private float     column;
    private float     helpId;
    private float     id;
    /**
     * Plain LAYOUT DATA value; the bean form hands it to setLayoutData truncated to int, e.g. 4.8
     * becomes 4.
     */
    private float     layD;
    /**
     * Each of these eight fields receives one MAX/MIN, HEIGHT/WIDTH, CELLS/PIXELS combination
     * after LAYOUT DATA, e.g. LAYOUT DATA MAX HEIGHT CELLS fills layDMHC; they are stored and
     * printed but not handed to a bean.
     */
    private float     layDMHC;
    private float     layDMHP;
    private float     layDMWC;
    private float     layDMWP;
    private float     layDmHC;
    private float     layDmHP;
    private float     layDmWC;
    private float     layDmWP;
    /**
     * Tab order from TAB ORDER; the bean receives it truncated to int, e.g. 2.9 becomes 2.
     */
    private float     tabOrd;
    /**
     * Zero means no color here: the bean form skips setColor when the loaded number is 0.
     */
    public float		color = 0;
    public float		lines;
    public float		line;
    /**
     * sizeP and linesP come from the SIZE IN PIXELS and LINES IN PIXELS forms, size and lines from
     * a bare number; the bean gets the pixel values as int and the plain values as float.
     */
    public float      sizeP,
                      size,
                      linesP;
    
    /**
     * Read from LOCK_CONTROL as a boolean; stored only.
     */
    private boolean      lockCntr;
    /**
     * Set by the NO TAB clause of the bean form, which also passes it to setNoTab.
     */
    private boolean      noTab;

    /**
     * Integer from the LEVEL clause, read back through getLevel.
     */
    private int level = 0;
    
    /**
     * visib and enable hold loadBoolNone results; the bean form turns a result of 2 into 0 before
     * building a BooleanChoice, while loadProperty() keeps the raw result.
     */
    public int		 visib = 0;
    public int		 enable = 0;
    
    
    /**
     * Shared token source: every parse step reads and pushes back tokens through it, so the
     * position it is left at decides where the next loadProperty call starts.
     */
    private TokenManager tm;
    /**
     * Used only for its last element, which is quoted in the message of wrapped exceptions.
     */
    private Vector lins;
    /**
     * Font built by intSetFont and possibly replaced in setFont by one already registered under
     * fontVar; setFont does nothing while this is null.
     */
    FontType myFont = null;


    /**
     * Starts all numeric state at zero and keeps the token manager and line vector for the parse
     * and error messages.
     */
    public GenericScreenObj(TokenManager t ,Errors err, Vector l) {
        color      = 0;
        tabOrd     = 0;
        size		   = 0;
        sizeP		   = 0;
        linesP     = 0;
        lines      = 0;
        line       = 0;
        layDMWP   = 0;
        layDMWC   = 0;
        layDMHP   = 0;
        layDMHC   = 0;
        layDMWP   = 0;
        layDMWC   = 0;
        layDMHP   = 0;
        layDMHC   = 0;
        layD       = 0;
        id		    = 0;
        helpId     = 0;
        column     = 0;
        scrLine    = 0;
        scrCol     = 0;
        lockCntr = false;
        tm = t;
        lins = l;
    }


    /**
     * Reads one property keyword and the tokens after it into fields, without touching any bean.
     * Returns true when the clause matched, and also for an unknown keyword, which only logs a
     * warning. Returns false when a follow-up token does not fit, after logging and repositioning
     * the stream. A null first token makes tk.getToknum() throw, and the generic catch turns that
     * into InternalErrorException.
     */
    public boolean loadProperty () throws InternalErrorException {
        boolean    Return = true;
        Token     tk;
        try {

        tk = tm.getToken();
        switch (tk.getToknum ()) {
        case 40:
            // name
            if ((tk=tm.getToken()) != null && tk.getToknum() == NAME) {
                // Both NAME and token 41 must follow in order; any other token at either step
                // makes the result false.
                if ((tk=tm.getToken()) != null && tk.getToknum() == 41) {
                    name = tm.loadString();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case COLOR:
            // color variable
            if ((tk=tm.getToken()) != null) {
                // The token after the keyword picks the form: VARIABLE means a variable name
                // follows, while token 61 is pushed back with ungetToken so that loadNum reads it
                // as the start of the number; the same pattern recurs for COLUMN, ENABLE, FONT,
                // LINE, SIZE and VISIBLE.
                if (tk.getToknum() == VARIABLE) {
                    colVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    color = tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case COLUMN:
            // column variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    columnVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    column = tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case DESTROY:
            // destroy-type
            if ((tk=tm.getToken()) != null && tk.getToknum() == TYPE) {
                // Only stored here; the bean form also maps it to a DestroyType.
                destroyType = tm.loadString();
            } else {
                Return = false;
            }
            break;
        case ENABLE:
            // enable variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    enableVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    // The raw loadBoolNone result is kept, without the 2-to-0 mapping the bean
                    // form applies.
                    enable = tm.loadBoolNone();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case FIELD:
            // value
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == EDITED) {
                    if ((tk=tm.getToken()) != null) {
                        if (tk.getToknum() == FORMAT) {
                            // FIELD EDITED FORMAT keeps the picture string in formatPic.
                            formatPic = tm.loadString();
                        } else if (tk.getToknum() == 40) {
                            tk = tm.getToken();
                            // For FIELD EDITED token 40 STYLE, one more token after STYLE is read
                            // and the string after it is discarded, only to move the stream past
                            // the clause.
                            if (tk.getToknum() == STYLE) {
                                tk = tm.getToken();
                                tm.loadString();
                            } else {
                                Return = false;
                            }
                        } else {
                            Return = false;
                        }
                    } else {
                        Return = false;
                    }
                } else if (tk.getToknum() == PICTURE) {
                    // FIELD PICTURE: the string is read and discarded so the stream moves past it.
                    tm.loadString();
                } else if (tk.getToknum() == VARIABLE) {
                    fieldVar = tm.loadVar();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case FILE:
            // filename
            fileName = tm.loadString();
            break;
        case FONT:
            // font variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    fontVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    // The literal font text is only stored; this form builds no FontType.
                    font = tm.loadString();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case HEIGHT:
            // value is read and ignored
            if ((tk=tm.getToken()) != null) {
                // Only HEIGHT IN CELLS is consumed, its boolean discarded; after IN, a token other
                // than CELLS is consumed with nothing further read and the result stays true.
                if (tk.getToknum() == IN) {
                    if ((tk=tm.getToken()) != null && tk.getToknum() == CELLS) {
                        tm.loadBool();
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case HELP:
            // help-id
            if ((tk=tm.getToken()) != null && tk.getToknum() == ID) {
                // This form takes only a numeric help id; the variable form exists only in the
                // bean loader.
                helpId = tm.loadNum();
            } else {
                Return = false;
            }
            break;
        case ID:
            // id
            id = tm.loadNum();
            break;
        case LAYOUT:
            // layout-data
            if ((tk=tm.getToken()) != null && tk.getToknum() == DATA) {
                // After LAYOUT DATA, token 61 gives the plain value; MAX or MIN must be followed
                // by HEIGHT or WIDTH and then CELLS or PIXELS, e.g. LAYOUT DATA MIN WIDTH PIXELS
                // fills layDmWP. A token other than 61, MAX or MIN after DATA is consumed and
                // leaves the result true, as does a null token after HEIGHT or WIDTH.
                if ((tk=tm.getToken()) != null) {
                    if (tk.getToknum() == 61) {
                        tm.ungetToken();
                        layD = tm.loadNum();
                    } else if (tk.getToknum() == MAX) {
                        if ((tk=tm.getToken()) != null) {
                            if (tk.getToknum() == HEIGHT) {
                                if ((tk=tm.getToken()) != null) {
                                    if (tk.getToknum() == CELLS) {
                                        layDMHC = tm.loadNum();
                                    } else if (tk.getToknum() == PIXELS){
                                        layDMHP = tm.loadNum();
                                    } else {
                                        Return = false;
                                    }
                                }
                            } else if (tk.getToknum() == WIDTH) {
                                if ((tk=tm.getToken()) != null) {
                                    if (tk.getToknum() == CELLS) {
                                        layDMWC = tm.loadNum();
                                    } else if (tk.getToknum() == PIXELS){
                                        layDMWP = tm.loadNum();
                                    } else {
                                        Return = false;
                                    }
                                }
                            } else {
                                Return = false;
                            }
                        } else {
                            Return = false;
                        }
                    } else if (tk.getToknum() == MIN) {
                        if ((tk=tm.getToken()) != null) {
                            if (tk.getToknum() == HEIGHT) {
                                if ((tk=tm.getToken()) != null) {
                                    if (tk.getToknum() == CELLS) {
                                        layDmHC = tm.loadNum();
                                    } else if (tk.getToknum() == PIXELS){
                                        layDmHP = tm.loadNum();
                                    } else {
                                        Return = false;
                                    }
                                }
                            } else if (tk.getToknum() == WIDTH) {
                                if ((tk=tm.getToken()) != null) {
                                    if (tk.getToknum() == CELLS){
                                        layDmWC = tm.loadNum();
                                    } else if (tk.getToknum() == PIXELS){
                                        layDmWP = tm.loadNum();
                                    } else {
                                        Return = false;
                                    }
                                }
                            } else {
                                Return = false;
                            }
                        } else {
                            Return = false;
                        }
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case LEVEL:
            // level
            level = tm.loadInt();
            break;
        case LINE:
            // line variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    lineVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    line = tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case LINES:
            // lines or lines pixels
            if ((tk=tm.getToken()) != null) {
                // LINES IN PIXELS reads a pixel count, and a token other than PIXELS after IN is
                // consumed with the result still true; this form has no variable branch, so
                // linesVar stays empty here.
                if (tk.getToknum() == IN) {
                    if ((tk=tm.getToken()) != null && tk.getToknum() == PIXELS) {
                        linesP = tm.loadNum();
                    }
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    lines = tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case LOCK_CONTROL:
            // lock-control
            lockCntr = tm.loadBool();
            break;
        case MY:
            // MY must be followed by PROPERTY; the string after it goes into myProp.
            if ((tk=tm.getToken()) != null && tk.getToknum() == PROPERTY) {
                myProp = tm.loadString();
            } else {
                Return = false;
            }
            break;
        case OCCURS:
            // value is read and ignored
            tm.loadInt();
            break;
        case SCREEN_COL:
            // screen-column
            scrCol = tm.loadNum();
            break;
        case SCREEN_LINE:
            // screen-line
            scrLine = tm.loadNum();
            break;
        case SIZE:
            // size, size pixels or size variable
            if ((tk=tm.getToken()) != null) {
                // SIZE IN PIXELS, SIZE VARIABLE or a bare number; as with LINES, a token other
                // than PIXELS after IN passes silently here.
                if (tk.getToknum() == IN) {
                    if ((tk=tm.getToken()) != null && tk.getToknum() == PIXELS) {
                        sizeP = tm.loadNum();
                    }
                } else if (tk.getToknum() == VARIABLE) {
                    sizeVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    size = tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case TAB:
            // tab order
            if ((tk=tm.getToken()) != null) {
                // Only TAB ORDER is accepted; the number is kept as a float in tabOrd.
                if (tk.getToknum() == ORDER) {
                    tabOrd = tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case VISIBLE:
            // visible variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    visibVar = tm.loadVar();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    visib = tm.loadBoolNone();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case WIDTH:
            // value is read and ignored
            if ((tk=tm.getToken()) != null) {
                // Only WIDTH IN CELLS is consumed, its boolean discarded; unlike the bean form, a
                // bare number after WIDTH makes the result false.
                if (tk.getToknum() == IN) {
                    if ((tk=tm.getToken()) != null && tk.getToknum() == CELLS) {
                        tm.loadBool();
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        // Unknown keyword: it is logged by word, then getTokNL is called and any token it returns
        // is pushed back so the next call starts from it. Return stays true, so the check after
        // the switch does not log a second time.
        default:
            ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "GenericScreenObj Unexpected token:"+tk.getWord(),null));
            tk = tm.getTokNL();
            if (tk != null) {
                tm.ungetToken ();
            }
            break;
        }
        // A rejected clause with a token in hand gets the same warning and repositioning as an
        // unknown keyword; when the failing read gave null there is nothing to push back, so only
        // the null warning is logged.
        if (Return == false  && tk != null) {
            ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "GenericScreenObj Unexpected token:"+tk.getWord(),null));
            tk = tm.getTokNL();
            if (tk != null) {
                tm.ungetToken ();
            }
        } else if (Return == false) {
            ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "GenericScreenObj Unexpected token:null!",null));
        }
        return Return;
        } catch (InternalErrorException generic) {
          throw generic;
        } catch (Exception e) {
           throw new InternalErrorException("GenericScreenObj exception:"+e+" on line"+lins.lastElement()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Prints the shared fields to standard output, one bracketed value per line, e.g. "   size
     * [0.0]"; fieldVar, formatPic, addProp, helpIdV, myProp, fileName and level are not printed.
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
     * Same one-clause parse as loadProperty(), with the same result, logging and repositioning
     * rules, but it also pushes most values into aBean. It accepts more keywords and forms:
     * ADDITIONAL PROPERTIES, KEY, NO TAB, RLM, UNIT, variable forms of HELP ID, ID and LINES, and
     * a bare number after WIDTH. Its unknown-keyword warning also names the bean and the current
     * line number and text.
     */
    public boolean loadProperty (AbstractBeanControl aBean) throws InternalErrorException {
        boolean    Return = true;
        Token     tk;
        try {

        tk = tm.getToken();
        switch (tk.getToknum ()) {
        case 40:
            // name
            if ((tk=tm.getToken()) != null && tk.getToknum() == NAME) {
                if ((tk=tm.getToken()) != null && tk.getToknum() == 41) {
                    name = tm.loadString();
                    aBean.setName(name);
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case ADDITIONAL:
            // additional properties
            if ((tk=tm.getToken()) != null && tk.getToknum() == PROPERTIES) {
                // ADDITIONAL must be followed by PROPERTIES; the string is kept in addProp and
                // passed unchanged to setAdditionalProps.
                addProp = tm.loadString();
                aBean.setAdditionalProps(addProp);
            } else {
                Return = false;
            }
            break;
        case COLOR:
            // color variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    colVar = tm.loadVar();
                    aBean.setColorVariable(colVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    color = tm.loadNum();
                    // A color number of 0 is not sent, so the bean keeps whatever color it had; a
                    // nonzero value is truncated to int, e.g. 12.0 becomes 12, and wrapped in a
                    // ColorType.
                    if (color != 0)
                    	aBean.setColor(new ColorType((int)color));
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case COLUMN:
            // column variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                	columnVar = tm.loadVar();
                	aBean.setColumnVariable(columnVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    column = tm.loadNum();
                    // Column goes to the bean as the float loadNum returned, without truncation.
                    aBean.setColumn(column);
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
        	break;
        case DESTROY:
            // destroy-type
        	if ((tk=tm.getToken()) != null && tk.getToknum() == TYPE) {
                destroyType = tm.loadString();                
                // The destroy type is matched case-insensitively against three names, e.g.
                // "automatic" selects DestroyType.AUTOMATIC; any other string is still stored in
                // destroyType but leaves the bean unchanged and the result true.
                if(destroyType.toUpperCase().equals("AUTOMATIC")){                
                	aBean.setDestroyType(new DestroyType(DestroyType.AUTOMATIC));                
                } else if(destroyType.toUpperCase().equals("PERMANENT")){                	
                	aBean.setDestroyType(new DestroyType(DestroyType.PERMANENT));
                } else if(destroyType.toUpperCase().equals("TEMPORARY")){                  
                	aBean.setDestroyType(new DestroyType(DestroyType.TEMPORARY));
                }                
            } else {
                Return = false;
            }
        	break;
        case ENABLE:
            // enable variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    enableVar = tm.loadVar();
                    aBean.setEnabledVariable(enableVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    // When tm.getIsTotem() is false, the value comes from loadBoolNone and a
                    // result of 2 becomes 0 before the BooleanChoice is built. When it is true,
                    // the value is read as a string: TRUE or FALSE in any case map to those
                    // choices, and anything else maps to NONE.
                    if (!tm.getIsTotem()){
                        enable = tm.loadBoolNone();                        
                        if (enable == 2) {
                            enable = 0;
                        }
                        aBean.setEnabled(new BooleanChoice(enable));
                    } else {                    
                    	String ena=tm.loadString();                    	
                    	if (ena.toUpperCase().equals("TRUE")){
                    		aBean.setEnabled(new BooleanChoice(BooleanChoice.TRUE));
                    	} else if (ena.toUpperCase().equals("FALSE")){
                    	   	aBean.setEnabled(new BooleanChoice(BooleanChoice.FALSE));
                    	} else {
                    		aBean.setEnabled(new BooleanChoice(BooleanChoice.NONE));
                    	}                  
                    }                    
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case FIELD:
            // value
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == EDITED) {
                    if ((tk=tm.getToken()) != null) {
                        if (tk.getToknum() == FORMAT) {
                            formatPic = tm.loadString();
                        } else if (tk.getToknum() == 40) {
                            tk = tm.getToken();
                            if (tk.getToknum() == STYLE) {
                                tk = tm.getToken();
                                tm.loadString();
                            } else {
                                Return = false;
                            }
                        } else {
                            Return = false;
                        }
                    } else {
                        Return = false;
                    }
                } else if (tk.getToknum() == PICTURE) {
                    tm.loadString();
                } else if (tk.getToknum() == VARIABLE) {
                    fieldVar = tm.loadVar();
                    // The variable goes to the setter that fits the bean's concrete class: push
                    // buttons and radio buttons get it as a title variable, the other listed types
                    // as a value variable. For any other bean class it is only kept in fieldVar.
                    if(aBean instanceof SwingEntryField){
                        ((SwingEntryField)aBean).setValueVariable(fieldVar);
                    } else if(aBean instanceof SwingPushButton){
                        ((SwingPushButton)aBean).setTitleVariable(fieldVar);
                    } else if(aBean instanceof SwingRadioButton){
                        ((SwingRadioButton)aBean).setTitleVariable(fieldVar);
                    } else if(aBean instanceof SwingDateEntry){
                        ((SwingDateEntry)aBean).setValueVariable(fieldVar);
                    } else if(aBean instanceof SwingCheckBox){
                        ((SwingCheckBox)aBean).setValueVariable(fieldVar);
                    } else if(aBean instanceof SwingComboBox){
                        ((SwingComboBox)aBean).setValueVariable(fieldVar);
                    } else if(aBean instanceof SwingListBox){
                        ((SwingListBox)aBean).setValueVariable(fieldVar);
                    } else if(aBean instanceof SwingTreeView){
                        ((SwingTreeView)aBean).setValueVariable(fieldVar);
                    } else if(aBean instanceof SwingWebBrowser){
                        ((SwingWebBrowser)aBean).setValueVariable(fieldVar);
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case FILE:
            // filename
             fileName = tm.loadString();
        	break;
        case FONT:
            // font variable 
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    // A font variable is only stored at this point; setFont later uses it to look
                    // up or register the font.
                    fontVar = tm.loadVar();                    
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    font = tm.loadString();                    
                    // Six standard names are matched case-insensitively and mapped to hyphenated
                    // standard fonts, e.g. "fixed font" gives Fixed-Font; these paths do not set
                    // myFont. Any other text goes to intSetFont, whose result becomes the result
                    // of this call.
                    if(font.toUpperCase().equals("TRADITIONAL FONT")){
            			aBean.setFont(FontType.getStandardFont("Traditional-Font"));            			
            		} else if (font.toUpperCase().equals("FIXED FONT")){
            			aBean.setFont(FontType.getStandardFont("Fixed-Font"));
            		} else if (font.toUpperCase().equals("LARGE FONT")){
            			aBean.setFont(FontType.getStandardFont("Large-Font"));
            		} else if (font.toUpperCase().equals("SMALL FONT")){
            			aBean.setFont(FontType.getStandardFont("Small-Font"));
            		} else if (font.toUpperCase().equals("MEDIUM FONT")){
            			aBean.setFont(FontType.getStandardFont("Medium-Font"));
            		} else if (font.toUpperCase().equals("DEFAULT FONT")){
            			aBean.setFont(FontType.getStandardFont("Default-Font"));
            		} else {       		
                		Return=intSetFont(aBean);
                	}    
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case HEIGHT:
            // value is read and ignored
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == IN) {
                    if ((tk=tm.getToken()) != null && tk.getToknum() == CELLS) {
                        // As in loadProperty(), only HEIGHT IN CELLS is consumed and its boolean
                        // discarded.
                        tm.loadBool();
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case HELP:
            // help-id
            if ((tk=tm.getToken()) != null && tk.getToknum() == ID) {
                if ((tk=tm.getToken()) != null) {
                    // HELP ID takes either a variable, passed to setHelpIdVariable, or a number
                    // truncated to int for setHelpId, e.g. 105.0 becomes 105.
                    if (tk.getToknum() == VARIABLE) {
                        helpIdV = tm.loadVar();
                        aBean.setHelpIdVariable(helpIdV);
                    } else if (tk.getToknum() == 61) {
                        tm.ungetToken();
                        helpId = tm.loadNum();
                        aBean.setHelpId((int)helpId);
                    } else {
                        Return = false;
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case ID:
            // id
            if ((tk=tm.getToken()) != null) {
                // ID VARIABLE is stored in keyVar, the field KEY VARIABLE also uses; each clause
                // still reaches its own bean setter, but keyVar keeps only the later one.
                if (tk.getToknum() == VARIABLE) {
                	keyVar = tm.loadVar();
                	aBean.setIdVariable(keyVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    id = tm.loadNum();
                    aBean.setId((int)id);
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case KEY:
            // key
            if ((tk = tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    keyVar = tm.loadVar();
                    aBean.setKeyVariable(keyVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    // A literal key is read as a string and passed unchanged to setKey.
                    key = tm.loadString();
                    aBean.setKey(key);
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
        	break;
        case LAYOUT:
            // layout-data
        	if ((tk=tm.getToken()) != null && tk.getToknum() == DATA) {
                if ((tk=tm.getToken()) != null) {
                    // Only the plain LAYOUT DATA value reaches the bean, truncated to int; MAX and
                    // MIN values land in the same fields as in loadProperty() and stay there.
                    if (tk.getToknum() == 61) {
                        tm.ungetToken();
                        layD = tm.loadNum();
                        aBean.setLayoutData((int)layD); 
                    } else if (tk.getToknum() == MAX) {
                        if ((tk=tm.getToken()) != null) {
                            if (tk.getToknum() == HEIGHT) {
                                if ((tk=tm.getToken()) != null) {
                                    if (tk.getToknum() == CELLS) {
                                        layDMHC = tm.loadNum();
                                    } else if (tk.getToknum() == PIXELS){
		                                layDMHP = tm.loadNum();
		                            } else {
		                                Return = false;
		                            }
		                        }
                            } else if (tk.getToknum() == WIDTH) {                                
                                if ((tk=tm.getToken()) != null) {
                                    if (tk.getToknum() == CELLS) {
                                        layDMWC = tm.loadNum();
                                    } else if (tk.getToknum() == PIXELS){
                                        layDMWP = tm.loadNum();
                                    } else {
                                        Return = false;
                                    }
                                }
                            } else {
                                Return = false;
                            }
                        } else {
                            Return = false;
                        }
                    } else if (tk.getToknum() == MIN) {
                        if ((tk=tm.getToken()) != null) {                          
                            if (tk.getToknum() == HEIGHT) {                            	 
                            	if ((tk=tm.getToken()) != null) {
	                                if (tk.getToknum() == CELLS) {
	                                    layDmHC = tm.loadNum();
	                                } else if (tk.getToknum() == PIXELS){
	                                    layDmHP = tm.loadNum();
	                                } else {
	                                    Return = false;
	                                }
	                            }
                            } else if (tk.getToknum() == WIDTH) {
                            	if ((tk=tm.getToken()) != null) { 
                               		if (tk.getToknum() == CELLS){                                   
                                       layDmWC = tm.loadNum();                               		
                               		} else if (tk.getToknum() == PIXELS){
                                       layDmWP = tm.loadNum();                                   	
	                                } else {
	                                	Return = false;
	                                }
	                            }
                            } else {
                                Return = false;
                            }
                        } else {
                            Return = false;
                        }
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
        	break;
        case LEVEL:
            // level
        	level = tm.loadInt();
        	break;
        case LINE:
        	// line variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    lineVar = tm.loadVar();
                    aBean.setLineVariable(lineVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    line = tm.loadNum();
                    aBean.setLine(line);
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
        	break;
        case LINES:
	        // lines, lines pixels or lines variable
        	if ((tk=tm.getToken()) != null) {
        		// LINES IN accepts PIXELS, passed to setLinesPixels as int, or VARIABLE; LINES
        		// VARIABLE does the same as LINES IN VARIABLE. LINES UNIT reads a string and
        		// discards it, and a bare number goes to setLines as a float.
        		if (tk.getToknum() == IN) {
        			if ((tk=tm.getToken()) != null && tk.getToknum() == PIXELS) {
        				linesP = tm.loadNum();
        				aBean.setLinesPixels((int) linesP);
        			} else if (tk.getToknum() == VARIABLE) {
        				linesVar = tm.loadVar();
        				aBean.setLinesVariable(linesVar);
        			} else {
        				Return = false;
        			}
        		} else if (tk.getToknum() == VARIABLE) {
        			linesVar = tm.loadVar();
        			aBean.setLinesVariable(linesVar);
        		} else if (tk.getToknum() == UNIT) {
        			tm.loadString();
                } else if (tk.getToknum() == 61) {
        			tm.ungetToken();
        			lines = tm.loadNum();
        			aBean.setLines(lines); 	
                } else {
                    Return = false;
                }
        	} else {
        		Return = false;
        	}
       	break;
        case LOCK_CONTROL:
            // lock-control
            lockCntr = tm.loadBool();
        	break;
        case MY:
            if ((tk=tm.getToken()) != null && tk.getToknum() == PROPERTY) {
                // Stored only, as in loadProperty(); no bean setter is called.
                myProp = tm.loadString();                
            } else {
                Return = false;
            }
        	break;
        case NO:
        	//notab
        	if ((tk=tm.getToken()) != null && tk.getToknum() == TAB) {
                // NO must be followed by TAB; the boolean is stored and passed to setNoTab.
                noTab = tm.loadBool();
                aBean.setNoTab(noTab);
            } else {
                Return = false;
            }
        	break;
        case OCCURS:
            // value is read and ignored
            tm.loadInt();
            break;
        case RLM:
            // values are read and ignored
            if ((tk=tm.getToken()) != null && tk.getToknum() == LAYOUT) {
                if ((tk=tm.getToken()) != null) {
                    if (tk.getToknum() == DATA) {
                        tm.loadString();
                    } else {
                        Return = false;
                    }
                }
            } else if (tk.getToknum() == MIN) {
                if ((tk=tm.getToken()) != null) {
                    if (tk.getToknum() == HEIGHT) {
                        tm.loadNum();
                    } else if (tk.getToknum() == WIDTH) {
                        tm.loadNum();
                    }
                }
            } else if (tk.getToknum() == MAX) {
                if ((tk=tm.getToken()) != null) {
                    if (tk.getToknum() == HEIGHT) {
                        tm.loadNum();
                    } else if (tk.getToknum() == WIDTH) {
                        tm.loadNum();
                    }
                }
            } else {
                Return = false;
            }
            break;
        case SCREEN_COL:
            // screen-column
            scrCol = tm.loadNum();
        	break;
        case SCREEN_LINE:
            // screen-line
            scrLine = tm.loadNum();
        	break;
        case SIZE:
        	// size, size pixels or size variable
            if ((tk=tm.getToken()) != null) {
            	// Here a token other than PIXELS after IN makes the result false, unlike in
            	// loadProperty(), where it passes silently; SIZE UNIT reads a string and discards
            	// it.
            	if (tk.getToknum() == IN) {
            		if ((tk=tm.getToken()) != null && tk.getToknum() == PIXELS) {
            			sizeP = tm.loadNum();
            			aBean.setSizePixels((int) sizeP);
            		} else {
            			Return = false;
            		}
            	} else if (tk.getToknum() == VARIABLE) {
                    sizeVar = tm.loadVar();                    
                    aBean.setSizeVariable(sizeVar);                    
                } else if (tk.getToknum() == UNIT) {
                	tm.loadString();
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();                    
                    size = tm.loadNum();                    
                    aBean.setSize(size); 
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
        	break;
        case TAB:
        	// tab order
        	if ((tk=tm.getToken()) != null) {
        		if (tk.getToknum() == ORDER) {
        			tabOrd = tm.loadNum();
        			// Tab order is truncated to int for the bean, e.g. 3.0 becomes 3.
        			aBean.setTabOrder((int)tabOrd);
        		} else {
        			Return = false;
        		}
        	} else {
        		Return = false;
        	}
        	break;
        case VISIBLE:
            // visible variable
            if ((tk=tm.getToken()) != null) {
                if (tk.getToknum() == VARIABLE) {
                    visibVar = tm.loadVar();
                    aBean.setVisibleVariable(visibVar);
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    // Same two paths as ENABLE: the loadBoolNone value with 2 mapped to 0, or,
                    // when tm.getIsTotem() is true, a TRUE/FALSE string with anything else meaning
                    // NONE.
                    if (!tm.getIsTotem()){
                        visib = tm.loadBoolNone();                        
                        if (visib == 2) {
                            visib = 0;
                        }
                        aBean.setVisible(new BooleanChoice(visib));
                    } else {
                    	String vis = tm.loadString();                    	
                    	if (vis.toUpperCase().equals("TRUE")) {
                    		aBean.setVisible(new BooleanChoice(BooleanChoice.TRUE));
                    	} else if (vis.toUpperCase().equals("FALSE")) {
                    		aBean.setVisible(new BooleanChoice(BooleanChoice.FALSE));
                    	} else {
                    		aBean.setVisible(new BooleanChoice(BooleanChoice.NONE));
                    	}
                    }
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        case WIDTH:
            // values are read and ignored
            if ((tk=tm.getToken()) != null) {
                // WIDTH IN CELLS reads a boolean and WIDTH followed by a bare number reads a
                // number; both values are discarded.
                if (tk.getToknum() == IN) {
                    if ((tk=tm.getToken()) != null && tk.getToknum() == CELLS) {
                        tm.loadBool();
                    }
                } else if (tk.getToknum() == 61) {
                    tm.ungetToken();
                    tm.loadNum();
                } else {
                    Return = false;
                }
            } else {
                Return = false;
            }
            break;
        default:
        	// The message here adds the bean's string form and tm's current line number and text,
        	// to place the unknown keyword in the source.
        	ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "GenericScreenObj Unexpected token:"+tk.getWord()+" in class "+aBean+" at line "+ tm.getLineNumber() +":"+tm.getLastLine(),null));
        	tk = tm.getTokNL();
        	if (tk != null) {
        		tm.ungetToken ();
        	}
        	break;
        }        
        // Same reporting and repositioning as at the end of loadProperty(): push back what
        // getTokNL returns after a rejected clause, or only log when the failing read gave null.
        if (Return == false  && tk != null) {
        	ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "GenericScreenObj Unexpected token:"+tk.getWord(),null));
        	tk = tm.getTokNL();
        	if (tk != null) {
        		tm.ungetToken ();
        	}
        } 
        else if (Return == false) {
        	ConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), IStatus.OK, "GenericScreenObj Unexpected token:null!",null));
        }
        return Return;
        } catch (InternalErrorException generic) {
          throw generic;
        } catch (Exception e) {
           throw new InternalErrorException("GenericScreenObj exception:"+e+" on line"+lins.lastElement()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * Turns the literal font text into myFont and applies it to aBean. Text without a slash
     * becomes a font of that name at size 9. Text starting with a slash, e.g. "/12/B", falls back
     * to "Default Font" at size 9 and ignores the rest. Anything else, e.g. "Arial/12/B", goes
     * through getFont. Returns false only when no font results, and then aBean is left alone.
     */
    public boolean intSetFont (AbstractBeanControl aBean) throws InternalErrorException {
        boolean    Return = true;
        
        if(font.indexOf('/')<0){
        	myFont = new FontType(font);
        	myFont.setSize(9F);
        } else if(font.indexOf('/')==0){
        	myFont = new FontType("Default Font");
        	myFont.setSize(9F);
        } else {
        	// A size part that is not a number makes Float.parseFloat throw NumberFormatException
        	// out of this method; inside loadProperty(bean) that is wrapped into
        	// InternalErrorException.
        	myFont = getFont(font);  
        }
        
        if (myFont == null) {
        	Return = false;
        } else {
        	aBean.setFont(myFont);			
        }         
        return Return;
    }
    
    // parses "name/size[:x]/style/style..." where styles are B, I, U, S
    protected static FontType getFont (String fn) {
        StringTokenizer stn;
        int             i, 
        				s,
        				idx;
        String          st;
        // Size used when the text has no second piece, e.g. "Arial/" gives Arial at 9.
        float           fo = 9F;
        FontType         Return = null;

        s = 0;
        // StringTokenizer skips empty pieces, so "Arial//B" yields only "Arial" and "B", and "B"
        // is then parsed as the size.
        for(i = 0, stn = new StringTokenizer(fn, "/"); stn.hasMoreTokens(); ) {
            st = stn.nextToken();
            switch(i) {
	            case 0:
	                Return = new FontType(st);
	                break;
	            case 1:
	                // A colon suffix on the size is cut off before parsing, e.g. "10:2" gives 10.
	                if ((idx=st.indexOf(':')) >= 0) {
	                    st = st.substring(0,idx);
	                }
	                fo = Float.parseFloat(st);
	                break;
	            default:
	                // Each later piece is classified by its first letter in any case, e.g. "bold"
	                // adds BOLD; pieces starting with another letter are ignored. Pieces are never
	                // empty, so charAt(0) always has a character to read.
	                if(st.toUpperCase().charAt(0) == 'B') {
	                    s += FontType.BOLD;
	                } else if (st.toUpperCase().charAt(0) == 'I') {
	                    s += FontType.ITALIC;
	                } else if (st.toUpperCase().charAt(0) == 'U') {
	                	s += FontType.UNDERLINE;
	                } else if (st.toUpperCase().charAt(0) == 'S') {
	                	s += FontType.STRIKETHROUGH;
	                }
	                break;
            }
            i++;
        }
        // Return is null only when fn has no piece at all, e.g. "/", and then no size or style is
        // applied; "Arial/10:2/B/I" gives Arial at size 10 with BOLD plus ITALIC.
        if (Return != null) {
            Return.setSize(fo);
            Return.setStyle(s);
        }
        return Return;
    }
    
    /**
     * Registers myFont with tm under a handle name and applies it to aBean. Nothing happens until
     * intSetFont has built myFont, so this only acts after a FONT clause with non-standard text
     * has been loaded. A font variable already known to tm.getFont replaces myFont; an unknown one
     * gets myFont registered under it. Always returns true.
     */
    public boolean setFont (AbstractBeanControl aBean) throws InternalErrorException {
        boolean    Return = true;
        
        if (myFont != null) {
        	if (!fontVar.equals("") ) {
        		if (tm.getFont(fontVar) != null) {
        			myFont = tm.getFont(fontVar);
        		} else {
        			tm.addMyFont(fontVar, myFont);
        		}
        	} else {
        		// Spaces become hyphens, e.g. "Courier New/10/B" gives "Courier-New/10/B". The
        		// lookup key is upper-cased with underscores turned into hyphens, so "my_font" and
        		// "MY-FONT" hit the same entry. If the name already exists in allVars, myFont is
        		// not registered again but is still applied below.
        		fontVar = font.replace(' ', '-');
        		if (tm.allVars.get(fontVar.toUpperCase().replace('_','-')) == null) {
        			tm.makeVar(fontVar);
        			// The font built by intSetFont is registered as it is.
        			tm.addMyFont(fontVar, myFont);
            	}
        	}
        	
        	// Checked again because tm.getFont may have replaced myFont.
        	if (myFont != null) {
        		// The handle name is set before the bean receives the font, so the bean's font
        		// carries the variable name chosen above.
        		myFont.setHandleName(fontVar);
        		aBean.setFont(myFont);
        	}
        }
        return Return;
    }

	/**
	 * Returns the integer read by the last LEVEL clause, or 0 if none was read.
	 */
	int getLevel() {
		return level;
	}    
}
