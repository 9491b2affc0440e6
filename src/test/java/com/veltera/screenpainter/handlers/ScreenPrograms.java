package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.commands.ComponentCreateCommand;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.text.IDocument;

/** Screen programs made the way a user makes them, for the tests of this package (UI thread only). */
final class ScreenPrograms {

	/** Palette types of the controls. */
	static final int ENTRY_FIELD = 101, PUSH_BUTTON = 102, LABEL = 105, GRID = 110;

	private ScreenPrograms() {
	}

	/** A new screen program of the project from the wizard, open in its editor. */
	static ScreenProgramEditor create(IProject project) throws Exception {
		return Workbench.newScreenProgram(project);
	}

	/** Drops a control of the palette type on the first screen at the pixel location. */
	static AbstractBeanControl add(ScreenProgramEditor editor, int type, int x, int y) {
		ScreenSectionEditor screen = editor.getScreenSectionEditors()[0];
		ComponentModel model = ComponentFactory.getNewObject(type);
		screen.getCommandStack().execute(new ComponentCreateCommand(model,
				screen.getWindowModel().getScreenSection(), new Rectangle(x, y, -1, -1)));
		return (AbstractBeanControl) model.getTarget();
	}

	/** Types the text into the working-storage page. */
	static void workingStorage(ScreenProgramEditor editor, String text) {
		editor.activateWorkingStoragePage();
		editor.getWorkingPage().getDataDefinitionEditor().getViewer().getDocument().set(text);
	}

	/** Types the text into the thread-local-storage page. */
	static void threadLocalStorage(ScreenProgramEditor editor, String text) {
		editor.activateThreadLocalStoragePage();
		editor.getThreadLocalPage().getDataDefinitionEditor().getViewer().getDocument().set(text);
	}

	/** Types the text into the event paragraphs page. */
	static void eventParagraphs(ScreenProgramEditor editor, String text) {
		editor.activateEventParagraphsEditor();
		IDocument document = editor.getEventParagraphsEditor().getViewer().getDocument();
		document.set(text);
	}
}
