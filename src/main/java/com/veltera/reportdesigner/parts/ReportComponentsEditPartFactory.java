/*
 * Maps report model objects to graphical edit parts for the design canvas. The report becomes the
 * root ReportEditPart and a section becomes a ReportSectionEditPart. A control becomes a table
 * edit part or the generic component edit part, depending on its type. Each part is built without
 * a model and receives it through setModel before being returned.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * The custom factory class to construct edit parts for model children.
 */
public class ReportComponentsEditPartFactory implements EditPartFactory {

  /** Called to create the edit part. Assumes one-to-one mapping */
  public EditPart createEditPart(final EditPart parentPart, final Object model) {
    // parentPart is never consulted; the choice depends only on the model's class and, for
    // controls, on its type.
    EditPart child = null;
    final EditPart part = getPartForElement(model);
    part.setModel(model);
    child = part;
    return child;
  }

  /** Returns an edit part for a model object. */
  private EditPart getPartForElement(Object modelElement) {
    EditPart part = null;
    if (modelElement instanceof ReportModel) {
      part = new ReportEditPart();      
    } else if (modelElement instanceof ReportSectionModel) {
      part = new ReportSectionEditPart();
    } else if (modelElement instanceof ReportComponentModel) {
      // 510 is the report table type
      if( ((ReportComponentModel)modelElement).getType() == ReportConstants.REPORT_TABLE)
        part = new ReportTableEditPart();
      else  
        part = new ReportComponentEditPart();
    }
    return part;
  }
}
