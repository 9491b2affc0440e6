/* Stand-in for the velteRa COBOL editor plug-in's project source provider, which is not served: keeps
 * the velteRa project that was selected last (a selected resource's project, or the project of the
 * file in the active editor) and offers it as the variable
 * com.veltera.plugins.editor.VelteraEditor.selectedProject. */
package com.veltera.plugins.editor.sourceproviders;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.services.IServiceLocator;

public class VelteraProjectSelectionSourceProvider extends SelectionSourceProvider {
	public static final String SELECTED_PROJECT = "com.veltera.plugins.editor.VelteraEditor.selectedProject";
	private static final String NATURE = "com.veltera.plugins.editor.VelteraEditor.VelteraNature";

	private IProject lastSelectedProject;

	@Override
	public void initialize(IServiceLocator locator) {
		setInitialState(new String[] { SELECTED_PROJECT }, new Object[] { IEvaluationContext.UNDEFINED_VARIABLE });
		super.initialize(locator);
	}

	/** The velteRa project selected last, or null when none has been selected yet. */
	public IProject getLastSelectedProject() {
		if (lastSelectedProject != null && !lastSelectedProject.exists()) {
			lastSelectedProject = null;
		}
		return lastSelectedProject;
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		IResource resource = null;
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
		} else if (part instanceof IEditorPart && ((IEditorPart) part).getEditorInput() != null) {
			resource = ((IEditorPart) part).getEditorInput().getAdapter(IResource.class);
		}
		IProject project = resource != null ? resource.getProject() : null;
		if (project != null && isVelteraProject(project) && project != lastSelectedProject) {
			lastSelectedProject = project;
			setCurrentState(new String[] { SELECTED_PROJECT }, new Object[] { project });
		}
	}

	private static boolean isVelteraProject(IProject project) {
		try {
			return project.isOpen() && project.hasNature(NATURE);
		} catch (CoreException e) {
			return false;
		}
	}
}
