/*
 * Outline tree node for the report's list of sections, with children, label and icon taken from
 * the report model.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.model.ReportModel;

import java.util.List;

import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class ReportSectionListTreeEditPart extends AbstractTreeEditPart {

	ReportSectionListTreeEditPart(ReportModel model) {
		super(model);
	}

	public void activate() {
		if (!isActive()) {
			super.activate();
		}
	}

	/**
	 * No policies are installed.
	 */
	protected void createEditPolicies() {

	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
		}
	}

	private ReportModel getCastedModel() {
		return (ReportModel) getModel();
	}

	protected List getModelChildren() {
		return getCastedModel().getChildren();
	}

	public String toString() {
		return getCastedModel().getName();
	}

	protected Image getImage() {
		return getCastedModel().getIcon();
	}

	public String getText() {
		return toString();
	}

	/**
	 * Made public so the report tree part can refresh this label when the report name changes.
	 */
	public void refreshVisuals() {
		super.refreshVisuals();
	}
}
