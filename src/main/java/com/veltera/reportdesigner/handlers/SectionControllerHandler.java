/*
 * Opens the section dialog for the report that owns the first selected design element and, when
 * the user confirms, replaces every section of the Report bean with what the dialog returns.
 * execute resolves the selection through getSelectedEditPart and reaches the ReportModel through
 * the element's model. It then registers the dialog's control names with the ScreenProgram,
 * rewrites the sections, and calls updateStructure so the section models are rebuilt from the
 * bean. The editor is marked dirty only when the active part is a ScreenProgramEditor.
 */
package com.veltera.reportdesigner.handlers;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.dialogs.SectionControllerDialog;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.parts.ReportDesignerEditPart;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class SectionControllerHandler extends AbstractHandler {

    /**
     * The constructor.
     */
    public SectionControllerHandler() {
    }

    /**
     * the command has been executed, so extract the needed information
     * from the application context.
     */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Captured before the dialog opens, so the dirty flag goes to the part that was active
		// when the command ran.
		IWorkbenchPart workBenchPart = HandlerUtil.getActivePart(event);

		EditPart editPart=getSelectedEditPart(event);
		// Any other selection, including none, makes the command do nothing.
		if (editPart instanceof ReportDesignerEditPart) {
			ReportModel reportModel=((ReportModelElement)editPart.getModel()).getReportModel();

			SectionControllerDialog dialog = new SectionControllerDialog(HandlerUtil.getActiveShell(event),reportModel);

			if(dialog.openDialog()){
				ScreenProgram screenProgram = reportModel.getScreenProgram();
				for (String reportControlName : dialog.getReportElementNames()) {
					screenProgram.registerReportControlName(reportControlName);
				}

				Report report = (Report)reportModel.getTarget();

				// The sections are cleared before the setters run, and updateStructure must come
				// after them because it rebuilds the section models from whatever the bean then
				// holds.
				report.removeAllSections();

				report.setHeader(dialog.getHeader());
				report.setFooter(dialog.getFooter());
				report.setPageHeader(dialog.getPageHeader());
				report.setPageFooter(dialog.getPageFooter());
				report.setDetails(dialog.getDetails());
				report.setGroupHeaders(dialog.getGroupHeaders());
				report.setGroupFooters(dialog.getGroupFooters());
				reportModel.updateStructure();
				if (workBenchPart instanceof ScreenProgramEditor) {
					((ScreenProgramEditor)workBenchPart).setDirty(true);
				}
			}
		}



		return null;

	}

	/**
	 * Returns the first element of a structured selection when it is an EditPart, otherwise null;
	 * an empty selection also gives null.
	 */
	private EditPart getSelectedEditPart(ExecutionEvent event){
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		EditPart editPart = null;
		if (selection instanceof StructuredSelection){
			Object firstElement = ((StructuredSelection)selection).getFirstElement();
			if (firstElement instanceof EditPart){
				editPart=(EditPart)firstElement;
			}
		}
		return editPart;
	}
}
