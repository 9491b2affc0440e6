/*
 * Handles creation and move or resize inside absolute-position containers. Create requests are
 * routed by model type: menus go into a screen section, toolbars and ribbons into the parent
 * window's toolbar container, status bars into a screen section, and other components into the
 * host container. Bounds for new menus, new components and moved components are snapped to the
 * preference grid. If the auto-align preference is on, they are then pulled onto a nearby
 * sibling's x.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.model.commands.ComponentCreateCommand;
import com.veltera.screenpainter.model.commands.ComponentSetConstraintCommand;
import com.veltera.screenpainter.model.commands.MenuCreateCommand;
import com.veltera.screenpainter.model.commands.RibbonCreateCommand;
import com.veltera.screenpainter.model.commands.StatusbarCreateCommand;
import com.veltera.screenpainter.model.commands.ToolbarCreateCommand;
import com.veltera.screenpainter.model.commands.ToolbarSetConstraintCommand;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.ScreenSectionEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class ComponentXYLayoutEditPolicy extends XYLayoutEditPolicy
		implements IXYLayoutEditPolicy
{
	/**
	 * This entry point always snaps. The flag exists for callers that pass false through
	 * IXYLayoutEditPolicy.
	 */
	public Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
		return createChangeConstraintCommand(request, child, constraint, true);
	}

	public Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint, boolean snap) {
		if (constraint instanceof Rectangle) {
			if (child instanceof ComponentEditPart) {
				ComponentModel component = null;
				Rectangle rect = (Rectangle) constraint;
				// Without snapping, the rectangle is used as given, with neither grid nor
				// alignment applied.
				if (snap) {
					rect = ISPPreferenceInitializer.screenPainterSnapToGrid(rect);
					component = (ComponentModel)child.getModel();
					// Assumes the component's parent is a ContainerModel; its siblings are the
					// alignment candidates.
					rect = ComponentXYLayoutEditPolicy.autoAlign(rect, component, 
							(ContainerModel)component.getParent());
				}
				return new ComponentSetConstraintCommand(
						(ComponentModel) child.getModel(), request, rect);
			}
			// For a toolbar only the height is passed on, snapped on the vertical grid.
			if (child instanceof ToolbarEditPart) {
				return new ToolbarSetConstraintCommand(
						(ToolbarModel) child.getModel(), 
						request, 
						ISPPreferenceInitializer.screenPainterSnapToGridY(((Rectangle)constraint).height));
			}
		}
		// Non-rectangle constraints and other edit parts fall back to the inherited variant.
		return super.createChangeConstraintCommand(request, child, constraint);
	}
	
	@Override
	protected Command createChangeConstraintCommand(EditPart child,
			Object constraint)
	{
		// The request-free variant gives no command.
		return null;
	}

	@Override
	protected Command getCloneCommand(ChangeBoundsRequest request)
	{
		// Clone requests produce no command, so copying by drag is not offered.
		return null;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// The cast assumes the inherited getConstraintFor yields a Rectangle.
		Rectangle constraint = (Rectangle)getConstraintFor(request);
		Object o = request.getNewObject();
		// Each specific model type is tested before ComponentModel. For example, a menu dropped on
		// a host that is not a screen section returns null instead of reaching the generic branch.
		if (o instanceof MenuModel) {
			if (getHost().getModel() instanceof ScreenSectionModel) {
				Rectangle rect = ISPPreferenceInitializer.screenPainterSnapToGrid(constraint);
				MenuModel menu = (MenuModel)o;
				ScreenSectionModel section = (ScreenSectionModel)getHost().getModel();
				rect = ComponentXYLayoutEditPolicy.autoAlign(rect, menu, section);
				return new MenuCreateCommand(menu, section, rect);
			}
		} else if (o instanceof ToolbarModel) {
			// Toolbars and ribbons ignore the drop point and go to the window's toolbar container,
			// but never in docking or notification windows.
			WindowModel window = ((ModelElement) getHost().getModel()).getParentWindow();
			if ((window != null) && (!window.isDocking()) && !window.isNotification()) {
				return new ToolbarCreateCommand((ToolbarModel)o, window.getToolbarContainer());
			}
		} else if (o instanceof RibbonModel) {
			WindowModel window = ((ModelElement) getHost().getModel()).getParentWindow();
			if ((window != null) && (!window.isDocking()) && !window.isNotification()) {
				return new RibbonCreateCommand((RibbonModel)o, window.getToolbarContainer());
			}
		} else if (o instanceof StatusbarModel && 
				getHost() instanceof ScreenSectionEditPart) {
			WindowModel window = ((ModelElement) getHost().getModel()).getParentWindow();
			if ((window != null) && (!window.isDocking()) && !window.isNotification()) {
				return new StatusbarCreateCommand((StatusbarModel)o, (ScreenSectionModel) getHost().getModel());
			}
		} else if (o instanceof ComponentModel) {
			WindowModel window = ((ModelElement)getHost().getModel()).getParentWindow();
			ContainerModel container = (ContainerModel)getHost().getModel();
			// An MDI parent window accepts components only in containers that lie under a toolbar,
			// and a docking window accepts none.
			if ((window != null) && (!window.isDocking()) && !(window.isMDIParent() && !isOnToolbar((ModelElement)container)))
			{
				Rectangle rect = ISPPreferenceInitializer.screenPainterSnapToGrid(constraint);
				ComponentModel comp = (ComponentModel)o;
				rect = ComponentXYLayoutEditPolicy.autoAlign(rect, comp, container);
				return new ComponentCreateCommand(comp, (ContainerModel)getHost().getModel(), rect);
			}
		}
		return null;
	}

	/**
	 * Walks up from the element through getParent until it finds an IToolbarModel or runs out of
	 * parents; the element itself counts.
	 */
	private boolean isOnToolbar(ModelElement child) {
		ModelElement parent;
		for (parent = child; 
				(parent != null) && !(parent instanceof IToolbarModel);
				parent = parent.getParent());
		return (parent != null);
	}
	
	@Override
	protected Rectangle getCurrentConstraintFor(GraphicalEditPart child) {
		IFigure figure = child.getFigure();
		// Reads the constraint held by the parent figure's layout manager and returns null when it
		// is not a Rectangle.
		Object result = figure.getParent().getLayoutManager().getConstraint(figure);
		if (result instanceof Rectangle)
			return (Rectangle) result;
		return null;
	}
	
	/**
	 * Only x is adjusted, to the first sibling in container order whose x lies within 5. For
	 * example, rect.x=103 with a sibling at 100 becomes 100. The component being placed is skipped
	 * so it does not align to itself, and the rect passed in is changed and returned.
	 */
	private static Rectangle autoAlign(Rectangle rect, ComponentModel currentComponent, ContainerModel container) {
		if (VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.autoalign")) {
			for(ComponentModel c : (List<ComponentModel>) container.getComponents()) {
				if (c != currentComponent) {
					int x = c.getLocation().x;
					if (Math.abs(x - rect.x) <= 5) {
						rect.x = x;
						break;
					}
				}
			}
		}
		return rect;
	}  
}
