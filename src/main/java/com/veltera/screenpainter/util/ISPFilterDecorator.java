/*
 * A lightweight label decorator that adds a filter overlay at the bottom right of navigator
 * elements whose backing resource has a filter persistent property set. The element type picks
 * both the resource and the property key: a folder uses itself, while program lists, FD lists and
 * project adapters use their project. The listener methods and dispose do nothing and
 * isLabelProperty returns false, so the overlay is only recomputed when the platform asks for a
 * decoration.
 */
package com.veltera.screenpainter.util;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;
import com.veltera.screenpainter.views.FDList;
import com.veltera.screenpainter.views.ProgramList;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

public class ISPFilterDecorator extends LabelProvider implements ILightweightLabelDecorator {

	public static final String ID = "com.veltera.screenpainter.filterdecorator"; //$NON-NLS-1$

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public void decorate(Object element, IDecoration decoration) {
		IResource resource = null;
		String key = null;
		if (element instanceof IFolder) {
			resource = (IFolder) element;
			key = "veltera.filter.folder"; //$NON-NLS-1$
		} else if (element instanceof ProgramList) {
			resource = ((ProgramList) element).getProject();
			key = "veltera.filter.programlist"; //$NON-NLS-1$
		} else if (element instanceof FDList) {
			resource = ((FDList) element).getProject();
			key = "veltera.filter.fdlist"; //$NON-NLS-1$
		} else if (element instanceof ProjectWorkbenchAdapter) {
			resource = ((ProjectWorkbenchAdapter) element).getProject();
			// A project adapter is checked with the folder key on its project, so a folder filter
			// stored on the project also decorates the project node.
			key = "veltera.filter.folder"; //$NON-NLS-1$
		}
		// Elements of any other type leave resource null and get no overlay. The overlay is added
		// whenever the property lookup returns non-null, whatever the value.
		if (resource != null) {
			if (PluginUtilities.getResourcePersistentProperty(resource, key) != null) {
				decoration.addOverlay(VelteraEditorPlugin.getDefault().getImageProvider().getDescriptor("/filter_overlay.png"), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
			}
		}
	}
}
