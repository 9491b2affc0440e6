package com.veltera.reportdesigner;

import static com.veltera.tests.Workbench.page;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.model.commands.ReportComponentCreateCommand;
import com.veltera.reportdesigner.wizards.ReportWizard;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/** Reports made the way a user makes them, for the report designer's tests (UI thread only). */
public final class Reports {

	/** Palette types of the report controls. */
	public static final int ENTRY_FIELD = 505, LABEL = 507, TABLE = 510;

	private Reports() {
	}

	/** Runs the new report wizard on the program as the structural view selects it; gives the report page. */
	public static ReportEditor newReport(ScreenProgramEditor editor) {
		return newReport(editor.getScreenProgram().getFile());
	}

	/** Runs the new report wizard on the program file; gives the report page of the active editor. */
	public static ReportEditor newReport(IFile program) {
		ReportWizard wizard = new ReportWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(new ScreenProgramAdapter(program)));
		WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
		dialog.create();
		assertTrue(wizard.performFinish());
		dialog.close();
		ReportEditor report = ((ScreenProgramEditor) page().getActiveEditor()).getActiveReportEditor();
		assertNotNull(report);
		return report;
	}

	/** The first section model of the report page whose bean is of the type. */
	public static ReportSectionModel section(ReportEditor editor, Class<?> type) {
		for (ReportModelElement element : editor.getReportModel().getChildren()) {
			if (type.isInstance(element.getTarget())) {
				return (ReportSectionModel) element;
			}
		}
		throw new AssertionError("no section of type " + type.getSimpleName());
	}

	/** Drops a control of the palette type in the section at the pixel location. */
	public static ReportComponentModel add(ReportEditor editor, ReportSectionModel section, int type, int x, int y) {
		ReportComponentModel model = ReportComponentFactory.getNewObject(type);
		editor.getCommandStack().execute(new ReportComponentCreateCommand(model, section, new Rectangle(x, y, -1, -1)));
		return model;
	}

	/** Selects the edit part of the model in the report page, as a click does. */
	public static EditPart select(ReportEditor editor, Object model) {
		EditPart part = (EditPart) editor.getGraphicalViewer().getEditPartRegistry().get(model);
		assertNotNull(part);
		editor.getGraphicalViewer().select(part);
		flush();
		return part;
	}

	/** Runs what is queued on the UI thread. */
	public static void flush() {
		while (Display.getCurrent().readAndDispatch()) {
			// keep going
		}
	}

	/** The first widget of the type with the style bits under the composite, depth first; null if none. */
	public static <T extends Widget> T find(Composite parent, Class<T> type, int style) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control) && (control.getStyle() & style) == style) {
				return type.cast(control);
			}
			if (control instanceof Composite) {
				T found = find((Composite) control, type, style);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
