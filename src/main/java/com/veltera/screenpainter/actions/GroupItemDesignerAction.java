/*
 * Opens the group item designer for the container of the selected graphical element. After the
 * user confirms, it refreshes that container and its children and marks the editor dirty.
 * selectionChanged keeps the first selected EditPart and setActivePart keeps the workbench part.
 * run then resolves, through getContainer, the container, the bean that holds its components and
 * the owning screen program before it shows the dialog.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.dialogs.GroupItemDesignerDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Presenta la dialog di progettazione dei group item per il contenitore
 * dell'elemento selezionato (screen section, tool bar o altro contenitore).
 *
 */
public class GroupItemDesignerAction extends Action implements
		IObjectActionDelegate, IActionDelegate {

	/**
	 * EditPart first in the last selection; it is kept when a later selection starts with
	 * something else.
	 */
	private EditPart editPart;
	
	private IWorkbenchPart targetPart;

	IWorkbenchPart getActivePart() {
		return targetPart;
	}
	
	
	public GroupItemDesignerAction() {
	}

	public void dispose() {
	}

	public void run(IAction action) {
		if (editPart != null) {
			// Unsupported models give null and end the action silently.
			ContainerModel container = getContainer(editPart);
			if (container == null) {
				return;
			}
			ComponentsContainer componentsContainer;
			if (container instanceof ScreenSectionModel) {
				// For a screen section, the components bean is the parent window's target rather
				// than the section's own.
				componentsContainer = (ComponentsContainer) container.getParentWindow().getTarget();
			} else {
				componentsContainer = (ComponentsContainer) ((ModelElement) container).getTarget();
			}
			ScreenProgram screenProgram;
			// Root models are not ModelElements, so their program is reached through the window
			// model.
			if (editPart.getModel() instanceof ModelElement) {
				screenProgram = ((ModelElement)editPart.getModel()).getParentWindow().getScreenProgram();
			} else {
				screenProgram = ((RootModel)editPart.getModel()).getWindowModel().getScreenProgram();
			}
			final GroupItemDesignerDialog giDesigner = new GroupItemDesignerDialog(editPart
					.getViewer().getControl().getShell(), componentsContainer, container, screenProgram);
			// Refreshing and dirtying happen only when the dialog returns true.
			final boolean ok = giDesigner.openDialog();
			if (ok) {
				if(container instanceof ScreenSectionModel){
					final WindowModel windowModel = container.getParentWindow();
					// Re-announces the window bean's current color, with no old value, after the
					// dialog's edits.
					windowModel.firePropertyChange(
										"color", null,
										((AbstractBeanWindow) windowModel.getTarget()).getColor());
				}else if(container instanceof ToolbarModel){
					final ToolbarModel toolbarModel = (ToolbarModel) container;
					toolbarModel.firePropertyChange(
							"color", null,
							((AbstractBeanToolbar) toolbarModel.getTarget()).getColor());
				}
				// Fills an array sized to the component count from the container, then calls
				// update on each child.
				ComponentModel[] children = new ComponentModel[container
						.getComponentCount()];
				container.getComponents(children);
				for (int i = 0; i < children.length; i++) {
					children[i].update();
				}
				// The editor is marked dirty only when the active part is a screen program editor.
				if (targetPart instanceof ScreenProgramEditor) {
					((ScreenProgramEditor) targetPart).setDirty(true);
				}
			}
		}
	}

	
	/**
	 * Maps the selected model to the container to edit: a container maps to itself, a component to
	 * its parent, and a window or the root's window to its screen section; anything else gives
	 * null. Containers are tested first, so a model that is also a component is edited itself
	 * rather than its parent.
	 */
	public static ContainerModel getContainer(final EditPart editPart) {
		final ContainerModel container;
		if (editPart.getModel() instanceof ContainerModel) {
			container = (ContainerModel) editPart.getModel();
		} else if (editPart.getModel() instanceof ComponentModel) {
			container = (ContainerModel) ((ComponentModel) editPart.getModel())
					.getParent();
		} else if (editPart.getModel() instanceof WindowModel) {
			container = ((WindowModel) editPart.getModel()).getScreenSection();
		} else if (editPart.getModel() instanceof RootModel) {
			container = ((RootModel) editPart.getModel()).getWindowModel().getScreenSection();
		} else {
			return null;
		}
		return container;
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		if ( selection instanceof StructuredSelection ) {
			StructuredSelection sel = (StructuredSelection)selection;
			Object first = sel.getFirstElement();
			if ( first instanceof EditPart ) {
				editPart = (EditPart)first;
			}
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}


}
