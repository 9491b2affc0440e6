/* Stand-in for the velteRa COBOL editor plug-in's base of the velteRa tree views, which is not served:
 * a workbench view holding a tree of the workspace (structural, data and file views) with open,
 * link-with-editor, context menu, copy/paste/delete and the nodes' own navigator behaviour. */
package com.veltera.plugins.editor.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.CopyFilesAndFoldersOperation;
import org.eclipse.ui.actions.DeleteResourceAction;
import org.eclipse.ui.actions.OpenFileAction;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.ide.ResourceUtil;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.part.ViewPart;

/**
 * A tree view of the workspace. The input is the workspace root; subclasses supply the content
 * provider and may replace the label provider and the viewer. Opening an element first asks the
 * element's {@link VelteraNavigatorAdapter} (the element itself or its adapter), then runs the
 * default action, which opens the selected files in their editors. With "Link with Editor" on,
 * selecting a file brings its editor to the top and activating an editor selects its file.
 */
public abstract class AbstractVelteraView extends ViewPart implements IVelteraNavigator {

	/** The nature of velteRa projects. */
	private static final String VELTERA_NATURE = "com.veltera.plugins.editor.VelteraEditor.VelteraNature"; //$NON-NLS-1$
	/** Memento key of the link-with-editor state. */
	private static final String TAG_LINKING = "linkWithEditor"; //$NON-NLS-1$
	/** Menu id of the paste entry, which node adapters retarget or remove. */
	private static final String PASTE_ACTION_ID = "org.eclipse.ui.PasteAction"; //$NON-NLS-1$

	private TreeViewer viewer;
	private NavigatorActionGroup actionGroup;
	private boolean linkingEnabled;

	/** Follows editor activation for link-with-editor. */
	private final IPartListener2 partListener = new IPartListener2() {
		@Override
		public void partActivated(IWorkbenchPartReference partRef) {
			IWorkbenchPart part = partRef.getPart(false);
			if (part instanceof IEditorPart) {
				editorActivated((IEditorPart) part);
			}
		}
	};

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		if (memento != null) {
			Boolean linking = memento.getBoolean(TAG_LINKING);
			if (linking != null) {
				linkingEnabled = linking.booleanValue();
			}
		}
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		memento.putBoolean(TAG_LINKING, linkingEnabled);
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = createViewer(parent);
		viewer.setContentProvider(createContentProvider());
		viewer.setLabelProvider(createLabelProvider(viewer));
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		getSite().setSelectionProvider(viewer);

		actionGroup = new NavigatorActionGroup();
		actionGroup.fillActionBars(getViewSite().getActionBars());

