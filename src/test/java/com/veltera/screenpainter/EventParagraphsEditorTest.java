/*
 * Tests the event paragraphs tab of the screen program editor: text set on it is saved into the
 * program file, the paragraph for an event is appended once and afterwards only selected, and the
 * tab's text is parsed so the outline finds paragraphs at their lines. All work on the editor runs
 * on the UI thread inside ui(...), and the two tests that leave the editor dirty close it without
 * saving.
 */
package com.veltera.screenpainter;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.VelteraReconcilingStrategy;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class EventParagraphsEditorTest {

	@Test
	void editedEventParagraphsAreSavedWithTheProgram() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("eventparagraphs"));
		IFile file = editor.getScreenProgram().getFile();
		String text = "main-exit.\n    goback.\n";
		ui(() -> {
			editor.activateEventParagraphsEditor();
			// Setting the document replaces the whole body of the event paragraphs and marks the
			// editor dirty.
			editor.getEventParagraphsEditor().getViewer().getDocument().set(text);
			assertTrue(editor.isDirty());
			editor.doSave(null);
			return null;
		});
		// The body read back from the file equals the text set, newlines included.
		assertEquals(text, new ScreenProgram(file).getEventParagraphs().getBody());
	}

	@Test
	void paragraphOfAnEventIsAddedOnceAndThenSelected() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("addparagraph"));
		ui(() -> {
			editor.activateEventParagraphsEditor();
			EventParagraphsEditor paragraphs = editor.getEventParagraphsEditor();
			IDocument document = paragraphs.getViewer().getDocument();
			document.set("main-exit.\n    goback.\n");
			ScreenProgram program = editor.getScreenProgram();
			// The new paragraph goes after the existing text, which must stay unchanged at the
			// start.
			paragraphs.addAndSelectParagraph(program.getEventParagraphs(), "screen-1-bef-accept", true);
			String added = document.get();
			assertTrue(added.startsWith("main-exit.\n    goback.\n"), added);
			// The added paragraph's header is three lines before the document's line count.
			int line = document.getNumberOfLines() - 3;
			assertEquals("screen-1-bef-accept.", document.get(document.getLineOffset(line), document.getLineLength(line)).trim());
			int caret = paragraphs.getViewer().getTextWidget().getCaretOffset();
			// The caret is left on the line after the header, where the paragraph's body goes.
			assertEquals(line + 1, document.getLineOfOffset(caret));
			// the paragraph is there now: it is selected, not added again
			paragraphs.addAndSelectParagraph(program.getEventParagraphs(), "screen-1-bef-accept", true);
			// A second call with the same name leaves the text unchanged.
			assertEquals(added, document.get());
			// Instead the existing header line is highlighted.
			assertEquals(line, document.getLineOfOffset(paragraphs.getHighlightRange().getOffset()));
			// Closing without saving discards the text the test set.
			page().closeEditor(editor, false);
			return null;
		});
	}

	@Test
	void paragraphsOfThePageAreFoundForTheOutlineAtTheirLines() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("paragraphoutline"));
		ui(() -> {
			editor.activateEventParagraphsEditor();
			EventParagraphsEditor paragraphs = editor.getEventParagraphsEditor();
			paragraphs.getViewer().getDocument().set(
					"       main-exit.\n           goback.\n\n       other-par.\n           continue.\n");
			StringBuilder source = new StringBuilder();
			// The tab's text is embedded in a larger source; the returned index is the line after
			// the start marker, so element start - 1 of the split is the marker line.
			int start = paragraphs.getContentsForPcc(source);
			// The split accepts CR LF, CR or LF line ends.
			assertEquals("      *> ##### EVENT PARAGRAPH START #####", source.toString().split("\r\n|\r|\n")[start - 1]);
			((VelteraReconcilingStrategy) paragraphs.getConfiguration().getReconciler(paragraphs.getViewer())
					.getReconcilingStrategy(IDocument.DEFAULT_CONTENT_TYPE)).reconcile(true);
			// Pending UI events are run until the queue is empty before the fragment is read.
			while (Display.getCurrent().readAndDispatch()) {
				// the outline is updated by the UI thread
			}
			IsFragment[] nodes = paragraphs.getProgramFragment().getParagraphs(false);
			// Names come back upper-cased and start lines count from 0 within the tab's text:
			// MAIN-EXIT at 0 and OTHER-PAR at 3, after the blank line.
			assertEquals(2, nodes.length);
			assertEquals("MAIN-EXIT", nodes[0].getName());
			assertEquals(0, nodes[0].getStartLine());
			assertEquals("OTHER-PAR", nodes[1].getName());
			assertEquals(3, nodes[1].getStartLine());
			page().closeEditor(editor, false);
			return null;
		});
	}
}
