/*
 * Provides the key-definition page of the data layout editor, where the keys of a file descriptor
 * are edited. A table lists each key's name, type and comma-joined field list, and a checkable
 * tree lists the layout's fields. Selecting a key checks the fields it names; the checked fields
 * then become a new key (Add) or replace the selected key's fields (Modify), with an ordering
 * dialog when more than one is checked. Table rows and KeyList entries are kept in the same order,
 * because row indexes are used to look up keys, so every edit, removal or move updates both and
 * then calls makeDirty.
 */
package com.veltera.filedesigner;

import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.ComboEditor;
import com.veltera.screenpainter.propertysheet.TextEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class KeyDefinitionPage extends DataLayoutPage {

	private Button addBtn;
	private Button removeBtn;
	private Button modifyBtn;
	private Button upBtn;
	private Button downBtn;
	private Button selectAllBtn;
	private Button deselectAllBtn;
	/**
	 * Data key on tree items holding the field's position within the selected key's field list;
	 * unchecking clears it, and getSelectedVariables uses it to keep that order when a key is
	 * modified.
	 */
	private static final String SEGMENT_INDEX = "segmentIndex";
	
	private Table keyTable;
	/**
	 * One in-place editor is shared by all table cells; grabHorizontal makes the editor control
	 * fill the cell's width.
	 */
	private TableEditor keyTableEditor;
	private Tree fieldsTree;
	private TreeEditor fieldsTreeEditor;
	
	/**
	 * Registers the page with the superclass under its page id and the tab title "Key".
	 */
	KeyDefinitionPage(DataLayoutEditor editor) {
		super(editor, "iscobolscreenpainter.DataLayoutEditor.Page3", "Key");
	}

	/**
	 * Builds two sections, each a two-column grid: the key table with Modify, Remove, Up and Down
	 * beside it, then the field tree with Add, Select all and Deselect all. Add sits with the tree
	 * because a new key is built from the checked fields.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		final ScrolledForm form = managedForm.getForm();
		form.setText("Key");
		form.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdkeysec.png"));
		FormToolkit toolkit = managedForm.getToolkit();
		Composite body = form.getBody();
		body.setLayout(new GridLayout());
		Section section = toolkit.createSection(body, Section.TITLE_BAR);
		section.setText("Key List");
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite c = toolkit.createComposite(section);
		section.setClient(c);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		c.setLayout(layout);
		
		keyTable = toolkit.createTable(c, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		keyTable.setLinesVisible (true);
		keyTable.setHeaderVisible (true);
		keyTableEditor = new TableEditor(keyTable);
		keyTableEditor.grabHorizontal = true;
		
		TableColumn column = new TableColumn (keyTable, SWT.NONE);
		column.setWidth (150);
		column.setText ("Name");
		column = new TableColumn (keyTable, SWT.NONE);
		column.setWidth (150);
		column.setText ("Type");
		column = new TableColumn (keyTable, SWT.NONE);
		column.setWidth (350);
		column.setText ("Fields");
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 300;
		// Spanning four rows lets the four buttons stack in the right column beside the table.
		gridData.verticalSpan = 4;
		keyTable.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.widthHint = 120;
		gridData.verticalAlignment = SWT.BEGINNING;
		modifyBtn = toolkit.createButton(c, "Modify Key", SWT.PUSH);
		modifyBtn.setLayoutData(gridData);
		removeBtn = toolkit.createButton(c, "Remove Key", SWT.PUSH);
		removeBtn.setLayoutData(GridDataFactory.copyData(gridData));
		upBtn = toolkit.createButton(c, "Up", SWT.PUSH);
		upBtn.setLayoutData(GridDataFactory.copyData(gridData));
		downBtn = toolkit.createButton(c, "Down", SWT.PUSH);
		downBtn.setLayoutData(GridDataFactory.copyData(gridData));
		section = toolkit.createSection(body, Section.TITLE_BAR);
		section.setText("Fields Description");
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		section.setLayoutData(gridData);
		c = toolkit.createComposite(section);
		section.setClient(c);
		layout = new GridLayout();
		layout.numColumns = 2;
		c.setLayout(layout);
		fieldsTree = toolkit.createTree(c, SWT.CHECK | SWT.BORDER);
		fieldsTree.setHeaderVisible (true);
		fieldsTree.setLinesVisible (true);
		fieldsTreeEditor = new TreeEditor(fieldsTree);
		fieldsTreeEditor.grabHorizontal = true;
		
		TreeColumn treeColumn = new TreeColumn (fieldsTree, SWT.NONE);
		treeColumn.setWidth (250);
		treeColumn.setText ("Field");
		treeColumn = new TreeColumn (fieldsTree, SWT.NONE);
		treeColumn.setWidth (350);
		treeColumn.setText ("Name");
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 500;
		// Spans the three rows taken by Add, Select all and Deselect all.
		gridData.verticalSpan = 3;
		fieldsTree.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.widthHint = 120;
		gridData.verticalAlignment = SWT.BEGINNING;
		addBtn = toolkit.createButton(c, "Add Key", SWT.PUSH);
		addBtn.setLayoutData(gridData);
		selectAllBtn = new Button(c, SWT.PUSH);
		selectAllBtn.setText("Select all");
		selectAllBtn.setLayoutData(GridDataFactory.copyData(gridData));
		deselectAllBtn = new Button(c, SWT.PUSH);
		deselectAllBtn.setText("Deselect all");
		deselectAllBtn.setLayoutData(GridDataFactory.copyData(gridData));

		// initData disables buttons and addListeners refers to them, so both must run after every
		// widget above exists.
		initData();
		addListeners(form);
		
		setContentPane(body);
	}
	
	void addListeners(final ScrolledForm form) {
		// Mouse events routed through PropertyEditListener.mouseEdit open an in-place editor for
		// the table cell under the pointer.
		keyTable.addMouseListener(PropertyEditListener.mouseEdit(evt -> handleKeyTableSelectionEvent(evt)));
		// On each selection change, button states are recomputed and the tree is re-checked from
		// the first selected key. Remove needs any selection; Up and Down need exactly one row
		// that is not already at the top or bottom. Add and Modify stay enabled only if at least
		// one name in the key's field list matched a tree item.
		keyTable.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> {
			TableItem[] items = keyTable.getSelection();
			removeBtn.setEnabled(items.length > 0);
			upBtn.setEnabled(items.length == 1 && keyTable.getSelectionIndex() > 0);
			downBtn.setEnabled(items.length == 1 && keyTable.getSelectionIndex() < (keyTable.getItemCount() - 1));
			// Unchecking everything first also clears the qualifier text and segment indexes, so
			// marks from the previously selected key do not carry over.
			setChecked(fieldsTree.getItems(), false);
			boolean addModifyEnable = false;
			if (items.length > 0 && ((Key)items[0].getData()).getFieldNameList() != null) {
				addModifyEnable = checkItems(((Key)items[0].getData()).getFieldNameList());
			}
			addBtn.setEnabled(addModifyEnable);
			modifyBtn.setEnabled(addModifyEnable);
		}));

		fieldsTree.addMouseListener(PropertyEditListener.mouseEdit(evt -> handleFieldsTreeSelectionEvent(evt)));
		// Selection events on a check-style tree include check toggles, so Add follows whether any
		// field is checked. Modify is not changed here.
		fieldsTree.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> addBtn.setEnabled(getCheckedItems().length > 0)));

		addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> addNewKey()));
		modifyBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> modifyKey()));
		removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> removeKey()));
		upBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> keyUp()));
		downBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> keyDown()));
		selectAllBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> {
			setChecked(fieldsTree.getItems(), true);
			addBtn.setEnabled(true);
			modifyBtn.setEnabled(true);
		}));
		
		deselectAllBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(evt -> {
			setChecked(fieldsTree.getItems(), false);
			addBtn.setEnabled(false);
			modifyBtn.setEnabled(false);
		}));
	}
	
	/**
	 * A click in column 1 of a checked field opens a combo of "of" qualifiers built from its
	 * ancestors. With ancestors "01 REC" and "05 GRP", items is [REC, GRP], and the choices are
	 * "(none)", "of GRP of REC" and "of GRP".
	 */
	private void handleFieldsTreeSelectionEvent(MouseEvent event) {
		int[] cell = new int[1];
		TreeItem item = getItemForLocation(fieldsTree, event.x, event.y, cell);
		if (item == null) {
			return;
		}
		// cell[0] is filled by getItemForLocation with the clicked column; unchecked items and
		// column 0 get no editor.
		if (cell[0] == 1 && item.getChecked()) {
			final ComboEditor editor = new ComboEditor(false);
			List<TreeItem> items = new ArrayList<TreeItem>();
			TreeItem parentItem = item.getParentItem();
			while (parentItem != null) {
				items.add(0, parentItem);
				parentItem = parentItem.getParentItem();
			}
			String curSelection = item.getText(1);
			// Stays 0, meaning "(none)", when the current qualifier matches none of the built
			// choices.
			Integer selected = 0;
			String[] strings = new String[items.size() + 1];
			strings[0] = "(none)";
			for (int i = 0; i  < items.size(); i++) {
				StringBuilder sb = new StringBuilder();
				// Each pass prepends the next ancestor, so the nearest ancestor ends up first in
				// the text.
				for (int j = i; j < items.size(); j++) {
					if (sb.length() > 0) {
						sb.insert(0, ' ');
					}
					// item text is "<level> <name>": skip the level prefix
					sb.insert(0, "of "+items.get(j).getText(0).substring(3));
				}
				strings[i + 1] = sb.toString();
				if (curSelection != null && curSelection.equals(sb.toString())) {
					selected = i + 1;
				}
			}
			editor.setItems(strings);
			editor.createEditor(fieldsTree);
			editor.setListener(value -> {
					if (value != null) {
						Integer selectIndex = (Integer)value;
						// Choosing "(none)" stores empty text, which getSelectedVariables treats
						// as having no qualifier.
						item.setText(1, selectIndex == 0 ? "" : strings[selectIndex]);
						makeDirty();
					} 
			});
			fieldsTreeEditor.setEditor(editor.getEditor(), item, 1);
			editor.setValue(selected);
			editor.selectAll();
			editor.setFocus();
		}
		
	}

	/**
	 * asyncExec queues the message box to run on the UI thread after the current event finishes,
	 * so it does not open inside the editor listener that reported the error.
	 */
	private void showErrorMessage(String message) {
		getSite().getShell().getDisplay().asyncExec(() -> {
				MessageBox messageBox = new MessageBox(getSite().getShell(), SWT.ICON_ERROR | SWT.OK);
				messageBox.setText("ERROR");
				messageBox.setMessage(message);
				messageBox.open();
		});
	}
	
	/**
	 * cell holds {row, column}, and the row is used directly as a KeyList index, which relies on
	 * rows and list entries staying in the same order. Column 0 gets a text editor for the name
	 * and column 1 a combo for the type; any other column gets no editor.
	 */
	private void handleKeyTableSelectionEvent(MouseEvent event) {
		int[] cell = getItemForLocation(keyTable, event.x, event.y);
		if (cell == null) {
			return;
		}
		KeyList list = getFileDescriptor().getKeys();
		final Key key = (Key)list.getSettingAt(cell[0]);
		final TableItem item = keyTable.getItem(cell[0]);
		switch (cell[1]) {
		case 0: 
			final CellEditor textEditor = new TextEditor();
			textEditor.createEditor(keyTable);
			textEditor.setListener(value -> {
				if (textEditor.isValueValid()) {
					String val = value.toString().trim();
					// A blank name is rejected only when the key's field list contains a comma, so
					// "A,B" needs a name while a single-field key may stay unnamed.
					if (val.length() == 0 && item.getText(2).indexOf(',') >= 0) {
						showErrorMessage("value required");
					} else {
						key.setName(val);
						item.setText(0, val);
						makeDirty();
					}
				} 
			});
			keyTableEditor.setEditor(textEditor.getEditor(), item, 0);
			if (key.getName() != null) {
				textEditor.setValue(key.getName());
			}
			textEditor.selectAll();
			textEditor.setFocus();	
			break;
		case 1:
			final ComboEditor comboEditor = new ComboEditor();
			comboEditor.setItems(new KeyType().getNames());
			comboEditor.createEditor(keyTable);
			comboEditor.setListener(value -> {
					if (comboEditor.isValueValid()) {
						final KeyType type = new KeyType(((Integer)value).intValue());
						String primaryKey = null;
						// key types 0 and 1 both count as primary
						if (type.getValue() == KeyType.P_KEY_DUPLICATES || type.getValue() == KeyType.P_KEY_UNIQUE) {
							// key2 != key compares by identity, so giving the current primary key
							// a primary type again is allowed; any other primary key blocks the
							// change.
							for (int i = 0; i < list.getSettingCount(); i++) {
								Key key2 = (Key)list.getSettingAt(i);
								if (key2 != key && (key2.getKeyType().getValue() == KeyType.P_KEY_DUPLICATES || key2.getKeyType().getValue() == KeyType.P_KEY_UNIQUE)) {
									primaryKey = key2.getName();
									break;
								}
							}
						}
						// On conflict the key and its row are left unchanged and only the error is
						// shown.
						if (primaryKey != null) {
							showErrorMessage("you can only have one primary key ("+primaryKey+")");
						} else {
							key.setKeyType(type);
							item.setText(1, type.toString());
							makeDirty();
						}
					} 
			});
			keyTableEditor.setEditor(comboEditor.getEditor(), item, 1);
			// The combo index doubles as the type value, since the listener builds a KeyType from
			// the selected index.
			comboEditor.setValue(key.getKeyType().getValue());
			comboEditor.selectAll();
			comboEditor.setFocus();	
			break;
		}
	}
	
	/**
	 * Scans every cell's bounds and returns {row, column}, or null when the point lies outside all
	 * cells, such as the empty area below the last row.
	 */
	private int[] getItemForLocation(Table table, int x, int y) {
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (items[i].getBounds(j).contains(x, y)) {
					return new int[] { i, j };
				}
			}
		}
		return null;
	}
	
	private TreeItem getItemForLocation(Tree tree, int x, int y, int[] column) {
		return getItemForLocation(tree.getItems(), tree.getColumnCount(), x, y, column);
	}

	/**
	 * Depth-first search that checks an item's cells and then its children, returning the first
	 * item whose cell contains the point. column[0] receives the matching column and is left
	 * untouched when null is returned.
	 */
	private TreeItem getItemForLocation(TreeItem[] items, int columnCount, int x, int y, int[] column) {
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < columnCount; j++) {
				if (items[i].getBounds(j).contains(x, y)) {
					column[0] = j;
					return items[i];
				} 
				TreeItem item = getItemForLocation(items[i].getItems(), columnCount, x, y, column);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}
	
	/**
	 * Fills the tree from the layout's fields and the table from the descriptor's keys. All
	 * buttons that need a selection or checked fields start disabled, and the tree is expanded so
	 * nested fields can be checked.
	 */
	void initData() {
		ScreenFD_SL screenDataLayout = getDataLayout();
		VariableTypeList list = screenDataLayout.getFdItems();
		fillTree(list);
		fillKeyTable(screenDataLayout.getFileDescriptor().getKeys());
		addBtn.setEnabled(false);
		modifyBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		upBtn.setEnabled(false);
		downBtn.setEnabled(false);
		expandAll(fieldsTree);
	}
	
	/**
	 * Applies recursively to all descendants. Unchecking also clears the qualifier column and
	 * segment index. Add is always disabled afterwards, so callers such as Select all re-enable it
	 * themselves.
	 */
	private void setChecked(TreeItem[] items, boolean checked) {
		for (int i = 0; i < items.length; i++) {
			items[i].setChecked(checked);
			if (!checked) {
				items[i].setText(1, "");
				items[i].setData(SEGMENT_INDEX, null);
			}
			setChecked(items[i].getItems(), checked);
		}
		addBtn.setEnabled(false);
	}
	
	/**
	 * Each comma-separated entry is split at its first " of ". For example, "AMT of GRP of REC"
	 * gives name "AMT" and ofPart "of GRP of REC" (index+1 drops the leading space), which matches
	 * the qualifier strings the combo offers. The entry's position i becomes the segment index.
	 * Returns true if any entry matched.
	 */
	private boolean checkItems(String nameList) {
		boolean chk = false;
		String[] list = nameList.split("\\,");
		for (int i = 0; i < list.length; i++) {
			int index = list[i].indexOf(" of ");
			String name = list[i];
			String ofPart = "";
			if (index >= 0) {
				name = list[i].substring(0, index);
				ofPart = list[i].substring(index + 1);
			}
			chk |= checkItems(name, ofPart, i, fieldsTree.getItems());
		}
		return chk;
	}
	
	/**
	 * The first item with this name in depth-first order is the one checked; ofPart is only
	 * displayed and is not used to choose between same-named fields.
	 */
	private boolean checkItems(String name, String ofPart, int index, TreeItem[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText(0).substring(3).equals(name)) {
				items[i].setChecked(true);
				items[i].setText(1, ofPart);
				items[i].setData(SEGMENT_INDEX, Integer.valueOf(index));
				return true;
			}
			if (checkItems(name, ofPart, index, items[i].getItems())) { 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null oldKey means add. For a modify, fields are pre-sorted by their stored segment index,
	 * so the existing order is kept and newly checked fields go last; an add uses tree order. More
	 * than one field opens the ordering dialog, and cancelling it aborts without changes.
	 */
	private void addModifyKey(Key oldKey, TableItem oldKeyItem) {
		final boolean add = oldKey == null;
		String[] nameList = getSelectedVariables(!add);
		// Nothing checked means no key is created or changed.
		if (nameList.length == 0) {
			return;
		}
		
		if (nameList.length > 1) {
			KeyFieldOrderDialog dialog = new KeyFieldOrderDialog(getSite().getShell(), nameList);
			dialog.open();
			if (dialog.returnValue == null) {
				return;
			}
			nameList = dialog.returnValue;
		}
		KeyList list = getFileDescriptor().getKeys();
		Key key = add ? (Key)list.createNew() : oldKey;
		// Joined with bare commas, the same format checkItems splits when a key is selected.
		StringBuilder sb = new StringBuilder(nameList[0]);
		for (int i = 1; i < nameList.length; i++) {
			sb.append(",");
			sb.append(nameList[i]);
		}
		key.setFieldNameList(sb.toString());
		TableItem item = oldKeyItem;
		if (add) {
			// The new key is appended to the list and gets a new last row, which keeps row and
			// list indexes aligned.
			list.addSetting(key);
			item = new TableItem (keyTable, SWT.NONE);
			item.setText (0, key.getName());
			item.setText (1, key.getKeyType().toString());
			item.setData(key);
		}
		item.setText (2, key.getFieldNameList());
		if (add) {
			keyTable.setSelection(item);
		}
		makeDirty();	
	}
	
	private void addNewKey() {
		addModifyKey(null, null);
	}
	
	/**
	 * Uses the first selected row and the list entry at the selection index, which is the same key
	 * because the orders are aligned.
	 */
	private void modifyKey() {
		if (keyTable.getSelectionIndex() < 0) {
			return;
		}
		TableItem item = keyTable.getSelection()[0];
		addModifyKey((Key)getFileDescriptor().getKeys().getSettingAt(keyTable.getSelectionIndex()), item);
	}
	
	/**
	 * Each selected key is removed from the list by object and its row disposed. Afterwards
	 * nothing is selected, so the dependent buttons are disabled and the tree is cleared.
	 */
	private void removeKey() {
		TableItem[] items = keyTable.getSelection();
		KeyList list = getFileDescriptor().getKeys();
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				list.removeSetting((Key)items[i].getData());
				items[i].dispose();
			}
		}
		modifyBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		addBtn.setEnabled(false);
		setChecked(fieldsTree.getItems(), false);
		makeDirty();
	}
	
	/**
	 * Swaps the texts and Key data of the selected row with the row above instead of moving the
	 * TableItems. In the list, the key is removed at idx and re-added at idx-1: with keys A,B,C
	 * and C selected, the result is A,C,B, matching the rows.
	 */
	private void keyUp() {
		TableItem[] items = keyTable.getSelection();
		if (items.length == 1) {
			int idx = keyTable.indexOf(items[0]);
			if (idx > 0) {
				TableItem item = keyTable.getItem(idx - 1);
				Key key = (Key)item.getData();
				String[] texts = new String[keyTable.getColumnCount()];
				for (int i = 0; i < texts.length; i++) {
					texts[i] = item.getText(i);
				}
				TableItem selItem = items[0];
				Key selKey = (Key)selItem.getData();
				for (int i = 0; i < keyTable.getColumnCount(); i++) {
					item.setText(i, selItem.getText(i));
				}
				item.setData(selKey);
				selItem.setText(texts);
				selItem.setData(key);
				KeyList list = getFileDescriptor().getKeys();
				list.removeSetting(idx);
				list.addSetting(idx - 1, selKey);
				keyTable.setSelection(idx - 1);
				keyTable.showSelection();
				makeDirty();
			}
		}
	}
	
	/**
	 * Mirror of keyUp, using the row below. With keys A,B,C and A selected, removing index 0
	 * leaves B,C, and adding A at index 1 gives B,A,C, with the selection moving to row 1.
	 */
	private void keyDown() {
		TableItem[] items = keyTable.getSelection();
		if (items.length == 1) {
			int idx = keyTable.indexOf(items[0]);
			if (idx < (keyTable.getItemCount() - 1)) {
				TableItem item = keyTable.getItem(idx + 1);
				Key key = (Key)item.getData();
				String[] texts = new String[keyTable.getColumnCount()];
				for (int i = 0; i < texts.length; i++) {
					texts[i] = item.getText(i);
				}
				TableItem selItem = items[0];
				Key selKey = (Key)selItem.getData();
				for (int i = 0; i < keyTable.getColumnCount(); i++) {
					item.setText(i, selItem.getText(i));
				}
				item.setData(selKey);
				selItem.setText(texts);
				selItem.setData(key);
				KeyList list = getFileDescriptor().getKeys();
				list.removeSetting(idx);
				// getItemCount is unchanged by the list removal, so this is the same test as the
				// one above.
				if (idx < (keyTable.getItemCount() - 1)) {
					list.addSetting(idx + 1, selKey);
					keyTable.setSelection(idx + 1);
				} else {
					list.addSetting(selKey);
					keyTable.setSelection(keyTable.getItemCount() - 1);
				}
				keyTable.showSelection();
				makeDirty();
			}
		}
	}
	
	/**
	 * Builds one entry per checked field in depth-first order: the bare name, or the name plus its
	 * qualifier, such as "AMT of GRP". Fields without a segment index map to Integer.MAX_VALUE and
	 * sort last. All indexes are non-negative, so the subtraction in the comparator cannot
	 * overflow. Two checked fields producing the same text share one map entry.
	 */
	private String[] getSelectedVariables(boolean toOrder) {
		TreeItem[] selItems = getCheckedItems();
		String[] nameList = new String[selItems.length];
		Map<String, Integer> idxMap = new HashMap<String, Integer>();
		for (int i = 0; i < selItems.length; i++) {
			nameList[i] = selItems[i].getText(0).substring(3);
			if (selItems[i].getText(1).length() > 0) {
				nameList[i] += " "+selItems[i].getText(1);
			}
			Integer index = (Integer)selItems[i].getData(SEGMENT_INDEX);
			if (index == null) {
				index = Integer.MAX_VALUE;
			}
			idxMap.put(nameList[i], index);
		}
		if (toOrder) {
			Arrays.sort(nameList, (a, b) -> {
					return idxMap.get(a) - idxMap.get(b);
			});
		}
		return nameList;
	}
	
	/**
	 * Collects checked items in depth-first preorder, parents before children. A parent's check
	 * state is independent of its children's.
	 */
	private TreeItem[] getCheckedItems() {
		Vector<TreeItem> v = new Vector<TreeItem>();
		TreeItem[] items = fieldsTree.getItems();
		getCheckedItems(v, items);
		TreeItem[] retItems = new TreeItem[v.size()];
		v.toArray(retItems);
		return retItems;
	}
	
	private void getCheckedItems(Vector<TreeItem> v, TreeItem[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				v.addElement(items[i]);
			}
			getCheckedItems(v, items[i].getItems());
		}
	}
	
	/**
	 * Adds one row per key in list order, with the Key as row data. A null name or field list
	 * leaves that cell empty.
	 */
	private void fillKeyTable(KeyList keyList) {
		keyTable.removeAll();
		int num = keyList.getSettingCount();
		for (int i = 0; i < num; i++) {
			Key key = (Key)keyList.getSettingAt(i);
			TableItem item = new TableItem (keyTable, SWT.NONE);
			if (key.getName() != null) {
				item.setText (0, key.getName());
			}
			item.setText (1, key.getKeyType().toString());
			if (key.getFieldNameList() != null) {
				item.setText (2, key.getFieldNameList());
			}
			item.setData(key);
		}
	}
	
	private void fillTree(VariableTypeList fieldList) {
		fieldsTree.removeAll();
		int num = fieldList.getSettingCount();
		for (int i = 0; i < num; i++) {
			VariableType vt = (VariableType)fieldList.getSettingAt(i);
			addVariable(vt, null);
		}
	}
	
	/**
	 * Column 0 shows "level name" with the VariableType as item data, and children are added
	 * recursively beneath it.
	 */
	private void addVariable(VariableType v, TreeItem parent) {
		TreeItem item;
		if (parent != null) {
			item = new TreeItem (parent, SWT.NONE);
		} else {
			item = new TreeItem (fieldsTree, SWT.NONE);
		}
		item.setText(0, v.getLevel()+" "+v.getName());
		item.setData(v);
		int num = v.getChildCount();
		for (int i = 0; i < num; i++) {
			VariableType vt = (VariableType)v.getChildAt(i);
			addVariable(vt, item);
		}
	}
	
	/**
	 * Handles find-in-object matches. The first reference must be named "Keys", which activates
	 * this page; a second reference's index selects that row only if it is within range. Returns
	 * false for an empty array or any other name.
	 */
	public boolean selectProperty(FindInObjectMatchReference[] refs) {
		boolean ret = true;
		if (refs.length == 0) {
			return false;
		}
		if (refs[0].getName().equals("Keys")) {
			getDLEditor().activateKeyDefinitionPage();
			if (refs.length > 1 && keyTable.getItemCount() > refs[1].getIndex()) {
				keyTable.setFocus();
				keyTable.select(refs[1].getIndex());
			}
		} else {
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Modal dialog for reordering key fields. returnValue stays null unless OK is pressed, which
	 * addModifyKey treats as a cancel.
	 */
	private static class KeyFieldOrderDialog extends Dialog {
		private Button upBtn;
		private Button downBtn;
		private org.eclipse.swt.widgets.List fieldList;
		private String[] returnValue;
		private String[] initValue;
		
		protected KeyFieldOrderDialog(Shell parentShell, String[] initValue) {
			super(parentShell);
			this.initValue = initValue;
		}

		protected void configureShell(Shell newShell) {
	        super.configureShell(newShell);
	        newShell.setText("Field Order");
	    }
		
		/**
		 * The list spans two rows so the Up and Down buttons stack beside it.
		 */
		protected Control createDialogArea(Composite parent) {
			Composite comp = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			comp.setLayout(layout);
			fieldList = new org.eclipse.swt.widgets.List(comp, SWT.BORDER);
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.widthHint = 400;
			gridData.heightHint = 180;
			gridData.verticalSpan = 2;
			fieldList.setLayoutData(gridData);
			
			upBtn = new Button(comp, SWT.PUSH);
			upBtn.setText("Up");
			gridData = new GridData();
			gridData.widthHint = 70;
			upBtn.setLayoutData(gridData);
			upBtn.addSelectionListener(new SelectionAdapter() {
		        public void widgetSelected(SelectionEvent e) {
		        	// getSelectionIndex is -1 with no selection, which index > 0 also excludes;
		        	// the item swaps with the one above and the selection follows it.
		        	int index = fieldList.getSelectionIndex();
		        	if (index > 0) {
		        		String item = fieldList.getItem(index - 1);
		        		fieldList.setItem(index - 1, fieldList.getItem(index));
		        		fieldList.setItem(index, item);
		        		fieldList.setSelection(index - 1);
		        	}
		        }
			});
			
			downBtn = new Button(comp, SWT.PUSH);
			downBtn.setText("Down");
			gridData = new GridData();
			gridData.widthHint = 70;
			gridData.verticalAlignment = SWT.TOP;
			downBtn.setLayoutData(gridData);
			downBtn.addSelectionListener(new SelectionAdapter() {
		        public void widgetSelected(SelectionEvent e) {
		        	int index = fieldList.getSelectionIndex();
		        	if (index >= 0 && index < (fieldList.getItemCount() - 1)) {
		        		String item = fieldList.getItem(index + 1);
		        		fieldList.setItem(index + 1, fieldList.getItem(index));
		        		fieldList.setItem(index, item);
		        		fieldList.setSelection(index + 1);
		        	}
		        }
			});

			for (int i = 0; i < initValue.length; i++) {
				fieldList.add(initValue[i]);
			}
			
			return comp;
		}

		/**
		 * The item order is read before super.okPressed closes the dialog and disposes its
		 * widgets.
		 */
		public void okPressed() {
			returnValue = fieldList.getItems();
			super.okPressed();
		}

	} // KeyFieldOrderDialog
}
