/*
 * Carries a report and its screen program to ReportEditor, which reads both in setInput; the
 * report also gives the input its name and tooltip.
 */
package com.veltera.reportdesigner;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Wrapper for all elements required for the report editor.
 */
public class ReportEditorInput extends PlatformObject implements IEditorInput {

	private Report report;
	private ScreenProgram screenProgram;

	public ReportEditorInput(Report report, ScreenProgram screenProgram ) {
		this.report = report;
		this.screenProgram = screenProgram;
	}

	/**
	 * With exists false and no persistable element, the workbench cannot save this input and
	 * restore it later.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * Name and tooltip both come from the report, so report must not be null.
	 */
	public String getName() {
		return report.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return report.getName();
	}
	
	public Report getReport() {
		return report;
	}
	
	public ScreenProgram getProgram() {
		return screenProgram;
	}
}
