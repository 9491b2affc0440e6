/* Stand-in for the velteRa COBOL editor plug-in's file view, which is not served: the velteRa view
 * that shows the files and folders of the workspace's velteRa projects. */
package com.veltera.plugins.editor.views;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * The velteRa projects of the workspace with their files and folders, folders first and by name.
 * Resources whose name starts with a dot (.project, .settings, ...) are not shown. The tree
 * follows workspace changes by itself.
 */
public class FileView extends AbstractVelteraView {

	@Override
	protected TreeViewer createViewer(Composite parent) {
		TreeViewer viewer = super.createViewer(parent);
		viewer.setComparator(new ResourceComparator(ResourceComparator.NAME));
		viewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer v, Object parentElement, Object element) {
				if (element instanceof IProject) {
					return isVelteraProject((IProject) element);
				}
				return !(element instanceof IResource) || !((IResource) element).getName().startsWith("."); //$NON-NLS-1$
			}
		});
		return viewer;
	}

	@Override
	protected ITreeContentProvider createContentProvider() {
		return new WorkbenchContentProvider();
	}
}
