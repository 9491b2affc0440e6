/*
 * Checks the screen designer's layout commands by running them by id against controls on the first
 * screen of a new program: align, same size, spacing, centring, z-order, tab order and locking.
 * design creates the program, runs a Design lambda inside ui, and closes the editor unsaved even
 * when an assertion fails. add drops a control through ScreenPrograms and finds its
 * ComponentModel. select sets the viewer selection in the given order, which makes the last model
 * the reference for the align and size commands. Undo on the screen's command stack checks that
 * each command is taken back as one step.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.screenpainter.handlers.ScreenPrograms.ENTRY_FIELD;
import static com.veltera.screenpainter.handlers.ScreenPrograms.PUSH_BUTTON;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.actions.LockScreenElementContributionItem;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.tests.Workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

class LayoutHandlersTest {

	/** What a test does with the controls of the first screen of a new program. */
	private interface Design {
		/**
		 * The screen editor passed here is the program editor's active screen editor at the moment
		 * design runs.
		 */
		void on(ScreenProgramEditor editor, ScreenSectionEditor screen) throws Exception;
	}

	@Test
	void alignAndMakeSameSizeFollowTheLastSelectedControlAndUndoAsOneStep() throws Exception {
		// The field becomes the reference: it sits at (120,100) and is resized to 200x40, while
		// the button keeps its default size, which is read once so the expected values follow it.
		design("align", (editor, screen) -> {
			ComponentModel button = add(editor, screen, PUSH_BUTTON, 40, 30);
			ComponentModel field = add(editor, screen, ENTRY_FIELD, 120, 100);
			resize(screen, field, new Dimension(200, 40));
			Dimension buttonSize = button.getSize();

			// The field is passed last, so it is the primary selection; alignLeft moves only the
			// button's x to 120 and leaves y at 30.
			select(screen, button, field);
			execute("alignLeft");
			assertEquals(new Point(120, 30), button.getLocation());
			execute("alignBottom");
			// Bottom edges are lined up: the field's bottom is 100 + 40 = 140, so the button's y
			// becomes 140 minus its own height.
			assertEquals(new Point(120, 100 + 40 - buttonSize.height), button.getLocation());
			// makeSameWidth copies only the width, so the button's height stays until
			// makeSameHeight copies the 40.
			execute("makeSameWidth");
			assertEquals(new Dimension(200, buttonSize.height), button.getSize());
			execute("makeSameHeight");
			assertEquals(new Dimension(200, 40), button.getSize());
			// This undo takes back only makeSameHeight, so makeSameSize has a height left to
			// change.
			screen.getCommandStack().undo();
			execute("makeSameSize");
			assertEquals(new Dimension(200, 40), button.getSize());
			// the reference keeps its place and size
			assertEquals(new Point(120, 100), field.getLocation());
			assertEquals(new Dimension(200, 40), field.getSize());
			// A single undo removes makeSameSize as a whole, leaving the width from makeSameWidth
			// and the button's own height.
			screen.getCommandStack().undo();
			assertEquals(new Dimension(200, buttonSize.height), button.getSize());
		});
	}

	@Test
	void spaceEvenlyAdjacentAndCenterPlaceTheSelectionInTheScreen() throws Exception {
		design("space", (editor, screen) -> {
			// Three buttons of the same default size w by h, at x 0, 150 and 400, each on its own
			// y.
			ComponentModel a = add(editor, screen, PUSH_BUTTON, 0, 30);
			ComponentModel b = add(editor, screen, PUSH_BUTTON, 150, 90);
			ComponentModel c = add(editor, screen, PUSH_BUTTON, 400, 60);
			int w = a.getSize().width;
			int h = a.getSize().height;
			// the gaps become equal, the outer controls stay
			select(screen, c, a, b);
			execute("spaceEvenlyAcross");
			// The outer span runs from 0 to 400 + w; three widths leave two equal gaps, e.g. w =
			// 80 gives (480 - 240) / 2 = 120, so b moves to x 200.
			int gap = (400 + w - 0 - 3 * w) / 2;
			assertEquals(new Point(0, 30), a.getLocation());
			assertEquals(new Point(w + gap, 90), b.getLocation());
			assertEquals(new Point(400, 60), c.getLocation());

			// stacked under the highest one, one pixel apart
			execute("adjacentVertical");
			assertEquals(new Point(0, 30), a.getLocation());
			assertEquals(new Point(400, 30 + h + 1), c.getLocation());
			assertEquals(new Point(w + gap, 30 + 2 * (h + 1)), b.getLocation());

			// the group moves as one block to the middle of the screen
			select(screen, a, c);
			execute("centerHorizontal");
			int left = (screen.getWindowModel().getScreenSection().getSize().width - (400 + w)) / 2;
			assertEquals(left, a.getLocation().x);
			assertEquals(left + 400, c.getLocation().x);
			assertEquals(w + gap, b.getLocation().x);
		});
	}

	@Test
	void bringToFrontAndSendToBackReorderTheControlsAndTheirTabOrder() throws Exception {
		design("frontback", (editor, screen) -> {
			ComponentModel button = add(editor, screen, PUSH_BUTTON, 40, 30);
			ComponentModel field = add(editor, screen, ENTRY_FIELD, 40, 80);
			// The list is read once and checked after each command, so the commands reorder this
			// same list of the screen section.
			List<?> components = screen.getWindowModel().getScreenSection().getComponents();

			select(screen, field);
			// Sending the field to the back puts it first in the list and gives it tab order 1,
			// and the button moves to 2; list order and tab order change together.
			execute("sendToBack");
			assertEquals(List.of(field, button), components);
			assertEquals(1, tabOrder(field));
			assertEquals(2, tabOrder(button));
			select(screen, field);
			execute("bringToFront");
			assertEquals(List.of(button, field), components);
			assertEquals(1, tabOrder(button));
			// Undo takes back the list order and the tab order together.
			screen.getCommandStack().undo();
			assertEquals(List.of(field, button), components);
			assertEquals(1, tabOrder(field));
		});
	}

	@Test
	void tabOrderDialogMovesTheControlDownAndTheEditorTurnsDirty() throws Exception {
		design("taborder", (editor, screen) -> {
			ComponentModel button = add(editor, screen, PUSH_BUTTON, 40, 30);
			ComponentModel field = add(editor, screen, ENTRY_FIELD, 40, 80);
			// The editor is saved first, so the dirty state checked at the end can only come from
			// the dialog's OK.
			page().saveEditor(editor, false);

			select(screen, button);
			// the user moves the selected control down and presses OK
			try (AutoCloseable user = Workbench.answering(shell -> {
				if ("Tab Order".equals(shell.getText())) {
					Workbench.press(shell, "Move Down");
					Workbench.press(shell, "OK");
					if (!shell.isDisposed()) {
						shell.close();
					}
				}
			})) {
				execute("tabOrder");
			}
			// Moving the button down one place puts the field first in the screen's component
			// order and in the tab order.
			assertEquals(List.of(field.getTarget(), button.getTarget()), targets(screen));
			assertEquals(1, tabOrder(field));
			assertEquals(2, tabOrder(button));
			assertTrue(editor.isDirty());
		});
	}

	@Test
	void lockedControlStaysWhereItIsUntilTheLockIsUndone() throws Exception {
		design("lock", (editor, screen) -> {
			ComponentModel button = add(editor, screen, PUSH_BUTTON, 40, 30);
			ComponentModel field = add(editor, screen, ENTRY_FIELD, 120, 100);

			// "Lock" of the designer's context menu
			select(screen, button);
			// The item is filled into a menu of the window's shell, as the designer's context menu
			// is, and its first item is triggered; the selection is set before the listeners are
			// notified so the handler sees the item checked.
			LockScreenElementContributionItem lock = new LockScreenElementContributionItem();
			lock.initialize(page().getWorkbenchWindow());
			Menu menu = new Menu(page().getWorkbenchWindow().getShell());
			try {
				lock.fill(menu, 0);
				MenuItem item = menu.getItem(0);
				assertEquals("Lock", item.getText());
				item.setSelection(true);
				item.notifyListeners(SWT.Selection, new Event());
			} finally {
				// The menu is disposed in finally, so a failed assertion leaves no menu on the
				// workbench shell.
				menu.dispose();
			}
			assertTrue(((AbstractBeanControl) button.getTarget()).isLock());

			// With the button locked, aligning it to the field leaves it at (40,30).
			select(screen, button, field);
			execute("alignLeft");
			assertEquals(new Point(40, 30), button.getLocation());
			// After this one undo the button is no longer held, which the next alignLeft shows by
			// moving it to x 120.
			screen.getCommandStack().undo();
			execute("alignLeft");
			assertEquals(new Point(120, 30), button.getLocation());
		});
	}

	/** Runs the design on a new screen program of a new project, and closes its editor unsaved. */
	private static void design(String project, Design design) throws Exception {
		// The program editor is created before ui is entered; the editor is closed without saving
		// in finally, so each test starts from a new project and program.
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject(project));
		ui(() -> {
			try {
				design.on(editor, editor.getActiveScreenEditor());
			} finally {
				page().closeEditor(editor, false);
			}
			return null;
		});
	}

	/** Drops a control of the palette type and gives back its model. */
	private static ComponentModel add(ScreenProgramEditor editor, ScreenSectionEditor screen, int type, int x, int y) {
		// The model is matched to the new bean by identity among the screen section's components,
		// and an AssertionError names the bean if none wraps it.
		AbstractBeanControl bean = ScreenPrograms.add(editor, type, x, y);
		for (Object model : screen.getWindowModel().getScreenSection().getComponents()) {
			if (((ComponentModel) model).getTarget() == bean) {
				return (ComponentModel) model;
			}
		}
		throw new AssertionError("no model of " + bean);
	}

	/** Resizes the control as its handles do. */
	private static void resize(ScreenSectionEditor screen, ComponentModel model, Dimension size) {
		// A resize request carries only a size change, so the delta is the target minus the
		// current size; e.g. going from 80x25 to 200x40 gives 120x15.
		ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
		EditPart part = part(screen, model);
		request.setEditParts(part);
		request.setSizeDelta(new Dimension(size.width - model.getSize().width, size.height - model.getSize().height));
		// The edit part builds the command, which runs on the screen's command stack, so the
		// resize can be undone like a drag of the handles.
		screen.getCommandStack().execute(part.getCommand(request));
		assertEquals(size, model.getSize());
	}

	/** Selects the controls in the designer, the last one being the primary selection. */
	private static void select(ScreenSectionEditor screen, ComponentModel... models) {
		// The viewer selection keeps the order of the arguments, so the last model passed ends up
		// last.
		List<Object> parts = new ArrayList<>();
		for (ComponentModel model : models) {
			parts.add(part(screen, model));
		}
		screen.getGraphicalViewer().setSelection(new StructuredSelection(parts));
	}

	/** The edit part of the control, drawn as the user sees it. */
	private static EditPart part(ScreenSectionEditor screen, ComponentModel model) {
		GraphicalViewer viewer = screen.getGraphicalViewer();
		// flush lets the viewer bring its edit parts up to date with models added since its last
		// update, before the registry is asked for the model's part.
		viewer.flush();
		return (EditPart) viewer.getEditPartRegistry().get(model);
	}

	/**
	 * The command id is the given suffix under com.veltera.screenpainter.commands, run with no
	 * trigger event.
	 */
	private static void execute(String command) throws Exception {
		PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("com.veltera.screenpainter.commands." + command, null);
	}

	/** The beans of the controls of the screen, in their order. */
	private static List<Object> targets(ScreenSectionEditor screen) {
		List<Object> targets = new ArrayList<>();
		for (Object model : screen.getWindowModel().getScreenSection().getComponents()) {
			targets.add(((ComponentModel) model).getTarget());
		}
		return targets;
	}

	/**
	 * Tab orders in the assertions start at 1 for the first control.
	 */
	private static int tabOrder(ComponentModel model) {
		return ((AbstractBeanControl) model.getTarget()).getTabOrder();
	}
}
