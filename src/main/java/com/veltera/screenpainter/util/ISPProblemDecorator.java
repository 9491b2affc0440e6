/*
 * Adds problem and settings decorations to workspace resources in label viewers. decorate finds
 * the highest severity among all problem markers on a resource and its descendants, and shows an
 * error or warning overlay for it; a file with project-specific settings also gets a "*" prefix.
 * The listener methods do nothing, and isLabelProperty always answers false, so no property change
 * makes this class ask for a relabel.
 */
package com.veltera.screenpainter.util;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

public class ISPProblemDecorator extends LabelProvider implements
		ILightweightLabelDecorator {
    public static final String ID="com.veltera.screenpainter.problemdecorator";

	public ISPProblemDecorator() {}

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
        if (element instanceof IResource) {
            IResource r = (IResource) element;
            // Infinite depth lets a folder or project show the worst problem of anything beneath
            // it, and subtypes of the problem marker are included too.
            int depth = IResource.DEPTH_INFINITE;
            IMarker[] markers = new IMarker[0];
            // If the marker lookup throws, the empty array stays in place and the resource gets no
            // overlay.
            try {
                markers = r.findMarkers(IMarker.PROBLEM, true, depth);
            } catch (CoreException e) {
            }
            if (markers.length > 0) {
                // A marker with no severity attribute counts as 0. The loop keeps the maximum, so
                // severities 1, 2 and 0 give 2.
                int severity = markers[0].getAttribute(IMarker.SEVERITY, 0);
                for (int i = 1; i < markers.length; i++) {
                    int newSeverity = markers[i].getAttribute(IMarker.SEVERITY, 0);
                    if (newSeverity > severity)
                        severity = newSeverity;
                }
                if (severity > 0) {
                    // Severity 2 is the marker error level and 1 the warning level; any other
                    // positive value adds no overlay.
                    switch (severity) {
                        case 2:
                            decoration.addOverlay(VelteraEditorPlugin.getDefault().getImageProvider().getDescriptor("/error_overlay.gif"),IDecoration.BOTTOM_LEFT);
                            break;
                        case 1:
                            decoration.addOverlay(VelteraEditorPlugin.getDefault().getImageProvider().getDescriptor("/warning_overlay.gif"),IDecoration.BOTTOM_LEFT);
                    }
                }
            }
        }

        // An IFile is also an IResource, so a file can get both the severity overlay and the "*"
        // prefix.
        if (element instanceof IFile) {
            IFile f = (IFile)element;
			if (PluginUtilities.hasSpecificSettings(f)){
				decoration.addPrefix("*");
			}
		}
        
	}

    

}
