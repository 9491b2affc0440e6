/*
 * Asks the platform adapter manager for the plug-in's model types from editor inputs, navigator
 * nodes and files. A data layout and a screen program adapt to their models through their editor
 * inputs, while a plain COBOL source adapts to neither. Navigator nodes adapt to a layout model, a
 * navigator adapter and a project. A final block shows that launchability of a screen program
 * follows the Run/Debug preference.
 */
package com.veltera.screenpainter.util.adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.handlers.GenerateDataLayoutHandlerTest;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.launch.VelteraLaunchable;
import com.veltera.screenpainter.views.FDList;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;

class ISPAdapterFactoryTest {

	private static <T> T adapt(Object o, Class<T> type) {
		// Returns null when no adapter is registered or the factory declines, which the assertNull
		// checks rely on.
		return Platform.getAdapterManager().getAdapter(o, type);
	}

	@Test
	void editorInputsFilesAndNodesAdaptToTheirModels() throws Exception {
		IProject project = Workbench.velteraProject("adapters");
		IFile layout = GenerateDataLayoutHandlerTest.layout(project, "customers", FileFormat.INDEXED);
		// The path where the program created by newScreenProgram is expected, named program1.isp
		// in the screen folder.
		IFile screen = project.getFolder("screen").getFile("program1.isp");
		Workbench.ui(() -> Workbench.newScreenProgram(project));
		IFile source = project.getFile("prog.cbl");
		source.create(new ByteArrayInputStream(new byte[0]), true, null);

		assertEquals(layout, adapt(new FileEditorInput(layout), ScreenFD_SL.class).getFile());
		assertEquals(screen, adapt(new FileEditorInput(screen), ScreenProgram.class).getFile());
		// The source file's input gives null for both model types instead of throwing.
		assertNull(adapt(new FileEditorInput(source), ScreenFD_SL.class));
		assertNull(adapt(new FileEditorInput(source), ScreenProgram.class));
		FDAdapter node = new FDAdapter(layout);
		assertEquals(layout, adapt(node, ScreenFD_SL.class).getFile());
		assertNotNull(adapt(node, VelteraNavigatorAdapter.class));
		assertEquals(project, adapt(new FDList(project), IProject.class));

		// screen programs are launchable as the Run/Debug preference says
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.rundebugas", 2);
		assertNull(adapt(screen, VelteraLaunchable.class));
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.rundebugas", 1);
		assertNotNull(adapt(screen, VelteraLaunchable.class));
		// A COBOL source gets no launchable from this factory whatever the preference.
		assertNull(adapt(source, VelteraLaunchable.class));
		Workbench.ui(() -> Workbench.page().closeAllEditors(false));
	}
}
