/*
 * Tests the screen-painter project builder inside the Eclipse workbench. Screen programs are
 * created and saved through the editor, and generateAll writes their COBOL sources. A build error
 * in working-storage code must be marked on the .isp at its line there, and the problem decorator
 * must show the error on the file and project. decoration() captures the overlays and prefixes a
 * decorator adds. Other tests check line mapping for a program file without suffix, and that
 * generateAll rewrites a generated file only when its layout is newer.
 */
package com.veltera.screenpainter.builder;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.handlers.GenerateDataLayoutHandlerTest;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.builder.IVelteraProjectBuilder;
import com.veltera.plugins.editor.builder.SourceLocation;
import com.veltera.plugins.editor.builder.VelteraBuilder;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.ISPProblemDecorator;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

public class VelteraScreenPainterProjectBuilderTest {

	/** What the decorator of the workbench puts on the element: its overlays and prefixes. */
	public static List<Object> decoration(String decoratorId, Object element) throws Exception {
		List<Object> added = new ArrayList<>();
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
					if (method.getName().equals("addOverlay")) {
						added.add(args[0]);
					} else if (method.getName().equals("addPrefix")) {
						added.add("prefix " + args[0]);
					}
					return null;
				});
		ui(() -> {
			ILightweightLabelDecorator decorator = (ILightweightLabelDecorator) PlatformUI.getWorkbench()
					.getDecoratorManager().getBaseLabelProvider(decoratorId);
			decorator.decorate(element, decoration);
			return null;
		});
		return added;
	}

	@Test
	void aBuildMarksTheErrorOfTheWorkingStorageOnTheScreenProgramAndTheDecoratorShowsIt() throws Exception {
		IProject project = Workbench.velteraProject("build");
		// Gives the project an indexed layout, so the build also produces customers.sl.
		GenerateDataLayoutHandlerTest.layout(project, "customers", FileFormat.INDEXED);
		ui(() -> {
			ScreenProgramEditor editor = Workbench.newScreenProgram(project);
			editor.activateWorkingStoragePage();
			editor.getWorkingPage().getDataDefinitionEditor().getViewer().getDocument()
					.set("       01 w-total pic 9(5).\n       copy \"nosuch.cpy\".");
			editor.doSave(null);
			// The editor is already saved, so it is closed without saving again.
			return Workbench.page().closeEditor(editor, false);
		});
		IVelteraProjectBuilder builder = VelteraBuilder.getVelteraProjectBuilder();
		assertTrue(builder instanceof VelteraScreenPainterProjectBuilder);
		builder.generateAll(project, true, null);
		IFile program = project.getFile("program1.cbl");
		assertTrue(program.exists());
		assertTrue(project.getFile("customers.sl").exists());

		// The build reports failure because of the missing copy file.
		assertFalse(VelteraBuilder.build(new IFile[] { program }, project, PluginUtilities.getCurrentSettingMode(project),
				null, null, -1, false, null));
		IFile screen = project.getFile("screen/program1.isp");
		IMarker[] markers = screen.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
		assertEquals(1, markers.length);
		assertEquals("copy file not found: nosuch.cpy", markers[0].getAttribute(IMarker.MESSAGE, ""));
		// The line is 2, the copy statement's line in the working-storage editor, not its line in
		// program1.cbl. "wss" names the part of the screen program it belongs to.
		assertEquals(2, markers[0].getAttribute(IMarker.LINE_NUMBER, 0));
		assertEquals("wss", markers[0].getAttribute("other", ""));
		assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY, 0));
		// The error is moved to the screen program, so the generated source keeps no marker for
		// it.
		for (IMarker m : program.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO)) {
			assertFalse(m.getAttribute(IMarker.MESSAGE, "").contains("nosuch.cpy"));
		}

		ImageDescriptor error = VelteraEditorPlugin.getDefault().getImageProvider().getDescriptor("/error_overlay.gif");
		assertEquals(List.of(error), decoration(ISPProblemDecorator.ID, screen));
		assertEquals(List.of(error), decoration(ISPProblemDecorator.ID, project));
		// The layout file has no problem, so it gets no overlay.
		assertEquals(List.of(), decoration(ISPProblemDecorator.ID, project.getFile("fd/customers.idl")));
		IFile select = project.getFile("customers.sl");
		assertEquals(List.of(), decoration(ISPProblemDecorator.ID, select));
		PluginUtilities.setPersistentProperty(select, PluginUtilities.getCurrentSettingMode(project), "-cv", "1");
		// Once this persistent property is set for the current setting mode, the decorator
		// prefixes the select file with "*".
		assertEquals(List.of("prefix *"), decoration(ISPProblemDecorator.ID, select));
	}

	@Test
	void anErrorInAProgramFileWithoutSuffixIsMappedToTheScreenProgram() throws Exception {
		IProject project = Workbench.velteraProject("nosuffix");
		ui(() -> {
			ScreenProgramEditor editor = Workbench.newScreenProgram(project);
			editor.getScreenProgram().setFollowDefaultFlag(false);
			editor.getScreenProgram().setProgramFileSuffix("");
			// With the default flag off and an empty suffix, the generated program file is just
			// "program1". Split source is turned off as well.
			editor.getScreenProgram().setSplitSource(false);
			editor.activateWorkingStoragePage();
			editor.getWorkingPage().getDataDefinitionEditor().getViewer().getDocument()
					.set("       01 w-total pic 9(5).\n       01 w-count pic 9(3).");
			editor.doSave(null);
			return Workbench.page().closeEditor(editor, false);
		});
		IVelteraProjectBuilder builder = VelteraBuilder.getVelteraProjectBuilder();
		builder.generateAll(project, false, null);
		IFile program = project.getFile("program1");
		assertTrue(program.exists());
		List<String> lines = Files.readAllLines(Path.of(program.getLocationURI()));
		// start is the index just after the marker line, which is the first working-storage line.
		// If the marker is missing, indexOf gives -1 and start becomes 0, which the next check
		// rejects.
		int start = lines.indexOf("      *start working-storage editor code") + 1;
		assertTrue(start > 0, lines.toString());
		// an error on the second line of the working storage goes to that line of the screen program
		SourceLocation location = ((VelteraScreenPainterProjectBuilder) builder).getScreenProgramLocation(program, start + 2);
		assertEquals(project.getFile("screen/program1.isp"), location.getFile());
		assertEquals(2, location.getLineNumber());
		assertEquals("wss", location.getOther());
	}

	@Test
	void aBuildRegeneratesOnlyTheSourcesOlderThanTheirLayout() throws Exception {
		IProject project = Workbench.velteraProject("timestamps");
		IFile layout = GenerateDataLayoutHandlerTest.layout(project, "customers", FileFormat.INDEXED);
		IVelteraProjectBuilder builder = VelteraBuilder.getVelteraProjectBuilder();
		builder.generateAll(project, true, null);
		IFile fd = project.getFile("customers.fd");
		// Waiting over a second makes the edit's timestamp later than the layout's, even where
		// file times are kept to whole seconds.
		Thread.sleep(1100);
		fd.setContents(new ByteArrayInputStream("edited".getBytes()), true, false, null);
		// The hand-edited fd is now newer than its layout, so generateAll leaves it as it is.
		builder.generateAll(project, true, null);
		assertEquals("edited", GenerateDataLayoutHandlerTest.read(fd));

		Thread.sleep(1100);
		ScreenFD_SL changed = new ScreenFD_SL(layout);
		changed.getFileDescriptor().setFileStatusName("st");
		changed.save();
		// Waits for the auto-build started by the save, so it does not run alongside the explicit
		// generateAll.
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		builder.generateAll(project, true, null);
		// The layout is now newer than the fd, so both the fd and the sl are regenerated, and the
		// new file status name reaches the sl.
		assertTrue(GenerateDataLayoutHandlerTest.read(fd).contains(" fd customers\n"));
		String sl = GenerateDataLayoutHandlerTest.read(project.getFile("customers.sl"));
		assertTrue(sl.contains(" file status is st\n"), sl);
	}
}
