/*
 * Maps the selected view element to a workspace container and the persistent property that holds
 * its filter, lets a subclass write that property, then refreshes the view. Folders and project
 * adapters both use the folder property, while program and FD lists keep theirs on the owning
 * project.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;
import com.veltera.screenpainter.views.AbstractScreenPainterView;
import com.veltera.screenpainter.views.FDList;
import com.veltera.screenpainter.views.ProgramList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.action.Action;

public abstract class FilterAction extends Action
{
	protected Object element;
	protected AbstractScreenPainterView view;

	public FilterAction(Object element, AbstractScreenPainterView view)
	{
		this.element = element;
		this.view = view;
	}
	
	public abstract boolean setFilterProperty(IContainer c, String propName);

	/**
	 * If the element is none of the four handled kinds, c stays null and nothing happens. A false
	 * return from setFilterProperty skips the refresh.
	 */
	public void run()
	{
		IContainer c = null;
		String propName = null;
		if (element instanceof IFolder)
		{
			c = (IContainer)element;
			propName = "veltera.filter.folder";
		}
		else if (element instanceof ProgramList)
		{
			c = ((ProgramList)element).getProject();
			propName = "veltera.filter.programlist";
		}
		else if (element instanceof FDList)
		{
			c = ((FDList)element).getProject();
			propName = "veltera.filter.fdlist";
		}
		else if (element instanceof ProjectWorkbenchAdapter)
		{
			c = ((ProjectWorkbenchAdapter)element).getProject();
			propName = "veltera.filter.folder";
		}

		if (c!=null)
			if (setFilterProperty(c, propName))
				view.refresh(c);
	}
}
