/*
 * Maps report model objects to outline tree edit parts, passing each model to the matching part's
 * constructor. A section list model is shown through a ReportSectionListTreeEditPart built from
 * the report model it belongs to, not from the list itself. Any other object yields null.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionListModel;
import com.veltera.reportdesigner.model.ReportSectionModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * The custom factory class to construct edit parts for model children.
 */
public class ReportComponentsTreeEditPartFactory implements EditPartFactory {

  /** Called to create the edit part. Assumes one-to-one mapping */
  public EditPart createEditPart(final EditPart parentPart, final Object model) {
    EditPart part = null;
    if (model instanceof com.veltera.reportdesigner.model.ReportModel) {
      part = new ReportTreeEditPart((ReportModel) model);
    } else if (model instanceof com.veltera.reportdesigner.model.ReportSectionModel) {
      part = new ReportSectionTreeEditPart((ReportSectionModel) model);
    } else if (model instanceof com.veltera.reportdesigner.model.ReportComponentModel) {
      part = new ReportComponentTreeEditPart((ReportComponentModel) model);
    } else if (model instanceof com.veltera.reportdesigner.model.ReportSectionListModel) {
      // The tree part is built from the list's report model, so it receives the report rather than
      // the list wrapper.
      part = new ReportSectionListTreeEditPart(((ReportSectionListModel) model).getReportModel());
    }
    return part;
  }
}
