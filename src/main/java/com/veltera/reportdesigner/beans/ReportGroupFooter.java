/*
 * The footer form of a report group, starting at 0.72 lines and reporting type 556.
 */
package com.veltera.reportdesigner.beans;

public class ReportGroupFooter extends ReportGroup {
	public ReportGroupFooter() {
		setLines(0.72f);
	}

	@Override
	public int getType() {
		return ReportConstants.REPORT_GROUP_FOOTER;
	}
}
