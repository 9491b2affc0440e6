/*
 * Runs the screen designer's context menu commands and checks the model they leave. Each test
 * makes a program in its own project, places controls with ScreenPrograms, selects their edit
 * parts with select() and runs the command by id with execute(), all on the UI thread inside
 * Workbench.ui. For commands that open a dialog, onDialog() must be called before execute(): the
 * command blocks in the dialog's modal loop, and a display timer armed beforehand finds the shell
 * from within that loop, works it and closes it. find(), click() and tool() reach and press the
 * dialog's widgets, and closeAll() drops the editors unsaved after each test.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.commands.RibbonCreateCommand;
import com.veltera.screenpainter.model.commands.ToolbarCreateCommand;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The commands of the screen designer's context menu, run on the controls selected in the editor. */
class DesignerHandlersTest {

	/**
	 * Component type numbers, as taken by ScreenPrograms.add, ComponentFactory.getNewObject and
	 * the ToolbarModel constructor.
	 */
	private static final int TAB_CONTROL = 109, TOOLBAR = 11, RIBBON = 12;

	@AfterEach
	void closeEditors() throws Exception {
		closeAll();
	}

	/** Closes the editors without saving, so that the workbench closes without asking at the end. */
	static void closeAll() throws Exception {
		ui(() -> Workbench.page().closeAllEditors(false));
	}

