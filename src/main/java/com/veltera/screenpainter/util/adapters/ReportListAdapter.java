/*
 * Navigator node labelled "Report" under a screen program node, listing one ReportAdapter child
 * for each report the program holds.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ReportListAdapter extends ScreenProgramChildAdapter {

	private static final String LABEL = "Report";
	
	public ReportListAdapter(ScreenProgramAdapter parent) {
		super(parent);
	}

	/**
	 * Builds fresh ReportAdapter nodes from the program's current reports on every call, keeping
	 * their order. An empty report array gives an empty child array.
	 */
	public Object[] getChildren() {
		Report[] reports = getScreenProgram().getReports();
		ReportAdapter[] reportAdapters = new ReportAdapter[reports.length];
		for (int i=0; i<reports.length; i++) {
			reportAdapters[i] = new ReportAdapter(reports[i], this);
		}
		return reportAdapters;
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/report_list.png");
	}

	public String getLabel() {
		return LABEL;
	}

	/**
	 * Builds the whole child array just to test its length, so it costs as much as a full
	 * getChildren.
	 */
	public boolean hasChildren() {
		return (getChildren().length > 0);
	}

	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/report_list.png");
	}
	
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new ReportListNavigatorAdapter();
	}

	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
	
}
