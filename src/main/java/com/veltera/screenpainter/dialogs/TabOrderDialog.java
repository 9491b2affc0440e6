/*
 * Shows the controls of a screen in tab order and lets the user move one entry up or down among
 * its siblings. Each move exchanges two sibling entries, their subtrees travelling with them, and
 * exchanges their tab order numbers, so the numbers stay with the positions; the listener is told
 * after every move. Only tab-orderable entries move, and only past tab-orderable siblings.
 *
 * The window form lists a toolbars node (when the window has toolbars) and a screen node, with the
 * same nesting as the screen's edit parts: ribbons hold their tab pages, split panes their panels,
 * scroll panes the controls of their view, and any other entry that is not tab-orderable is left
 * out with its subtree. The listener's path then holds the child indexes from the top level down
 * to the parent of the two moved entries, and its owner applies the new order.
 *
 * The container forms list the tab-orderable children of one tab control, toolbar container or
 * component container, with an empty path. On OK they write the numbers of the new order back to
 * the controls themselves: the entry now at position i takes the number that position had.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractTab;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Dialog used to rearrange the tab order of the controls of a screen.
 */
public class TabOrderDialog extends Dialog {

	/**
	 * Told after two sibling entries traded places.
	 */
	public interface Listener {
		/**
		 * @param path child indexes from the top level down to the parent of the two entries;
		 *             empty when they are top-level entries
		 * @param prev index of the upper of the two entries under that parent
		 * @param next index of the lower of the two entries under that parent
		 */
		void swapped(int[] path, int prev, int next);
	}

	/**
	 * One row of the tree. tabOrder is the number shown, 0 for entries that are not
	 * tab-orderable.
	 */
	private static class Entry {
		final Object model;
		final TabOrderable target;
		final String label;
		int tabOrder;
		Entry parent;
		final List<Entry> children = new ArrayList<Entry>();

		Entry(Object model, String label) {
			this.model = model;
			this.target = getTabOrderable(model);
			this.label = label;
			if (target != null) {
				tabOrder = target.getTabOrder();
			}
		}

		void add(Entry child) {
			child.parent = this;
			children.add(child);
		}

		String getText() {
			return target != null ? tabOrder + "  " + label : label; //$NON-NLS-1$
		}
	}

	private final Entry root = new Entry(null, ""); //$NON-NLS-1$
	private final Listener listener;
	/**
	 * True for the container forms, which write the new numbers back on OK.
	 */
	private final boolean applyOnOk;
	/**
	 * Target of the entry selected when the dialog opens, or null for the first entry.
	 */
	private final Object selectedTarget;

	private Tree tree;
	private Button upBtn;
	private Button downBtn;
	private boolean confirmed;

