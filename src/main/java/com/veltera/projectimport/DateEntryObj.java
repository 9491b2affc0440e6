/*
 * Parses the property clauses of one date entry control from the token stream and applies them to
 * a SwingDateEntry. The constructor first lets the superclass consume its share of the input. It
 * then loops over tokens and switches on each token number. A handled keyword reads its value
 * through the TokenManager and calls a setter, a few values are read only to be skipped, and
 * unknown tokens are pushed back and handed to the inherited loadProperty. The loop ends at a stop
 * token, at end of input, or at the first malformed clause, which is logged as a warning rather
 * than thrown.
 */
package com.veltera.projectimport;

import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.types.DateEntryStyle;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

/*
 * Description:  Date entry object (only properties that are not in the 
 *               GenericInputFieldObj)
 */

public class DateEntryObj extends GenericInputFieldObj{
    public  final String rcsid = "$Id: DateEntryObj.java,v 1.7 2009/04/22 14:32:53 jdoe Exp $";
    
    /* Font stuff  */
    private String   font;
    /**
     * Set only when the font clause names a variable rather than a literal font name.
     */
    private String   fontVar;
    
    public DateEntryObj(TokenManager tm, Errors err, Vector lines,
                        SwingDateEntry dte) throws InternalErrorException {
        super(tm, err, lines);
        Token tk;
        // Return becomes false on the first malformed clause and ends the loop; inWork becomes
        // false only at the stop token, which ends the loop normally.
        boolean Return = true;
        boolean inWork = true;
        
        try {
            // The first token is dropped; the second is the first property keyword the loop
            // examines.
            tk = tm.getToken();
            tk = tm.getToken();
            while(tk != null && Return && inWork ){
            	switch(tk.getToknum()){
            	case CALENDAR:
            		tk = tm.getToken();
            		// Token 405 is optional here: any other token is pushed back so the next read
            		// sees it again.
            		if(tk != null && tk.getToknum() != FONT){
            			tm.ungetToken();
            		}
            		tk = tm.getToken();
            		if(tk != null && tk.getToknum() == VARIABLE){ 
            			tk = tm.getToken();
            			if (tk != null) {
            				if (tk.getToknum() == VARIABLE) {
            					// Two 773 tokens in a row mean a variable name follows, which is
            					// stored instead of being mapped to a font.
            					fontVar = tm.loadVar();
            				}
            				else if (tk.getToknum() == 61) {
            					// The 61 token is pushed back so loadString consumes it itself
            					// before reading the literal.
            					tm.ungetToken();
            					font = tm.loadString();
            					// Names are compared in upper case, so "large font" and "Large
            					// Font" both select Large-Font; any other name goes to intSetFont,
            					// whose result decides whether parsing continues.
            					if (font.toUpperCase().equals("TRADITIONAL FONT")) {
            						dte.setFont(FontType.getStandardFont("Traditional-Font"));
            					}
            					else if (font.toUpperCase().equals("FIXED FONT")) {
            						dte.setFont(FontType.getStandardFont("Fixed-Font"));
            					}
            					else if (font.toUpperCase().equals("LARGE FONT")) {
            						dte.setFont(FontType.getStandardFont("Large-Font"));
            					}
            					else if (font.toUpperCase().equals("SMALL FONT")) {
            						dte.setFont(FontType.getStandardFont("Small-Font"));
            					}
            					else if (font.toUpperCase().equals("MEDIUM FONT")) {
            						dte.setFont(FontType.getStandardFont("Medium-Font"));
            					}
            					else if (font.toUpperCase().equals("DEFAULT FONT")) {
            						dte.setFont(FontType.getStandardFont("Default-Font"));
            					}
            					else {
            						Return = intSetFont(dte);
            					}
            				}
            				else {
            					Return = false;
            				}
            			}
            			else {
            				Return = false;
            			}
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case CCOL:
            		// The number is read only to move past it; its value is not kept.
            		tm.loadNum();
            		break;
            	case CLINE:
            		tm.loadNum();
            		break;
            	case CLINES:	
            		// After 762 a string is expected and after 61 a number; either way the value
            		// is consumed and discarded, and any other token fails the clause.
            		tk = tm.getToken();
            		if (tk != null) {
            			if (tk.getToknum() == UNIT) {
            				tm.loadString();
            			}
            			else if (tk.getToknum() == 61) {
            				tm.ungetToken();
            				tm.loadNum();
            			}
            			else {
            				Return = false;
            			}
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case CSIZE:
            		// Same shape as the previous case: the value is consumed and discarded.
            		tk = tm.getToken();
            		if (tk != null) {
            			if (tk.getToknum() == UNIT) {
            				tm.loadString();
            			}
            			else if (tk.getToknum() == 61) {
            				tm.ungetToken();
            				tm.loadNum();
            			}
            			else {
            				Return = false;
            			}
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case DISPLAY:
            		tk = tm.getToken();
            		if (tk != null && tk.getToknum() == FORMAT) {
            			// The format is matched case-insensitively to one of three styles; an
            			// unrecognised format leaves the style unchanged and does not fail the
            			// clause.
            			String format = tm.loadString();
            			if(format.equalsIgnoreCase("SHORT-DATE"))
            				dte.setStyle(new DateEntryStyle(DateEntryStyle.SHORT_DATE));
            			else if(format.equalsIgnoreCase("LONG-DATE"))
            				dte.setStyle(new DateEntryStyle(DateEntryStyle.LONG_DATE));
            			else if(format.equalsIgnoreCase("TIME"))
            				dte.setStyle(new DateEntryStyle(DateEntryStyle.TIME));
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case END: // stop reading properties
            		// No further token is read after this, so the loop exits with the stop token
            		// consumed.
            		inWork = false;
            		break;
            	case NO:
            		tk = tm.getToken();
            		if (tk != null) {
            			// Each of three sub-keywords selects a different boolean setter; any other
            			// token fails the clause.
            			if (tk.getToknum() == F4) {
            				dte.setNoF4(tm.loadBool());
            			}
            			else if (tk.getToknum() == TAB) {
            				dte.setNoTab(tm.loadBool());
            			}
            			else if (tk.getToknum() == UPDOWN) {
            				dte.setNoUpdown(tm.loadBool());
            			}
            			else {
            				Return = false;
            			}
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case NOTIFY:
            		tk = tm.getToken();
            		if(tk != null && tk.getToknum() == CHANGE){
            			dte.setNotifyChange(tm.loadBool());
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case NTF_CHANGED: // changed event, either with the "( event )" form or "="
            		if((tk = tm.getToken()) != null && tk.getToknum() == 40
            				&& (tk = tm.getToken()) != null && tk.getToknum() == EX
            				&& (tk = tm.getToken()) != null && tk.getToknum() == 41){
            			// Only the exact sequence 40, 386, 41 reaches this branch; the string
            			// after it becomes the extended handler.
            			String ntfChangeEx = tm.loadString();
            			dte.setNtfChangedEx(ntfChangeEx);
            		}
            		else if(tk.getToknum() == 61){
            			tm.ungetToken();
            			String ntfChange = tm.loadString();
            			dte.setNtfChangedEv(ntfChange);
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case RIGHT:
            		tk = tm.getToken();
            		if (tk != null && tk.getToknum() == ALIGN){
            			dte.setRightAlign(tm.loadBool());
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case SHOW:
            		tk = tm.getToken();
            		if (tk != null && tk.getToknum() == NONE) {
            			dte.setShowNone(tm.loadBool());
            		}
            		else {
            			Return = false;
            		}
            		break;
            	case SPINNER:
            		// Unlike the other boolean properties, no sub-token comes before the value.
            		dte.setSpinner(tm.loadBool());
            		break;
            	case VALUE:
            		tk = tm.getToken();
            		if (tk != null) {
            			// Four forms are accepted: a format after 406, a picture after 674, a
            			// variable after 773, or a plain string after 61, which is pushed back for
            			// loadString.
            			if (tk.getToknum() == FORMAT) {
            				dte.setValueFormat(tm.loadString());
            			}
            			else if (tk.getToknum() == PICTURE) {
            				dte.setValuePicture(tm.loadString());
            			}
            			else if (tk.getToknum() == VARIABLE) {
            				dte.setValueVariable(tm.loadVar());
            			}
            			else if (tk.getToknum() == 61) {
            				tm.ungetToken();
            				dte.setValue(tm.loadString());
            			}
            			else {
            				Return = false;
            			}
            		}
            		else {
            			Return = false;
            		}
            		break;
            	default:
            		// The token is pushed back so the superclass sees the whole clause starting
            		// from it.
            		tm.ungetToken();
            		Return = super.loadProperty(dte);
            		break;
            	}
            	// No token is read after a failure, so tk still holds the offending token for the
            	// warning below.
            	if (Return && inWork)
            		tk = tm.getToken();
            }
            if(Return == false && tk != null){
            	// The status plug-in id is the fixed id with the file name appended directly, with
            	// no separator.
            	ConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" +
            			tm.getFileName(), 0, "DateEntryObj Unexpected token: " + 
            			tk.getWord() , null));
            	tk = tm.getTokNL();
            	// as I got a token, there is one on the next line
            	// bypass the new line
            	if(tk != null){
            		tm.ungetToken();
            	}
            }
            else if(Return == false){
            	ConsolePlugin.log(new Status(Status.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter" +
            			tm.getFileName(), 0, "DateEntryObj Unexpected token:null!" , null));
            }
            else
            	super.setFont(dte);
        } catch (InternalErrorException ee){
        	// Rethrown unchanged so the generic handler below, which wraps other exceptions with
        	// the last source line, does not wrap it again.
        	throw ee;
        } catch (Exception e) {
        	throw new InternalErrorException("DateEntry exception:" + e + " on line"
        			+ lines.lastElement());
        }    
    }
    
}