		MenuManager menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this::fillContextMenu);
		Menu menu = menuManager.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, viewer);

		viewer.addOpenListener(event -> handleOpen(event.getSelection()));
		viewer.addDoubleClickListener(event -> handleDoubleClick((IStructuredSelection) event.getSelection()));
		viewer.addSelectionChangedListener(event -> handleSelectionChanged((IStructuredSelection) event.getSelection()));
		viewer.getControl().addKeyListener(KeyListener.keyPressedAdapter(this::handleKeyPressed));

		getSite().getPage().addPartListener(partListener);
	}

	/**
	 * Creates the tree viewer; subclasses may configure it further (comparer, sorting).
	 */
	protected TreeViewer createViewer(Composite parent) {
		return new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	/**
	 * The content provider of the tree, whose input is the workspace root.
	 */
	protected abstract ITreeContentProvider createContentProvider();

	/**
	 * The label provider of the tree: workbench labels and images with the workbench decorators.
	 */
	protected ILabelProvider createLabelProvider(TreeViewer treeViewer) {
		return new DecoratingLabelProvider(new WorkbenchLabelProvider(),
				PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
	}

	@Override
	public void setFocus() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().setFocus();
		}
	}

	@Override
	public void dispose() {
		getSite().getPage().removePartListener(partListener);
		if (actionGroup != null) {
			actionGroup.dispose();
		}
		super.dispose();
	}

	@Override
	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * The view's actions, whose default action opens the selected files.
	 */
	protected NavigatorActionGroup getActionGroup() {
		return actionGroup;
	}

	@Override
	public boolean isVisible() {
		return getSite().getPage().isPartVisible(this);
	}

	/**
	 * Rebuilds the element's subtree; an element that is not in the tree (or null) rebuilds the
	 * whole tree, so new elements show up. Runs on the UI thread, queued when called from another.
	 */
	@Override
	public void refresh(final Object element) {
		Runnable refresh = () -> {
			if (viewer == null || viewer.getControl().isDisposed()) {
				return;
			}
			if (element == null || viewer.testFindItem(element) == null) {
				viewer.refresh();
			} else {
				viewer.refresh(element);
			}
		};
		// the workbench's display: a closed view has no shell, and its refresh does nothing
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (display.getThread() == Thread.currentThread()) {
			refresh.run();
		} else {
			display.asyncExec(refresh);
		}
	}

	/**
	 * Selects and reveals the given elements (or tree paths) in the tree.
	 */
	protected void select(ISelection selection) {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setSelection(selection, true);
		}
	}

	@Override
	public void selectReveal(ISelection selection) {
		select(selection);
	}

	/**
	 * Whether the project carries the velteRa nature. A closed project is judged by its project
	 * description on disk; a project whose description cannot be read is not a velteRa project.
	 */
	protected boolean isVelteraProject(IProject project) {
		try {
			if (project.isOpen()) {
				return project.hasNature(VELTERA_NATURE);
			}
			IPath location = project.getLocation();
			if (location == null) {
				return false;
			}
			IProjectDescription description = ResourcesPlugin.getWorkspace()
					.loadProjectDescription(location.append(IProjectDescription.DESCRIPTION_FILE_NAME));
			for (String nature : description.getNatureIds()) {
				if (VELTERA_NATURE.equals(nature)) {
					return true;
				}
			}
		} catch (CoreException e) {
			// unreadable description: not a velteRa project
		}
		return false;
	}

	/**
	 * The navigator behaviour of an element: the element itself when it provides one, or its
	 * adapter; null when it has none.
	 */
	protected VelteraNavigatorAdapter getVelteraNavigatorAdapter(Object element) {
		return Adapters.adapt(element, VelteraNavigatorAdapter.class, true);
	}

	/**
	 * Builds the context menu: open, copy, paste, delete (for plain resources) and the additions
	 * group, then the entries of the first selected element's navigator adapter.
	 */
	protected void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = viewer.getStructuredSelection();
		actionGroup.setContext(new ActionContext(selection));
		actionGroup.fillContextMenu(menu);
		actionGroup.setContext(null);
		if (!selection.isEmpty()) {
			VelteraNavigatorAdapter adapter = getVelteraNavigatorAdapter(selection.getFirstElement());
			if (adapter != null) {
				adapter.fillContextMenu(menu, selection);
			}
		}
	}

	/**
	 * Open request (double-click or Enter): the first element's navigator adapter may handle it,
	 * otherwise the default action opens the selected files.
	 */
	protected void handleOpen(ISelection selection) {
		IStructuredSelection structured = (IStructuredSelection) selection;
		if (!structured.isEmpty()) {
			VelteraNavigatorAdapter adapter = getVelteraNavigatorAdapter(structured.getFirstElement());
			if (adapter != null && adapter.handleOpen(new OpenEvent(viewer, structured), structured)) {
				return;
			}
		}
		actionGroup.runDefaultAction(structured);
	}

	/**
	 * A double-click activates the element's open editor, or else expands or collapses it.
	 */
	private void handleDoubleClick(IStructuredSelection selection) {
		if (selection.size() != 1) {
			return;
		}
		Object element = selection.getFirstElement();
		if (!activate(element) && viewer.isExpandable(element)) {
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
		}
	}

	private void handleSelectionChanged(IStructuredSelection selection) {
		actionGroup.updateSelection(selection);
		if (isLinkingEnabled() && selection.size() == 1 && getSite().getPage().getActivePart() == this) {
			linkToEditor(selection.getFirstElement());
		}
	}

	private void handleKeyPressed(KeyEvent event) {
		IStructuredSelection selection = viewer.getStructuredSelection();
		if (!selection.isEmpty()) {
			VelteraNavigatorAdapter adapter = getVelteraNavigatorAdapter(selection.getFirstElement());
			if (adapter != null && adapter.handleKeyPressed(event, selection)) {
				return;
			}
		}
		actionGroup.handleKeyPressed(event);
	}

	/**
	 * Brings the editor already open on the element (a file) to the top without activating it.
	 *
	 * @return true when such an editor was found
	 */
	protected boolean linkToEditor(Object selection) {
		IEditorPart editor = findEditor(selection);
		if (editor == null) {
			return false;
		}
		getSite().getPage().bringToTop(editor);
		return true;
	}

	/**
	 * Activates the editor already open on the element (a file).
	 *
	 * @return true when such an editor was found
	 */
	protected boolean activate(Object selection) {
		IEditorPart editor = findEditor(selection);
		if (editor == null) {
			return false;
		}
		getSite().getPage().activate(editor);
		return true;
	}

	private IEditorPart findEditor(Object element) {
		if (!(element instanceof IFile)) {
			return null;
		}
		return ResourceUtil.findEditor(getSite().getPage(), (IFile) element);
	}

	/**
	 * Whether the tree follows the active editor and the active editor follows the tree.
	 */
	protected boolean isLinkingEnabled() {
		return linkingEnabled;
	}

	/**
	 * An editor was activated: with linking on, its file is selected in the tree.
	 */
	protected void editorActivated(IEditorPart editor) {
		if (!isLinkingEnabled() || viewer == null) {
			return;
		}
		IFile file = ResourceUtil.getFile(editor.getEditorInput());
		if (file != null) {
			StructuredSelection selection = new StructuredSelection(file);
			if (!selection.equals(viewer.getSelection())) {
				select(selection);
			}
		}
	}

	/**
	 * The "Show In" target of the view: selects the resource of the shown input or selection.
	 */
	public IShowInTarget getShowInTarget() {
		return context -> {
			IResource resource = ResourceUtil.getResource(context.getInput());
			if (resource == null && context.getSelection() instanceof IStructuredSelection) {
				resource = ResourceUtil.getResource(((IStructuredSelection) context.getSelection()).getFirstElement());
			}
			if (resource == null) {
				return false;
			}
			select(new StructuredSelection(resource));
			return true;
		};
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IShowInTarget.class) {
			return adapter.cast(getShowInTarget());
		}
		return super.getAdapter(adapter);
	}

	/**
	 * The actions of a velteRa view: open, copy, paste, delete and link with editor. Copy and
	 * delete act on plain workspace resources only, so a node standing for a program or a project
	 * list is never deleted by them; paste goes into the selected container (or the selected file's
	 * folder).
	 */
	public final class NavigatorActionGroup extends ActionGroup {

		private final OpenFileAction openAction;
		private final CopyAction copyAction;
		private final PasteAction pasteAction;
		private final DeleteResourceAction deleteAction;
		private final Action linkAction;
		private Clipboard clipboard;

		NavigatorActionGroup() {
			IWorkbenchPage page = getSite().getPage();
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			openAction = new OpenFileAction(page);
			copyAction = new CopyAction();
			copyAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
			pasteAction = new PasteAction();
			pasteAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
			deleteAction = new DeleteResourceAction(getSite());
			deleteAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
			deleteAction.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_DELETE);
			linkAction = new Action("Link with Editor", IAction.AS_CHECK_BOX) { //$NON-NLS-1$
				@Override
				public void run() {
					linkingEnabled = isChecked();
					IEditorPart editor = getSite().getPage().getActiveEditor();
					if (linkingEnabled && editor != null) {
						editorActivated(editor);
					}
				}
			};
			linkAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
			linkAction.setChecked(linkingEnabled);
			updateSelection(StructuredSelection.EMPTY);
		}

		private Clipboard getClipboard() {
			if (clipboard == null) {
				clipboard = new Clipboard(getSite().getShell().getDisplay());
			}
			return clipboard;
		}

		/**
		 * Passes the selection to the actions; copy and delete see it only when it holds nothing
		 * but workspace resources.
		 */
		void updateSelection(IStructuredSelection selection) {
			IStructuredSelection resources = StructuredSelection.EMPTY;
			boolean allResources = !selection.isEmpty();
			for (Object element : selection.toList()) {
				if (!(element instanceof IResource)) {
					allResources = false;
					break;
				}
			}
			if (allResources) {
				resources = selection;
			}
			openAction.selectionChanged(selection);
			copyAction.selectionChanged(resources);
			pasteAction.selectionChanged(selection);
			deleteAction.selectionChanged(resources);
		}

		@Override
		public void fillContextMenu(IMenuManager menu) {
			IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
			updateSelection(selection);
			if (openAction.isEnabled()) {
				menu.add(openAction);
			}
			menu.add(new Separator("group.edit")); //$NON-NLS-1$
			menu.add(copyAction);
			menu.add(pasteAction);
			// Nodes that stand for programs or project lists bring their own delete entry.
			if (deleteAction.isEnabled()) {
				menu.add(deleteAction);
			}
			menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		}

		@Override
		public void fillActionBars(IActionBars actionBars) {
			actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
			actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
			actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
			actionBars.getToolBarManager().add(linkAction);
			actionBars.updateActionBars();
		}

		/**
		 * The Delete key deletes the selected resources.
		 */
		void handleKeyPressed(KeyEvent event) {
			if (event.character == SWT.DEL && event.stateMask == 0 && deleteAction.isEnabled()) {
				deleteAction.run();
			}
		}

		/**
		 * The default action of the view: opens the selected files (or elements standing for a
		 * file) in their editors.
		 */
		public void runDefaultAction(IStructuredSelection selection) {
			openAction.selectionChanged(selection);
			if (openAction.isEnabled()) {
				openAction.run();
			}
		}

		@Override
		public void dispose() {
			if (clipboard != null) {
				clipboard.dispose();
				clipboard = null;
			}
			super.dispose();
		}

		/** Puts the selected resources on the clipboard, as resources, as files and as names. */
		private final class CopyAction extends SelectionListenerAction {
			CopyAction() {
				super("&Copy"); //$NON-NLS-1$
				setId(ActionFactory.COPY.getId());
				setActionDefinitionId(IWorkbenchCommandConstants.EDIT_COPY);
			}

			@Override
			protected boolean updateSelection(IStructuredSelection selection) {
				return super.updateSelection(selection) && !getSelectedResources().isEmpty()
						&& getSelectedNonResources().isEmpty();
			}

			@Override
			public void run() {
				List<? extends IResource> selected = getSelectedResources();
				IResource[] resources = selected.toArray(new IResource[selected.size()]);
				List<String> paths = new ArrayList<String>();
				StringBuilder names = new StringBuilder();
				for (IResource resource : resources) {
					if (resource.getLocation() != null) {
						paths.add(resource.getLocation().toOSString());
					}
					if (names.length() > 0) {
						names.append(System.lineSeparator());
					}
					names.append(resource.getName());
				}
				List<Object> data = new ArrayList<Object>();
				List<Transfer> transfers = new ArrayList<Transfer>();
				data.add(resources);
				transfers.add(ResourceTransfer.getInstance());
				if (!paths.isEmpty()) {
					data.add(paths.toArray(new String[paths.size()]));
					transfers.add(FileTransfer.getInstance());
				}
				data.add(names.toString());
				transfers.add(TextTransfer.getInstance());
				getClipboard().setContents(data.toArray(), transfers.toArray(new Transfer[transfers.size()]));
			}
		}

		/**
		 * Copies the resources or files on the clipboard into the selected container, or into the
		 * folder of the selected file.
		 */
		private final class PasteAction extends SelectionListenerAction {
			PasteAction() {
				super("&Paste"); //$NON-NLS-1$
				setId(PASTE_ACTION_ID);
				setActionDefinitionId(IWorkbenchCommandConstants.EDIT_PASTE);
			}

			private IContainer getTarget() {
				List<? extends IResource> selected = getSelectedResources();
				if (selected.size() != 1 || !getSelectedNonResources().isEmpty()) {
					return null;
				}
				IResource resource = selected.get(0);
				IContainer target = resource instanceof IContainer ? (IContainer) resource : resource.getParent();
				return target != null && target.isAccessible() ? target : null;
			}

			@Override
			protected boolean updateSelection(IStructuredSelection selection) {
				if (!super.updateSelection(selection) || getTarget() == null) {
					return false;
				}
				Object resources = getClipboard().getContents(ResourceTransfer.getInstance());
				Object files = getClipboard().getContents(FileTransfer.getInstance());
				return (resources instanceof IResource[] && ((IResource[]) resources).length > 0)
						|| (files instanceof String[] && ((String[]) files).length > 0);
			}

			@Override
			public void run() {
				IContainer target = getTarget();
				if (target == null) {
					return;
				}
				CopyFilesAndFoldersOperation operation = new CopyFilesAndFoldersOperation(getSite().getShell());
				Object resources = getClipboard().getContents(ResourceTransfer.getInstance());
				if (resources instanceof IResource[] && ((IResource[]) resources).length > 0) {
					operation.copyResources((IResource[]) resources, target);
					return;
				}
				Object files = getClipboard().getContents(FileTransfer.getInstance());
				if (files instanceof String[] && ((String[]) files).length > 0) {
					operation.copyFiles((String[]) files, target);
				}
			}
		}
	}
}
