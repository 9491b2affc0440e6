/*
 * Abstract navigator node for a workspace project that also serves as its own navigator adapter.
 * It shows the project name and icon, always reports children, and is identified by its project.
 * Its context menu gains rename and delete actions bound to the selected projects. The existing
 * paste action is retargeted to the container the subclass supplies, while the nested adapter from
 * getVelteraNavigatorAdapter strips paste instead.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.DeleteResourceAction;
import org.eclipse.ui.actions.RenameResourceAction;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.ResourcePropertySource;

public abstract class ProjectWorkbenchAdapter extends PlatformObject
implements VelteraWorkbenchAdapter,VelteraProjectAdapter,VelteraNavigatorAdapter {

	private IProject project;
	/**
	 * Computed once from the project's portable path in the constructor, while equals compares the
	 * projects themselves.
	 */
	private int hashCode;
	
	public ProjectWorkbenchAdapter(IProject project) {
		this.project = project;
		hashCode = this.project.getFullPath().toPortableString().hashCode();
	}
	
	public boolean hasChildren() {
		return true;
	}
	
	public final Image getImage() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getImage("/project.gif");
	}

	public final ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault()
			.getImageProvider().getDescriptor("/project.gif");
	}

	public final String getLabel() {
		return project.getName();
	}
	
	/**
	 * Returns the project's parent resource, the workspace root, rather than a navigator node.
	 */
	public final Object getParent() { 
		return project.getParent();
	}
	
	public IProject getProject() {
		return project;
	}
	
	public final boolean equals(Object obj) {
		if (false == obj instanceof ProjectWorkbenchAdapter) {
			return false;
		}
		return project.equals(((ProjectWorkbenchAdapter)obj).project);
	}
	
	public final int hashCode() {
		return hashCode;
	}
	
	/**
	 * Gives a fresh resource property source for the project; other requested types fall through
	 * to the platform lookup.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			return new ResourcePropertySource(getProject());
		}	
		return super.getAdapter(adapter);
	}
	
	/**
	 * Returns null when the selection holds anything other than project nodes, so no delete entry
	 * is added.
	 */
	private DeleteResourceAction getDeleteResourceAction(
			IStructuredSelection selection) {
		DeleteResourceAction action = new DeleteResourceAction(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		if (setSelection(action, selection)) {
			return action;
		}
		return null;
	}
	
	private RenameResourceAction getRenameResourceAction(
			IStructuredSelection selection) {
		RenameResourceAction action = new RenameResourceAction(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		if (setSelection(action, selection)) {
			return action;
		}
		return null;
	}
	
	/**
	 * Maps every selected project node to its IProject and passes that selection to the action,
	 * whichever view the nodes are shown in. Any other
	 * element returns false before the action is touched. So a selection of a project node plus a
	 * file gets neither rename nor delete.
	 */
	private boolean setSelection(SelectionListenerAction action, 
			IStructuredSelection selection) {
		Object[] oldSelection = selection.toArray();
		Object[] newSelection = new Object[oldSelection.length];
		for (int i=0; i<oldSelection.length; i++) {
			if (oldSelection[i] instanceof ProjectWorkbenchAdapter) {
				newSelection[i] = ((ProjectWorkbenchAdapter)oldSelection[i]).getProject();
			} else {
				return false;
			}
		}
		StructuredSelection adaptedSelection = new StructuredSelection(newSelection);
		action.selectionChanged(adaptedSelection);
		return true;
	}
	
	/**
	 * Both actions are inserted right after paste. Delete goes in second, so the final order is
	 * paste, delete, rename.
	 */
	public void fillContextMenu(IMenuManager menu, IStructuredSelection selection) {
		
		SelectionListenerAction action = getRenameResourceAction(selection);
		if (action != null) {
			action.setText("Rename...");
			menu.insertAfter("org.eclipse.ui.PasteAction", action);
		}
		action = getDeleteResourceAction(selection);
		if (action != null) {
			action.setImageDescriptor(VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/delete.gif"));
			menu.insertAfter("org.eclipse.ui.PasteAction", action);
		}
		
		// The paste action already in the menu is retargeted. This node is replaced by its
		// container, other selected items pass through unchanged, and null entries are dropped.
		IContributionItem pasteItem = menu.find("org.eclipse.ui.PasteAction");
		List nSel = new ArrayList();

		Iterator it = selection.iterator();
		while(it.hasNext()) {
			Object container = it.next();
			if(container == this) container= getContainer();
			if(container != null)
				nSel.add(container);
		}

		SelectionListenerAction iAction = (SelectionListenerAction)
				((ActionContributionItem)pasteItem).getAction();
		iAction.selectionChanged(new StructuredSelection(nSel));
		
	}
	
	/**
	 * Supplies the folder that paste should target for this project. Returning null leaves this
	 * node out of the paste selection.
	 */
	public abstract IContainer getContainer();
	
	public final boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection) {
		return false;
	}

	public final boolean handleOpen(OpenEvent event, IStructuredSelection selection) {
		return false;
	}

	/**
	 * Returns a separate adapter whose only effect is removing the paste entry from the context
	 * menu. It handles no key or open events.
	 */
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		class MyVelteraNavigatorAdapter implements VelteraNavigatorAdapter {
			public void fillContextMenu(IMenuManager menu, IStructuredSelection selection) {
				// remove Paste action
				menu.remove("org.eclipse.ui.PasteAction");
			}
			public boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection) {
				return false;
			}
			public boolean handleOpen(OpenEvent event, IStructuredSelection selection) {
				return false;
			}
		}
		return new MyVelteraNavigatorAdapter();
	}
	
}
