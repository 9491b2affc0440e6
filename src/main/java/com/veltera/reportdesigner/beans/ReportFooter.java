/*
 * Bean for a report footer section: it adds a print-after-page-footer flag and a
 * skip-page-before-print setting, and reports type code 552.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.reportdesigner.beans.types.SkipPageBeforePrint;

public class ReportFooter extends ReportSection {
	
	private boolean printAfterPageFooter;
	/**
	 * Held as a SkipPageBeforePrint object rather than the boolean ReportGroup uses. The
	 * constructor fills it, so it is null only if set to null later.
	 */
	private SkipPageBeforePrint skipPageBeforePrint;
	
	public ReportFooter() {
		super();
		// A footer starts 0.72 lines high.
		setLines(0.72f);
		setSkipPageBeforePrint(new SkipPageBeforePrint());
	}
	
	/**
	 * @return Returns the printAfterPageFooter.
	 */
	public boolean getPrintAfterPageFooter() {
		return printAfterPageFooter;
	}
	/**
	 * @param printAfterPageFooter The printAfterPageFooter to set.
	 */
	public void setPrintAfterPageFooter(boolean printAfterPageFooter) {
		this.printAfterPageFooter = printAfterPageFooter;
	}
	
	/**
	 * @return Returns the skipPageBeforePrint.
	 */
	public SkipPageBeforePrint getSkipPageBeforePrint() {
		return skipPageBeforePrint;
	}
	/**
	 * @param skipPageBeforePrint The skipPageBeforePrint to set.
	 */
	public void setSkipPageBeforePrint(SkipPageBeforePrint skipPageBeforePrint) {
		this.skipPageBeforePrint = skipPageBeforePrint;
	}
	
	public int getType() {
		return ReportConstants.REPORT_FOOTER;
	}

}
