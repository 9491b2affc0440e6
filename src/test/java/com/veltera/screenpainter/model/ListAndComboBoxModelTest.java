/*
 * Checks, in a running workbench, how list and combo box controls reshape the variable named as
 * their value container. Each test drops a control on a new screen program, makes and attaches a
 * container variable on the UI thread, sets a list-valued property, and then reads the variable
 * back. The editors are closed after each test, so the next one starts from an empty page.
 */
package com.veltera.screenpainter.model;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractListBox;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ComboItemSettingList;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.model.commands.ComponentCreateCommand;
import com.veltera.tests.Workbench;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The data items that list and combo boxes keep for their value container. */
class ListAndComboBoxModelTest {

	@AfterEach
	void closeEditors() throws Exception {
		// Passing false discards unsaved changes, so no save prompt can block the run.
		ui(() -> page().closeAllEditors(false));
	}

	/** Drops a control of the palette type on the first screen of a new program of the project. */
	private static ComponentModel control(String project, int type) throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject(project));
		return ui(() -> {
			ScreenSectionEditor screen = editor.getScreenSectionEditors()[0];
			ComponentModel model = ComponentFactory.getNewObject(type);
			// The create command runs through the screen's command stack, as a palette drop does,
			// so undo and the model's listeners see it; a width and height of -1 keep the
			// control's own size.
			screen.getCommandStack().execute(new ComponentCreateCommand(model,
					screen.getWindowModel().getScreenSection(), new Rectangle(20, 20, -1, -1)));
			return model;
		});
	}

	/** A new variable of the program, set as the value container of the control. */
	private static VariableType valueContainer(ComponentModel model) {
		ScreenProgram program = model.getScreenProgram();
		// The variable is created, then added to the program, and only then named in the control's
		// property, so the control refers to a variable the program already holds.
		VariableType container = program.createVariable("values", VariableType.ALPHANUMERIC_TYPE);
		program.addVariable(container);
		model.setPropertyValue("value container", new VariableName(container, container.getName()));
		return container;
	}

	@Test
	void aComboBoxWhoseItemsAreAllRemovedLeavesItsValueContainerWithoutAnOccursClause() throws Exception {
		ComponentModel combo = control("comboitems", VelteraBeanConstants.SWING_COMBO_BOX);
		VariableType container = ui(() -> {
			VariableType values = valueContainer(combo);
			// An empty item list stands for every item removed; afterwards the container must
			// carry no occurs clause.
			combo.setPropertyValue("item-to-add", new ComboItemSettingList());
			return values;
		});
		// The message is a supplier, so the occurs count is read only when the assertion fails.
		assertFalse(container.getOccurs().isOccurs(), () -> "occurs " + container.getOccurs().getTimes());
	}

	@Test
	void theItemsOfAListBoxAreAsWideAsItsColumnsTogether() throws Exception {
		ComponentModel list = control("listcolumns", VelteraBeanConstants.SWING_LIST_BOX);
		String picture = ui(() -> {
			ListColumnSettingList columns = new ListColumnSettingList();
			// Two columns, 10 and 5 characters wide, are added in that order.
			for (int width : new int[] { 10, 5 }) {
				ListColumnSetting column = new ListColumnSetting();
				column.setDataColumn(width);
				columns.addSetting(column);
			}
			// The columns are set before the container is attached.
			list.setPropertyValue("column settings", columns);
			valueContainer(list);
			ScreenProgram program = list.getScreenProgram();
			// The list box names its item variable, which is looked up in the program; its first
			// child is the item whose picture is checked.
			VariableType items = program.getProgramVariable(((AbstractListBox) list.getTarget()).getValueContainerItem());
			return ((VariableType) items.getChildAt(0)).getPicture();
		});
		// The widths add up to 10 + 5 = 15, so the item picture is x(15).
		assertEquals("x(15)", picture);
	}
}
