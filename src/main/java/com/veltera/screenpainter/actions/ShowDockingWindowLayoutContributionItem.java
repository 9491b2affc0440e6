/*
 * Adds a "Docking Window Layout" menu item only when the window currently being edited is a
 * docking window. Clicking it opens a dialog seeded with the window's current layout. A non-null
 * result is stored back into the window's "dockable_layout" property.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.dialogs.DockingLayoutDialog;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class ShowDockingWindowLayoutContributionItem extends CompoundContributionItem {
			
	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems() {
		WindowModel window = PropertyDescriptorRegistry.getCurrentWindowModel();
		// Non-docking windows and no current window both give an empty contribution, so no menu
		// entry appears.
		if(window != null && window.isDocking()){
			MyAction action = new MyAction();
			action.windowModel = window;							
			return new IContributionItem[]{new ActionContributionItem(action)};
		}
		return new IContributionItem[0];
	}
	
	private static class MyAction extends Action {
		/**
		 * Set right after construction and before the item is shown, so run always has a window.
		 */
		WindowModel windowModel;
		
		MyAction(){
			super("Docking Window Layout", IAction.AS_PUSH_BUTTON);
			setToolTipText(getText());
		}
		
		public void run() {
			// The window model's target is cast to AbstractBeanWindow to read its current layout
			// for the dialog.
			DockableList currentLayout = ((AbstractBeanWindow) windowModel.getTarget()).getLayout();			
			DockableList layout = (DockableList) new DockingLayoutDialog (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), currentLayout).openDialog();
			// A null result leaves the window's layout property unchanged.
			if(layout != null){
				windowModel.setPropertyValue("dockable_layout", layout);
}		
		}
	}
}
