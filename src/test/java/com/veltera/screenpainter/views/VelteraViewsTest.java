/*
 * Drives the structural, data and file views of a project through their trees, toolbars and
 * context menus. The items helper flattens a tree into indented texts, and project cuts out one
 * project's block of that list, so whole expected subtrees can be compared. The menu helper
 * selects a node, fires the SWT show events so that the menus fill, and can select one entry by
 * its text. Most work runs inside Workbench.ui, and each test ends with no editors left open.
 */
package com.veltera.screenpainter.views;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.handlers.GenerateDataLayoutHandlerTest;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.wizards.DataLayoutWizard;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.tests.Workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The structural, data and file views on a project with a screen program and a data layout. */
class VelteraViewsTest {

	/** A failed test leaves no changed editor behind to hold up the end of the workbench. */
	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	/** The texts of the tree's items, depth first, indented by two spaces a level. */
	private static List<String> items(TreeViewer viewer) {
		// Refresh then expandAll, so that items created lazily exist before they are read.
		viewer.refresh();
		viewer.expandAll();
		List<String> texts = new ArrayList<>();
		items(viewer.getTree().getItems(), "", texts);
		return texts;
	}

	/** The project's item and the items below it. */
	private static List<String> project(TreeViewer viewer, String name) {
		List<String> texts = items(viewer);
		assertTrue(texts.contains(name), texts.toString());
		// The block ends at the first line that has no leading space, which is the next top-level
		// item. For example, with views, two indented children and then other, end stops at other
		// and the sub-list holds three lines.
		int end = texts.indexOf(name) + 1;
		while (end < texts.size() && texts.get(end).startsWith(" ")) {
			end++;
		}
		// indexOf finds the first line equal to the name; a child with the same text would be
		// indented, so it never matches.
		return texts.subList(texts.indexOf(name), end);
	}

	private static void items(TreeItem[] items, String indent, List<String> texts) {
		for (TreeItem item : items) {
			texts.add(indent + item.getText());
			// Each level adds two spaces, so depth is read from the indent alone.
			items(item.getItems(), indent + "  ", texts);
		}
	}

	@Test
	void theViewsShowTheProgramsWithTheirScreensTheDataLayoutsAndTheFiles() throws Exception {
		IProject project = Workbench.velteraProject("views");
		Workbench.newScreenProgram(project);
		ui(() -> {
			// Finishing the wizard with its default values creates the data layout that the data
			// view shows as fd1.
			DataLayoutWizard wizard = new DataLayoutWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			assertTrue(wizard.performFinish());
			dialog.close();
			// The wizard opens the new layout; it is closed so that no editor link or dirty state
			// affects the views.
			page().closeAllEditors(false);
			List<String> structure = project(((StructuralView) page().showView(StructuralView.ID)).getViewer(), "views");
			// Only the first eleven lines are compared, so items that follow the listed sections
			// do not fail the test.
			assertEquals(List.of("views", "  program1", "    Screen section", "      screen-1", "    Report",
					"    Working Storage", "    Local Storage", "    Thread-Local Storage", "    Linkage section",
					"    File section", "    Event Paragraphs"), structure.subList(0, 11));
			List<String> data = project(((DataView) page().showView(DataView.ID)).getViewer(), "views");
			assertEquals(List.of("views", "  fd1", "    File Definition", "    Key", "    IO Handling", "    EFD",
					"    Event Paragraphs"), data.subList(0, 7));
			// The file view is opened by its view id string, not by a constant.
			List<String> files = project(((FileView) page().showView(
					"com.veltera.plugins.screenpainter.views.VelteraFileView")).getViewer(), "views");
			// containsAll ignores order and other entries, so only the presence of the two folders
			// and their files is checked.
			assertTrue(files.containsAll(List.of("  fd", "    fd1.idl", "  screen", "    program1.isp")), files.toString());
			return null;
		});
	}

	@Test
	void aFilterSetOnTheProgramListOfAProjectHidesTheProgramsNotMatchingIt() throws Exception {
		IProject project = Workbench.velteraProject("filtered");
		Workbench.newScreenProgram(project);
		ui(() -> {
			page().closeAllEditors(false);
			// the project node's menu is whole with no data view open
			page().hideView(page().findView(DataView.ID));
			StructuralView view = (StructuralView) page().showView(StructuralView.ID);
			assertTrue(project(view.getViewer(), "filtered").contains("  program1"));
			// A null entry selects nothing; the menu is only opened to collect its texts.
			assertTrue(menu(view, null, project).containsAll(List.of("Rename...", "Generate Project", "Find in Object")));
			// The handler fills the first Text found in the Set Filter dialog and presses OK; the
			// try block closes the returned handle right after the menu call.
			try (AutoCloseable dialogs = Workbench.answering(shell -> {
				if ("Set Filter".equals(shell.getText())) {
					find(shell, Text.class).setText("PROG*");
					Workbench.press(shell, "OK");
				}
			})) {
				menu(view, "Set Filter", project);
			}
			// the filter ignores case: program1 stays
			assertTrue(project(view.getViewer(), "filtered").contains("  program1"));
			try (AutoCloseable dialogs = Workbench.answering(shell -> {
				if ("Set Filter".equals(shell.getText())) {
					find(shell, Text.class).setText("x*");
					Workbench.press(shell, "OK");
				}
			})) {
				menu(view, "Set Filter", project);
			}
			// The pattern x* matches no program, so program1 is hidden under the project.
			assertFalse(project(view.getViewer(), "filtered").contains("  program1"));
			// Removing the filter needs no dialog, and the program shows again.
			menu(view, "Remove Filter", project);
			assertTrue(project(view.getViewer(), "filtered").contains("  program1"));
			return null;
		});
	}

