/*
 * Evaluates the plug-in's property tester the way menu expressions do, once for a window edit part
 * and once for an entry-field edit part of a new screen program. A newly created program's first
 * screen section gets an entry field through its command stack. The two edit parts are then
 * fetched from the viewer's registry and tested. The expected answers differ: the window allows
 * only grouping, tab order and data pool, while the field allows all six properties. A project is
 * also tested to show that an unrelated receiver yields false rather than an error.
 */
package com.veltera.screenpainter.util;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.commands.ComponentCreateCommand;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.tests.Workbench;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.TestExpression;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.junit.jupiter.api.Test;

class ISPPropertyTesterTest {

	/**
	 * Order matters, because allowed keeps this order and the assertions compare whole lists.
	 */
	private static final List<String> PROPERTIES = List.of("allowGroupItem", "allowTabOrder", "allowDataPool",
			"allowAlign", "allowFrontBack", "hasId");

	/** The properties that test true for the receiver, as the menus' expressions evaluate them. */
	private static List<String> allowed(Object receiver) {
		// The has property is tested with no expected value, so the tester's own boolean decides;
		// each allow property is compared with TRUE.
		return PROPERTIES.stream().filter(p -> {
			try {
				return new TestExpression("com.veltera.screenpainter", p, null,
						p.startsWith("has") ? null : Boolean.TRUE)
						.evaluate(new EvaluationContext(null, receiver)) == EvaluationResult.TRUE;
			} catch (Exception e) {
				// Any exception from a tester fails the test with the property and the receiver
				// named, instead of counting as a false answer.
				throw new AssertionError(p + " failed on " + receiver, e);
			}
		}).collect(Collectors.toList());
	}

	@Test
	void theDesignerCommandsApplyOnlyToThePartsThatAllowThem() throws Exception {
		IProject project = Workbench.velteraProject("tester");
		Object[] parts = ui(() -> {
			ScreenProgramEditor editor = Workbench.newScreenProgram(project);
			ScreenSectionEditor screen = editor.getScreenSectionEditors()[0];
			ComponentModel field = ComponentFactory.getNewObject(VelteraBeanConstants.SWING_ENTRY_FIELD);
			// The field is placed at 150,100 with width and height given as -1, through the
			// command stack so the edit part is created as in the designer.
			screen.getCommandStack().execute(new ComponentCreateCommand(field,
					screen.getWindowModel().getScreenSection(), new Rectangle(150, 100, -1, -1)));
			GraphicalViewer viewer = (GraphicalViewer) screen.getAdapter(GraphicalViewer.class);
			return new Object[] { viewer.getEditPartRegistry().get(screen.getWindowModel()),
					viewer.getEditPartRegistry().get(field) };
		});
		assertEquals(WindowEditPart.class, parts[0].getClass());
		// The window part passes only the first three properties; alignment, front/back order and
		// the id test are false for it.
		assertEquals(List.of("allowGroupItem", "allowTabOrder", "allowDataPool"), allowed(parts[0]));
		// The field's edit part may be ComponentEditPart itself or a direct subclass; the check
		// looks at the class and its superclass only.
		assertEquals(ComponentEditPart.class, Stream.of(parts[1].getClass(), parts[1].getClass().getSuperclass())
				.filter(ComponentEditPart.class::equals).findFirst().orElse(null));
		assertEquals(PROPERTIES, allowed(parts[1]));
		// a selection of resources (the navigators') allows none of them, and says so without an error
		assertEquals(List.of(), allowed(project));
		// Expecting FALSE on the project evaluates to TRUE, which shows that the tester answers
		// false for a resource without throwing.
		assertEquals(EvaluationResult.TRUE, new TestExpression("com.veltera.screenpainter", "allowFrontBack", null,
				Boolean.FALSE).evaluate(new EvaluationContext(null, project)));
		// Closing the editors without saving keeps the dirty program from holding up later tests.
		ui(() -> Workbench.page().closeAllEditors(false));
	}
}
