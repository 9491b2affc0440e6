/*
 * Leaf navigator node for one report inside a screen program, under a ReportListAdapter. Program,
 * file, project and name lookups all pass through the parent to the screen program. The node also
 * adapts to ScreenProgram and IFile.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FontType;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ReportAdapter extends PlatformObject implements VelteraWorkbenchAdapter, VelteraProjectAdapter, IScreenProgramAdapter {

	private Report report;
	private ReportListAdapter parent;
	/**
	 * Zero means not yet computed; hashCode fills it on the first call.
	 */
	private int hashCode;
	
	public ReportAdapter(Report report, ReportListAdapter parent) {
		this.report = report;
		this.parent = parent;
	}

	public Object[] getChildren() {
		return new Object[0];
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/report.png");
	}

	public boolean hasChildren() {
		return false;
	}

	public IFile getProgramFile() {
		return parent.getProgramFile();
	}
	
	public String getLabel() {
		return report.getName();
	}

	public Object getParent() {
		return parent;
	}

	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/report.png");
	}
	
	public Report getReport() {
		return report;
	}
	
	public ScreenProgram getScreenProgram() {
		return parent.getScreenProgram();
	}
	
	public IProject getProject() {
		return getScreenProgram().getFile().getProject();
	}
	
	/**
	 * Two report nodes match when their parents are equal and their report names agree ignoring
	 * case, so "Sales" and "SALES" under one list count as the same node.
	 */
	public boolean equals(Object obj) {
		if (false == obj instanceof ReportAdapter) {
			return false;
		}
		ReportAdapter other = (ReportAdapter)obj;
		return parent.equals(other.parent) && 
			report.getName().equalsIgnoreCase(other.report.getName());
	}
	
	/**
	 * Hashes the program file's portable path and the report name ignoring case, so "Sales" and
	 * "SALES" hash alike. A result that happens to be zero is recomputed on every call.
	 */
	public int hashCode() {
		if (hashCode == 0) {
			hashCode = 31 * parent.getScreenProgram().getFile().getFullPath().toPortableString().hashCode()
					+ FontType.hashString(report.getName());
		}
		return hashCode;
	}
	
	/**
	 * Answers ScreenProgram and IFile requests through the parent chain before falling back to the
	 * platform lookup.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == ScreenProgram.class) {
			return getScreenProgram();
		}
		if (adapter == IFile.class) {
			return getProgramFile();
		}
		return super.getAdapter(adapter);
	}

	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new ReportNavigatorAdapter();
	}

	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
	
}