	@Test
	void addTabPageGivesTheSelectedTabControlAnotherPageAlsoWhenOneOfItsPagesIsSelected() throws Exception {
		IProject project = Workbench.velteraProject("tabpage");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenPrograms.add(editor, TAB_CONTROL, 40, 30);
			// The tab control is the screen's only component, so it sits at index 0, and it starts
			// with a single page.
			TabControlModel tabs = (TabControlModel) components(editor).get(0);
			assertEquals(1, tabs.getPages().size());
			select(editor, tabs);
			execute("com.veltera.screenpainter.commands.addTabPage");
			assertEquals(2, tabs.getPages().size());
			// Selecting a page rather than the control must still add the page to that page's tab
			// control.
			select(editor, tabs.getPages().get(1));
			execute("com.veltera.screenpainter.commands.addTabPage");
			assertEquals(3, tabs.getPages().size());
			// The added pages mark the editor as changed.
			assertTrue(editor.isDirty());
			return null;
		});
	}

	@Test
	void addHeaderPushButtonPutsAPushButtonOnTheHeaderOfTheSelectedRibbon() throws Exception {
		IProject project = Workbench.velteraProject("ribbon");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenSectionEditor screen = editor.getActiveScreenEditor();
			RibbonModel ribbon = (RibbonModel) ComponentFactory.getNewObject(RIBBON);
			// Created through the screen's command stack on the toolbar container, so that the
			// ribbon has an edit part for select() to find.
			screen.getCommandStack().execute(new RibbonCreateCommand(ribbon, screen.getWindowModel().getToolbarContainer()));
			select(editor, ribbon);
			execute("com.veltera.screenpainter.commands.addRibbonHeaderPushButton");
			assertEquals(1, ribbon.getHeaderComponentCount());
			assertTrue(((ComponentModel) ribbon.getHeaderComponents().get(0)).getTarget() instanceof AbstractPushButton);
			// a new look and feel repaints the ribbon, its header button with it
			editor.updateUI(true, null);
			// the ribbon's page command is the ribbon's own, not the tab control's
			select(editor, ribbon);
			execute("com.veltera.screenpainter.commands.addTabPage");
			assertEquals(2, ribbon.getPages().size());
			return null;
		});
	}

	@Test
	void copyControlIdAndNamePutOneLinePerSelectedControlOnTheClipboard() throws Exception {
		IProject project = Workbench.velteraProject("copyid");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			AbstractBeanControl field = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30);
			AbstractBeanControl button = ScreenPrograms.add(editor, ScreenPrograms.PUSH_BUTTON, 40, 80);
			button.setIdVariable("ok-button-id");
			// The copy commands put this separator between the lines of the selected controls.
			String eol = System.getProperty("line.separator");
			// Selects both controls, the field first, in the order they were added.
			select(editor, components(editor).toArray());
			execute("com.veltera.screenpainter.commands.copyControlId");
			// a control without an id variable gives its number
			assertEquals(field.getId() + eol + "ok-button-id", clipboard());
			execute("com.veltera.screenpainter.commands.copyControlName");
			assertEquals(field.getName() + eol + button.getName(), clipboard());
			// the screen itself has no id: the clipboard keeps what it had
			select(editor, editor.getActiveScreenEditor().getWindowModel().getScreenSection());
			execute("com.veltera.screenpainter.commands.copyControlId");
			// Still the names from the copyControlName run above.
			assertEquals(field.getName() + eol + button.getName(), clipboard());
			return null;
		});
	}

	@Test
	void groupItemDesignerReordersTheControlsOfTheScreenAndTheirTabOrderFollows() throws Exception {
		IProject project = Workbench.velteraProject("groupitems");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			AbstractBeanControl first = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30);
			AbstractBeanControl second = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 80);
			// After the save the first field has tab order 1; the dialog's reorder must turn that
			// into 2.
			editor.doSave(null);
			assertEquals(1, first.getTabOrder());
			select(editor, components(editor).get(0));
			// One-element array, so the dialog lambda can hand the root item's text back to the
			// test.
			String[] shown = new String[1];
			// the designer fills its tree once it is open
			onDialog("Group Item Designer", shell -> find(shell, Tree.class).getItemCount() > 0, shell -> {
				// the first control of the screen moved below the second one, then OK
				Tree tree = find(shell, Tree.class);
				// The root item stands for the screen and its text must hold "screen-1".
				shown[0] = tree.getItem(0).getText();
				tree.setSelection(tree.getItem(0).getItem(0));
				// Tree.setSelection sends no Selection event, so one is fired for the dialog to
				// see the selected control.
				tree.notifyListeners(SWT.Selection, new Event());
				for (ToolItem item : find(shell, ToolBar.class).getItems()) {
					// The tool item is found by its bundle tooltip, not by its place on the
					// toolbar.
					if (ISPBundle.getString("move_down_lbl").equals(item.getToolTipText())) {
						item.notifyListeners(SWT.Selection, new Event());
					}
				}
				// The default button is pressed as OK would be, so the dialog applies the new
				// order.
				shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
			});
			// Blocks in the dialog's loop until the timer armed above has worked and closed it.
			execute("com.veltera.screenpainter.commands.groupItemDesigner");
			// Still null if no "Group Item Designer" shell that was ready turned up within the 30
			// seconds of onDialog.
			assertNotNull(shown[0], "the group item designer did not open");
			assertTrue(shown[0].contains("screen-1"), shown[0]);
			// Moving the first field below the second swaps their tab orders: 1 and 2 become 2 and
			// 1.
			assertEquals(2, first.getTabOrder());
			assertEquals(1, second.getTabOrder());
			assertTrue(editor.isDirty());
			return null;
		});
	}

	@Test
	void tabOrderKeepsTheGroupsOfTheScreenWhenItsControlsAreReordered() throws Exception {
		IProject project = Workbench.velteraProject("taborder");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			AbstractBeanControl a = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30);
			AbstractBeanControl b = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 80);
			AbstractBeanControl c = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 130);
			// the screen holds a, then a group of b and c
			ComponentsContainer window = (ComponentsContainer) editor.getActiveScreenEditor().getWindowModel().getTarget();
			GroupBeanControl group = new GroupBeanControl();
			group.setName("fields");
			// The group joins the window as a component, and then b and c are moved into it.
			window.addComponent(group);
			group.addComponent(b);
			group.addComponent(c);
			// Tab orders 2 and 3 follow on from a's 1, so the starting order is a, b, c.
			b.setTabOrder(2, false);
			c.setTabOrder(3, false);
			// The window's components were changed directly, so the screen section's structure is
			// updated before the components are selected.
			editor.getActiveScreenEditor().getWindowModel().getScreenSection().updateStructure();
			select(editor, components(editor).get(0));
			// a moved below b, then OK
			onDialog("Tab Order", shell -> {
				// The root's first child is a.
				click(find(shell, Tree.class), find(shell, Tree.class).getItem(0).getItem(0));
				Workbench.press(shell, "Move Down");
				Workbench.press(shell, "OK");
			});
			execute("com.veltera.screenpainter.commands.tabOrder");
			// the window is active again once the dialog has gone
			Workbench.page().getWorkbenchWindow().getShell().forceActive();
			// Moving a below b gives the order b, a, c: b takes the window's top place and a goes
			// into the group ahead of c, so the group "fields" keeps together, and the tab orders
			// become b 1, a 2, c 3.
			assertEquals(java.util.List.of(b, group), java.util.List.of(window.getComponents()));
			assertEquals(java.util.List.of(a, c), java.util.List.of(group.getComponents()));
			assertEquals(java.util.List.of(2, 1, 3), java.util.List.of(a.getTabOrder(), b.getTabOrder(), c.getTabOrder()));
			return null;
		});
	}

	@Test
	void tabOrderPutsARibbonBeforeAToolbar() throws Exception {
		IProject project = Workbench.velteraProject("toolbarorder");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenSectionEditor screen = editor.getActiveScreenEditor();
			// The toolbar is created first, so it sits ahead of the ribbon in the toolbar
			// container.
			ToolbarModel toolbar = new ToolbarModel(TOOLBAR);
			screen.getCommandStack().execute(new ToolbarCreateCommand(toolbar, screen.getWindowModel().getToolbarContainer()));
			RibbonModel ribbon = (RibbonModel) ComponentFactory.getNewObject(RIBBON);
			screen.getCommandStack().execute(new RibbonCreateCommand(ribbon, screen.getWindowModel().getToolbarContainer()));
			// The toolbar is index 0 of the container's toolbars; selecting it gives the tab order
			// command its target.
			select(editor, screen.getWindowModel().getToolbarContainer().getToolbars().get(0));
			// the ribbon moved above the toolbar, then OK
			onDialog("Tab Order", shell -> {
				// The ribbon, created after the toolbar, is the root's second child; Move Up puts
				// it first.
				click(find(shell, Tree.class), find(shell, Tree.class).getItem(0).getItem(1));
				Workbench.press(shell, "Move Up");
				Workbench.press(shell, "OK");
			});
			execute("com.veltera.screenpainter.commands.tabOrder");
			Workbench.page().getWorkbenchWindow().getShell().forceActive();
			// Tab orders follow the new order: the ribbon gets 1 and the toolbar 2.
			assertEquals(1, ((AbstractRibbon) ribbon.getTarget()).getTabOrder());
			assertEquals(2, ((AbstractBeanToolbar) toolbar.getTarget()).getTabOrder());
			return null;
		});
	}

	@Test
	void groupItemDesignerMovesAndRemovesNestedGroups() throws Exception {
		IProject project = Workbench.velteraProject("nestedgroups");
		// Collects the exceptions that the dialog's handlers log while the test works it.
		java.util.List<String> thrown = new java.util.ArrayList<>();
		// Stays at -1 if the dialog never ran, so the count assertion fails then instead of
		// passing.
		int[] left = { -1 };
		// the event loop logs what a handler of the dialog throws
		ILogListener log = (status, plugin) -> {
			if (status.getException() != null
					&& java.util.Arrays.toString(status.getException().getStackTrace()).contains("GroupItemDesignerDialog")) {
				thrown.add(status.getException().toString());
			}
		};
		// Added before the dialog opens and removed in finally, so the listener does not outlive
		// the test.
		Platform.addLogListener(log);
		try {
			ui(() -> {
				ScreenProgramEditor editor = ScreenPrograms.create(project);
				ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30);
				ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 80);
				select(editor, components(editor).get(0));
				onDialog("Group Item Designer", shell -> find(shell, Tree.class).getItemCount() > 0, shell -> {
					Tree tree = find(shell, Tree.class);
					TreeItem screen = tree.getItem(0);
					// a group after the first field, a second group after it, the second moved into the first
					click(tree, screen.getItem(0));
					// The screen now holds field, group, field.
					tool(shell, "add_item_lbl");
					click(tree, screen.getItem(1));
					// With the first group selected, the second one follows it: field, group,
					// group, field.
					tool(shell, "add_item_lbl");
					click(tree, screen.getItem(2));
					// The second group, at index 2, moves into the first group, leaving field,
					// group (holding the other group), field.
					tool(shell, "move_right_lbl");
					// a row of the property sheet, clicked after the move, is the moved group's
					for (Control c : tree.getParent().getChildren()) {
						// The tree other than the item tree, in the same parent, is the property
						// sheet.
						if (c instanceof Tree && c != tree) {
							((Tree) c).setSelection(((Tree) c).getItem(0));
							c.notifyListeners(SWT.Selection, new Event());
						}
					}
					// both groups selected and removed: the fields stay
					tree.setSelection(new TreeItem[] { screen.getItem(1), screen.getItem(1).getItem(0) });
					tree.notifyListeners(SWT.Selection, new Event());
					tool(shell, "remove_item_lbl");
					// Read inside the dialog, before it is closed: two fields give 2.
					left[0] = screen.getItemCount();
				});
				execute("com.veltera.screenpainter.commands.groupItemDesigner");
				return null;
			});
		} finally {
			Platform.removeLogListener(log);
		}
		// No handler of the dialog threw during the moves, the property click or the removal.
		assertEquals(java.util.List.of(), thrown);
		assertEquals(2, left[0]);
	}

	/**
	 * Selects the item and fires the Selection event that setSelection itself does not send, as a
	 * user's click would.
	 */
	private static void click(Tree tree, TreeItem item) {
		tree.setSelection(item);
		tree.notifyListeners(SWT.Selection, new Event());
	}

	/** Presses the tool item of the dialog with the tooltip of the bundle's key. */
	private static void tool(Shell shell, String key) {
		for (ToolItem item : find(shell, ToolBar.class).getItems()) {
			if (ISPBundle.getString(key).equals(item.getToolTipText())) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		// A missing tool fails the test, since a dialog without it cannot be worked.
		throw new AssertionError("no tool " + key);
	}

	/**
	 * The screen section's own components, in their order on the screen.
	 */
	static java.util.List<?> components(ScreenProgramEditor editor) {
		return editor.getActiveScreenEditor().getWindowModel().getScreenSection().getComponents();
	}

	/** Selects the edit parts of the models in the screen editor, as a click on them does. */
	static void select(ScreenProgramEditor editor, Object... models) {
		GraphicalViewer viewer = editor.getActiveScreenEditor().getGraphicalViewer();
		Object[] parts = new Object[models.length];
		for (int i = 0; i < models.length; i++) {
			// The viewer's edit part registry maps each model to its edit part; a model with none
			// fails here, naming the model.
			parts[i] = viewer.getEditPartRegistry().get(models[i]);
			assertTrue(parts[i] instanceof EditPart, "no edit part for " + models[i]);
		}
		viewer.setSelection(new StructuredSelection(parts));
		// The editor must be the active part, so that the commands run by execute() are handled
		// for this editor.
		assertSame(editor, Workbench.page().getActivePart());
	}

	/** Runs the command as its menu item does, once the events of what came before are handled. */
	static void execute(String command) throws Exception {
		settle();
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
	}

	/**
	 * Handles every pending event and returns as soon as none is left, without waiting for more.
	 */
	static void settle() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	private static String clipboard() {
		// A new Clipboard for each read, disposed again in finally; the contents are null when
		// there is no text on it.
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		try {
			return (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
	}

	/** Works the next dialog with the title that opens within half a minute (call on the UI thread). */
	static void onDialog(String title, java.util.function.Consumer<Shell> work) {
		// The dialog counts as ready as soon as it is visible.
		onDialog(title, shell -> true, work);
	}

	/** Works the next dialog with the title once it is ready (call on the UI thread). */
	static void onDialog(String title, java.util.function.Predicate<Shell> ready, java.util.function.Consumer<Shell> work) {
		Display display = Display.getCurrent();
		// The deadline is taken when the timer is armed, not when the dialog opens.
		long end = System.currentTimeMillis() + 30_000;
		// Holds the runnable so that it can schedule itself again.
		Runnable[] look = new Runnable[1];
		look[0] = () -> {
			for (Shell shell : display.getShells()) {
				// The title must match exactly, and the shell must be visible and ready by the
				// predicate.
				if (title.equals(shell.getText()) && shell.isVisible() && ready.test(shell)) {
					try {
						work.accept(shell);
					} finally {
						// The work may already have disposed the shell, for example through its OK
						// button; otherwise it is closed here.
						if (!shell.isDisposed()) {
							shell.close();
						}
					}
					// Only the first ready shell is worked, and the timer is not armed again.
					return;
				}
			}
			// After the deadline the timer stops without error; the caller's assertions find out
			// that nothing happened.
			if (System.currentTimeMillis() < end) {
				display.timerExec(100, look[0]);
			}
		};
		// The timer fires from any running event loop, the blocked command's dialog loop included,
		// so the dialog is worked while execute() waits.
		display.timerExec(100, look[0]);
	}

	/** The first control of the type in the composite, depth first. */
	static <T extends Control> T find(Composite parent, Class<T> type) {
		// Each child is checked before its children, so the first match in child order wins; null
		// when no control of the type exists.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Composite) {
				T found = find((Composite) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
