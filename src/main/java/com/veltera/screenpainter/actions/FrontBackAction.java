/*
 * Moves a selected component to the front or back of its parent's child list as an undoable GEF
 * command, then renumbers tab order from 1. Subclasses fix the label and direction. Before moving,
 * the command records the model index and, when the bean sits in a group, that group and the
 * bean's index inside it, so undo can put the bean back in the same place.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.parts.ComponentEditPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public abstract class FrontBackAction extends Action implements IObjectActionDelegate, IActionDelegate {

	private ComponentEditPart selection;
	private IWorkbenchPart activePart;

	private String label;
	private boolean bringToFront;
	
	public FrontBackAction(String label, boolean bringToFront){
		this.label = label;
		this.bringToFront = bringToFront;
	}
	
	public void dispose() {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {

		// An empty selection leaves the edit part null, so nothing runs.
		if(selection == null) return;

		FrontBackCommand cmd = new FrontBackCommand(selection, label, bringToFront);

		// Running through the viewer's command stack is what makes the move undoable.
		selection.getViewer().getEditDomain().getCommandStack().execute(cmd);		
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection sel) {
		
		if (sel instanceof StructuredSelection){
			StructuredSelection s = (StructuredSelection) sel;
			// The first element is cast to ComponentEditPart, so any other kind of selected object
			// throws ClassCastException.
			selection = (ComponentEditPart)s.getFirstElement();
		}else{
			selection = null;
		}
	}

	IWorkbenchPart getActivePart() {
		return activePart;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		activePart = targetPart;
	}
	
	static class FrontBackCommand extends Command{
		ComponentEditPart editPart;
		int oldPosition;
		int oldGroupPosition;
		GroupBeanControl oldGroup;
		boolean bringToFront;
		
		FrontBackCommand(ComponentEditPart editPart, String label, boolean bringToFront){
			super(label);
			this.editPart = editPart;
			this.bringToFront = bringToFront;
		}

		public boolean canExecute(){
			return editPart != null;
		}

		/**
		 * All old positions are read before the component is removed, because removal would shift
		 * the indexes.
		 */
		public void execute()
		{
			ComponentModel child = (ComponentModel)editPart.getModel();
			ContainerModel parent = (ContainerModel)child.getParent();
			oldPosition = parent.getComponents().indexOf(child);
			AbstractBeanControl abc = (AbstractBeanControl)child.getTarget();
			ComponentsContainer cc = (ComponentsContainer)abc.getParent();
			if (cc instanceof GroupBeanControl)
			{
				oldGroup = (GroupBeanControl)cc;
				oldGroupPosition = oldGroup.indexOfComponent(abc);
			} else {
				oldGroup = null;
				oldGroupPosition = -1;
			}
			// indexOf returns -1 when the child is not in its parent's list; then nothing moves
			// and canUndo reports false.
			if (oldPosition >= 0){
				parent.removeComponent(child, true);
				// Front passes index -1 and back passes 0 to addComponent.
				parent.addComponent(bringToFront ? -1 : 0, child, true);
				// The bean's parent is read again after the move rather than reusing cc. Tab
				// orders become 1..n in the order getAllComponents returns; for example, three
				// components get 1, 2 and 3.
				AbstractBeanControl[] components = VelteraBeanConstants.getAllComponents(
						((ComponentsContainer)abc.getParent()).getComponents());
				for (int i=0; i<components.length; i++)
				{
					components[i].setTabOrder(i + 1);
				}
			}
		}

		public boolean canUndo() {
			return oldPosition >= 0;
		}

		/**
		 * Undo reinserts at the recorded index, group and group index, then renumbers tab order
		 * again. Earlier tab values that were not sequential are therefore not restored exactly.
		 */
		public void undo() {
			ComponentModel child = (ComponentModel)editPart.getModel();
			ContainerModel parent = (ContainerModel)child.getParent();
			AbstractBeanControl abc = (AbstractBeanControl)child.getTarget();
			parent.removeComponent(child, true);
			parent.addComponent(oldPosition, oldGroup, oldGroupPosition, child, true);
			AbstractBeanControl[] components = VelteraBeanConstants.getAllComponents(
					((ComponentsContainer)abc.getParent()).getComponents());
			for (int i=0; i<components.length; i++)
			{
				components[i].setTabOrder(i + 1);
			}

		}
		
	}
}
