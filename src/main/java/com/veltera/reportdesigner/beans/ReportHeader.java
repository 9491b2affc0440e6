/*
 * A report header section with two boolean options, printing before the page header and skipping a
 * page after printing, both false until set; it starts at 0.72 lines and reports type 553.
 */
package com.veltera.reportdesigner.beans;

public class ReportHeader extends ReportSection {

	private boolean printBeforePageHeader;
	private boolean skipPageAfterPrint;

	public ReportHeader() {
		setLines(0.72f);
	}

	public boolean getPrintBeforePageHeader() {
		return printBeforePageHeader;
	}

	public void setPrintBeforePageHeader(boolean printBeforePageHeader) {
		this.printBeforePageHeader = printBeforePageHeader;
	}

	public boolean getSkipPageAfterPrint() {
		return skipPageAfterPrint;
	}

	public void setSkipPageAfterPrint(boolean skipPageAfterPrint) {
		this.skipPageAfterPrint = skipPageAfterPrint;
	}

	public int getType() {
		return ReportConstants.REPORT_HEADER;
	}
}
