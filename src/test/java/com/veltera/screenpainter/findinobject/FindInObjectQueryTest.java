/*
 * Tests the matching rules of FindInObjectQuery. find() runs a query, then turns each match into
 * "line:offset" when it has a file and a positive line, or into its description otherwise. Text
 * files in a plain project are checked for case and whole-word rules, and for an empty search
 * text. Properties of a screen program are checked through the "(name)" property of its first
 * screen. Editors are closed after each test without saving.
 */
package com.veltera.screenpainter.findinobject;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.findinobject.AbstractFindInObjectMatch;
import com.veltera.plugins.editor.findinobject.FindInObjectResult;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The matching rules of Find in Object in plain text files and in the properties of a screen program. */
class FindInObjectQueryTest {

	/** A failed test leaves no changed editor behind to hold up the end of the workbench. */
	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	private static List<String> find(Object target, String text, boolean matchCase, boolean wholeWord) {
		// The query runs to completion within run(null), so its result is ready on the next line.
		FindInObjectQuery query = new FindInObjectQuery(target, text, matchCase, wholeWord, false);
		query.run(null);
		List<String> found = new ArrayList<>();
		for (AbstractFindInObjectMatch match : ((FindInObjectResult) query.getSearchResult()).getMatches()) {
			found.add(match.getFile() != null && match.getLineNumber() > 0
					? match.getLineNumber() + ":" + match.getOffset() : match.getDescription());
		}
		return found;
	}

	/** Whether the matches hold the name of the screen. */
	private static boolean screenName(List<String> found) {
		// A property match is reported only by its description, and a screen's name appears as a
		// description ending with this text.
		return found.stream().anyMatch(match -> match.endsWith(" screen-1]: value of property '(name)'"));
	}

	@Test
	void aFileOfAPlainProjectMatchesByLineAndOffsetAndAWholeWordEndsAtSpaces() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("plaintext");
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		IFile file = project.getFile("prog.cbl");
		file.create(new ByteArrayInputStream("MOVE CUST TO CUSTOMER\n    display cust-name\n"
				.getBytes(StandardCharsets.US_ASCII)), true, null);
		// Offsets count from 0 within the line. In "MOVE CUST TO CUSTOMER", CUST begins at 5 and
		// CUSTOMER at 13. In "    display cust-name", four spaces and "display " put cust at 12.
		assertEquals(List.of("1:5", "1:13", "2:12"), find(project, "cust", false, false));
		assertEquals(List.of("1:5"), find(project, "cust", false, true));
		assertEquals(List.of("2:12"), find(file, "cust", true, false));
	}

	@Test
	void anEmptyTextFindsNothingInAFile() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("emptytext");
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		project.getFile("prog.cbl").create(new ByteArrayInputStream("MOVE CUST TO CUSTOMER\n"
				.getBytes(StandardCharsets.US_ASCII)), true, null);
		// The preemptive timeout ends the test after 20 seconds if the search with empty text does
		// not finish.
		assertEquals(List.of(), assertTimeoutPreemptively(Duration.ofSeconds(20), () -> find(project, "", false, false)));
	}

	@Test
	void aPropertyMatchesAsAWholeWordOnlyWhenItsWholeValueIsTheText() throws Exception {
		IProject project = Workbench.velteraProject("propertytext");
		ScreenProgramEditor editor = Workbench.newScreenProgram(project);
		ScreenProgramAdapter program = new ScreenProgramAdapter(editor.getScreenProgram().getFile());
		// Without whole word, SCREEN- matches part of the name screen-1, whatever its case.
		assertTrue(screenName(find(program, "SCREEN-", false, false)));
		// With whole word, a property matches only when the text is its whole value, so "screen-"
		// no longer matches.
		assertFalse(screenName(find(program, "screen-", false, true)));
		assertTrue(screenName(find(program, "screen-1", false, true)));
		// Case-sensitive whole-word search fails because the stored name is in lower case.
		assertFalse(screenName(find(program, "SCREEN-1", true, true)));
	}
}
