/*
 * Reads the property statements of one report section from a shared token stream and applies them
 * to a ReportSection bean. Each loadProperty call reads a single property, chosen by token number,
 * and nested report objects are each built by their own parser class, which reads from the same
 * TokenManager. The token position in that manager is the state every method depends on. The font
 * name is only stored while parsing, so setFont has to run after the FONT property has been read.
 * Unknown or unsupported input is logged as a warning and skipped, while other exceptions are
 * wrapped in InternalErrorException.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportBox;
import com.veltera.reportdesigner.beans.ReportCheckBox;
import com.veltera.reportdesigner.beans.ReportDateTime;
import com.veltera.reportdesigner.beans.ReportEntryField;
import com.veltera.reportdesigner.beans.ReportImage;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.beans.ReportRadioButton;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.screenpainter.beans.types.ColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

// class used to parse the report section details 
// and create the relative objects
public class ReportSectionObj implements ProjectToken {
    
    //////////////////////////////////////////////////////////////////////
    // Data Member Declarations
    //////////////////////////////////////////////////////////////////////
    TokenManager tm;
    /**
     * Each element is cast to StringBuilder in foundEnd and indexed with a token's getFLN() minus
     * one, so line numbers are taken as 1-based.
     */
    private Vector lines; // array of lines of the file 
    /**
     * Stays empty unless a FONT property is read, and is read back only by setFont.
     */
    private String font = "";
    Errors err; // used to report errors
    ImpAcb impAcb; // used to report named components 
    
    /**
     * Only stores the collaborators, and rH and conversionFactor are not used here; the section is
     * filled by later loadProperty calls.
     */
    public ReportSectionObj(TokenManager tm, Errors err, Vector lines,
            ImpAcb importAcb, ReportSection rH, int conversionFactor)
    throws InternalErrorException {
        this.tm = tm;
        this.lines = lines;
        this.err = err;
        this.impAcb = importAcb;
    }
    
    /**
     * If no FONT property was parsed, the empty string is what gets passed to
     * Utilities.getRptFont.
     */
    protected void setFont(ReportSection rH) throws InternalErrorException {
        rH.setFont(Utilities.getRptFont(font, this.tm));
    }
    
    /**
     * Returns true when the property was understood, or when an unsupported nested object was
     * skipped up to its END; returns false otherwise, after logging a warning.
     */
    public boolean loadProperty(ReportSection rH, int conversionFactor)
    throws InternalErrorException {
        boolean ret = true;
        try {
            Token tok = tm.getToken();
            Token errTok = tok;
            switch (tok.getToknum()) {
            // The name is loaded only when the token numbered 40 is followed by NAME and then by
            // the token numbered 41, in that order; any other sequence fails the property.
            case 40:
                tok = tm.getToken();
                if (tok != null && tok.getToknum() == NAME) {
                    tok = tm.getToken();
                    if (tok != null && tok.getToknum() == 41) {
                        // this is the name
                        String idName = tm.loadString();
                        rH.setName(idName);
                    } else
                        ret = false;
                } else
                    ret = false;
                break;
            // A nested object must appear as BEGIN, RPT, DOT and then a type token; the type token
            // picks which bean and parser are created.
            case BEGIN: // report object
                tok = tm.getToken();
                if (tok != null && tok.getToknum() == RPT) {
                    tok = tm.getToken();
                    if (tok != null && tok.getToknum() == DOT) {
                        tok = tm.getToken();
                        if (tok != null && tok.getToknum() == BOX) { // box
                            ReportBox box = new ReportBox();
                            // The token from getTokNL is pushed straight back, so the child parser
                            // starts reading at that token.
                            tm.getTokNL();
                            tm.ungetToken();
                            // The parser constructor fills the bean by reading tokens, and the
                            // parser instance itself is not kept.
                            new ReportBoxObj(tm, err, lines, impAcb, box, conversionFactor);
                            // The component is added only after its parser has read its whole
                            // definition.
                            rH.addComponent(box);
                        } else if (tok != null && tok.getToknum() == LABEL) { // label
                            ReportLabel label = new ReportLabel();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportLabelObj(tm, err, lines, impAcb, label, conversionFactor);
                            rH.addComponent(label);
                        } else if (tok != null && tok.getToknum() == ENTRY_FIELD) { // entry field
                            ReportEntryField entry = new ReportEntryField();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportEntryFieldObj(tm, err, lines, impAcb, entry, conversionFactor);
                            rH.addComponent(entry);
                        } else if (tok != null && tok.getToknum() == IMAGE) { // image
                            ReportImage img = new ReportImage();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportImageObj(tm, err, lines, impAcb, img, conversionFactor);
                            rH.addComponent(img);
                        } else if (tok != null && tok.getToknum() == TABLE) { // table
                            ReportTable table = new ReportTable();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportTableObj(tm, err, lines, impAcb, table, conversionFactor);
                            rH.addComponent(table);
                        } else if (tok != null && tok.getToknum() == LINE) { // line
                            ReportLine line = new ReportLine();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportLineObj(tm, err, lines, impAcb, line, conversionFactor);
                            rH.addComponent(line);
                        } else if (tok != null && tok.getToknum() == CHECK_BOX) { // check box
                            ReportCheckBox check = new ReportCheckBox();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportCheckBoxObj(tm, err, lines, impAcb, check, conversionFactor);
                            rH.addComponent(check);
                        } else if (tok != null && tok.getToknum() == DATE_TIME) { // Date Time
                            ReportDateTime datetime = new ReportDateTime();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportDateTimeObj(tm, err, lines, impAcb, datetime, conversionFactor);
                            rH.addComponent(datetime);
                        } else if (tok != null && tok.getToknum() == RADIO_BUTTON) { // Radiobutton
                            ReportRadioButton rb = new ReportRadioButton();
                            tm.getTokNL();
                            tm.ungetToken();
                            new ReportRadioButtonObj(tm, err, lines, impAcb, rb, conversionFactor);
                            rH.addComponent(rb);
                        } else
                            ret = false;
                    } else
                        ret = false;
                } else
                    ret = false;
                // Holds the token that failed to match, so the warning names the word that was not
                // understood.
                errTok = tok;
                if (!ret) {
                    // unsupported object -> skip until the next end
                    while (tok != null && tok.getToknum() != END)
                        tok = tm.getToken();
                    IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName() ,0, "ReportSectionObj Unsupported Report Object:" + errTok.getWord(),null));
                    // Reaching END means the unsupported object was skipped completely, so the
                    // call counts as a success.
                    if (tok.getToknum() == END)
                        ret = true;
                }
                break;
            // The colour is given either as a variable or as a literal value after the equal
            // token.
            case COLOR:
                // color variable
                tok = tm.getToken();
                if (tok != null && tok.getToknum() == VARIABLE) {
                    rH.setColorVariable(tm.loadVar());
                } else if (tok != null && tok.getToknum() == 61) {
                    tm.ungetToken(); // unget the equal
                    // The value read by loadInt is wrapped in a ColorType, for example 255 becomes
                    // new ColorType(255).
                    int intColor = tm.loadInt();
                    rH.setColor(new ColorType(intColor));
                } else
                    ret = false;
                break;
            case FONT:
                tok = tm.getToken();
                if (tok != null && tok.getToknum() == 61) {
                    tm.ungetToken(); // unget the equal
                    // The font is only stored here; nothing is applied to the section until
                    // setFont is called.
                    font = tm.loadString(); // should set the font
                } else
                    ret = false;
                break;
            case VISIBLE:
                tok = tm.getToken();
                if (tok != null && tok.getToknum() == VARIABLE) {
                    rH.setVisibleVariable(tm.loadVar()); // variable visible
                } else if (tok != null && tok.getToknum() == 61) {
                    tm.ungetToken(); // unget the equal
                    rH.setVisible(tm.loadBool()); // value visible
                } else
                    ret = false;
                break;
            // Unlike COLOR or VISIBLE, no token is checked first, and loadBool reads the value
            // straight away.
            case LOCK_CONTROL:
                rH.setLock(tm.loadBool());
                break;
            case BEFOREPRINT: // before print program
                rH.setBeforePrint(tm.loadString());
                break;
            case AFTERPRINT: // after print program
                rH.setAfterPrint(tm.loadString());
                break;
            case PRINT:
                tok = tm.getToken();
                if (tok != null && tok.getToknum() == CONDITION) {
                    // The print condition is loaded with the flags true, false, false and then
                    // normalized before being stored.
                    rH.setPrintCondition(Utilities
                            .normalizePrintCondition(tm.loadString(true, false,
                                    false)));
                } else
                    ret = false;
                break;
            case LINES:
                // Stored values are divided by conversionFactor, so 240 with a factor of 20 gives
                // 12 lines.
                rH.setLines(tm.loadNum()/conversionFactor);
                break;
            case SIZE:
                // Same scaling as LINES, so 480 with a factor of 20 gives a size of 20.
                rH.setSize(tm.loadNum()/conversionFactor);
                break;
            case COUNT_HEIGHT:
                rH.setCountHeight(tm.loadBool());
                break;
            // These values are still read so the token stream stays in step, even though the
            // section does not keep them.
            case SECTION_COL:
            case SECTION_LINE:
            case SECTION_LINES:
            case SECTION_SIZE:
            case SECTION_GROUPTYPE:
            case SECTION_INDEX:
                // value read and ignored
                tm.loadString();
                break;
            // An unknown keyword fails the property, and the token is kept in errTok for the
            // warning below.
            default:
                errTok = tok;
                ret = false;
            }
            // For a failure that did not stop on END, the warning gives the word and its line, and
            // the stream moves to the token from getTokNL, so the next call does not start inside
            // the bad statement.
            if (!ret && (tok != null && tok.getToknum() != END)) {
            	// unrecognized token -> jump over until the next end
            	IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName() ,0, "ReportSectionObj Unexpected token: " + tok.getWord() + " At line:" + tok.getFLN(),null));
		        // That token is pushed back so the next loadProperty call reads it as a fresh
		        // keyword.
		        if (tm.getTokNL() != null) {
		            tm.ungetToken();
		        }
            }
            // Covers failures that stopped on an END token, such as END reaching the default case,
            // and logs them as an unsupported object.
            if (!ret && tok.getToknum() == END){
            	//unsupported object reached the end
            	IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName() ,0, "ReportSectionObj Unsupported Report Object:" + errTok.getWord(),null));
            }
            return ret;
        } catch (Exception e) {
            // The message gives the last element of lines rather than the line of the failing
            // token.
            throw new InternalErrorException(
                    "ReportSectionObj exception: " + e + " on line "
                    + lines.lastElement());
        }
    }
    
    /**
     * Reads tokens until one whose source line, trimmed, equals END in any letter case. A nested
     * BEGIN recurses first, so the END belonging to an inner block does not close the outer one.
     */
    void foundEnd(Vector lines) throws InternalErrorException {
        String line = "";
        boolean success = true;
        try {
            Token tok = tm.getToken();
            while (tok != null && success) {
                if (tok.getToknum() == BEGIN) {
                    foundEnd(lines);
                }   // ignore everything until the next 'END'
                // The source line is found from the token's 1-based line number, and the element
                // has to be a StringBuilder or the cast throws.
                line = ((StringBuilder) (lines.elementAt(tok.getFLN() - 1))).toString().trim();
                if (line.toUpperCase().equals("END"))
                    success = false;
                else
                    tok = tm.getToken();
            }
        } catch (InternalErrorException e) {
            // Already-wrapped errors from the recursive calls are rethrown as they are, so they
            // are not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(
                    "ReportSectionObj foundEnd exception: " + e + " on line "
                    + lines.lastElement());
        }
    }
    
}
