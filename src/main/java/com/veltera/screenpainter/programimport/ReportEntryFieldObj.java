/*
 * Reads the property block of a report entry field into a ReportEntryField bean, stopping at END,
 * a null token or a rejected property. Border, display type, justification, value, horizontal
 * spacing, hyperlink and PRINT IF REPEAT are parsed here. Every other keyword is pushed back for
 * the inherited loadProperty. Rejections are logged as warnings, other exceptions become
 * InternalErrorException, and setFont runs last.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportEntryField;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.DisplayType;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportEntryFieldObj extends ReportControlObj {
	TokenManager tm;
    /**
     * Shadows the base class's lines with the same Vector; its last element names the current line
     * in messages.
     */
    private Vector lines;

	public ReportEntryFieldObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb, ReportEntryField f, int rptFactor) throws InternalErrorException {
		super(tm,errors,lines,acb,f, rptFactor);
        this.lines = lines;
		boolean found = true;
	    String ex = "";
		this.tm = tm;
		Token tk = null;
		// The label is on the try block, so END jumps past the rejection log directly to setFont.
		loop: try {
		    tk = this.tm.getToken();
			while (tk != null && found) {
				switch (tk.getToknum() ) {
				case BORDER:
		            // The token after BORDER picks COLOR, STYLE or WIDTH; anything else, or no
		            // token at all, rejects the property.
		            if ((tk = this.tm.getToken()) != null && tk.getToknum() == COLOR) {
		                f.setBorderColor(new ForegroundColorType(this.tm.loadInt()));
		            } else if (tk != null && tk.getToknum() == STYLE) {
	                    String str = this.tm.loadString();
	                    // Boxed
	                    if (str.equalsIgnoreCase("BOXED")) {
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
				case DISPLAY:
		    	    if ((tk = this.tm.getToken()) != null) {
			            if (tk.getToknum() == TYPE) {
			                String tipo = this.tm.loadString();
			                // KEEP must be followed by the word SPACE, and a different next word
			                // is pushed back without setting a display type. PREFORMATTED and
			                // COLLAPSE need no second word, and any other type string leaves the
			                // display type unchanged without rejecting the property.
			                if (tipo.equalsIgnoreCase("KEEP") && (tk = this.tm.getToken()) != null) {
			                    if (tk.getWord().equalsIgnoreCase("SPACE"))
			                        f.setDisplayType(new DisplayType(DisplayType.KEEP_SPACE));
			                    else
			                        this.tm.ungetToken();
			                } else if (tipo.equalsIgnoreCase("PREFORMATTED"))
			                    f.setDisplayType(new DisplayType(DisplayType.PREFORMATTED));
			                else if (tipo.equalsIgnoreCase("COLLAPSE"))
			                    f.setDisplayType(new DisplayType(DisplayType.COLLAPSE));
			           } else
				           found = false;
			    	} else 
			    	    found = false;
			    	break;
				case JUSTIFICATION: {
					String tmp = this.tm.loadString();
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
		            if ( (tk = this.tm.getToken()) != null) {
	                    // Variabile
		                if (tk.getToknum() == VARIABLE)  
		                    f.setValueVariable(this.tm.loadVar());
	                    // Picture
	                    else if (tk.getToknum() == PICTURE) 
	                        f.setValuePicture(this.tm.loadString());
	                    else if (tk.getToknum() == 61) {
	                        // For token 61 the value is a literal: the token is pushed back so
	                        // loadString begins its read at it.
	                        this.tm.ungetToken();
					        f.setValue(this.tm.loadString());
		                } else
		                	found = false;
		            } else
				        found = false;
		            break;
	            case HORIZONTAL:
	                // Only HORIZONTAL SPACING is accepted, and the spacing is stored exactly as
	                // loadNum returns it.
	                if ( (tk = this.tm.getToken()) != null && tk.getToknum() == SPACING) {
	                    f.setHorizontalSpacing(this.tm.loadNum());
	                } else {
	                    found = false;
	                }
	                break;
	            case HYPERLINK:
	                if ((tk = this.tm.getToken()) != null) {
	                    if (tk.getToknum() == VARIABLE) {
	                        f.setHyperlinkVariable(this.tm.loadVar());
	                    } else if (tk.getToknum() == 61) {
	                        this.tm.ungetToken();
	                        f.setHyperlink(this.tm.loadString());
	                    } else
	                        found = false;
	                } else
	                    found = false;
	                break;
	            
	            case END:
	                // end of the properties
	                break loop;

	            case PRINT:
	                if ((tk = this.tm.getToken()) != null && tk.getWord().equalsIgnoreCase("IF")) {
	                    if ((tk = this.tm.getToken()) != null && tk.getWord().equalsIgnoreCase("REPEAT")) {
	                        f.setPrintIfRepeat(this.tm.loadBool());
	                    } else {
	                    	found = false;
	                    } 
	                } else {
	                    // not IF REPEAT: give the tokens back to the common properties
	                    this.tm.ungetToken();
	                    // Both pushbacks restore PRINT and the word after it, so the base
	                    // loadProperty can parse the PRINT CONDITION form instead.
	                    this.tm.ungetToken();
	                    found = super.loadProperty(f);
	                }
	                break;
	            
	            default:
				    this.tm.ungetToken();
				    found = super.loadProperty(f);
					break;
				}
				if (found) {
				    // The next keyword is fetched only after success, leaving tk on the last token
				    // read when the loop stops on a rejection.
				    tk = this.tm.getToken();					
				}
				
			}
  			if (!found) {
                IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+this.tm.getFileName(),0, "Report Control EntryField unexpected token: " + tk.getWord() + " on line " + lines.lastElement() + " " + this.tm.getFileName(), null));
	  			// ripristino il token eseguito nel for
	  			if (this.tm.getTokNL() != null) {
        			this.tm.ungetToken();
        		}                    
  			}
	  	} catch (InternalErrorException e) {
	    	// An InternalErrorException from the base class propagates as it is; only other
	    	// exceptions get the entry-field wrapper below.
	    	throw e;        	
		} catch (Exception e) {
			ex = ex + e;
			throw new InternalErrorException("Report Control EntryField exception: " + ex + " on line " + lines.lastElement() + " " + this.tm.getFileName());
		}
		// Applies the font recorded by the base class's FONT handling; this is skipped when an
		// exception is thrown above.
		setFont(f);
	}
}
