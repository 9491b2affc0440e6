/*
 * Builds a report bean from the report definition in the token stream. The constructor takes the
 * first token as the report name and then dispatches on each following token until END. For BEGIN
 * SECTION it creates the matching section bean, attaches it to the report and passes the same
 * TokenManager to that section's parser, which reads up to the section's own END before control
 * comes back here. setPaperSize reads the paper size list, and foundEnd skips sections it does not
 * recognise. Errors raised inside the constructor, including those from setPaperSize and foundEnd,
 * are caught there and logged to the plugin console, not thrown to the caller.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportFooter;
import com.veltera.reportdesigner.beans.ReportGroupFooter;
import com.veltera.reportdesigner.beans.ReportGroupHeader;
import com.veltera.reportdesigner.beans.ReportHeader;
import com.veltera.reportdesigner.beans.ReportPageFooter;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.reportdesigner.beans.types.PaperFormat;
import com.veltera.reportdesigner.beans.types.PaperSize;
import com.veltera.reportdesigner.beans.types.PrintSetup;
import com.veltera.reportdesigner.beans.types.WatermarkStyle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.VariableType;

import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The token constants such as BEGIN, END and SECTION are used unqualified, so they come through
 * the ProjectToken interface.
 */
public class ReportObj implements ProjectToken{

