/*
 * Tree node that shares the report's bean and lists the report's sections by taking its children
 * from the enclosing ReportModel.
 */
package com.veltera.reportdesigner.model;

import java.util.List;

/**
 * This class represents the list of the section models of a report. Its
 * children are taken from the main model.
 *
 */
public class ReportSectionListModel extends ReportModelElement{

	public ReportSectionListModel(ReportModel parent) {
		super(parent.getTarget());
		setParent(parent);
	}
	
	public List<ReportModelElement> getChildren(){
		return getReportModel().getChildren();
	}
	

}
