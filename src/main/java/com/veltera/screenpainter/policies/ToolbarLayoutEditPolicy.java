/*
 * Constrained layout for toolbar containers. A dragged rectangle becomes a horizontally filling
 * GridData that carries only the height. A resize then turns that height, snapped to the vertical
 * grid, into a ToolbarSetConstraintCommand, while the other hooks keep the base's null results.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.commands.ToolbarSetConstraintCommand;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class ToolbarLayoutEditPolicy extends BaseConstrainedLayoutEditPolicy
{
	@Override
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
		if (constraint instanceof GridData && child.getModel() instanceof IToolbarModel)
			return new ToolbarSetConstraintCommand((IToolbarModel) child.getModel(), 
				request, ISPPreferenceInitializer.screenPainterSnapToGridY(((GridData)constraint).heightHint));
		// Other constraints or children produce no command.
		return null;
	}

	@Override
	protected Object getConstraintFor(Rectangle rect) {
		// Position and width are dropped and only the height survives; for example, a 300 by 37
		// rect gives heightHint 37.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = rect.height;
		return gd;
	}
}
