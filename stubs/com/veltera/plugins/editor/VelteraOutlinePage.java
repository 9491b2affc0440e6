/* Stand-in for the velteRa COBOL editor plug-in's outline page, which is not served: the divisions,
 * sections and paragraphs of the program in a COBOL editor, from the editor's last reconcile, in
 * source order or sorted by name; picking one shows it in the editor. */
package com.veltera.plugins.editor;

import com.veltera.plugins.editor.util.IsFragment;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.MultiPageEditorSite;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public class VelteraOutlinePage extends ContentOutlinePage {
	private static final String SORT_KEY = "veltera.outlinesort.enabled";
	private static final String SORT_ACTION_ID = "com.veltera.plugins.editor.outline.sort";

	protected final VelteraEditor editor;
	private IsFragment input;
	private Action sortAction;
	private boolean selecting;

	public VelteraOutlinePage(VelteraEditor editor) {
		this.editor = editor;
		this.input = editor.getProgramFragment();
	}

	/** An outline of a stand-alone editor puts its sort button in its own tool bar. */
	@Override
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		if (!(editor.getSite() instanceof MultiPageEditorSite)) {
			addSortAction(pageSite.getActionBars().getToolBarManager());
		}
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		TreeViewer viewer = getTreeViewer();
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IsFragment) element).getName();
			}

			@Override
			public Image getImage(Object element) {
				boolean container = ((IsFragment) element).getParagraphs(false).length > 0
						|| ((IsFragment) element).getType() == VelteraReconcilingStrategy.DIVISION
						|| ((IsFragment) element).getType() == VelteraReconcilingStrategy.SECTION;
				return PlatformUI.getWorkbench().getSharedImages()
						.getImage(container ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_ELEMENT);
			}
		});
		viewer.setInput(input);
	}

	/** The top nodes shown for the program's fragment; by default its divisions. */
	protected IsFragment[] getRootNodes(IsFragment frag) {
		return frag != null ? frag.getParagraphs(isSorted()) : null;
	}

	/** Shows a new structure of the program, keeping the expanded nodes that are still there. */
	void update(IsFragment fragment) {
		input = fragment;
		TreeViewer viewer = getTreeViewer();
		if (viewer == null || viewer.getControl().isDisposed()) {
			return;
		}
		Object[] expanded = viewer.getExpandedElements();
		viewer.getControl().setRedraw(false);
		try {
			viewer.setInput(fragment);
			for (Object e : expanded) {
				IsFragment match = find(fragment, ((IsFragment) e).getName(), ((IsFragment) e).getType());
				if (match != null) {
					viewer.setExpandedState(match, true);
				}
			}
		} finally {
			viewer.getControl().setRedraw(true);
		}
	}

	private static IsFragment find(IsFragment parent, String name, int type) {
		if (parent == null) {
			return null;
		}
		for (IsFragment f : parent.getParagraphs(false)) {
			if (f.getType() == type && f.getName().equals(name)) {
				return f;
			}
			IsFragment inner = find(f, name, type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Selects the fragment without moving the editor. */
	void select(IsFragment fragment) {
		TreeViewer viewer = getTreeViewer();
		if (viewer == null || viewer.getControl().isDisposed()) {
			return;
		}
		selecting = true;
		try {
			viewer.setSelection(new StructuredSelection(fragment), true);
		} finally {
			selecting = false;
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
		Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (!selecting && first instanceof IsFragment) {
			editor.revealFragment((IsFragment) first);
		}
	}

	/** Adds the button that sorts the outline by name to the tool bar. */
	public void addSortAction(IToolBarManager manager) {
		if (manager.find(SORT_ACTION_ID) == null) {
			manager.add(getSortAction());
			manager.update(true);
		}
	}

	public void removeSortAction(IToolBarManager manager) {
		if (manager.find(SORT_ACTION_ID) != null) {
			manager.remove(SORT_ACTION_ID);
			manager.update(true);
		}
	}

	private Action getSortAction() {
		if (sortAction == null) {
			sortAction = new Action("Sort", IAction.AS_CHECK_BOX) {
				@Override
				public void run() {
					VelteraEditorPlugin.getDefault().getPreferenceStore().setValue(SORT_KEY, isChecked());
					if (getTreeViewer() != null && !getTreeViewer().getControl().isDisposed()) {
						getTreeViewer().refresh();
					}
				}
			};
			sortAction.setId(SORT_ACTION_ID);
			sortAction.setToolTipText("Sort by name");
		}
		sortAction.setChecked(isSorted());
		return sortAction;
	}

	private static boolean isSorted() {
		return VelteraEditorPlugin.getBooleanFromStore(SORT_KEY);
	}

	private class ContentProvider implements ITreeContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			Object[] roots = inputElement instanceof IsFragment ? getRootNodes((IsFragment) inputElement) : null;
			return roots != null ? roots : new Object[0];
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			return ((IsFragment) parentElement).getParagraphs(isSorted());
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return ((IsFragment) element).getParagraphs(false).length > 0;
		}
	}
}
