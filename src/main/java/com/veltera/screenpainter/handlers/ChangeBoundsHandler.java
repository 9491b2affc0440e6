/*
 * Lets a subclass move or resize the selected designer parts in one undoable step. The selection
 * is read as an array of graphical edit parts, and the enclosing window or report part can be
 * looked up. Each part's container supplies an XY layout policy, which builds one constraint
 * command per part. The commands are chained into one and run on the viewer's command stack. Every
 * command is built against the same shared move request.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.reportdesigner.parts.ReportDesignerEditPart;
import com.veltera.reportdesigner.parts.ReportEditPart;
import com.veltera.screenpainter.parts.ScreenDesignerEditPart;
import com.veltera.screenpainter.parts.ScreenSectionEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.screenpainter.policies.IXYLayoutEditPolicy;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class ChangeBoundsHandler extends AbstractHandler {

	/**
	 * One move-type request is shared by every constraint command this handler builds; the target
	 * bounds are passed separately as newBounds rather than stored in it.
	 */
	private final ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);

	public ChangeBoundsHandler() {
	}

	/**
	 * Returns null, not an empty array, when the selection is not structured or has no elements,
	 * so callers test for null.
	 */
	protected GraphicalEditPart[] getSelection(ExecutionEvent event) {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		if (currentSelection instanceof IStructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection)currentSelection;
			GraphicalEditPart[] result = new GraphicalEditPart[structuredSelection.size()];
			structuredSelection.toList().toArray(result);
			if (result.length > 0) {
				return result;
			}
		}
		return null;
	}

	protected GraphicalEditPart getRootEditPart(GraphicalEditPart part) {
		EditPart root = null;
		// Screen parts climb the parent chain to the nearest WindowEditPart; if none exists the
		// loop ends with root null and null is returned.
		if (part instanceof ScreenDesignerEditPart || part instanceof ScreenSectionEditPart) {
			root = part.getParent();
			while (root != null) {
				if (root instanceof WindowEditPart) {
					break;
				}
				root = root.getParent();
			}
			return (WindowEditPart)root;
		}
		// Report designer parts search upward for a ReportEditPart in the same way; any other kind
		// of part gets null.
		if (part instanceof ReportDesignerEditPart) {
			root = part.getParent();
			while (root != null) {
				if (root instanceof ReportEditPart) {
					break;
				}
				root = root.getParent();
			}
			return (ReportEditPart)root;
		}
		return null;
	}

	/**
	 * The policy comes from the part's parent because the container's layout decides a child's
	 * constraint, so the part must have a parent.
	 */
	public IXYLayoutEditPolicy getLayoutEditPolicy(EditPart part) {
		return  (IXYLayoutEditPolicy)part.getParent().getEditPolicy(EditPolicy.LAYOUT_ROLE);
	}

	public void setActivePart(IAction proxy, IWorkbenchPart wp) {
	}

	/**
	 * Called in a loop starting with null, this builds one compound command: three parts give
	 * command1.chain(command2).chain(command3). A null policy returns prevCommand unchanged.
	 */
	protected Command addChangeBoundsRequestCommand(IXYLayoutEditPolicy editPolicy, Command prevCommand, EditPart part, Rectangle newBounds) {
		if (editPolicy != null) {
			Command command = editPolicy.createChangeConstraintCommand(request, part, newBounds, false);
			if (prevCommand != null) {
				prevCommand = prevCommand.chain(command);
			} else {
				prevCommand = command;
			}
		}
		return prevCommand;
	}

	/**
	 * Running through the edit domain's command stack makes the whole chain undoable as one step;
	 * a null command, where nothing was built, is skipped.
	 */
	protected void executeCommands(EditPartViewer viewer, Command command) {
		if (command != null) {
			viewer.getEditDomain().getCommandStack().execute(command);
		}
	}

	protected void logMessage(String message, Shell shell) {
		MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		msg.setText("ERROR");
		msg.setMessage(message);
		msg.open();
	}
}
