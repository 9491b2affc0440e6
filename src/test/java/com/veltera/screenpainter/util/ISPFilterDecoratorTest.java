/*
 * Checks that the filter decorator adds the filter overlay image to a folder and to a data-layout
 * list node once a filter pattern is stored for them, and adds nothing before that. The folder's
 * pattern is a persistent property of the folder itself, while the list's pattern is stored on its
 * project.
 */
package com.veltera.screenpainter.util;

import static com.veltera.screenpainter.builder.VelteraScreenPainterProjectBuilderTest.decoration;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.views.FDList;
import com.veltera.tests.Workbench;

import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

class ISPFilterDecoratorTest {

	@Test
	void foldersAndListsWithAFilterAreDecorated() throws Exception {
		IProject project = Workbench.velteraProject("filters");
		IFolder folder = project.getFolder("copy");
		folder.create(true, true, null);
		Object filter = VelteraEditorPlugin.getDefault().getImageProvider().getDescriptor("/filter_overlay.png");
		// With no filter property set yet, the decorator must contribute nothing, so the expected
		// list of overlays is empty.
		assertEquals(List.of(), decoration(ISPFilterDecorator.ID, folder));
		PluginUtilities.setResourcePersistentProperty(folder, "veltera.filter.folder", "*.cpy");
		assertEquals(List.of(filter), decoration(ISPFilterDecorator.ID, folder));

		FDList layouts = new FDList(project);
		assertEquals(List.of(), decoration(ISPFilterDecorator.ID, layouts));
		// The list node's filter is kept on the project, not on the node, so this call changes the
		// decoration of the same FDList object created above.
		PluginUtilities.setResourcePersistentProperty(project, "veltera.filter.fdlist", "cust*");
		assertEquals(List.of(filter), decoration(ISPFilterDecorator.ID, layouts));
	}
}
