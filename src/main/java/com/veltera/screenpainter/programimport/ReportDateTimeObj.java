/*
 * Reads the property block of a report date/time control into a ReportDateTime bean, one keyword
 * at a time, until END, a null token or a rejected property. Date and time formats, justification,
 * value, border, hyperlink and PRINT IF REPEAT are parsed here. Any other keyword is pushed back
 * and handed to the inherited loadProperty for the common control properties. Date and time
 * formats are resolved by matching the loaded string against the names list of the format type.
 * Once parsing ends, setFont applies the last FONT value the base class recorded.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportDateTime;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.DateFormat;
import com.veltera.reportdesigner.beans.types.DatePictureFormat;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.reportdesigner.beans.types.TimeFormat;
import com.veltera.reportdesigner.beans.types.TimePictureFormat;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportDateTimeObj extends ReportControlObj {
    /**
     * These fields shadow the base class's tm and lines; the constructor assigns them the same
     * objects it passes to super.
     */
    TokenManager tm;
    private Vector lines;

    public ReportDateTimeObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb, ReportDateTime f, int rptFactor) throws InternalErrorException {
    	super(tm, errors, lines, acb, f, rptFactor);
        this.lines = lines;
        boolean found = true;
        String ex = "";
        this.tm = tm;
        
        Token tk = null;
        // The label sits on the try block, so break loop in the END case leaves the try and goes
        // straight to setFont, skipping the unexpected-token log.
        loop: try {
            tk = this.tm.getToken();
            while (tk != null && found) {
                switch (tk.getToknum()) {
                    case DATE:
                        if ((tk = this.tm.getToken()) != null) {
                            if (tk.getToknum() == FORMAT) {
                                String tmp = this.tm.loadString();
                                // The format is found by its position in DateFormat's names,
                                // compared ignoring case; for example, with names {"A", "B"} the
                                // value "b" stops at index 1 and builds new DateFormat(1).
                                String [] names = new DateFormat().getNames();
                                int dateValue1 = 0;
                                for (dateValue1 = 0; dateValue1 < names.length; dateValue1++) {
                                    if (names[dateValue1].equalsIgnoreCase(tmp)) {
                                        f.setDateFormat(new DateFormat(dateValue1));
                                        break;
                                    }
                                }
                                // The index reaches names.length only when no name matched, so
                                // this is the unknown-format case.
                                if (dateValue1 == names.length)  {
                                    found = false;
                                }
                            } else if (tk.getToknum() == PICTURE) {
                                if ((tk = this.tm.getToken()) != null) {
                                    if (tk.getToknum() == FORMAT) {
                                        // A default DatePictureFormat is stored before matching,
                                        // so an unmatched name leaves that default in place while
                                        // still rejecting the property.
                                        f.setDatePictureFormat(new DatePictureFormat());
                                        String tmp = this.tm.loadString();
                                        String [] names = new DatePictureFormat().getNames();
                                        int dateValue = 0;
                                        for (dateValue = 0; dateValue < names.length; dateValue++) {
                                            if (names[dateValue].equalsIgnoreCase(tmp)) {
                                                f.setDatePictureFormat(new DatePictureFormat(dateValue));                                            
                                                break;
                                            }
                                        }
                                        if (dateValue == names.length) {
                                            found = false;
                                        }
                                    } else {
                                        found = false;
                                    }
                                } else
                                    found = false;
                            } else {
                                found = false;
                            }
                        } else
                            found = false;
                        break;
                    case TIME:
                        if ((tk = this.tm.getToken()) != null) {
                            if (tk.getToknum() == FORMAT) {
                                // Time formats resolve the same way against TimeFormat's names,
                                // with the matching index becoming the constructor argument.
                                String tmp = this.tm.loadString();
                                int dateValue = 0;
                                String[] names = new TimeFormat().getNames();
                                
                                for (dateValue = 0; dateValue < names.length; dateValue++) {
                                    if (names[dateValue].equalsIgnoreCase(tmp)) {
                                        f.setTimeFormat(new TimeFormat(dateValue));
                                        break;
                                    }
                                }
                                
                                if (dateValue == names.length)  {
                                    found = false;
                                }
                            } else if (tk.getToknum() == PICTURE) {
                                if ((tk = this.tm.getToken()) != null) {
                                    if (tk.getToknum() == FORMAT) {
                                        // As with dates, the default picture format is set first
                                        // and stays if no name matches.
                                        f.setTimePictureFormat(new TimePictureFormat());
                                        String tmp = this.tm.loadString();
                                        String [] names = new TimePictureFormat().getNames();
                                        int dateValue = 0;
                                        for (dateValue = 0; dateValue < names.length; dateValue++) {
                                            if (names[dateValue].equalsIgnoreCase(tmp)) {
                                                f.setTimePictureFormat(new TimePictureFormat(dateValue));                                            
                                                break;
                                            }
                                        }
                                        if (dateValue == names.length) {
                                            found = false;
                                        }
                                    } else {
                                        found = false;
                                    }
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
                    case PRINT:
                        // PRINT IF REPEAT is the only PRINT form specific to this control; it sets
                        // the print-if-repeat flag from a boolean.
                        if ((tk = this.tm.getToken()) != null && tk.getWord().equalsIgnoreCase("IF")) {
                            if ((tk = this.tm.getToken()) != null && tk.getWord().equalsIgnoreCase("REPEAT")) {
                                f.setPrintIfRepeat(this.tm.loadBool());
                            } else {
                            	found = false;
                            } 
                        } else {
                            // not IF REPEAT: give the tokens back to the common properties
                            this.tm.ungetToken();
                            // The two pushbacks return the token after PRINT and then PRINT
                            // itself, so the base loadProperty re-reads PRINT and checks for
                            // CONDITION.
                            this.tm.ungetToken();
                            found = super.loadProperty(f);
                        }
                        break;
                    case JUSTIFICATION: {
                        String tmp = this.tm.loadString();
                        // Justification names are compared ignoring case; anything outside the
                        // four accepted names rejects the property.
                        if (tmp.equalsIgnoreCase("CENTER"))
                            f.setJustification(new Justification(Justification.CENTER));
                        else if (tmp.equalsIgnoreCase("LEFT"))
                            f.setJustification(new Justification(Justification.LEFT));
                        else if (tmp.equalsIgnoreCase("RIGHT"))
                            f.setJustification(new Justification(Justification.RIGHT));
                        else if (tmp.equalsIgnoreCase("UNALIGNED"))
                            f.setJustification(new Justification(Justification.UNALIGNED));
                        else
                            found = false;
                        break;
                    }

                    case VALUE:
                        // VALUE takes either a VARIABLE reference or a PICTURE string; any other
                        // token after VALUE rejects the property.
                        if ((tk = this.tm.getToken()) != null) {
                            // Variabile
                            if (tk.getToknum() == VARIABLE) 
                                f.setValueVariable(this.tm.loadVar());
                            // Picture
                            else if (tk.getToknum() == PICTURE)
                                f.setValuePicture(this.tm.loadString());
                            else
                                found = false;
                        } else
                            found = false;
                        break;
                    case BORDER:
                        // The token after BORDER chooses the attribute: COLOR and WIDTH load
                        // integers, while STYLE loads a string.
                        if ((tk = this.tm.getToken()) != null && tk.getToknum() == COLOR) {
                            f.setBorderColor(new ForegroundColorType(this.tm.loadInt()));
                        } else if (tk != null && tk.getToknum() == STYLE) {
                            String str = this.tm.loadString();
                            // Boxed
                            if (str.equalsIgnoreCase("BOXED")) {
                                // Only BOXED and NO BOX set a style; any other STYLE string is
                                // consumed and parsing continues with the style unchanged.
                                f.setBorderStyle(new BorderStyle(BorderStyle.BOXED));
                            } else if (str.equalsIgnoreCase("NO BOX")) {
                                f.setBorderStyle(new BorderStyle(BorderStyle.NO_BOX));
                            }
                        } else if (tk != null && tk.getToknum() == WIDTH) {
                            f.setBorderWidth(this.tm.loadInt());
                        } else {
                        	found = false;
                        } 
                        break;
                    case END:
                        // end of the properties
                        break loop;                            
                    // HYPERLINK is either a VARIABLE reference or, for token 61, a literal string
                    // read after pushing that token back so loadString starts at it.
                    case HYPERLINK:
                        if ((tk = this.tm.getToken()) != null) {
                            if(tk.getToknum() == VARIABLE) {
                                f.setHyperlinkVariable(this.tm.loadVar());
                            } else if(tk.getToknum() == 61) {
                                this.tm.ungetToken();
                                f.setHyperlink(this.tm.loadString());
                            } else
                                found = false;
                        } else
                            found = false;
                        break;
                    default:
                        // Unhandled keywords are pushed back so the base loadProperty reads them
                        // itself; its return value decides whether the loop goes on.
                        this.tm.ungetToken();
                        found = super.loadProperty(f);
                    }
                if (found) {
                    // The next keyword is read only after a successful property, so after a
                    // rejection tk still holds the last token read, which the warning quotes.
                    tk = this.tm.getToken();
                }

            }
            if (!found) {
                // A rejection is only logged as a warning; construction still finishes, and the
                // bean keeps every property read before it.
                IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+this.tm.getFileName(),0, "Report Control DateTime unexpected token: " + tk.getWord() + " on line " + lines.lastElement() + " " + this.tm.getFileName(), null));
                // ripristino il token eseguito nel for
                if (this.tm.getTokNL() != null) {
                    // The pushback leaves the rejected token in the stream for the token manager's
                    // next read.
                    this.tm.ungetToken();
                }
            }
        } catch (InternalErrorException e) {
        	// An InternalErrorException, such as one from the base loadProperty, passes through
        	// unchanged so it is not wrapped twice.
        	throw e;        	
        } catch (Exception e) {
            ex = ex + e;
            // Any other exception is wrapped with the current source line and file name, which
            // aborts construction before setFont.
            throw new InternalErrorException("Report Control DateTime exception: " + ex + " on line " + lines.lastElement() + " " + this.tm.getFileName());
        }
        // This runs after the loop, so the font reflects the last FONT property the base class
        // parsed, or the empty default if none was seen.
        setFont(f);

    }

}
