/*
 * Opens the group item designer for the container behind the selected canvas element, then
 * refreshes the model once the dialog is accepted. getContainer maps the selected edit part to a
 * ContainerModel, and execute picks the bean that the dialog edits and the owning ScreenProgram.
 * After an OK, it fires color changes where needed, updates every child component and marks the
 * editor dirty.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.dialogs.GroupItemDesignerDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneViewModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class GroupItemDesignerHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		// Only the first element of the selection counts, and a selection that is not an edit part
		// leaves the command doing nothing.
		EditPart selectedEditPart = getSelectedEditPart(event);
		if (selectedEditPart != null) {
			ContainerModel m = getContainer(selectedEditPart);
			if (m == null)
				return null;
			ComponentsContainer target;
			// The bean edited depends on the container kind: a screen section edits its window's
			// bean, a scroll pane view edits its parent's bean, and any other container edits its
			// own bean.
			if (m instanceof ScreenSectionModel)
				target = (ComponentsContainer) m.getParentWindow().getTarget();
			else if (m instanceof ScrollPaneViewModel)
				target = (ComponentsContainer) ((ModelElement) m).getParent().getTarget();
				else target = (ComponentsContainer) ((ModelElement) m).getTarget();
			ScreenProgram screenProgram;
			// A ModelElement reaches the program through its parent window. Any other model is
			// cast to RootModel and goes through its window model.
			if (selectedEditPart.getModel() instanceof ModelElement)
				screenProgram = ((ModelElement)selectedEditPart.getModel()).getParentWindow().getScreenProgram();
			else
				screenProgram = ((RootModel)selectedEditPart.getModel()).getWindowModel().getScreenProgram();
			Shell shell = selectedEditPart.getViewer().getControl().getShell();
			GroupItemDesignerDialog d = new GroupItemDesignerDialog(shell, target, m, screenProgram);
			// The dialog blocks until closed, and true means the user confirmed the changes.
			boolean result = d.openDialog();
			if (result) {
				if (m instanceof ScreenSectionModel) {
					WindowModel wm = m.getParentWindow();
					// The old value is passed as null, so listeners always see a change and redraw
					// the window background.
					wm.firePropertyChange("color", null, ((AbstractBeanWindow)wm.getTarget()).getColor());
				}
				else if (m instanceof ToolbarModel) {
					ToolbarModel tm = (ToolbarModel) m;
					tm.firePropertyChange("color", null, ((AbstractBeanToolbar)tm.getTarget()).getColor());
				}
				// The components are copied into a new array sized to the count, and each child
				// then refreshes itself from its bean.
				ComponentModel[] components = new ComponentModel[m.getComponentCount()];
				m.getComponents(components);
				for (int i = 0; i < components.length; i++) {
					components[i].update();
				}
				if (activePart instanceof ScreenProgramEditor)
					((ScreenProgramEditor)activePart).setDirty(true);	
			}
		}
		return null;
	}

	/**
	 * Order matters: a container is used as is, a component gives its parent, and a window or root
	 * gives the window's screen section. Any other model gives null.
	 */
	public static ContainerModel getContainer(EditPart selectedEditPart) {
		if (selectedEditPart.getModel() instanceof ContainerModel) {
			return ((ContainerModel)selectedEditPart.getModel());
		} else if (selectedEditPart.getModel() instanceof ComponentModel) {
			return ((ContainerModel)((ComponentModel)selectedEditPart.getModel()).getParent());
		} else if (selectedEditPart.getModel() instanceof WindowModel) {
			return ((WindowModel)selectedEditPart.getModel()).getScreenSection();
		} else if (selectedEditPart.getModel() instanceof RootModel) {
			return ((RootModel)selectedEditPart.getModel()).getWindowModel().getScreenSection();
		}
			return null;
	}

	private EditPart getSelectedEditPart(ExecutionEvent event) {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		// Only a StructuredSelection with an EditPart first is accepted; anything else gives null.
		if (currentSelection instanceof StructuredSelection) {
			Object firstElement = ((StructuredSelection) currentSelection)
					.getFirstElement();
			if (firstElement instanceof EditPart) {
				return (EditPart) firstElement;
			}
		}
		return null;
	}
}
