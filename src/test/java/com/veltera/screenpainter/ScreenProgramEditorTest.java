/*
 * Tests the screen designer of a screen program: drawing controls from the palette through GEF
 * requests, moving one with undo and redo, saving and reopening the file, and how two Swing-backed
 * beans paint themselves. The palette test runs design, which uses drop and paletteTool, on the UI
 * thread, then reopens the saved file with IDE.openEditor to read the components back. The bean
 * tests build a bean, set its properties and search its painted Swing tree with swing.
 */
package com.veltera.screenpainter;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.swing.SwingCheckListBox;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.EntryFieldStyle;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.tests.Workbench;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

class ScreenProgramEditorTest {

	@Test
	void controlsDrawnFromThePaletteMovedUndoneRedoneAndSavedAreThereWhenTheProgramIsReopened() throws Exception {
		IProject project = Workbench.velteraProject("design");
		ScreenProgramEditor editor = Workbench.newScreenProgram(project);
		ui(() -> {
			try {
				design(editor);
			} finally {
				// The editor was saved inside design, so closing without saving keeps the written
				// file; being in a finally, it also closes the editor when an assertion fails.
				page().closeEditor(editor, false);
			}
			return null;
		});
		// The saved program is read back from screen/program1.isp in the project.
		IFile file = project.getFile("screen/program1.isp");
		ScreenProgramEditor reopened = ui(() -> (ScreenProgramEditor) IDE.openEditor(page(), file));
		// Components come back in the order drawn: the button first, then the entry field.
		List<?> components = reopened.getActiveScreenEditor().getWindowModel().getScreenSection().getComponents();
		assertEquals(2, components.size());
		ComponentModel button = (ComponentModel) components.get(0);
		assertEquals(VelteraBeanConstants.SWING_PUSH_BUTTON, button.getType());
		// The button keeps its redone location: (40, 30) moved by (30, 20) gives (70, 50).
		assertEquals(new Point(70, 50), button.getLocation());
		ComponentModel field = (ComponentModel) components.get(1);
		assertEquals(VelteraBeanConstants.SWING_ENTRY_FIELD, field.getType());
		assertEquals(new Point(0, 0), field.getLocation());
		ui(() -> page().closeEditor(reopened, false));
	}

	@Test
	void anEntryFieldInSpinnerStyleShowsTheValueSetOnItAndIsGreyedWhenDisabled() throws Exception {
		ui(() -> {
			SwingEntryField field = new SwingEntryField();
			field.setStyle(new EntryFieldStyle(EntryFieldStyle.SPINNER));
			field.setValue("42");
			field.setEnabled(new BooleanChoice(BooleanChoice.FALSE));
			// The first JSpinner found depth first under the field's painted component.
			JSpinner spinner = swing(field.getComponent(), JSpinner.class).get(0);
			// The spinner's editor is expected to be a JTextField holding the value text.
			assertEquals("42", ((JTextField) spinner.getEditor()).getText());
			// A disabled field disables the spinner's editor, which is then painted greyed.
			assertFalse(spinner.getEditor().isEnabled());
			return null;
		});
	}

	@Test
	void checkListItemsKeepTheirOwnColoursWhenTheListColourChanges() throws Exception {
		ui(() -> {
			SwingCheckListBox list = new SwingCheckListBox();
			ItemToAddSettingList items = new ItemToAddSettingList();
			ItemToAddSetting plain = new ItemToAddSetting();
			plain.setData("plain");
			items.addSetting(plain);
			ItemToAddSetting red = new ItemToAddSetting();
			red.setData("red");
			// Colours are RGB ints: background 0xFF0000 and foreground 0xFFFF00, as checked below.
			red.setColor(new ColorType(0xFF0000, 0xFFFF00));
			items.addSetting(red);
			list.setItemToAdd(items);
			// The list colour is set after the items, so the test checks that it does not
			// overwrite an item's own colour.
			list.setColor(new ColorType(0x0000FF, 0xFFFFFF));
			// Each item is painted as a JToggleButton, and index 1 is the second item, "red".
			JToggleButton shown = swing(list.getComponent(), JToggleButton.class).get(1);
			assertEquals("red", shown.getText());
			assertEquals(new Color(0xFF0000), shown.getBackground());
			assertEquals(new Color(0xFFFF00), shown.getForeground());
			return null;
		});
	}

