/*
 * Moves the first selected component to the front or back of its container as an undoable GEF
 * command run on the editor's command stack. The command id picks the direction. FrontBackCommand
 * records the old index and group membership, reinserts the model at the end or the start, and
 * renumbers the tab order of the container's controls from 1. undo reinserts the component at the
 * recorded index and group, then renumbers again.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class FrontBackHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ComponentEditPart selection = getSelection(event);
		if (selection != null) {
			// Any command id other than bringToFront means send to back.
			boolean ftb = event.getCommand().getId().equals("com.veltera.screenpainter.commands.bringToFront");
			String label = ftb ? "Bring to Front" : "Send to Back";
			FrontBackCommand cmd = new FrontBackCommand(selection, label, ftb);
			selection.getViewer().getEditDomain().getCommandStack().execute(cmd);
		}
		return null;
	}

	public ComponentEditPart getSelection(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			StructuredSelection list = (StructuredSelection) selection;
			// Every selected element must be a ComponentEditPart, or toArray throws
			// ArrayStoreException.
			ComponentEditPart editParts[] = new ComponentEditPart[list.size()];
			list.toList().toArray(editParts);
			if (editParts.length > 0) {
				return editParts[0];
			}
		}
		return null;
	}
	
	static class FrontBackCommand extends Command {

		ComponentEditPart editPart;
		/**
		 * Index in the parent model's list; -1 when the component is not found, which makes
		 * execute change nothing and turns undo off.
		 */
		int oldPosition;
		/**
		 * Index inside the group that held the bean, or -1 when its parent is not a group.
		 */
		int oldGroupPosition;
		GroupBeanControl oldGroup;
		boolean bringToFront;


		/**
		 * Constructor that takes the editPart, the command label and the direction.
		 */
		FrontBackCommand(ComponentEditPart epart, String label, boolean ftb) {
			super(label);
			editPart = epart;
			bringToFront = ftb;
		}


		/**
		 * Can execute if the editPart is not null.
		 * 
		 * @see org.eclipse.gef.commands.Command#canExecute()
		 */
		public boolean canExecute() {
			return editPart != null;
		}


		/**
		 * Execute the command, which does the work, and caches the old
		 * position and group for undo.
		 */
		public void execute() {
			ComponentModel component = (ComponentModel) editPart.getModel();
			ContainerModel parentComponent = (ContainerModel) component.getParent();
			oldPosition = parentComponent.getComponents().indexOf(component);
			AbstractBeanControl bean = (AbstractBeanControl) component.getTarget();
			ComponentsContainer par = (ComponentsContainer) bean.getParent();
			if (par instanceof GroupBeanControl) {
				oldGroup = (GroupBeanControl) par;
				oldGroupPosition = oldGroup.indexOfComponent(bean); 
			} else {
				oldGroup = null;
				oldGroupPosition = -1;
			}
			// A component missing from its parent's list leaves the model untouched.
			if (oldPosition >= 0) {
				// Removing first means the insertion index counts the list without the component,
				// so sending C to the back of [A,B,C] gives [C,A,B].
				parentComponent.removeComponent(component, true);
				// -1 appends at the end
				int position = bringToFront ? -1 : 0; 
				parentComponent.addComponent(position, component, true);
				// Every control under the bean's parent is renumbered from 1 in the order
				// getAllComponents returns them, so the tab numbers stay contiguous after the
				// move.
				AbstractBeanControl beanControls[] = VelteraBeanConstants
						.getAllComponents(((ComponentsContainer)bean.getParent()).getComponents());
				for (int i = 0; i < beanControls.length; i++) {
					beanControls[i].setTabOrder(i+1);
				}
			}
		}


		/**
		 * Indicates if we can undo.
		 * 
		 * @see org.eclipse.gef.commands.Command#canUndo()
		 */
		public boolean canUndo() {
			return oldPosition >= 0;
		}


		/**
		 * Undo the command, which restores the old position and group.
		 */
		public void undo() {
			ComponentModel component = (ComponentModel) editPart.getModel();
			ContainerModel parentComponent = (ContainerModel) component.getParent();
			AbstractBeanControl bean = (AbstractBeanControl)component.getTarget();
			parentComponent.removeComponent(component, true);
			// This overload also takes the old group and its index, so undo restores group
			// membership as well as position.
			parentComponent.addComponent(oldPosition, oldGroup, oldGroupPosition, component, true);
			AbstractBeanControl beanControls[] = VelteraBeanConstants
					.getAllComponents(((ComponentsContainer)bean.getParent()).getComponents());
			for (int i = 0; i < beanControls.length; i++) {
				beanControls[i].setTabOrder(i+1);
			}
		}

	}
}
