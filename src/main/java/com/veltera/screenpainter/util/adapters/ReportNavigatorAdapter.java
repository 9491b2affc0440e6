/*
 * Supplies navigator behaviour for report nodes: a Delete entry in the context menu, the Delete
 * key, and opening a report in the screen program editor. Each handler first requires a non-empty
 * selection made only of ReportAdapter elements. On open it records the first report's name, and
 * activateEditorPage later uses that name to make the report current in the editor.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.reportdesigner.actions.DeleteReportAction;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class ReportNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter {

	/**
	 * Name of the first report in the last selection passed to handleOpen. It stays null until
	 * then and is kept between calls on the same instance.
	 */
	private String reportName;

	/**
	 * Accepting every selection here leaves the real type check to intCheckSelection, which runs
	 * at the start of each handler.
	 */
	protected boolean checkSelection(IStructuredSelection selection) {
		return true; // Check every time
	}

	/**
	 * True only when the selection has at least one element and every element is a ReportAdapter.
	 * An empty selection or any other element type gives false.
	 */
	private boolean intCheckSelection(IStructuredSelection selection) {
		List list = selection.toList();
		if (list.size() == 0)
			return false;
		for (ListIterator i = list.listIterator(); i.hasNext();) {
			if (!(i.next() instanceof ReportAdapter))
				return false;
		}
		return true;
	}
	
	private DeleteReportAction getAction(IStructuredSelection selection) {
		DeleteReportAction action = new DeleteReportAction();
		action.selectionChanged(null, selection);
		return action;
	}
	
	public void fillContextMenu(IMenuManager manager, IStructuredSelection selection) {
		if (!intCheckSelection(selection))
			return;
		DeleteReportAction action = getAction(selection);
		action.setText("Delete");
		action.setImageDescriptor(VelteraScreenPainterPlugin.getDefault()
				.getImageProvider().getDescriptor("/delete.gif"));
		manager.insertAfter("org.eclipse.ui.PasteAction", action);
	}

	public boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection) {
		if (!intCheckSelection(selection))
			return false;
		// Only the bare Delete key acts. With Shift, Ctrl or any other modifier held, stateMask is
		// non-zero and the event is left unhandled.
		if ( event.character == SWT.DEL && event.stateMask == 0) {
			getAction(selection).run();
			return true;
		}else
			return false;
		
	}
	
	public boolean handleOpen(OpenEvent event, IStructuredSelection selection) {
		if (!intCheckSelection(selection))
			return false;
		// With several reports selected, only the first one's name is kept.
		reportName = ((ReportAdapter)selection.getFirstElement()).getReport().getName(); 
		return super.handleOpen(event, selection);
	}

	
	protected void activateEditorPage(ScreenProgramEditor editor) {
		// Does nothing until handleOpen has stored a name, or when no editor is given.
		if (editor == null || reportName == null)
			return;
		editor.setCurrentReport(reportName);
	}
	protected Class getAdaptableType() {
		return ScreenSectionAdapter.class;
	}

}