	@Test
	void theDataViewLinkedWithTheEditorSelectsADataLayoutOfTheProjectFolder() throws Exception {
		IProject project = Workbench.velteraProject("rootlayouts");
		// the data layouts are kept in the project folder itself
		PluginUtilities.setPersistentProperty(project, PluginUtilities.getCurrentSettingMode(project), "veltera.fdfolder", ".");
		IFile layout = project.getFile("customers.idl");
		// The generated layout is moved to the project root to match the folder setting made just
		// above.
		GenerateDataLayoutHandlerTest.layout(project, "customers", FileFormat.INDEXED).move(layout.getFullPath(), true, null);
		ui(() -> {
			DataView view = (DataView) page().showView(DataView.ID);
			IDE.openEditor(page(), layout, DataLayoutEditor.ID);
			view.getViewer().expandAll();
			IAction link = null;
			// The Link with Editor action is found by its text among the toolbar items; if it is
			// missing, link stays null and the test fails on the next call.
			for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
				if (item instanceof ActionContributionItem
						&& "Link with Editor".equals(((ActionContributionItem) item).getAction().getText())) {
					link = ((ActionContributionItem) item).getAction();
				}
			}
			// The action reads its checked state when it runs, so it is set before run; unchecking
			// and running again afterwards turns linking back off.
			link.setChecked(true);
			link.run();
			// A new FDAdapter is compared with the selected node, so this depends on FDAdapter
			// equality for the same file.
			assertEquals(new FDAdapter(layout), view.getViewer().getStructuredSelection().getFirstElement());
			link.setChecked(false);
			link.run();
			return null;
		});
	}

	@Test
	void theMenuOfADataLayoutInTheDataViewOffersRenameWithNoStructuralViewOpen() throws Exception {
		IProject project = Workbench.velteraProject("layoutmenu");
		IFile layout = GenerateDataLayoutHandlerTest.layout(project, "customers", FileFormat.INDEXED);
		ui(() -> {
			// Showing and then hiding makes sure the structural view is closed, whether or not it
			// was open before.
			page().hideView(page().showView(StructuralView.ID));
			DataView view = (DataView) page().showView(DataView.ID);
			view.getViewer().expandAll();
			// The layout node is found by equality with a new FDAdapter for the same file.
			assertTrue(menu(view, null, new FDAdapter(layout)).contains("Rename..."));
			return null;
		});
	}

	/** Chooses the entry of the view's context menu on the project's node; gives the texts of the menu's items and submenus' items. */
	private static List<String> menu(StructuralView view, String entry, IProject project) {
		// The project's node in the structural view is a ProgramList wrapping the project.
		return menu(view, entry, new ProgramList(project));
	}

	/** Chooses the entry of the view's context menu on the node; gives the texts of the menu's items and submenus' items. */
	private static List<String> menu(AbstractScreenRootView view, String entry, Object node) {
		List<String> texts = new ArrayList<>();
		// Selecting the node first makes the context menu build its entries for that node.
		view.getViewer().setSelection(new StructuredSelection(node));
		Menu menu = view.getViewer().getControl().getMenu();
		// JFace menu managers fill their menus on SWT.Show, so without this event the menu would
		// have no items.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			texts.add(item.getText());
			if (item.getMenu() != null) {
				// Submenus fill on their own show event; their items are collected right after the
				// parent item's text.
				item.getMenu().notifyListeners(SWT.Show, new Event());
				for (MenuItem subitem : item.getMenu().getItems()) {
					texts.add(subitem.getText());
				}
			}
			// The chosen entry is selected during collection, and the loop goes on over the
			// remaining items. An entry inside a submenu is never selected.
			if (item.getText().equals(entry)) {
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
		// Hiding the menu lets the managers tidy up before the next menu call.
		menu.notifyListeners(SWT.Hide, new Event());
		return texts;
	}

	/**
	 * Depth first, returns the first control of the type, checking a composite's own children
	 * before those of its nested composites, or null if none is found.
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
