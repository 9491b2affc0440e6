/*
 * Clears the filter chosen by FilterAction for the selected element by setting its property to
 * null.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.views.AbstractScreenPainterView;

import org.eclipse.core.resources.IContainer;

public class RemoveFilterAction extends FilterAction
{
	public static final String ID = "com.veltera.screenpainter.removeFilterAction";

	public RemoveFilterAction(Object element, AbstractScreenPainterView view)
	{
		super(element, view);
		setId(ID);
		setText("Remove Filter");
	}

	public boolean setFilterProperty(IContainer c, String propName)
	{
		PluginUtilities.setResourcePersistentProperty(c, propName, null);
		// Always reports a change, so the view is always refreshed.
		return true;
	}
}