	/** The Swing components of the type in the component as the designer paints it, depth first. */
	private static <T> List<T> swing(Component component, Class<T> type) {
		// The component is checked first, then each child's subtree in turn, so results come in
		// depth-first order.
		List<T> found = new ArrayList<>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(swing(child, type));
			}
		}
		return found;
	}

	/** Draws a push button, drags it, undoes and redoes the drag, draws an entry field in the corner and saves. */
	private static void design(ScreenProgramEditor editor) {
		ScreenSectionEditor screen = editor.getActiveScreenEditor();
		CommandStack stack = screen.getCommandStack();
		assertFalse(editor.isDirty());
		List<Integer> changes = new ArrayList<>();
		// Every property id the editor fires is recorded so the test can check that PROP_DIRTY
		// reached listeners.
		editor.addPropertyListener((source, property) -> changes.add(property));

		ComponentModel button = drop(screen, VelteraBeanConstants.SWING_PUSH_BUTTON, 40, 30);
		assertEquals(new Point(40, 30), button.getLocation());
		// the workbench hears of it: '*' on the tab, Save enabled
		assertTrue(changes.contains(IEditorPart.PROP_DIRTY));
		assertTrue(editor.isDirty());

		// dragged by (30, 20) once drawn
		GraphicalViewer viewer = screen.getGraphicalViewer();
		// flush has the viewer build edit parts for the new model, so the registry holds the
		// button's part.
		viewer.flush();
		EditPart part = (EditPart) viewer.getEditPartRegistry().get(button);
		// A move request with a delta is what dragging the part sends; the part turns it into a
		// command.
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(part);
		move.setMoveDelta(new Point(30, 20));
		// Running the command through the stack makes it undoable and redoable.
		stack.execute(part.getCommand(move));
		assertEquals(new Point(70, 50), button.getLocation());
		// Undo puts the button back at (40, 30); redo moves it to (70, 50) again.
		stack.undo();
		assertEquals(new Point(40, 30), button.getLocation());
		stack.redo();
		assertEquals(new Point(70, 50), button.getLocation());

		// A drop at offset (0, 0) lands at the origin of the section.
		assertEquals(new Point(0, 0), drop(screen, VelteraBeanConstants.SWING_ENTRY_FIELD, 0, 0).getLocation());
		// Passing false saves without asking; true means the save went through, after which the
		// editor is clean.
		assertTrue(page().saveEditor(editor, false));
		assertFalse(editor.isDirty());
	}

	/** Drops the palette tool of the control type at the point of the screen, as the user clicks it there. */
	private static ComponentModel drop(ScreenSectionEditor screen, int type, int x, int y) {
		GraphicalViewer viewer = screen.getGraphicalViewer();
		// the editor as the user sees it: laid out and drawn
		while (viewer.getControl().getDisplay().readAndDispatch()) {
		}
		// Pending viewer updates are applied so the figures match the model before points are
		// worked out.
		viewer.flush();
		CreateRequest create = new CreateRequest();
		// The creation factory comes from the palette tool whose id is the type's name, so the
		// request creates what a palette click would.
		create.setFactory((CreationFactory) paletteTool(screen, VelteraBeanConstants.getTypeName(type))
				.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
		GraphicalEditPart section = (GraphicalEditPart) viewer.getEditPartRegistry()
				.get(screen.getWindowModel().getScreenSection());
		IFigure pane = section.getContentPane();
		// The offset is taken from the content pane's client area, then translated to the parent
		// and to absolute, giving viewer coordinates as a mouse event carries.
		Point drop = pane.getClientArea().getTopLeft().translate(x, y);
		pane.translateToParent(drop);
		pane.translateToAbsolute(drop);
		create.setLocation(drop);
		// Hit testing at the point must reach the screen section; a drop landing on another part
		// fails the assertion.
		EditPart target = viewer.findObjectAt(drop).getTargetEditPart(create);
		assertEquals(section, target);
		screen.getCommandStack().execute(target.getCommand(create));
		List<?> components = screen.getWindowModel().getScreenSection().getComponents();
		// The created control is the last component of the section.
		return (ComponentModel) components.get(components.size() - 1);
	}

	/** The tool entry of the palette with the id. */
	private static ToolEntry paletteTool(ScreenSectionEditor screen, String id) {
		// Only the direct children of each drawer are searched; no match throws AssertionError.
		for (Object drawer : screen.getPaletteRoot().getChildren()) {
			for (Object entry : ((PaletteContainer) drawer).getChildren()) {
				if (entry instanceof ToolEntry && id.equals(((ToolEntry) entry).getId())) {
					return (ToolEntry) entry;
				}
			}
		}
		throw new AssertionError("no palette tool " + id);
	}
}