	/**
	 * Lists the toolbars and the controls of a whole window.
	 * 
	 * @param parentShell the parent shell
	 * @param window the window model
	 * @param element the element to select when the dialog opens, or null
	 * @param listener told after every move
	 */
	public TabOrderDialog(Shell parentShell, WindowModel window, ScreenElement element,
			Listener listener) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.listener = listener;
		this.applyOnOk = false;
		this.selectedTarget = element;
		ToolbarContainerModel toolbars = window.getToolbarContainer();
		if (toolbars != null && toolbars.getToolbarCount() > 0) {
			Entry toolbarsEntry = new Entry(toolbars, "Toolbars"); //$NON-NLS-1$
			root.add(toolbarsEntry);
			addEntries(toolbarsEntry, getChildren(toolbars));
		}
		ScreenSectionModel section = window.getScreenSection();
		Entry sectionEntry = new Entry(section, getLabel(window));
		root.add(sectionEntry);
		addEntries(sectionEntry, getChildren(section));
	}

	/**
	 * Lists the pages of a tab control.
	 */
	public TabOrderDialog(Shell parentShell, AbstractTab tab, TabControlModel model,
			Listener listener) {
		this(parentShell, model, listener);
	}

	/**
	 * Lists the toolbars of a window.
	 */
	public TabOrderDialog(Shell parentShell, AbstractBeanWindow window, ToolbarContainerModel model,
			Listener listener) {
		this(parentShell, model, listener);
	}

	/**
	 * Lists the controls of a screen section, frame, tab page or other component container.
	 */
	public TabOrderDialog(Shell parentShell, ComponentsContainer container, ContainerModel model,
			Listener listener) {
		this(parentShell, model, listener);
	}

	private TabOrderDialog(Shell parentShell, Object containerModel, Listener listener) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.listener = listener;
		this.applyOnOk = true;
		this.selectedTarget = null;
		for (Object child : getChildren(containerModel)) {
			if (getTabOrderable(child) != null) {
				root.add(new Entry(child, getLabel(child)));
			}
		}
	}

	/**
	 * Opens the dialog.
	 * 
	 * @return true when the dialog was closed with OK
	 */
	public boolean openDialog() {
		confirmed = false;
		open();
		return confirmed;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Tab Order"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);

		tree = new Tree(area, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gdTree = new GridData(GridData.FILL_BOTH);
		gdTree.widthHint = 300;
		gdTree.heightHint = 350;
		gdTree.verticalSpan = 2;
		tree.setLayoutData(gdTree);
		for (Entry entry : root.children) {
			createItem(tree, null, entry);
		}
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> updateButtons()));

		upBtn = new Button(area, SWT.PUSH);
		upBtn.setText("Move Up"); //$NON-NLS-1$
		upBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		upBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> move(-1)));

		downBtn = new Button(area, SWT.PUSH);
		downBtn.setText("Move Down"); //$NON-NLS-1$
		downBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		downBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> move(1)));

		TreeItem initial = selectedTarget != null ? findItem(tree.getItems(), selectedTarget) : null;
		if (initial == null && tree.getItemCount() > 0) {
			initial = tree.getItem(0);
		}
		if (initial != null) {
			tree.setSelection(initial);
			tree.showItem(initial);
		}
		updateButtons();
		return area;
	}

	/**
	 * Nothing else is written here: the window form leaves applying to the listener's owner.
	 */
	protected void okPressed() {
		if (applyOnOk) {
			for (Entry entry : root.children) {
				entry.target.setTabOrder(entry.tabOrder, false);
			}
		}
		confirmed = true;
		super.okPressed();
	}

	/**
	 * Moves the selected entry one place up (-1) or down (+1) among its siblings.
	 */
	private void move(int direction) {
		TreeItem[] selection = tree.getSelection();
		if (selection.length == 0) {
			return;
		}
		Entry entry = (Entry) selection[0].getData();
		int index = entry.parent.children.indexOf(entry);
		int other = index + direction;
		if (!canMove(entry, other)) {
			return;
		}
		Entry neighbour = entry.parent.children.get(other);
		Collections.swap(entry.parent.children, index, other);
		int tabOrder = entry.tabOrder;
		entry.tabOrder = neighbour.tabOrder;
		neighbour.tabOrder = tabOrder;
		if (listener != null) {
			listener.swapped(getPath(entry.parent), Math.min(index, other), Math.max(index, other));
		}
		refreshChildren(entry.parent, selection[0].getParentItem());
		TreeItem moved = findItem(tree.getItems(), entry.target);
		if (moved != null) {
			tree.setSelection(moved);
			tree.showItem(moved);
		}
		updateButtons();
	}

	private boolean canMove(Entry entry, int other) {
		return entry.target != null && other >= 0 && other < entry.parent.children.size()
				&& entry.parent.children.get(other).target != null;
	}

	private void updateButtons() {
		TreeItem[] selection = tree.getSelection();
		Entry entry = selection.length > 0 ? (Entry) selection[0].getData() : null;
		int index = entry != null ? entry.parent.children.indexOf(entry) : -1;
		upBtn.setEnabled(entry != null && canMove(entry, index - 1));
		downBtn.setEnabled(entry != null && canMove(entry, index + 1));
	}

	/**
	 * Child indexes from the top level down to entry; empty for the hidden root.
	 */
	private int[] getPath(Entry entry) {
		List<Integer> indexes = new ArrayList<Integer>();
		for (Entry e = entry; e.parent != null; e = e.parent) {
			indexes.add(0, e.parent.children.indexOf(e));
		}
		int[] path = new int[indexes.size()];
		for (int i = 0; i < path.length; i++) {
			path[i] = indexes.get(i);
		}
		return path;
	}

	/**
	 * Rebuilds the items under parentItem, or the top-level items when it is null, keeping the
	 * expansion of the entries that stay.
	 */
	private void refreshChildren(Entry parent, TreeItem parentItem) {
		TreeItem[] items = parentItem != null ? parentItem.getItems() : tree.getItems();
		List<Object> expanded = new ArrayList<Object>();
		collectExpanded(items, expanded);
		tree.setRedraw(false);
		try {
			for (TreeItem item : items) {
				item.dispose();
			}
			for (Entry child : parent.children) {
				createItem(tree, parentItem, child);
			}
			TreeItem[] newItems = parentItem != null ? parentItem.getItems() : tree.getItems();
			restoreExpanded(newItems, expanded);
		} finally {
			tree.setRedraw(true);
		}
	}

	private static void collectExpanded(TreeItem[] items, List<Object> expanded) {
		for (TreeItem item : items) {
			if (item.getExpanded()) {
				expanded.add(((Entry) item.getData()).model);
			}
			collectExpanded(item.getItems(), expanded);
		}
	}

	private static void restoreExpanded(TreeItem[] items, List<Object> expanded) {
		for (TreeItem item : items) {
			restoreExpanded(item.getItems(), expanded);
			item.setExpanded(expanded.contains(((Entry) item.getData()).model));
		}
	}

	/**
	 * Creates the item of entry and of its whole subtree, expanded.
	 */
	private static void createItem(Tree tree, TreeItem parentItem, Entry entry) {
		TreeItem item = parentItem != null ? new TreeItem(parentItem, SWT.NONE)
				: new TreeItem(tree, SWT.NONE);
		item.setText(entry.getText());
		item.setData(entry);
		for (Entry child : entry.children) {
			createItem(tree, item, child);
		}
		item.setExpanded(true);
	}

	private static TreeItem findItem(TreeItem[] items, Object target) {
		for (TreeItem item : items) {
			Entry entry = (Entry) item.getData();
			if (entry.target != null && entry.target == target) {
				return item;
			}
			if (entry.model instanceof ModelElement && ((ModelElement) entry.model).getTarget() == target) {
				return item;
			}
			TreeItem found = findItem(item.getItems(), target);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Adds an entry for each model, with the nesting of the screen's edit parts: a ribbon keeps
	 * only its tab pages, a split pane panel is kept although it has no tab order, and any other
	 * model without a tab order is left out together with its subtree.
	 */
	private static void addEntries(Entry parent, List<Object> models) {
		for (Object model : models) {
			if (model instanceof RibbonModel) {
				Entry entry = new Entry(model, getLabel(model));
				parent.add(entry);
				addEntries(entry, new ArrayList<Object>(((RibbonModel) model).getPages()));
			} else if (model instanceof SplitPaneComponentModel) {
				Entry entry = new Entry(model, getLabel(model));
				parent.add(entry);
				addEntries(entry, getChildren(model));
			} else if (getTabOrderable(model) != null) {
				Entry entry = new Entry(model, getLabel(model));
				parent.add(entry);
				addEntries(entry, getChildren(model));
			}
		}
	}

	/**
	 * The models that the edit part of model shows as its children, in the same order.
	 */
	private static List<Object> getChildren(Object model) {
		List<Object> children = new ArrayList<Object>();
		if (model instanceof ToolbarContainerModel) {
			children.addAll(((ToolbarContainerModel) model).getToolbars());
		} else if (model instanceof ScreenSectionModel) {
			ScreenSectionModel section = (ScreenSectionModel) model;
			children.addAll(section.getMenus());
			children.addAll(section.getComponents());
			if (section.getStatusBar() != null) {
				children.add(section.getStatusBar());
			}
		} else if (model instanceof TabControlModel) {
			children.addAll(((TabControlModel) model).getPages());
		} else if (model instanceof ScrollPaneModel) {
			children.addAll(((ScrollPaneModel) model).getView().getComponents());
		} else if (model instanceof SplitPaneModel) {
			SplitPaneModel splitPane = (SplitPaneModel) model;
			children.add(splitPane.getPanels()[0]);
			children.add(splitPane.getDivider());
			children.add(splitPane.getPanels()[1]);
		} else if (model instanceof ContainerModel) {
			children.addAll(((ContainerModel) model).getComponents());
		}
		return children;
	}

	/**
	 * Menus and the status bar take no part in the tab order; controls, toolbars and tab pages
	 * do when their bean is tab-orderable.
	 */
	private static TabOrderable getTabOrderable(Object model) {
		if (model instanceof MenuModel || model instanceof StatusbarModel) {
			return null;
		}
		if (model instanceof ComponentModel || model instanceof ToolbarModel
				|| model instanceof TabPageModel) {
			Object target = ((ModelElement) model).getTarget();
			if (target instanceof TabOrderable) {
				return (TabOrderable) target;
			}
		}
		return null;
	}

	/**
	 * The element's name, or its type name when it has none.
	 */
	private static String getLabel(Object model) {
		if (model instanceof ModelElement) {
			ModelElement element = (ModelElement) model;
			String name = element.getName();
			if (name != null && name.length() > 0) {
				return name;
			}
			return VelteraBeanConstants.getTypeName(element.getType());
		}
		return String.valueOf(model);
	}
}
