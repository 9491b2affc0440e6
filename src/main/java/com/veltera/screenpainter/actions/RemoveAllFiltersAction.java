/*
 * Clears every filter property on all open projects that have the velteRa nature, walking each
 * project's whole folder tree. The view is refreshed once for each project that was cleared.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.views.AbstractScreenPainterView;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;

public class RemoveAllFiltersAction extends Action
{
	public static final String ID = "com.veltera.screenpainter.removeAllFiltersAction";
	private AbstractScreenPainterView view;
	
	public RemoveAllFiltersAction(AbstractScreenPainterView view) 
	{
		setId(ID);
		setText("Remove All Filters");
		this.view = view;
	}

	public void run()
	{
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
		{	
			try {
				// A CoreException from one project is swallowed, so the remaining projects are
				// still processed.
				if (p.isOpen() && p.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null)
				{
					removeFilters(p);
					view.refresh(p);
				}
			} catch (CoreException e) {}
		}
	}

	/**
	 * Recurses depth-first. The folder property is cleared on every container, but the
	 * program-list and FD-list properties only on the project, where FilterAction stores them.
	 */
	private void removeFilters(IContainer c) throws CoreException
	{
		PluginUtilities.setResourcePersistentProperty(c, "veltera.filter.folder", null);
		if (c instanceof IProject)
		{
			PluginUtilities.setResourcePersistentProperty(c, "veltera.filter.programlist", null);
			PluginUtilities.setResourcePersistentProperty(c, "veltera.filter.fdlist", null);
		}
		for (IResource r : c.members())
			if (r instanceof IContainer)
				removeFilters((IContainer)r);
	}

}
