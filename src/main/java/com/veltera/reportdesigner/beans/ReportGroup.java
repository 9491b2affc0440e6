/*
 * Abstract section base for grouping, holding page-skip flags for before and after printing, a
 * groupedBy string and a GroupType, all exposed as plain get/set pairs.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.reportdesigner.beans.types.GroupType;

public abstract class ReportGroup extends ReportSection {
	
	private boolean skipPageAfterPrint;
	/**
	 * Both page-skip flags are plain booleans defaulting to false, unlike ReportFooter's
	 * object-typed skip-before setting.
	 */
	private boolean skipPageBeforePrint;
	/**
	 * Null until set; no method here checks or parses it.
	 */
	private String groupedBy;
	/**
	 * Each group gets its own GroupType built with the no-argument constructor.
	 */
	private GroupType groupType = new GroupType();
	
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
	 * @return Returns the skipPageBeforePrint.
	 */
	public boolean getSkipPageBeforePrint() {
		return skipPageBeforePrint;
	}
	/**
	 * @param skipPageBeforePrint The skipPageBeforePrint to set.
	 */
	public void setSkipPageBeforePrint(boolean skipPageBeforePrint) {
		this.skipPageBeforePrint = skipPageBeforePrint;
	}
	
	/**
	 * @return Returns the groupedBy.
	 */
	public String getGroupedBy() {
		return groupedBy;
	}
	/**
	 * @param groupedBy The groupedBy to set.
	 */
	public void setGroupedBy(String groupedBy) {
		this.groupedBy = groupedBy;
	}
	
	/**
	 * @return Returns the groupType.
	 */
	public GroupType getGroupType() {
		return groupType;
	}
	/**
	 * @param groupType The groupType to set.
	 */
	public void setGroupType(GroupType groupType) {
		this.groupType = groupType;
	}

}
