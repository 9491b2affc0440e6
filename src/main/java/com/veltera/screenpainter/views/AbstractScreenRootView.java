/*
 * Base tree view of the workspace's velteRa projects. Each project is shown through a
 * ProjectWorkbenchAdapter supplied by a subclass, followed by its children and velteRa and Java
 * library nodes. A workspace listener refreshes a project when one of its screen or FD folders
 * changes. Both refresh and the viewer's comparer treat a raw IProject and its adapter as the same
 * tree item. The providers, the context menu with the EIS servlet run and debug actions, and the
 * open, link and activate handlers all unwrap adapters before passing work on.
 */
package com.veltera.screenpainter.views;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.actions.VelteraBaseAction;
import com.veltera.plugins.editor.util.VelteraAdaptable;
import com.veltera.plugins.editor.util.VelteraLibrary;
import com.veltera.plugins.editor.util.JavaLibrary;
import com.veltera.plugins.editor.views.AbstractVelteraView;
import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.actions.RemoveAllFiltersAction;
import com.veltera.screenpainter.actions.RemoveFilterAction;
import com.veltera.screenpainter.actions.SetFilterAction;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchContentProvider;

public abstract class AbstractScreenRootView extends AbstractVelteraView implements AbstractScreenPainterView {

	/**
	 * Callers may pass a plain IProject. It is swapped for the subclass's adapter so the node that
	 * is really in the tree gets refreshed.
	 */
	@Override
	public void refresh(Object element) {
		if (element instanceof IProject) {
			element = getProjectWorkbenchAdapter((IProject) element);
		}
		super.refresh(element);
	}

	/**
	 * Puts the adapter's own children first, then a new VelteraLibrary and a new JavaLibrary with
	 * obj as their parent. For example, 3 adapter children give an array of 5, with the libraries
	 * at indexes 3 and 4. The library nodes are rebuilt on every call.
	 */
	private Object[] projectGetChildren(Object obj, IProject proj) {

		ProjectWorkbenchAdapter pwa = getProjectWorkbenchAdapter(proj);
		Object[] allChildren = pwa.getChildren();

		// project children followed by the velteRa and Java libraries
		Object[] result = new Object[2 + allChildren.length];
		result[result.length - 2] = new VelteraLibrary(obj, proj);
		result[result.length - 1] = new JavaLibrary(obj, proj);
		System.arraycopy(allChildren, 0, result, 0, allChildren.length);

		return result;
	}

	/**
	 * Subclasses choose how a project is wrapped. refresh, the content provider and
	 * projectGetChildren all go through this method.
	 */
	public abstract ProjectWorkbenchAdapter getProjectWorkbenchAdapter(IProject proj2);
	
	private final IResourceChangeListener resourceListener;

