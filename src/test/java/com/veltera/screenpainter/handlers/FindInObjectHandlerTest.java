/*
 * Runs Find in Object on a program node of the structural view and follows the result to the
 * control it names. A Workbench.answering handler fills the "Find in objects" dialog with "EF-1"
 * and presses OK. The test then polls the Search view from the test thread until its active page
 * is a FindInObjectResultPage and the first query has stopped, checks the single row, and
 * double-clicks it. That double-click must select the field in the designer and its "(name)" row
 * in the property sheet, and the command must be disabled once the editor is the active part. Each
 * ui() call is its own UI-thread step, so background work and pending events move on between them.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.findinobject.FindInObjectResultPage;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.views.StructuralView;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Find in Object on a node of the structural view, its result page in the Search view and a jump to a match. */
class FindInObjectHandlerTest {

	/** A failed test leaves no changed editor behind to hold up the end of the workbench. */
	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void aControlNamedLikeTheTextIsListedInTheSearchViewAndADoubleClickShowsItsNameProperty() throws Exception {
		IProject project = Workbench.velteraProject("findobject");
		// Made in its own UI step so that the later steps can reach the editor.
		ScreenProgramEditor editor = ui(() -> ScreenPrograms.create(project));
		AbstractBeanControl field = ui(() -> {
			AbstractBeanControl control = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30);
			editor.doSave(null);
			StructuralView view = (StructuralView) page().showView(StructuralView.ID);
			// Expanded two levels so that the program's node is among the tree's items before it
			// is selected.
			view.getViewer().expandToLevel(2);
			view.getViewer().setSelection(new StructuredSelection(
					new ScreenProgramAdapter(editor.getScreenProgram().getFile())), true);
			// The answering ends with the try block, so it only works the dialog of this command.
			try (AutoCloseable dialogs = Workbench.answering(shell -> {
				if ("Find in objects".equals(shell.getText())) {
					// The text goes into the first Combo found in the dialog.
					find(shell, Combo.class).setText("EF-1");
					Workbench.press(shell, "OK");
				}
			})) {
				PlatformUI.getWorkbench().getService(IHandlerService.class)
						.executeCommand("com.veltera.screenpainter.commands.findInObject", null);
			}
			return control;
		});
		// the search runs in the background; the Search view shows its result page
		FindInObjectResultPage page = null;
		// Up to 100 tries of 200 ms, about twenty seconds.
		for (int i = 0; i < 100 && page == null; i++) {
			Thread.sleep(200);
			page = ui(() -> {
				ISearchResultViewPart view = NewSearchUI.getSearchResultView();
				ISearchResultPage shown = view != null ? view.getActivePage() : null;
				ISearchQuery[] queries = NewSearchUI.getQueries();
				// The page is taken only once the first query has stopped running, so the result
				// it shows is complete.
				return shown instanceof FindInObjectResultPage && queries.length > 0
						&& !NewSearchUI.isQueryRunning(queries[0]) ? (FindInObjectResultPage) shown : null;
			});
		}
		// the page fills its table after the search has ended
		ui(() -> null);
		assertNotNull(page, "no find in object result in the Search view");
		FindInObjectResultPage results = page;
		ui(() -> {
			// The label holds the searched text, the searched program's path and the number of
			// matches.
			assertEquals("Find 'EF-1' in findobject/screen/program1   1 occurrence have been found", results.getLabel());
			Table table = find((Composite) results.getControl(), Table.class);
			assertEquals(1, table.getItemCount());
			assertEquals("findobject/screen/program1/Screen section/screen-1", table.getItem(0).getText(0));
			assertEquals("[Entry-Field screen-1-ef-1]: value of property '(name)'", table.getItem(0).getText(1));
			table.setSelection(0);
			// A double-click on the selected row makes the jump to the match.
			table.notifyListeners(SWT.MouseDoubleClick, new Event());
			return null;
		});
		ui(() -> {
			// the control is selected in the designer and its name in the property sheet
			Object selected = ((IStructuredSelection) editor.getActiveScreenEditor().getGraphicalViewer().getSelection())
					.getFirstElement();
			// The selected edit part's model is a ComponentModel whose target must be the field
			// that was found.
			assertSame(field, ((ComponentModel) ((EditPart) selected).getModel()).getTarget());
			PropertySheet sheet = (PropertySheet) page().findView("org.eclipse.ui.views.PropertySheet");
			Tree properties = (Tree) ((TabbedPropertySheetPage) sheet.getCurrentPage()).getCurrentPropertySheetPage().getControl();
			// Only the "(name)" row is selected, since the match was on that property.
			assertEquals(1, properties.getSelectionCount());
			assertEquals("(name)", properties.getSelection()[0].getText());
			// the query has no branch for a part of the designer: the command is not offered there
			page().activate(editor);
			assertFalse(PlatformUI.getWorkbench().getService(ICommandService.class)
					.getCommand("com.veltera.screenpainter.commands.findInObject").isEnabled());
			return null;
		});
	}

	/**
	 * Depth first, each child checked before its own children; null when no control of the type
	 * exists.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				return type.cast(control);
			}
			if (control instanceof Composite) {
				T found = find((Composite) control, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
