/*
 * Bean for a report detail section: it adds a skip-page-after-print flag and a zebra background
 * colour to the section, and reports type code 551.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.beans.types.BackgroundColorType;

public class ReportDetail extends ReportSection {
	
	private boolean skipPageAfterPrint;
	/**
	 * Zebra starts as DISABLED_COLOR; skipPageAfterPrint defaults to false.
	 */
	private BackgroundColorType zebra = BackgroundColorType.DISABLED_COLOR;
	
	/**
	 * A detail section starts one line high and has countHeight switched on.
	 */
	public ReportDetail() {
		super();
		setLines(1.0f);
		setCountHeight(true);
	}

	/**
	 * @return Returns the skipPageAfterPrint.
	 */
	public boolean getSkipPageAfterPrint() {
		return skipPageAfterPrint;
	}
	/**
	 * @param skipPageAfterPrint The skipPageAfterPrint to set.
	 */
	public void setSkipPageAfterPrint(boolean skipPageAfterPrint) {
		this.skipPageAfterPrint = skipPageAfterPrint;
	}
	
	/**
	 * @return Returns the zebra.
	 */
	public BackgroundColorType getZebra() {
		return zebra;
	}
	/**
	 * @param zebra The zebra to set.
	 */
	public void setZebra(BackgroundColorType zebra) {
		this.zebra = zebra;
	}
	
	public int getType() {
		return ReportConstants.REPORT_DETAIL;
	}

}
