/*
 * Page header section that starts 0.72 lines high with count height turned on.
 */
package com.veltera.reportdesigner.beans;

@SuppressWarnings("serial")
public class ReportPageHeader extends ReportSection {

	public ReportPageHeader() {
		super();
		setLines(0.72f);
		setCountHeight(true);
	}

	public int getType() {
		return ReportConstants.REPORT_PAGE_HEADER;
	}

}
