/*
 * Finds the report block in the imported source and creates the reports it declares. The first
 * step reads line by line with getTokNL until a line is exactly "{{@REPORT:" or "{{@PARAGRAPH:".
 * The second step reads tokens up to token 378. Each 296 followed by 700 creates a Report, parses
 * it through ReportObj and adds it to the program. Token 803 and token 856 adjust the factor and
 * the colours. The third step copies the remaining lines into description until "@}}" and pushes
 * the last token back for the caller.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.ScreenProgram;

import java.util.Vector;

public class ReportAcb implements ProjectToken {
	/**
	 * Collects the block's trailing lines, each prefixed with "*>" and ended with a newline.
	 */
	private StringBuilder description=new StringBuilder();
    private TokenManager tm;
    private ImpAcb impAcb;
    /**
     * Scale factor passed to each ReportObj. Token 803 raises it to 10000 only for reports created
     * after that token.
     */
    int reportFactor = 100;
	
	public ReportAcb(TokenManager tm, Errors e,Vector lines,ScreenProgram prog, ImpAcb myImpAcb) 
	throws InternalErrorException {
		Report theReport=null;
        Vector<Report> reports = new Vector<Report>();
        Vector<ReportObj> reportObjs = new Vector<ReportObj>();
		boolean goBeginEndBlock=true;
		String str=lines.lastElement().toString().trim();
		impAcb=myImpAcb;
		this.tm=tm;
		
		Token t=null;
		try {
			// If the current line is already the marker, the line scan below is skipped and t
			// stays null.
			if(str.equals("{{@REPORT:")) {
				// the report block starts on the current line
				goBeginEndBlock=false;
			}
			if(goBeginEndBlock)
				t=tm.getTokNL();
			// Once a marker line is seen, one more getTokNL call is made before the next pass
			// breaks out of the loop.
			while(t!=null) {
				if(goBeginEndBlock) {
					str=lines.lastElement().toString().trim();
					if(str.equals("{{@REPORT:")) {
						goBeginEndBlock=false;
					} else if(str.equals("{{@PARAGRAPH:")) {
						goBeginEndBlock=false;
					}
				}
				else break;
				t=tm.getTokNL();
			}
			if(goBeginEndBlock) throw new InternalErrorException("{{@REPORT: not found! on line "+lines.lastElement());
			boolean loopTk=true;
			t=tm.getToken();
			while(t!=null && loopTk) {
				if (t.getToknum()==BEGIN) {
					t=tm.getToken();
					// A 296 token not followed by 700 sets t to null. The loop then ends with
					// loopTk still true, which raises the END_SPDATA error.
					if (t.getToknum()==REPORT) {
						theReport = new Report();
                        ReportObj reportObj = new ReportObj(tm, e,lines,impAcb,theReport,reportFactor);
                        reportObjs.add(reportObj);
                        reports.add(theReport);
						if (prog!=null) prog.addReport(theReport);
					} else {
						t=null;
					}
				}
				// extended token for reportFactor
				else if (t.getToknum()==REPORT_FACTOR_10000) {
					reportFactor = 10000;
				}
				// custom colors
				else if (t.getToknum() == CUSTOM_COLOR) {
					// Custom colours are applied only when the helper returns a value and a
					// program was given.
					String customColors = Utilities.getCustomColors(t, tm);
					if (customColors != null && prog != null)
						prog.setReportCustomColors(customColors);
				}
				if (t!=null && t.getToknum()==END_RWDATA) {
					loopTk=false;
				} else {
					t=tm.getToken();
				}
				
			}
			if(loopTk) throw new InternalErrorException("END_SPDATA not found! on line "+lines.lastElement());
			// collect the description lines, starting from the current one, up to @}}
			boolean goOK=true;
			// Collection starts from the line holding the 378 token. For example, a line "  Sales
			// " is stored as "*>Sales\n". The "@}}" line itself is not stored.
			while(t!=null && goOK) {
				str=lines.lastElement().toString().trim();
				if(str.equals("@}}")) {
					goOK=false;
				}
				if(goOK) {
					description.append("*>").append(str).append("\n");
				}
				t=tm.getTokNL();
			}
			if(t==null) throw new InternalErrorException("@}} not found! on line "+lines.lastElement());
			// The token from the "@}}" line is pushed back so the caller reads it next.
			tm.ungetToken();
		} catch (InternalErrorException ex2) {
			throw ex2;
		} catch (Exception ex) {
			throw new InternalErrorException("Error "+ex+" on line "+lines.lastElement());
		}
    }


}