	/**
	 * Kept in a field so that foundEnd, which only receives the lines, reads from the same token
	 * stream as the constructor.
	 */
	TokenManager tm;
	/**
	 * Source lines of the imported program. Error messages quote the last element, and foundEnd
	 * indexes it by a token's file line number minus one.
	 */
	private Vector lines;
	/**
	 * Holds the section parser objects in the order their sections appear in the source.
	 */
	private Vector reportPart = new Vector();
	/**
	 * Precondition: the token manager must be placed just before the report name, because the
	 * first token read is always taken as the name.
	 */
	public ReportObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb, Report rep, int acuDpi) throws InternalErrorException {
		// more turns 0 when the report's closing token is reached, and ok turns 0 on a syntax
		// mismatch. Either flag stops the loop without reading another token.
		int more = 1;
		int ok = 1;
		// Collects exception text. After a failure, an empty value means a syntax mismatch and a
		// non-empty one means an exception, which picks the message logged at the end.
		String str = "";
                String str1 = "";
		Token tk = null;
		PaperSize pSize = new PaperSize();
		this.tm = tm;
		this.lines = lines;
		try{
			tk = tm.getToken();
			rep.setName(tk.getWord());
			// The name set from the first token can be replaced later by the form token 40, NAME,
			// token 41, which loads a string as the name.
			tk = tm.getToken();
			while(tk != null && more == 1 && ok == 1){
			    switch(tk.getToknum()){
			            case 40 :
			                    tk = tm.getToken();
			                    if(tk != null && tk.getToknum() == NAME){
			                            tk = tm.getToken();
			                            if(tk != null && tk.getToknum() == 41){
			                                    rep.setName(tm.loadString());
			                            }else ok = 0;
			                    }else ok = 0;
			                    break;
			            // Header and footer sections replace a single slot on the report, while
			            // detail and group sections are added, so a report can hold several of
			            // them. A BEGIN not followed by SECTION is dropped without an error, and
			            // the next loop pass reads a fresh token. Any other section kind goes to
			            // foundEnd so that its body is skipped.
			            case BEGIN :
			                    tk = tm.getToken();
			                    if(tk != null && tk.getToknum() == SECTION){
			                            tk = tm.getToken();
			                            if(tk != null && tk.getToknum() == PAGE_HEADER){
			                                    ReportPageHeader rph = new ReportPageHeader();
			                                    rep.setPageHeader(rph);
			                                    reportPart.add(new ReportPageHeaderObj(tm, errors, lines, acb, rph, acuDpi));
			                            }else if(tk != null && tk.getToknum() == DETAIL){
			                                    ReportDetail rd = new ReportDetail();
			                                    rep.addDetail(rd);
			                                    reportPart.add(new ReportDetailObj(tm, errors, lines, acb, rd, acuDpi));
			                            }else if(tk != null && tk.getToknum() == GROUP_HEADER){
			                                    ReportGroupHeader rgh = new ReportGroupHeader();
			                                    rep.addGroupHeader(rgh);
			                                    reportPart.add(new ReportGroupHeaderObj(tm, errors, lines, acb, rgh, acuDpi));
			                            }else if(tk != null && tk.getToknum() == GROUP_FOOTER){
			                                    ReportGroupFooter rgf = new ReportGroupFooter();
			                                    rep.addGroupFooter(rgf);
			                                    reportPart.add(new ReportGroupFooterObj(tm, errors, lines, acb, rgf, acuDpi));
			                            }else if(tk != null && tk.getToknum() == PAGE_FOOTER){
			                                    ReportPageFooter rpf = new ReportPageFooter();
			                                    rep.setPageFooter(rpf);
			                                    reportPart.add(new ReportPageFooterObj(tm, errors, lines, acb, rpf, acuDpi));
			                            }else if(tk != null && tk.getToknum() == REPORT_HEADER){
			                                    ReportHeader rh = new ReportHeader();
			                                    rep.setHeader(rh);
			                                    reportPart.add(new ReportHeaderObj(tm, errors, lines, acb, rh, acuDpi));
			                            }else if(tk != null && tk.getToknum() == REPORT_FOOTER){
			                                    ReportFooter rf = new ReportFooter();
			                                    rep.setFooter(rf);
			                                    reportPart.add(new ReportFooterObj(tm, errors, lines, acb, rf, acuDpi));
			                            }else foundEnd(lines);
			                    }break;
			            case END :
			                    more = 0;
			                    break;
			            // The values of these properties are read and thrown away, only to keep
			            // the stream aligned on the next property.
			            case LOCK_CONTROL :
			                    tm.loadBool();
			                    break;
			            case PREFIX :
			                    tm.loadString();
			                    break;
			            // Accepts only the full sequence NNUM COLUMNS, token 40, N_TOP, token 41.
			            // The string after it is consumed and not stored.
			            case NNUM :
			                    tk = tm.getToken();
			                    if(tk != null && tk.getToknum() == COLUMNS){
			                            tk = tm.getToken();
			                            if(tk != null && tk.getToknum() == 40){
			                                    tk = tm.getToken();
			                                    if(tk != null && tk.getToknum() == N_TOP){
			                                            tk = tm.getToken();
			                                            if(tk != null && tk.getToknum() == 41){
			                                                    tm.loadString();
			                                            }else ok = 0;
			                                    }else ok = 0;
			                            }else ok = 0;
			                    }else ok = 0;
			                    break;
			            // After OUTPUT FILE, a NAME gives a literal output file name and a
			            // VARIABLE gives the name of a variable that holds it.
			            case OUTPUT :
			                    tk = tm.getToken();
			                    if(tk != null && tk.getToknum() == FILE){
			                            tk = tm.getToken();
			                            if(tk != null && tk.getToknum() == NAME){
			                                    rep.setOutputFileName(tm.loadString());
			                            }else{
			                                if(tk.getToknum() == VARIABLE){
			                                    rep.setOutputFileNameVariable(tm.loadString());
			                                }else ok = 0;
			                            }
			                    }else ok = 0;
			                    break;
			            // pSize is created once per report, so a second PAPER SIZE entry updates
			            // the same object, and fields not named again keep their earlier values.
			            case PAPER :
			                    tk = tm.getToken();
			                    if(tk != null && tk.getToknum() == SIZE){
			                            setPaperSize(tm,pSize, acuDpi);
			                            rep.setPaperSize(pSize);
			                    }else ok = 0;
			                    break;
			            case REPORT :
			                tk = tm.getToken();
			                if(tk != null && tk.getToknum() == STYLE){
			                        tm.loadString();
			                }else ok = 0;
			                break;
			            case TARGET :
			                tk = tm.getToken();
			                if(tk != null && tk.getToknum() == BROWSER){
			                        tm.loadString();
			                }else ok = 0;
			                break;
			            // STYLE values NONE, CENTER and TILE, in any case, map to watermark styles
			            // 0, 1 and 2. Any other value leaves the style unchanged. Without STYLE,
			            // the token is pushed back and the whole value is read as the watermark
			            // image path.
			            case WATERMARK :
			                tk = tm.getToken();
			                if(tk != null && tk.getToknum() == STYLE){
			                        String val;
			                        val = tm.loadString();
			                        if(val.equalsIgnoreCase("NONE")){
			                            rep.setWatermarkStyle(new WatermarkStyle(0));
			                        }else
			                            if(val.equalsIgnoreCase("CENTER")){
			                               rep.setWatermarkStyle(new WatermarkStyle(1));
			                            }else
			                                if(val.equalsIgnoreCase("TILE"))
					                   rep.setWatermarkStyle(new WatermarkStyle(2));
			                }else{
			                        tm.ungetToken();
			                        String watermarkPath = tm.loadString();
			                        rep.setWatermark(new ImageType(watermarkPath, null));
			                }break;
			            // The four print event properties are stored as their loaded strings.
			            case BEFOREPRINT :
			            		rep.setBeforePrint(tm.loadString());
			            		break;
			            case AFTERPRINT :
			            		rep.setAfterPrint(tm.loadString());
			            		break;
			            case BEFOREDOPRINT :
			            		rep.setBeforeDoPrint(tm.loadString());
			            		break;
			            case AFTERDOPRINT :
			            		rep.setAfterDoPrint(tm.loadString());
			            		break;
			            // Token 123 is skipped without a warning. Any other unknown token is
			            // logged as a warning and parsing goes on. If getTokNL returns a token, it
			            // is pushed back so that the loop reads it next.
			            default:
			                    if(tk.getToknum() != 123){
			                            IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "In Report Unexpected token: "+tk.getWord() + " on Line "+lines.lastElement(), null));
			                            Token tnl = tm.getTokNL();
			                            if(tnl != null){
			                                    tm.ungetToken();
			                            }
			                    }
			                    break;
			    }
			    // The next token is read only when the loop will go on. This leaves tk holding the
			    // offending token for the error message below.
			    if(more == 1 && ok == 1)
					tk = tm.getToken();
			}
			//
			// Calculate the default printsetup and set the report property.
			//
            if(acb.screenProgram != null &&
               acb.screenProgram.getProgramNamingConvention() == ScreenProgram.ACUBENCH_PROGRAM)
			{
				// For programs using the ACUBENCH naming convention, the print setup is bound to
				// two forward variables. The printer name variable gets the default print service
				// name wrapped in double quotes, or null when no default printer exists. The
				// copies variable gets the current copy count as text, for example "1".
				PrintSetup ps = rep.getPrintSetup();
				ps.setPrinterNameVariable("ACU-PRINTER-NAME");
		        VariableType vt = acb.screenProgram.getAcuForwardVariables().findVariable("ACU-PRINTER-NAME");
                PrintService ps1 = PrintServiceLookup.lookupDefaultPrintService();
                vt.setValue(ps1 != null ? "\""+ps1.getName()+"\"" : null);
			    ps.setCopiesVariable("ACU-PAPER-COPIES");
			    vt = acb.screenProgram.getAcuForwardVariables().findVariable("ACU-PAPER-COPIES");
			    vt.setValue(Integer.toString(ps.getCopies()));
				rep.setPrintSetup(ps);
			}
		}catch(InternalErrorException ine){
			str += ine;
			ok = 0;
		}catch(Exception e){
			str += e;
			ok = 0;
		}
		if(ok == 0){
			if(!str.equals("")){
				IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report Section Error: "+str+" on Line "+lines.lastElement(), null));
			}else{
				IsConsolePlugin.log(new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report section unexpected token: " + tk.getWord() + " on line " + lines.lastElement() + " " + tm.getFileName(), null));
			}
		}
	}

    /**
     * Reads comma-separated paper size properties until token 41. Each dimension is the loaded
     * number divided by acuDpi and rounded to two digits, so 300 at acuDpi 100 gives 3.
     */
    private void setPaperSize(TokenManager tm, PaperSize ps, int acuDpi) throws InternalErrorException {
        int known = 1;
        int ok = 1;
        try{
            // skip the tokens that open the paper size list
            Token tk = tm.getToken();
    	    tk = tm.getToken();
            tk = tm.getToken();
            while(tk != null && known == 1 && ok == 1){
                switch(tk.getToknum()){
                        // Here ok becomes 0 as the normal end of the list, not as a failure. That
                        // is why the code after the loop only reports the case where known is 0.
                        case 41 :
                                ok = 0;
                                break;
                        // Separators between properties carry no value and are skipped.
                        case 44 :
                                break;
                        case BOTTOM :
                        		ps.setMarginBottom(UnitConverter.round2Digits(tm.loadNum(false)/acuDpi));
                                break;
                        case LEFT :
                        		ps.setMarginLeft(UnitConverter.round2Digits(tm.loadNum(false)/acuDpi));
                                break;
                        case TOP :
                        		ps.setMarginTop(UnitConverter.round2Digits(tm.loadNum(false)/acuDpi));
                                break;
                        case RIGHT :
                        		ps.setMarginRight(UnitConverter.round2Digits(tm.loadNum(false)/acuDpi));
                                break;
                        case WIDTH :
                        		ps.setWidth(UnitConverter.round2Digits(tm.loadNum(false)/acuDpi));
                                break;
                        case HEIGHT :
                        		ps.setHeight(UnitConverter.round2Digits(tm.loadNum(false)/acuDpi));
                                break;
                        case PAPER :
                        		// The format name is converted from the imported program's naming
                        		// to the report designer's paper format value before it is
                        		// wrapped.
                        		ps.setFormat(new PaperFormat(PaperFormat.acuFormat2IsFormat(tm.loadString(false))));
                                break;
                        case REALW :
                        		// The real width and height are consumed only to keep the stream
                        		// aligned. They are not stored.
                        		tm.loadInt(false);
                                break;
                        case REALH :
                        		tm.loadInt(false);
                                break;
                        case HEADER :
                                ps.setHeader(tm.loadStringPar());
                                break;
                        case FOOTER :
                                ps.setFooter(tm.loadStringPar());
                                break;
                        // An unknown token is pushed back and ends the list, so the rest of the
                        // report parsing can still read it.
                        default:
                                tm.ungetToken();
                                known = 0;
                                break;
                }if(known == 1 && ok == 1)
                    tk = tm.getToken();
            }
            if(known == 0 && tk != null){
                IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Paper Size Unexpected token: "+tk.getWord()+" At line:"+tk.getFLN(), null));
                Token tnl = tm.getTokNL();
                if(tnl != null){
                        tm.ungetToken();
                }
            }else{
                // known is 0 with a null token only when the stream ended inside the list.
                if(known == 0){
                    IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Paper Size Unexpected token:null!", null));
                }
            }
        }catch(InternalErrorException ine){
            throw ine;
        }catch(Exception e){
            throw new InternalErrorException("Paper Size exception: "+e+ " on line "+lines.lastElement());
        }
    }

    /**
     * Skips the body of an unrecognised section. It reads tokens until one whose source line,
     * trimmed and in upper case, is exactly END, so "  end " matches but a line holding END with
     * other text does not. A nested BEGIN recurses first, so the inner END is consumed before the
     * outer search goes on. The lines must hold StringBuilder elements.
     */
    void foundEnd(Vector lines) throws InternalErrorException{
            int more = 1;
            String msg = "";
            try{
                    Token tk = tm.getToken();
                    while(tk != null && more == 1){                              
                            if(tk.getToknum() == BEGIN){
                                    foundEnd(lines);
                            }
                            if(((StringBuilder)lines.elementAt(tk.getFLN()-1)).toString().trim().toUpperCase().equals("END")){
                            more = 0;                             
                            }else tk = tm.getToken();
                    }
            }catch(InternalErrorException ine){
                    // As in setPaperSize, other exceptions are wrapped in InternalErrorException,
                    // and the constructor catches it.
                    throw ine;
            }catch(Exception e){
                    throw new InternalErrorException("ReportObj foundEnd exception: "+e+ " on line "+lines.lastElement());
            }
    }

}
