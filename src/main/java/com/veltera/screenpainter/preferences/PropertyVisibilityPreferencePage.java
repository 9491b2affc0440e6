/*
 * Provides a preference page where, for each target listed on the left, a checkable tree on the
 * right lets the user choose which bean properties are visible, grouped under fixed root node
 * names. Selecting a list entry builds that target's tree the first time and caches it on the
 * list, then brings it to the top of a stack layout. Subclasses supply the targets, their names,
 * the group names, a key prefix, a type code and the rule for placing each property under a group.
 * Checked states are read from and written to the plugin preference store through
 * ISPPreferenceInitializer, and the defaults flag changes both tree building and saving.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * Abstract parent for property visibility preference pages 
 *
 */
public abstract class PropertyVisibilityPreferencePage extends PreferencePage
		implements IWorkbenchPreferencePage {

	/**
	 * Besides showing target names, the list caches each target's tree viewer via setData, keyed
	 * by the item text, so names are expected to be unique.
	 */
	private List controlList;
	private Composite propertyPanel;
	private StackLayout stackLayout;
	/**
	 * Set by performDefaults and never cleared here, so trees built afterwards start fully checked
	 * and performOk writes all properties visible for targets whose tree was never opened.
	 */
	private boolean defaultValues;

	protected Control createContents(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		main.setLayout(gridLayout);
		controlList = new List(main, SWT.BORDER | SWT.SINGLE);
		GridData listData = new GridData(GridData.FILL_VERTICAL);
		listData.widthHint = 150;
		controlList.setLayoutData(listData);
		propertyPanel = new Composite(main, SWT.NONE);
		stackLayout = new StackLayout();
		propertyPanel.setLayout(stackLayout);
		GridData propData = new GridData(GridData.FILL_BOTH);
		propData.widthHint = 320;
		propData.heightHint = 500;
		propertyPanel.setLayoutData(propData);

		// The list index is also used as an index into getTargets, so getTargetNames and
		// getTargets must return entries in the same order.
		controlList.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(event -> {
					controlListSelchanged(controlList.getSelectionIndex());
				}
    ));
		String[] names = getTargetNames();
		for (int i = 0; i < names.length; i++) {
			controlList.add(names[i]);
		}
		// Selecting and building item 0 up front expects at least one target name; with an empty
		// list getItem(0) fails.
		controlList.select(0);
		controlListSelchanged(0);
		return main;
	}

	/**
	 * Looks up the cached viewer for the selected entry, builds it on first selection only, and
	 * shows its tree by making it the stack's top control and laying out the panel again.
	 */
	private void controlListSelchanged(int index) {
		String key = controlList.getItem(index);
		ContainerCheckedTreeViewer tv = (ContainerCheckedTreeViewer) controlList
				.getData(key);
		if (tv == null) {
			tv = buildTree(getTargets()[index]);
			controlList.setData(key, tv);
		}
		stackLayout.topControl = tv.getTree();
		propertyPanel.layout();
	}
    
    protected abstract String [] getRootNodeNames();

	protected abstract Object[] getTargets();

	protected abstract String[] getTargetNames();

	protected abstract String getPrefix();

	/**
	 * Creates a viewer whose input is a root node holding the target; its children are group nodes
	 * from getRootNodeNames, and each group's children are decided by the subclass addNode for
	 * every property descriptor of the target's class.
	 */
	private ContainerCheckedTreeViewer buildTree(Object target) {
		final ContainerCheckedTreeViewer tv = new ContainerCheckedTreeViewer(
				propertyPanel);
		Tree tree = tv.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		TreeColumn tc = new TreeColumn(tree, SWT.NONE);
		tc.setWidth(320);
		tc.setText("Property Name");

		tv.setContentProvider(new ITreeContentProvider() {
			// A node with a target yields the group nodes, a group node yields property nodes, and
			// a property node is a leaf.
			public Object[] getChildren(Object parentElement) {
				TreeNode node = (TreeNode) parentElement;
				if (node.target != null) {
					return getRootNodes(node);
				} else if (node.propType != null) {
					PropertyDescriptor[] d = com.veltera.screenpainter.propertysheet
							.PropertyDescriptorRegistry.getJPropertyDescriptors(node.parent.target
							.getClass());
					java.util.List<TreeNode> propList = new ArrayList<TreeNode>();
					// The type code comes from the group's parent, which is the root node that
					// holds the target.
					int type = getType(node.parent.target);
					for (int i = 0; i < d.length; i++) {
						String propName = d[i].getName();
                        addNode(propList, node, type, propName);
					}
					return propList.toArray(new TreeNode[propList.size()]);
				} else {
					return new TreeNode[] {};
				}
			}

			public Object getParent(Object element) {
				TreeNode node = (TreeNode) element;
				return node.parent;
			}

			public boolean hasChildren(Object element) {
				TreeNode node = (TreeNode) element;
				return node.target != null || node.propType != null;
			}

			public Object[] getElements(Object inputElement) {
				return getChildren(inputElement);
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});
		tv.setLabelProvider(new ILabelProvider() {

			public Image getImage(Object element) {
				return null;
			}

			public String getText(Object element) {
				TreeNode node = (TreeNode) element;
				if (node.propName != null) {
					return node.propName;
				} else if (node.propType != null) {
					return node.propType;
				} else {
					return null;
				}
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}
		});
		// Nodes are matched by content rather than identity: target, then group name, then
		// property name. Freshly created nodes can therefore stand for ones already in the tree,
		// as in the checked list below and in performDefaults.
		tv.setComparer(new IElementComparer() {
			public boolean equals(Object a, Object b) {
				TreeNode ta = (TreeNode) a;
				TreeNode tb = (TreeNode) b;
				if (ta.target != null) {
					if (tb.target != null) {
						return ta.target.equals(tb.target);
					} else {
						return false;
					}
				} else if (ta.propType != null) {
					if (tb.propType != null) {
						return ta.propType.equals(tb.propType);
					} else {
						return false;
					}
				} else if (ta.propName != null) {
					if (tb.propName != null) {
						return ta.propName.equals(tb.propName);
					} else {
						return false;
					}
				} else {
					return false;
				}
			}

			// Hash uses the same fields as equals, so a node equal to another always hashes alike.
			public int hashCode(Object element) {
				TreeNode node = (TreeNode) element;
				if (node.target != null) {
					return node.target.hashCode();
				} else if (node.propName != null) {
					return node.propName.hashCode();
				} else if (node.propType != null) {
					return node.propType.hashCode();
				} else {
					return 0;
				}
			}
		});
		TreeNode root = new TreeNode(null,target,null,null);
		tv.setInput(root);
		// Expanding the groups makes the tree create their child items, which the loop below reads
		// by label; they are collapsed again before returning.
		tv.setExpandedElements(getRootNodes(root));
		if (defaultValues) {
			TreeNode[] nodes = getRootNodes(root);
			for (int i = 0; i < nodes.length; i++) {
				tv.setChecked(nodes[i], true);
				tv.setSubtreeChecked(nodes[i], true);
			}
		} else {
			// For example, if a group holds a property labelled "enabled" and the store reports it
			// visible for this type and prefix, a node carrying only that name is added and the
			// comparer matches it to the real property node.
			TreeItem[] groups = tree.getItems();
			int type = getType(target);
			final IPreferenceStore store = getPreferenceStore();
			java.util.List<TreeNode> checked = new ArrayList<TreeNode>();
			for (int i = 0; i < groups.length; i++) {
				TreeItem[] properties = groups[i].getItems();
				for (int j = 0; j < properties.length; j++) {
					if (ISPPreferenceInitializer.isPropertyVisible(store, type,
							properties[j].getText(), getPrefix())) {
						checked.add(new TreeNode(null,null,null,properties[j].getText()));
					}
				}
			}
			tv.setCheckedElements(checked.toArray());
		}
		tv.setExpandedElements(new TreeNode[] {});
		return tv;
	}
    
    /**
     * A node fills exactly one of target, propType or propName, and that field alone decides its
     * level, label and identity in the viewer.
     */
    public static class TreeNode {
        public TreeNode parent;
        public Object target;
        public String propName;
        public String propType;
        public TreeNode(TreeNode parent,Object target,String propType,String propName) {
            this.target = target;
            this.propType = propType;
            this.propName = propName;
            this.parent = parent;
        }
    }
    
    protected abstract void addNode(java.util.List<TreeNode> nodes,TreeNode parent,int type,String propName);
    protected abstract int getType(Object target);
	public void init(IWorkbench workbench) {
		setPreferenceStore(VelteraScreenPainterPlugin.getDefault()
				.getPreferenceStore());
	}

	/**
	 * Walks every list entry by index, pairing it with the same index in getTargets. For built
	 * trees each property item's checked state is stored, and unbuilt trees are saved only when
	 * defaults were requested.
	 */
	public boolean performOk() {
		for (int i = 0; i < controlList.getItemCount(); i++) {
			ContainerCheckedTreeViewer tv = (ContainerCheckedTreeViewer) controlList
					.getData(controlList.getItem(i));
			Object target = getTargets()[i];
			int type = getType(target);
			IPreferenceStore store = getPreferenceStore();
			if (tv != null) {

				TreeItem[] items = tv.getTree().getItems();
				for (int j = 0; j < items.length; j++) {
					TreeItem[] children = items[j].getItems();
					for (int k = 0; k < children.length; k++) {
						ISPPreferenceInitializer.setPropertyVisible(
								store, type, children[k].getText(),
								getPrefix(), children[k].getChecked());
					}
				}
			} else {
				// Without the defaults flag, properties of targets never shown keep whatever the
				// store already holds.
				if (defaultValues) {
					PropertyDescriptor[] d = PropertyDescriptorRegistry
							.getJPropertyDescriptors(target.getClass());
					for (int j = 0; j < d.length; j++) {
						ISPPreferenceInitializer.setPropertyVisible(
								store, type, d[j].getName(),
								getPrefix(), true);
					}

				}
			}
		}
		return super.performOk();
	}

	/**
	 * Returns one node per root node name, each having the given node as parent.
	 */
	private TreeNode[] getRootNodes(TreeNode root) {
        String [] names = getRootNodeNames();
        TreeNode[] nodes = new TreeNode[names.length];
        for (int i=0; i < names.length; i++) {
            nodes[i] = new TreeNode(root, null, names[i], null); 
        }
		return nodes;
	}

	/**
	 * Marks defaults so later-built trees and unbuilt targets start fully visible, and checks
	 * every group and its subtree in trees that already exist.
	 */
	protected void performDefaults() {
		defaultValues = true;
		for (int i = 0; i < controlList.getItemCount(); i++) {
			ContainerCheckedTreeViewer tv = (ContainerCheckedTreeViewer) controlList
					.getData(controlList.getItem(i));
			if (tv != null) {
				// Group nodes with no parent still match the viewer's group nodes, because the
				// comparer compares them by group name only.
				TreeNode[] nodes = getRootNodes(null);
				for (int j = 0; j < nodes.length; j++) {
					tv.setChecked(nodes[j], true);
					tv.setSubtreeChecked(nodes[j], true);
				}
			}
		}
		super.performDefaults();
	}

}