	public AbstractScreenRootView() {
		ResourcesPlugin.getPlugin();
		// Registered once per view instance and removed in dispose. It runs for every
		// workspace change.
		resourceListener = changeEvent -> {
				IResourceDeltaVisitor visitor = visitorDelta -> {
						IResource source = visitorDelta.getResource();
						// A folder recognised as a screen or FD folder refreshes its whole
						// project, and returning false skips everything below it. Every other
						// resource returns true, so the walk goes on into its children.
						if (source.getType() == IResource.FOLDER
								&& (PluginUtilities.isScreenFolder((IContainer) source) ||
									PluginUtilities.isFDFolder((IContainer) source))) {
							refresh(source.getProject());
							return false;
						}
						return true;
					};
				IResourceDelta delta = changeEvent.getDelta();
				// A CoreException from the walk is ignored, which leaves the tree as it was.
				try {
					delta.accept(visitor);
				} catch (CoreException e) {
					// NOP
				}
		};
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener);
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
		super.dispose();
	}

	

	/**
	 * Turns the workspace root into sorted adapters for velteRa projects, and expands raw or
	 * wrapped projects through projectGetChildren. Other VelteraWorkbenchAdapter nodes give their
	 * own children, and any other element gets none.
	 */
	private class MyContentProvider extends WorkbenchContentProvider {

		public Object[] getChildren(Object element) {
			if (element instanceof IWorkspaceRoot) {
				// return the projects
				IWorkspaceRoot root = (IWorkspaceRoot) element;
				ArrayList<Object> allChildren = new ArrayList<Object>();
				IProject[] proj = root.getProjects();
				// Projects are ordered by the name of their location folder, compared as File
				// paths. Projects without a location sort after all others.
				Arrays.sort(proj, (p1, p2) -> {
					if (p1.getLocation() == null || p2.getLocation() == null) {
						return (p1.getLocation() == null) ? ((p2.getLocation() == null) ? 0 : 1) : -1;
					}
					File f1 = new File(p1.getLocation().toFile().getName());
					File f2 = new File(p2.getLocation().toFile().getName());
					return f1.compareTo(f2);
				});
				for (int i = 0; i < proj.length; i++) {
					// Projects that are not velteRa projects are left out. Each kept project is
					// added as its adapter, not as the IProject.
					if (isVelteraProject(proj[i])) {
						allChildren.add(getProjectWorkbenchAdapter(proj[i]));
					}
				}
				return allChildren.toArray();
			} else if (element instanceof IProject) {
				IProject proj = (IProject) element;
				// A closed project shows no children. hasChildren reports isOpen too, so the
				// expand arrow agrees with the contents.
				return (proj.isOpen()) ? projectGetChildren(element, proj)
						: new Object[0];
			} else if (element instanceof ProjectWorkbenchAdapter) {
				IProject proj = ((ProjectWorkbenchAdapter) element).getProject();
				return (proj.isOpen()) ? projectGetChildren(element, proj)
						: new Object[0];
			} else if (element instanceof VelteraWorkbenchAdapter) {
				return ((VelteraWorkbenchAdapter) element).getChildren();

			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			// Only VelteraWorkbenchAdapter nodes know their parent. Every other element returns
			// null.
			if (element instanceof VelteraWorkbenchAdapter) {
				return ((VelteraWorkbenchAdapter) element).getParent();
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof ProjectWorkbenchAdapter) {
				IProject proj = ((ProjectWorkbenchAdapter) element).getProject();
				return proj.isOpen();
			} else if (element instanceof IProject) {
				return ((IProject) element).isOpen();
			} else if (element instanceof VelteraWorkbenchAdapter) {
				return ((VelteraWorkbenchAdapter) element).hasChildren();
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			// Top-level elements follow the same rules, so a workspace root input yields the
			// sorted project adapters.
			return getChildren(inputElement);
		}
	}

	/**
	 * Serves as a plain ILabelProvider and also as a cell provider. update writes the same text
	 * and image into each cell.
	 */
	private class MyLabelProvider extends CellLabelProvider 
										implements ILabelProvider {

		public String getText(Object element) {
			if (element instanceof ProjectWorkbenchAdapter) {
				return ((ProjectWorkbenchAdapter) element).getLabel();
			} else if (element instanceof VelteraWorkbenchAdapter) {
				return (((VelteraWorkbenchAdapter) element).getLabel());
			} else if (element instanceof IProject) {
				return ((IProject) element).getName();
			} else if (element instanceof VelteraLibrary) {
				return ((VelteraLibrary) element).getText();
			} else if (element instanceof JavaLibrary) {
				return ((JavaLibrary) element).getText();
			}

			// Unknown element types get an empty label, not null.
			return ""; //$NON-NLS-1$
		}

		/**
		 * Projects, wrapped or raw, get the open or closed project icon according to isOpen. The
		 * two library types get fixed icons from the editor plugin, and unknown types get no
		 * image.
		 */
		public Image getImage(Object element) {
			if (element instanceof ProjectWorkbenchAdapter) {
				if (((ProjectWorkbenchAdapter) element).getProject().isOpen()) {
					return VelteraEditorPlugin.getDefault().
					getImageProvider().getImage("/prj.gif");
				} else {
					return VelteraEditorPlugin.getDefault().
					getImageProvider().getImage("/prj_close.gif");
				}
			} else if (element instanceof VelteraWorkbenchAdapter) {
				return ((VelteraWorkbenchAdapter) element).getImage();
			} else if (element instanceof IProject) {
				if (((IProject) element).isOpen()) {
					return VelteraEditorPlugin.getDefault().
					getImageProvider().getImage("/prj.gif");
				} else {
					return VelteraEditorPlugin.getDefault().
					getImageProvider().getImage("/prj_close.gif");
				}
			} else if (element instanceof VelteraLibrary) {
				return VelteraEditorPlugin.getDefault().
				getImageProvider().getImage("/islibrary.png");
			} else if (element instanceof JavaLibrary) {
				return VelteraEditorPlugin.getDefault().
				getImageProvider().getImage("/jlibrary.gif");
			}
			return null;
		}
		
		public Point getToolTipShift(Object object) {
			// Tooltips appear 5 pixels right of and below the pointer.
			return new Point(5, 5);
		}
		
		@Override
		public void update(final ViewerCell cell) {
			cell.setText(getText(cell.getElement()));
			cell.setImage(getImage(cell.getElement()));
		}

	}

	protected WorkbenchContentProvider createContentProvider() {
		return new MyContentProvider();
	}
	
	protected abstract boolean isToolTipEnabled();
	
	protected abstract String getToolTipText(final Object element);

	protected ILabelProvider createLabelProvider(final TreeViewer viewer) {
		// Tooltip support is turned on for the viewer only when the subclass enables it, before
		// the label provider is returned.
		if (isToolTipEnabled()) {
			ColumnViewerToolTipSupport.enableFor(viewer);
		}
		return new MyLabelProvider();
	}
	
	/**
	 * Adds the filter entries for a selected program or FD list, then Run and Debug As velteRa EIS
	 * Servlet entries after the base menu. The EIS entries appear only
	 * when the first selected element is a project, program list or FD list node whose project has
	 * an HTML folder.
	 */
	protected void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		final IStructuredSelection sel = (IStructuredSelection) getViewer().getSelection();
		// The program or FD list of a project keeps a name filter that its children follow.
		if (sel.getFirstElement() instanceof ProgramList || sel.getFirstElement() instanceof FDList) {
			menu.appendToGroup("additions", new SetFilterAction(sel.getFirstElement(), this)); //$NON-NLS-1$
			menu.appendToGroup("additions", new RemoveFilterAction(sel.getFirstElement(), this)); //$NON-NLS-1$
			menu.appendToGroup("additions", new RemoveAllFiltersAction(this)); //$NON-NLS-1$
		}
		IProject prj = null;
		if (sel != null) {
			if (sel.getFirstElement() instanceof ProjectWorkbenchAdapter) {
				prj = ((ProjectWorkbenchAdapter) sel.getFirstElement()).getProject();
			} else if (sel.getFirstElement() instanceof ProgramListWorkbenchAdapter) {
				prj = ((ProgramListWorkbenchAdapter) sel.getFirstElement()).getProject();
			} else if (sel.getFirstElement() instanceof FDListWorkbenchAdapter) {
				prj = ((FDListWorkbenchAdapter) sel.getFirstElement()).getProject();
			}
		}
		// Any exception while building these entries is swallowed, so the rest of the menu still
		// appears.
		try {
			if (prj != null && PluginUtilities.getHtmlFolder(prj) != null) {
				ILaunchShortcut shortcut = null;
				// Adapts the shared VelteraAdaptable with plug-in activation allowed. A null
				// shortcut adds nothing.
				shortcut = Adapters.adapt(
						VelteraAdaptable.getInstance(),
						ILaunchShortcut.class, true);
				if (shortcut != null) {
					Action action;
					// Both actions launch on a selection holding only the project, not the
					// selected tree node.
					final StructuredSelection fSelection = new StructuredSelection(
							prj);
					final ILaunchShortcut fShortcut = shortcut;
					action = new VelteraBaseAction(
							() -> fShortcut.launch(fSelection, "debug")); //$NON-NLS-1$
					action.setText("Debug As velteRa EIS Servlet"); //$NON-NLS-1$
					menu.insertAfter("additions", //$NON-NLS-1$
							new ActionContributionItem(action));
					action = new VelteraBaseAction(
							() -> fShortcut.launch(fSelection, "run")); //$NON-NLS-1$
					action.setText("Run As velteRa EIS Servlet"); //$NON-NLS-1$
					menu.insertAfter("additions", //$NON-NLS-1$
							new ActionContributionItem(action));
					// Each item goes directly after the additions marker, so later inserts land
					// above earlier ones and the menu reads separator, Run, Debug.
					menu.insertAfter("additions", new Separator()); //$NON-NLS-1$
				}
			}
		} catch (Exception ignore) {
			// NOP
		}
	}

	protected TreeViewer createViewer(Composite parent) {
		TreeViewer viewer = super.createViewer(parent);
		// Unwraps project adapters on both sides, so a raw IProject finds the adapter node during
		// refresh and selection lookups.
		viewer.setComparer(new IElementComparer(){

			public boolean equals(Object a, Object b) {
				Object right  = a;
				Object left = b;
				if (right instanceof ProjectWorkbenchAdapter) {
					right = ((ProjectWorkbenchAdapter)right).getProject();
				}
				if (left instanceof ProjectWorkbenchAdapter) {
					left = ((ProjectWorkbenchAdapter)left).getProject();
				}
				return right.equals(left);
			}

			// Hash codes use the same unwrapping, so an adapter and its project hash alike as
			// equals requires.
			public int hashCode(Object element) {
				if (element instanceof ProjectWorkbenchAdapter) {
					element = ((ProjectWorkbenchAdapter)element).getProject();
				}
				return element.hashCode();
			}});
		return viewer;
	}


	/**
	 * The selection is first offered to the element's navigator adapter. If there is none or it
	 * declines, a project adapter opens its project and anything else runs the default action. An
	 * empty or null selection goes straight to the default action.
	 */
	protected void handleOpen(ISelection selection) {
		final StructuredSelection fSelection = (StructuredSelection) selection;
		if (fSelection != null && !fSelection.isEmpty()) {
			final Object obj = fSelection.getFirstElement();
			VelteraNavigatorAdapter adapter = getVelteraNavigatorAdapter(obj);
			if (adapter == null ||
					!adapter.handleOpen(new OpenEvent(getViewer(), fSelection), fSelection)) {
				if (obj instanceof ProjectWorkbenchAdapter) {
					IProject proj = ((ProjectWorkbenchAdapter)obj).getProject();
					try {
						// Opened with a null progress monitor. A failure is ignored and the tree
						// is left unchanged.
						proj.open(null);
					} catch (CoreException e) {
						// NOP
					}
				} else {
					getActionGroup().runDefaultAction(fSelection);
				}
			}
		} else {
			getActionGroup().runDefaultAction(fSelection);
		}
	}

	protected boolean linkToEditor(Object selection) {
		// An element that adapts to IFile is passed on as that file, so the base linking code gets
		// one kind of object.
		if (selection instanceof IAdaptable) {
			IFile file = ((IAdaptable)selection).getAdapter(IFile.class);
			if (file != null) { //to unify an handling we pass IFile not whole IAdaptable
				selection = file;
			}
		}
		return super.linkToEditor(selection);
	}

	protected boolean activate(Object selection) {
		// Same unwrapping as linkToEditor: an element that adapts to IFile is handed to the base
		// activation as that file.
		if (selection instanceof IAdaptable) {
			IFile file = ((IAdaptable)selection).getAdapter(IFile.class);
			if (file != null) { //to unify an handling we pass IFile not whole IAdaptable
				selection = file;
			}
		}
		return super.activate(selection);
	}
}
