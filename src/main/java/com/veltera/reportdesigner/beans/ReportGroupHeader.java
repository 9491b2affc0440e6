/*
 * The header form of a report group, starting at 0.72 lines and reporting type 557.
 */
package com.veltera.reportdesigner.beans;

public class ReportGroupHeader extends ReportGroup {

	public ReportGroupHeader() {
		setLines(0.72f);
	}

	@Override
	public int getType() {
		return ReportConstants.REPORT_GROUP_HEADER;
	}

}
