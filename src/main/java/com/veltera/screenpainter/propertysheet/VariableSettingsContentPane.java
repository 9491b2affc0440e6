/*
 * Settings pane for the data items of one data section: working-storage, linkage, local-storage,
 * thread-local-storage or the record area of a data layout. It edits the variable list it is given
 * in place, not a copy, because that list is the program's or data layout's own and is saved from
 * there; several panes may share one list. The section type picks the top-level items the pane
 * shows (see canAdd): 2 linkage, 3 local-storage, 4 thread-local-storage, any other value the items
 * of no such section. Items below a top-level item are all shown. Because only part of the list is
 * shown, a top-level tree position is mapped to the list position of the shown item there, new and
 * pasted top-level items get the section of the pane, and items moved below another item lose it.
 * The tree has a level column and a description column, and the property sheet is a
 * VariablePropertySheetTable. New items take the default picture and name prefixes set by the
 * owner; the context menu also adds level 88 conditions below an item, and level 78 constants and
 * level 66 renames after the selected record.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenRoot;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.SettingTreeItemList;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.dialogs.SettingsDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class VariableSettingsContentPane extends SettingsContentPane {

	private static final int LEVEL_COLUMN = 0;
	private static final int DESCRIPTION_COLUMN = 1;

	/**
	 * Section of the pane: 2 linkage, 3 local-storage, 4 thread-local-storage, otherwise
	 * working-storage or a data layout record.
	 */
	private final int type;
	private final ScreenRoot screenRoot;

	private String defaultVarPicture = "x(10)"; //$NON-NLS-1$
	/**
	 * A null prefix lets VariableTypeList choose its own default name.
	 */
	private String defaultItemPrefix;
	private String defaultCondPrefix;
	private String defaultConstPrefix;
	private String defaultRenamePrefix;

	/**
	 * Level of the next item createNew builds: 0 for an ordinary data item, or 88, 78 or 66 while
	 * a context menu command adds one of those.
	 */
	private int newItemLevel;

	/**
	 * @param parent the parent composite
	 * @param settingsDialog the owning dialog, or null when the pane sits in an editor page
	 * @param value the variable list, edited in place
	 * @param formToolkit the toolkit of the owning form, or null
	 * @param heightHint the height hint of the pane
	 * @param type the data section shown
	 * @param screenRoot the program or data layout that owns the list
	 * @param propertyColumnWidth width of the property sheet's name column
	 * @param valueColumnWidth width of the property sheet's value column
	 */
	public VariableSettingsContentPane(Composite parent, SettingsDialog settingsDialog,
			VariableTypeList value, FormToolkit formToolkit, int heightHint, int type,
			ScreenRoot screenRoot, int propertyColumnWidth, int valueColumnWidth) {
		super(parent, settingsDialog, value, formToolkit, heightHint, propertyColumnWidth,
				valueColumnWidth);
		this.type = type;
		this.screenRoot = screenRoot;
		// The program is the pane's own, not the one of whatever editor is active, and a data
		// layout has none.
		this.screenProgram = screenRoot instanceof ScreenProgram ? (ScreenProgram) screenRoot : null;
	}

	/**
	 * Tells whether a top-level item belongs to the given data section. An item flagged for more
	 * than one section counts for the first of linkage, local-storage and thread-local-storage, and
	 * working-storage (type 1, or any type other than 2, 3 and 4) takes the items of none of them.
	 * Items below a top-level item carry no section flag, so they test true for type 1.
	 * 
	 * @param var the item
	 * @param type the data section
	 * @return true when the pane of that section shows the item
	 */
	public static boolean canAdd(VariableType var, int type) {
		switch (type) {
		case 2:
			return var.isInLinkage();
		case 3:
			return !var.isInLinkage() && var.isInLocal();
		case 4:
			return !var.isInLinkage() && !var.isInLocal() && var.isInThreadLocal();
		default:
			return !var.isInLinkage() && !var.isInLocal() && !var.isInThreadLocal();
		}
	}

	public void setDefaultVarPicture(String defaultVarPicture) {
		this.defaultVarPicture = defaultVarPicture;
	}

	public void setDefaultItemPrefix(String defaultItemPrefix) {
		this.defaultItemPrefix = defaultItemPrefix;
	}

	public void setDefaultCondPrefix(String defaultCondPrefix) {
		this.defaultCondPrefix = defaultCondPrefix;
	}

	public void setDefaultConstPrefix(String defaultConstPrefix) {
		this.defaultConstPrefix = defaultConstPrefix;
	}

	public void setDefaultRenamePrefix(String defaultRenamePrefix) {
		this.defaultRenamePrefix = defaultRenamePrefix;
	}

	/**
	 * Fits the level column to its widest text.
	 */
	public void packLevelColumn() {
		if (tree != null && !tree.isDisposed() && tree.getColumnCount() > LEVEL_COLUMN) {
			tree.getColumn(LEVEL_COLUMN).pack();
			fitDescriptionColumn(tree);
		}
	}

	/**
	 * Rebuilds the tree from the list, which other pages, dialogs or a reload of linked copies may
	 * have changed, and selects again the item at the path selected before. With testDirty set the
	 * pane is marked dirty when the rebuilt tree reads differently from the old one.
	 * 
	 * @param testDirty true to mark the pane dirty when the shown items changed
	 */
	public void refreshData(boolean testDirty) {
		if (tree == null || tree.isDisposed()) {
			return;
		}
		String before = testDirty ? getSignature(tree.getItems()) : null;
		TreeItem[] selection = tree.getSelection();
		int[] selPath = selection.length > 0 ? getPath(selection[0]) : null;
		tree.setRedraw(false);
		try {
			tree.removeAll();
			currentItem = null;
			addItems();
			expandAll();
			TreeItem item = selPath != null ? getItem(selPath) : null;
			if (item == null && tree.getItemCount() > 0) {
				item = tree.getItem(0);
			}
			if (item != null) {
				tree.setSelection(item);
				tree.showItem(item);
			}
		} finally {
			tree.setRedraw(true);
		}
		treeSelectionChanged(tree.getSelection());
		if (testDirty && !before.equals(getSignature(tree.getItems()))) {
			setDirty(true);
		}
	}

	/**
	 * The list is used as it is, so edits reach the program or data layout at once.
	 */
	protected void init(SettingItemList value) {
		if (value != null) {
			valueWorkingCopy = value;
			setTree(value instanceof SettingTreeItemList);
		}
	}

	protected Tree createTree(Composite parent, int style) {
		final Tree t = super.createTree(parent, style | SWT.FULL_SELECTION);
		t.setHeaderVisible(true);
		TreeColumn levelColumn = new TreeColumn(t, SWT.LEFT);
		levelColumn.setText("Level"); //$NON-NLS-1$
		levelColumn.setWidth(60);
		TreeColumn descriptionColumn = new TreeColumn(t, SWT.LEFT);
		descriptionColumn.setText("Description"); //$NON-NLS-1$
		descriptionColumn.setWidth(250);
		t.addListener(SWT.Resize, event -> fitDescriptionColumn(t));
		return t;
	}

	/**
	 * The description column takes the room the level column leaves.
	 */
	private static void fitDescriptionColumn(Tree t) {
		int width = t.getClientArea().width - t.getColumn(LEVEL_COLUMN).getWidth();
		if (width > 50) {
			t.getColumn(DESCRIPTION_COLUMN).setWidth(width);
		}
	}

	protected void setItemText(TreeItem item, Object data) {
		if (data instanceof VariableType) {
			VariableType var = (VariableType) data;
			item.setText(LEVEL_COLUMN, var.getLevel(new StringBuilder()).toString());
			StringBuilder description = var.getName(new StringBuilder(), false);
			item.setText(DESCRIPTION_COLUMN, var.getDeclaration(description).toString());
		} else {
			super.setItemText(item, data);
		}
	}

	protected PropertySheetTable createPropertySheetTable(SashForm splitPane) {
		IProject project = screenRoot != null ? screenRoot.getProject() : null;
		PropertySheetTable pt = new VariablePropertySheetTable(splitPane, SWT.NONE, this,
				screenProgram, project, propertyColumnWidth, valueColumnWidth, type);
		pt.setFormToolkit(getFormToolkit());
		return pt;
	}

	/**
	 * Shows only the top-level items of this pane's section, each with all its sub-items.
	 */
	protected void addItems() {
		if (valueWorkingCopy == null) {
			return;
		}
		SettingItem[] values = valueWorkingCopy.getSettings();
		for (int i = 0; i < values.length; i++) {
			VariableType var = (VariableType) values[i];
			if (canAdd(var, type)) {
				TreeItem item = new TreeItem(tree, SWT.NONE);
				item.setData(var);
				setItemText(item, var);
				addItems(item, var.getChildren());
			}
		}
	}

	/**
	 * At top level the tree shows only part of the list, so position ti is mapped to the list
	 * position of the item shown there; ti past the shown items maps to the end of the list.
	 * Below a top-level item all children are shown and positions are the same.
	 */
	protected int getSettingItemIndex(int ti, TreeItem parentItem) {
		if (parentItem != null) {
			return ti;
		}
		int shown = 0;
		for (int i = 0, n = valueWorkingCopy.getSettingCount(); i < n; i++) {
			if (canAdd((VariableType) valueWorkingCopy.getSettingAt(i), type)) {
				if (shown == ti) {
					return i;
				}
				shown++;
			}
		}
		return valueWorkingCopy.getSettingCount();
	}

	/**
	 * A new top-level item: an ordinary data item with the default picture and item prefix, or
	 * the constant or rename a context menu command asked for, placed in this pane's section.
	 */
	protected SettingItem createNew() {
		VariableType var = (VariableType) ((VariableTypeList) valueWorkingCopy).createNew(null,
				newItemLevel, defaultVarPicture, getPrefix(newItemLevel));
		setSection(var, true);
		return var;
	}

	/**
	 * A new item below stiParent: an ordinary data item one level below, or a condition.
	 */
	protected SettingItem createNew(SettingTreeItem stiParent) {
		return ((VariableTypeList) valueWorkingCopy).createNew((VariableType) stiParent,
				newItemLevel, defaultVarPicture, getPrefix(newItemLevel));
	}

	/**
	 * Adding a data item below another turns that one into a group, which drops its picture and
	 * value, so its row is written again.
	 */
	protected SettingItem addSubitem(TreeItem parentItem, SettingTreeItem stiParent) {
		SettingItem newItem = super.addSubitem(parentItem, stiParent);
		setItemText(parentItem, stiParent);
		return newItem;
	}

	/**
	 * Pastes a copy: at top level it goes to the list position of the tree position index and
	 * takes this pane's section; below another item it takes no section.
	 */
	public TreeItem paste(SettingItem settingItem, TreeItem parentItem, int index) {
		if (parentItem != null) {
			TreeItem item = super.paste(settingItem, parentItem, index);
			setSection((VariableType) item.getData(), false);
			return item;
		}
		VariableType var = (VariableType) PropertyDescriptorRegistry.cloneSettingItem(settingItem);
		setSection(var, true);
		TreeItem selItem;
		if (index >= 0 && index < tree.getItemCount()) {
			selItem = new TreeItem(tree, SWT.NONE, index);
		} else {
			selItem = new TreeItem(tree, SWT.NONE);
		}
		SettingItem stored = insertTopLevel(var, getSettingItemIndex(index, null));
		setItemText(selItem, stored);
		selItem.setData(stored);
		addItems(selItem, ((VariableType) stored).getChildren());
		tree.redraw();
		setDirty(true);
		return selItem;
	}

	/**
	 * Puts a cut item back. At top level index is its old list position, from cut, and the tree
	 * row goes where the shown items before it end.
	 */
	public TreeItem undoCut(SettingItem settingItem, TreeItem parentItem, int index) {
		if (parentItem != null) {
			return super.undoCut(settingItem, parentItem, index);
		}
		int treeIndex = 0;
		for (int i = 0, n = Math.min(index, valueWorkingCopy.getSettingCount()); i < n; i++) {
			if (canAdd((VariableType) valueWorkingCopy.getSettingAt(i), type)) {
				treeIndex++;
			}
		}
		TreeItem selItem = treeIndex < tree.getItemCount() ? new TreeItem(tree, SWT.NONE, treeIndex)
				: new TreeItem(tree, SWT.NONE);
		SettingItem stored = insertTopLevel(settingItem, index);
		setItemText(selItem, stored);
		selItem.setData(stored);
		addItems(selItem, ((VariableType) stored).getChildren());
		tree.redraw();
		setDirty(true);
		return selItem;
	}

	/**
	 * A move can trade a top-level item with a nested one, so both rows are put in the section
	 * their new place asks for.
	 */
	protected void moveItemUp() {
		TreeItem item = tree.getSelection()[0];
		TreeItem other = getPrevious(item);
		super.moveItemUp();
		updateSection(item);
		updateSection(other);
	}

	protected void moveItemDown() {
		TreeItem item = tree.getSelection()[0];
		TreeItem other = getNext(item);
		super.moveItemDown();
		updateSection(item);
		updateSection(other);
	}

	private void updateSection(TreeItem item) {
		if (item != null && !item.isDisposed() && item.getData() instanceof VariableType) {
			setSection((VariableType) item.getData(), item.getParentItem() == null);
		}
	}

	/**
	 * Removes the item from its parent item or from the list. Resources it referenced are pruned
	 * from this pane's program; a data layout has none.
	 */
	public void removeItem(TreeItem item) {
		if (item.isDisposed()) {
			// already removed together with its parent
			return;
		}
		SettingItem si = (SettingItem) item.getData();
		if (item.getParentItem() != null) {
			SettingTreeItem sti = (SettingTreeItem) si;
			sti.getParent().removeChild(sti);
		} else {
			valueWorkingCopy.removeSetting(si);
		}
		disposeItem(item);
		if (screenProgram != null) {
			screenProgram.pruneResources(si);
		}
		setDirty(true);
	}

	protected void fillContextMenu(Menu menu, TreeItem ti) {
		super.fillContextMenu(menu, ti);
		if (tree.getSelectionCount() != 1 || ti == null) {
			return;
		}
		// Placed right after the base class's add items: before, after and sub-item.
		int index = isTree() ? 3 : 2;
		VariableType var = (VariableType) ti.getData();
		int level = var.getLevelAsInt();
		boolean modifiable = canModify();
		TreeItem record = ti;
		while (record.getParentItem() != null) {
			record = record.getParentItem();
		}
		addLevelMenuItem(menu, index++, "Add Condition (88)", ti, 88, //$NON-NLS-1$
				modifiable && level != 88 && level != 78 && level != 66);
		addLevelMenuItem(menu, index++, "Add Constant (78)", record, 78, modifiable); //$NON-NLS-1$
		addLevelMenuItem(menu, index, "Add Rename (66)", record, 66, modifiable); //$NON-NLS-1$
	}

	private void addLevelMenuItem(Menu menu, int index, String text, final TreeItem target,
			final int level, boolean enabled) {
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH, index);
		menuItem.setText(text);
		menuItem.addListener(SWT.Selection,
				event -> getCommandStack().execute(new AddLevelItemCommand(target, level)));
		menuItem.setEnabled(enabled);
	}

	/**
	 * Inserts a top-level item at list position index, or at the end when index is past it, and
	 * returns the object the list really holds: a level 78 or 88 item may be replaced by its
	 * specialised copy.
	 */
	private SettingItem insertTopLevel(SettingItem settingItem, int index) {
		int count = valueWorkingCopy.getSettingCount();
		int position = index >= 0 && index < count ? index : count;
		valueWorkingCopy.addSetting(position, settingItem);
		return valueWorkingCopy.getSettingAt(position);
	}

	/**
	 * A top-level item is placed in this pane's section; an item below another is in none.
	 */
	private void setSection(VariableType var, boolean topLevel) {
		var.setInLinkage(topLevel && type == 2);
		var.setInLocal(topLevel && type == 3);
		var.setInThreadLocal(topLevel && type == 4);
	}

	private String getPrefix(int level) {
		switch (level) {
		case 88:
			return defaultCondPrefix;
		case 78:
			return defaultConstPrefix;
		case 66:
			return defaultRenamePrefix;
		default:
			return defaultItemPrefix;
		}
	}

	/**
	 * Child indexes from the top level down to item.
	 */
	private int[] getPath(TreeItem item) {
		List<Integer> indexes = new ArrayList<Integer>();
		for (TreeItem i = item; i != null; i = i.getParentItem()) {
			TreeItem parent = i.getParentItem();
			indexes.add(0, parent != null ? parent.indexOf(i) : tree.indexOf(i));
		}
		int[] path = new int[indexes.size()];
		for (int i = 0; i < path.length; i++) {
			path[i] = indexes.get(i);
		}
		return path;
	}

	/**
	 * The item at path, or the deepest one that still exists along it.
	 */
	private TreeItem getItem(int[] path) {
		TreeItem item = null;
		TreeItem[] items = tree.getItems();
		for (int i = 0; i < path.length && path[i] < items.length; i++) {
			item = items[path[i]];
			items = item.getItems();
		}
		return item;
	}

	/**
	 * The texts of all rows with their nesting, to tell whether a rebuild changed anything.
	 */
	private static String getSignature(TreeItem[] items) {
		StringBuilder sb = new StringBuilder();
		for (TreeItem item : items) {
			sb.append(item.getText(LEVEL_COLUMN)).append(' ')
					.append(item.getText(DESCRIPTION_COLUMN)).append('[')
					.append(getSignature(item.getItems())).append(']');
		}
		return sb.toString();
	}

	/**
	 * Adds a level 88 condition below the target, or a level 78 constant or level 66 rename after
	 * it; undo removes the added item again.
	 */
	private class AddLevelItemCommand extends Command {
		private final TreeItem target;
		private final int level;
		private TreeItem added;

		AddLevelItemCommand(TreeItem target, int level) {
			super("Add item"); //$NON-NLS-1$
			this.target = target;
			this.level = level;
		}

		public boolean canExecute() {
			return target != null && !target.isDisposed();
		}

		public boolean canUndo() {
			return added != null;
		}

		public void execute() {
			newItemLevel = level;
			try {
				added = level == 88 ? addSubitem(target) : addItemAfter(target);
			} finally {
				newItemLevel = 0;
			}
		}

		public void undo() {
			removeItem(added);
		}
	}
}
