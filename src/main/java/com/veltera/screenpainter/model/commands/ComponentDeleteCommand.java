/*
 * Removes a component from its container as an undoable command and keeps its former index, so
 * undo reinserts it at the same position. Execute delegates to redo, which prunes the bean's
 * resources and unregisters its ids and exception values before removing it. Undo reverses each
 * step, including ribbon header button tracking.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.TabPageModel;

import org.eclipse.gef.commands.Command;

public class ComponentDeleteCommand extends Command {

	private final ComponentModel child;
	private final ContainerModel parent;
	/**
	 * The index returned by the container's removeComponent; canUndo treats a negative value as
	 * nothing to undo.
	 */
	private int removedComponentIdx;

	public ComponentDeleteCommand(ContainerModel parent, ComponentModel component) {
		super();

		if (parent == null || component == null) {
			throw new IllegalArgumentException();
		}

		this.parent = parent;
		this.child = component;

		setLabel("Delete " + component.getName());
	}

	public boolean canUndo() {
		return removedComponentIdx >= 0;
	}

	public void execute() {
		redo();
	}
	
	public void redo() {
		ResourcesProvider bean = (ResourcesProvider)child.getTarget();
		ModelElement modelParent = (ModelElement) parent;
		// header buttons of a ribbon page are also tracked by the ribbon
		if(modelParent instanceof TabPageModel && modelParent.getParent() instanceof RibbonModel) {
			if(bean instanceof AbstractPushButton && ((AbstractPushButton)bean).isOnHeader()) {
				((RibbonModel)modelParent.getParent()).removeOnHeaderButton(bean);
			}
		}
		// The screen program's delete-confirmation flag is set to false only around
		// pruneResources, and is then restored to whatever value it had before.
		ScreenProgram screenProgram = child.getParentWindow().getScreenProgram();
		boolean b = screenProgram.getMustAskConfirmDeleteVariable();
		screenProgram.setMustAskConfirmDeleteVariable(false);
		screenProgram.pruneResources(bean);
		screenProgram.setMustAskConfirmDeleteVariable(b);
		child.getParentWindow().unregisterControlIds(bean);
		child.getParentWindow().unregisterControlExceptionValues(bean);
		// Removal comes after the parent-window lookups and before the parent link is cleared.
		removedComponentIdx =  parent.removeComponent(child);
		child.setParent(null);
	}

	/**
	 * The parent is set and the model reinserted before the parent-window lookups. Tab order is
	 * then re-applied the same way as in the create command's redo.
	 */
	public void undo() {
		ModelElement modelParent =  (ModelElement) parent;
		child.setParent(modelParent);
		parent.addComponent(removedComponentIdx, child);
		ResourcesProvider bean = (ResourcesProvider)child.getTarget();
		child.getParentWindow().getScreenProgram().restoreResources(bean);
		child.getParentWindow().registerControlIds(bean);
		child.getParentWindow().registerControlExceptionValues(bean);
		AbstractBeanControl control = (AbstractBeanControl)child.getTarget();
		int taborder = control.getTabOrder();
		control.setTabOrder(parent.getComponentCount(), false);
		control.setTabOrder(taborder);
		// header buttons of a ribbon page are also tracked by the ribbon
		if(modelParent instanceof TabPageModel && modelParent.getParent() instanceof RibbonModel) {
			if(control instanceof AbstractPushButton && ((AbstractPushButton)control).isOnHeader()) {
				((RibbonModel)modelParent.getParent()).addOnHeaderButton(child);
			}
		}
	 }
}
