/*
 * Changes the prefix of the window or report that contains the selected designer part. It climbs
 * the model tree to the enclosing WindowModel or ReportModel. A dialog is seeded with the current
 * prefix, or with the name when the prefix is empty. The new prefix is set on the bean. Unless the
 * dialog's prefix-only option is set, the change is also spread through the program by
 * PropertyDescriptorRegistry. Name change events are then fired over the model tree and the
 * structural navigator is refreshed. The editor is marked dirty whenever a new prefix is applied.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.dialogs.ChangePrefixDialog;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.parts.ScreenDesignerEditPart;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ChangePrefixHandler extends AbstractHandler {

	public ChangePrefixHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {

		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		EditPart editPart = getSelectedEditPart(event);
		if (editPart instanceof VelteraScreenPainterEditPart) {
			ScreenPainterModel model = ((VelteraScreenPainterEditPart)editPart).getScreenPainterModel();
			ScreenProgram program = model.getScreenProgram();
			// Screen designer parts take the window branch; every other painter part is treated as
			// part of a report.
			boolean screenDesigner = editPart instanceof ScreenDesignerEditPart;
			String label = null;
			String description = null;
			String prefix = null;
			AbstractBeanWindow window = null;
			Report report = null;
			WindowModel wModel = null;
			ReportModel rModel = null;
			if (screenDesigner) {
				label = "Change Screen Prefix";
				description = "Change screen's prefix only";
				ScreenPainterModel m = model;
				// Walks up the parents to the enclosing WindowModel; a part outside any window
				// throws ExecutionException before any dialog opens.
				while (m != null && (!(m instanceof WindowModel))) {
					m = m.getParent();
				}
				if (m == null) {
					throw new ExecutionException("Invalid selection");
				}
				wModel = (WindowModel)m;
				window = (AbstractBeanWindow)wModel.getTarget();
				prefix = window.getPrefix();
				// A null or empty prefix falls back to the window name, so a window named "main"
				// with no prefix opens the dialog showing "main".
				if (prefix == null || prefix.length() == 0) {
					prefix = window.getName();
				}
			} else {
				label = "Change Report Prefix";
				description = "Change report's prefix only";
				ScreenPainterModel m = model;
				while (m != null && (!(m instanceof ReportModel))) {
					m = m.getParent();
				}
				if (m == null) {
					throw new ExecutionException("Invalid selection");
				}
				rModel = (ReportModel)m;
				report = (Report)rModel.getTarget();
				prefix = report.getPrefix();
				// Same fallback for reports: an unset prefix shows the report name.
				if (prefix == null || prefix.length() == 0) {
					prefix = report.getName();
				}
			}
			ChangePrefixDialog dialog = new ChangePrefixDialog(HandlerUtil.getActiveShell(event), label, description, prefix);
			dialog.open();
			String newPrefix = dialog.getNewPrefix();
			// Nothing is modified when the dialog returns no new prefix.
			if (newPrefix != null) {
				// The old prefix is taken from the dialog rather than the bean, so it may be the
				// name it was seeded with.
				String oldPrefix = dialog.getOldPrefix();
				if (screenDesigner) {
					window.setPrefix(newPrefix);
				} else {
					report.setPrefix(newPrefix);
				}
				// When getChangePrefixOnly returns false, the registry rewrites prefixed names
				// across the program, passing the old and new prefixes.
				boolean changeNameOnly = dialog.getChangePrefixOnly();
				if (!changeNameOnly) {
					PropertyDescriptorRegistry.changePrefix(screenDesigner ? window : report, oldPrefix, newPrefix, program);
					if (screenDesigner) {
						// Names may have changed anywhere below the window or report, so the whole
						// subtree is notified.
						fireNamePropertyChange(wModel);
					} else {
						fireNamePropertyChange(rModel);
					}
					IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
					// The navigator is refreshed only if one is open, so the project tree shows
					// the renamed items.
					if (navigator != null) {
						navigator.refresh(program.getProject());
					}
				}
				if (editor instanceof ScreenProgramEditor) {
					((ScreenProgramEditor)editor).setDirty(true);
				}
			}
		}
		return null;
	}

	/**
	 * Fires "name" with a null old value and the current name on the element, then recurses
	 * depth-first into every child. Screen and report trees need separate overloads because their
	 * element types differ.
	 */
	private void fireNamePropertyChange(ModelElement m) {
		m.firePropertyChange("name", null, m.getName());
		for (ModelElement mm: m.getChildren()) {
			fireNamePropertyChange(mm);
		}
	}

	private void fireNamePropertyChange(ReportModelElement m) {
		m.firePropertyChange("name", null, m.getName());
		for (ReportModelElement mm: m.getChildren()) {
			fireNamePropertyChange(mm);
		}
	}

	/**
	 * Returns the first selected element if it is an EditPart, otherwise null.
	 */
	private EditPart getSelectedEditPart(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection)selection;
			Object obj = structuredSelection.getFirstElement();
			if (obj instanceof EditPart) {
				return (EditPart)obj;
			}
		}
		return null;
	}
}
