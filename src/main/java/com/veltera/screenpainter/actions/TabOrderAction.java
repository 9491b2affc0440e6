/*
 * Lets the user reorder the tab sequence of sibling controls in the screen painter.
 * selectionChanged records the first selected edit part, finds its container edit part and
 * collects that container's tab-orderable children; the action is enabled only when at least one
 * is found. run maps the same selection to the container model and overlays each child's current
 * tab order number on the canvas. It then opens a TabOrderDialog whose listener swaps the
 * displayed numbers as the user rearranges entries. Afterwards the overlay is reset to 0 for every
 * child and the editor is marked dirty; components are refreshed only when the dialog returns
 * true.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractTab;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.dialogs.TabOrderDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.RootEditPart;
import com.veltera.screenpainter.parts.TabOrderableEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class TabOrderAction extends Action implements IObjectActionDelegate, IActionDelegate {
	
	/**
	 * First element of the last structured selection, or null when that element was not an
	 * EditPart.
	 */
	private EditPart editPart;
	private IWorkbenchPart activePart;
	/**
	 * Direct children of the container edit part that have a non-null tab orderable, in
	 * getChildren order; null when the selection has no container.
	 */
	private List<TabOrderableEditPart> tabOrderableEditParts;

	
	@Override
	public void run(IAction action) {
		// Same condition selectionChanged uses to enable the action; when it fails, run does
		// nothing.
		if (editPart != null && tabOrderableEditParts != null && !tabOrderableEditParts.isEmpty()) {
			ModelElement container = getContainer(editPart);
			if (container != null) {
				// Uses the shell of the part given to setActivePart, falling back to the active
				// workbench window when no part has been set.
				Shell shell = activePart != null ?
						activePart.getSite().getShell() :
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				// Array snapshot that the listener permutes in place, so the collected list keeps
				// its original order.
				final TabOrderableEditPart[] toEditParts = tabOrderableEditParts.toArray(new TabOrderableEditPart[tabOrderableEditParts.size()]);
				for (TabOrderableEditPart tabOrderableEditPart : toEditParts) {
					tabOrderableEditPart.setDisplayedTabOrder(
						tabOrderableEditPart.getTabOrderable().getTabOrder());
				}
				// Tab order values fixed per slot while edit parts move between slots, so
				// whichever part lands in slot i displays the number originally at slot i. For
				// example, with orders [1,2,3] for parts A,B,C, swapping 0 and 2 gives C,B,A with
				// C showing 1 and A showing 3.
				final int[] tabOrder = new int[toEditParts.length];
				for (int i = 0; i < toEditParts.length; i++) {
					tabOrder[i] = toEditParts[i].getTabOrderable().getTabOrder();
				}
				TabOrderDialog.Listener listener = new TabOrderDialog.Listener() {
					@Override
					public void swapped(int[] path, int index1, int index2) {
						TabOrderableEditPart editPart1 = toEditParts[index1];
						toEditParts[index1] = toEditParts[index2];
						toEditParts[index2] = editPart1;
						toEditParts[index1].setDisplayedTabOrder(tabOrder[index1]);
						toEditParts[index2].setDisplayedTabOrder(tabOrder[index2]);
					}
				};
				
				TabOrderDialog dialog;
				// The dialog's target depends on the container kind: a tab control uses its
				// AbstractTab, a toolbar container uses the bean of its parent window, a screen
				// section uses its parent window's bean, and any other container must be a
				// ContainerModel whose own target is a ComponentsContainer.
				if (container instanceof TabControlModel) {
					TabControlModel tabControlModel = (TabControlModel)container;
					dialog = new TabOrderDialog(shell, (AbstractTab)tabControlModel.getTarget(), tabControlModel, listener);
				} else if (container instanceof ToolbarContainerModel) {
					ToolbarContainerModel toolbarContainerModel = (ToolbarContainerModel)container;
					dialog = new TabOrderDialog(shell, (AbstractBeanWindow)toolbarContainerModel.getParentWindow().getTarget(), toolbarContainerModel, listener);
				} else {
					ContainerModel containerModel = (ContainerModel)container;
					ComponentsContainer componentsContainer;
					if (containerModel instanceof ScreenSectionModel) {
						componentsContainer = (ComponentsContainer)((ScreenSectionModel)containerModel).getParentWindow().getTarget();
					} else {
						componentsContainer = (ComponentsContainer)((ModelElement)containerModel).getTarget();
					}
					dialog = new TabOrderDialog(shell, componentsContainer, containerModel, listener);
				}
				// On a true result every component of a ContainerModel container gets update() so
				// it picks up its new tab order; other container kinds are not refreshed here.
				if (dialog.openDialog()) {
					if (container instanceof ContainerModel) {
						ContainerModel containerModel = (ContainerModel)container;
						ComponentModel[] components =
							new ComponentModel[containerModel.getComponentCount()];
						containerModel.getComponents(components);
						for (int i = 0; i < components.length; i++) {
							components[i].update();
						}
					}
				}
				// The overlay is reset to 0 whether the dialog was confirmed or cancelled.
				for (TabOrderableEditPart tabOrderableEditPart : toEditParts) {
					tabOrderableEditPart.setDisplayedTabOrder(0);
				}
				// The editor is marked dirty on both outcomes.
				if (activePart instanceof ScreenProgramEditor) {
					((ScreenProgramEditor)activePart).setDirty(true);
				}
			}
		}
	}

	/**
	 * Resolves the model whose children are being ordered: a control, toolbar or tab page maps to
	 * its model parent, and a window or root maps to the window's screen section. Any other case
	 * returns null, which leaves run with nothing to do. It must stay in step with
	 * getContainerEditPart, so that the collected edit parts belong to the container the dialog
	 * edits.
	 */
	private static ModelElement getContainer(EditPart editPart) {
		if (editPart instanceof TabOrderableEditPart) {
			TabOrderable tabOrderable = ((TabOrderableEditPart)editPart).getTabOrderable();
			if (tabOrderable instanceof AbstractBeanControl
					|| tabOrderable instanceof AbstractBeanToolbar 
					|| tabOrderable instanceof TabPage) {
				return ((ModelElement)editPart.getModel()).getParent();
			}
		} else if (editPart instanceof WindowEditPart) {
			return ((WindowModel)editPart.getModel()).getScreenSection();			
		} else if (editPart instanceof RootEditPart) {
			WindowEditPart windowEditPart = ((RootEditPart)editPart).getWindowEditPart();
			if (windowEditPart != null) {
				return ((WindowModel)windowEditPart.getModel()).getScreenSection();			
			}
		}		
		return null;
	}
	/**
	 * Edit-part counterpart of getContainer with the same cases: the parent edit part for
	 * controls, toolbars and tab pages, and the screen section edit part for windows and roots.
	 */
	private static EditPart getContainerEditPart(EditPart editPart) {
		if (editPart instanceof TabOrderableEditPart) {
			TabOrderable control = ((TabOrderableEditPart)editPart).getTabOrderable();
			if (control instanceof AbstractBeanControl
					|| control instanceof AbstractBeanToolbar 
					|| control instanceof TabPage) {
				return editPart.getParent();
			}
		} else if (editPart instanceof WindowEditPart) {
			return ((WindowEditPart)editPart).getScreenSectionEditPart();			
		} else if (editPart instanceof RootEditPart) {
			RootEditPart rootEditPart = (RootEditPart)editPart;
			WindowEditPart windowEditPart = rootEditPart.getWindowEditPart();
			if (windowEditPart != null) {
				return windowEditPart.getScreenSectionEditPart();
			}
		}		
		return null;
	}
	
	/**
	 * Both fields are cleared first, so any selection that is not an edit part, or has no
	 * container, leaves the action disabled; only the first selected element is considered.
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.editPart = null;
		this.tabOrderableEditParts = null;
		if (selection instanceof StructuredSelection) {
			Object obj = ((StructuredSelection)selection).getFirstElement();			
			if (obj instanceof EditPart) {
				this.editPart = (EditPart)obj;
				EditPart containerEditPart = getContainerEditPart(editPart);
				if (containerEditPart != null) {
					tabOrderableEditParts = getTabOrderableEditParts(containerEditPart);
				}
			}
		}
		action.setEnabled(editPart != null && tabOrderableEditParts != null && !tabOrderableEditParts.isEmpty());
	}

	/**
	 * Kept for run, which takes its shell from this part and marks it dirty when it is a
	 * ScreenProgramEditor.
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.activePart = targetPart;
	}
	
	/**
	 * Scans direct children only, not deeper descendants, and skips parts whose tab orderable is
	 * null; it returns an empty list, never null, when nothing qualifies.
	 */
	private static List<TabOrderableEditPart> getTabOrderableEditParts(EditPart ep) {
		List<TabOrderableEditPart> tabOrderableEditParts = new ArrayList<TabOrderableEditPart>();
		List<?> children = ep.getChildren();
		for (ListIterator<?> iterator = children.listIterator(); iterator.hasNext();) {
			EditPart editPart = (EditPart)iterator.next();
			if (editPart instanceof TabOrderableEditPart) {
				TabOrderableEditPart tabOrderableEditPart = (TabOrderableEditPart)editPart;
				if (tabOrderableEditPart.getTabOrderable() != null) {
					tabOrderableEditParts.add(tabOrderableEditPart);
				}
			}
		}
		return tabOrderableEditParts;
	}
}
