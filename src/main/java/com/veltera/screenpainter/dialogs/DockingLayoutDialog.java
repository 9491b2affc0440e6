/*
 * Lets the user edit a docking layout as a tree whose nodes are rows, columns (both
 * DockableRowColumn) and leaves (DockableLeaf), working on the DockableList passed in. The inner
 * content pane keeps the SWT tree and the model in step: every add first creates a Dockable
 * through newItem at a model position, then creates a TreeItem at the matching tree position
 * holding that Dockable as its data. Pressing OK runs a structural check over the whole tree and
 * only closes the dialog when it passes. The property table hides the dockable_row property and
 * attaches validators to the leaf name and weight cells.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.Dockable;
import com.veltera.screenpainter.beans.types.DockableLeaf;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.beans.types.DockableRowColumn;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;

public class DockingLayoutDialog extends SettingsDialog {

	public DockingLayoutDialog(Shell parentShell, DockableList settingsCopy) {
		super(parentShell, settingsCopy);
	}

	protected SettingsContentPane createSettingsContentPane(Composite parent, SettingItemList settingsCopy) {
		// The pane is built with a dialog width of 600, a height of 200 and a value column width
		// of 250, and its client area is created before it is returned.
		SettingsContentPane pane = new DockingLayoutSettingsContentPane(parent, this,
				(DockableList) settingsCopy, 600, 200, 250) {
		};
		pane.createClientArea();
		return pane;
	}

	public void okPressed() {
		// check returns null when the layout is valid; on an error the message is logged, the
		// offending node is left selected and the dialog stays open.
		String error = ((DockingLayoutSettingsContentPane) sdContentPane).check();
		if (error != null) {
			PluginUtilities.logError(error);
		} else {
			super.okPressed();
		}
	}
	
	private static class DockingLayoutSettingsContentPane extends SettingsContentPane {

		DockingLayoutSettingsContentPane(Composite parent, SettingsDialog settingsDialog, DockableList settingsCopy, int dlgWidth, int dlgHeight, int valueColumnWidth) {
			super(parent, settingsDialog, settingsCopy, dlgWidth, dlgHeight, valueColumnWidth);
		}
		
		protected PropertySheetTable createPropertySheetTable(SashForm parent) {
			IProject prj = screenProgram != null ? screenProgram.getProject() : null; /* screenProgram may be null */
			return new DockingLayoutPropertySheetTable(parent, SWT.NONE, this, screenProgram, prj,
					propertyColumnWidth, valueColumnWidth, (DockableList)valueWorkingCopy);
		}
		
		String check() {
			// A one-element array serves as an out parameter, so the recursive check can report
			// which TreeItem to select.
			TreeItem[] toselect = new TreeItem[1];
			String msg = null;
			TreeItem[] menu = tree.getItems();
			// Top-level nodes are checked in order, and the walk stops at the first error.
			for (int i = 0; i < menu.length; i++) {
				msg = check(menu[i], toselect);
				if (msg != null) {
					tree.setSelection(toselect);
					break;
				}
			}
			return msg;
		}

		String check(TreeItem parent, TreeItem[] ts) {
			String msg = null;
			// Each TreeItem's data is the Dockable that addItem or addSubitem stored in it.
			Dockable row = (Dockable) parent.getData();
			if (row instanceof DockableLeaf) {
				if (row.getChildCount()>0) {
					ts[0] = parent;
					msg = "LEAF cannot have children";
				}
			} else {
				// Any node that is not a leaf is treated as a row or column and must have at least
				// two children: with one child or none, the count is below 2 and the check fails.
				if (((DockableRowColumn) row).getChildCount()<2) {
					ts[0] = parent;
					msg = "SPLIT must have > 2 children";
				} else {
					TreeItem[] children = parent.getItems();
					// Weights are summed as they go, and the check fails once the running total
					// exceeds 1. For example, 0.5, 0.4 and 0.2 fail at the third child (1.1),
					// while 0.5 and 0.5 pass (1.0).
					float total = 0;
					for (int i=0; i<children.length; i++) {
						Dockable child = (Dockable) children[i].getData();
						total += child.getWeight();
						if (total>1) {
							ts[0] = parent;
							msg = "SPLIT children's total weight must be <= 1.0";
							break;
						}
					}
					if (msg==null) {
						// Children are checked depth-first, and only once this node's own rules
						// hold, so the first error found is the one nearest the top.
						for (int i=0; i<children.length; i++) {
							msg = check(children[i], ts);
							if (msg!=null) {
								break;
							}
						}
					}
				}
			}
			// keep the offending item for selection when an error was found
			if (msg == null) {
				ts[0] = null;
			}
			return msg;
		}
			
		/** Creates a drop down button on toolbar item for choosing the type of node to add. */
		protected void createAddSubButton() {
			// A DROP_DOWN tool item has a main button and an arrow; e.detail is SWT.ARROW only
			// when the arrow part was clicked.
			addsubItem = new ToolItem(toolbar, SWT.DROP_DOWN);
			addsubItem.setToolTipText(ISPBundle.getString("insert_subitem_lbl"));
			addsubItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				// addSubitem reads the first selected item, so with nothing selected the click is
				// ignored.
				if (tree.getSelectionCount() == 0) return;
				if (e.detail == SWT.ARROW) {
					Rectangle rect = addsubItem.getBounds();
					// The popup is placed just below the button by converting its bottom-left
					// corner to display coordinates.
					Point pt = toolbar.toDisplay(new Point(rect.x, rect.y+rect.height));
					Menu menu = new Menu(toolbar.getShell(), SWT.POP_UP);
					MenuItem item = new MenuItem(menu, SWT.PUSH);
					item.setText("ROW");
					// The codes passed here follow newItem: 32 makes a row, 31 a column and 33 a
					// leaf.
					item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e1 -> addSubitem(VelteraBeanConstants.DOCKABLE_ROW_TYPE)));
					item = new MenuItem(menu, SWT.PUSH);
					item.setText("COLUMN");
					item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e1 -> addSubitem(VelteraBeanConstants.DOCKABLE_COLUMN_TYPE)));
					item = new MenuItem(menu, SWT.PUSH);
					item.setText("LEAF");
					item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e1 -> addSubitem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE)));
					menu.addListener(SWT.Hide, ev -> menu.getDisplay().asyncExec(menu::dispose));
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				} else {
					// A click on the button itself, rather than the arrow, always adds a leaf.
					addSubitem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE);
				}
			}));
			addsubItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_subitem.gif"));
		}
		
		/** Creates a drop down button on toolbar item for choosing the type of node to add. */
		protected void createAddButton() {
			addItem = new ToolItem(toolbar, SWT.DROP_DOWN);
			// There is no selection guard here, because addItem also works with an empty tree or
			// no selection and then adds at top level.
			addItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				if (e.detail == SWT.ARROW) {
					Rectangle rect = addItem.getBounds();
					Point pt = toolbar.toDisplay(new Point(rect.x, rect.y+rect.height));
					Menu menu = new Menu(toolbar.getShell(), SWT.POP_UP);
					MenuItem item = new MenuItem(menu, SWT.PUSH);
					item.setText("ROW");
					item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e1 -> addItem(VelteraBeanConstants.DOCKABLE_ROW_TYPE, false, false)));
					item = new MenuItem(menu, SWT.PUSH);
					item.setText("COLUMN");
					item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e1 -> addItem(VelteraBeanConstants.DOCKABLE_COLUMN_TYPE, false, false)));
					item = new MenuItem(menu, SWT.PUSH);
					item.setText("LEAF");
					item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e1 -> addItem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE, false, false)));
					menu.addListener(SWT.Hide, ev -> menu.getDisplay().asyncExec(menu::dispose));
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				} else {
					// With before and after both false, the new node is appended after the last
					// child of the selected item's parent, or at top level.
					addItem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE, false, false);
				}
			}));
			addItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif"));
			addItem.setToolTipText(ISPBundle.getString("add_item_lbl"));
		}


		
		private void addSubitem(int type) {
			// This assumes a selection exists; every caller either checks it or is only enabled
			// when there is one.
			TreeItem ti = tree.getSelection()[0];
			// The selected item's Dockable becomes the parent, and the new node is appended as its
			// last child.
			SettingItem s = addSubitem(ti, (SettingTreeItem) ti.getData(), type);
			if (s!=null) {
				refreshPropertyTable(s, tree.getDisplay());
			}
		}
		
		/** Node types: 31 = column, 32 = row, anything else = leaf. */
		private Dockable newItem(Dockable parent, int type, int pos) {
			Dockable dockable;
			switch (type) {
			case VelteraBeanConstants.DOCKABLE_COLUMN_TYPE:
				dockable = new DockableRowColumn();
				break;
			case VelteraBeanConstants.DOCKABLE_ROW_TYPE:
				// A row is a DockableRowColumn built with true; the no-argument constructor gives
				// a column.
				dockable = new DockableRowColumn(true);
				break;
			default:
				// A new leaf is named by the working copy's getNewLeafName, using "leaf" as the
				// base.
				dockable = new DockableLeaf();
				((DockableLeaf) dockable).setName(((DockableList)valueWorkingCopy).getNewLeafName("leaf"));
				break;
			}
			// A null parent means the node is a top-level entry of the DockableList. The position
			// pos is passed straight through, and callers use -1 to append.
			if (parent!=null) {
				parent.addChild(pos, dockable);
			} else {
				valueWorkingCopy.addSetting(pos, dockable);
			}
			return dockable;
		}

		/** Displays menu when right clicking a tree item. */
		protected void showContextMenu(int x, int y) {
			// ti is null when nothing is selected. It is only read inside the single-selection
			// block, so it is never null there.
			TreeItem ti = tree.getSelectionCount()>0 ? tree.getSelection()[0] : null;
			Menu menu = new Menu(tree.getShell(), SWT.POP_UP);
			
			// Add item before,after and sub-item
			if (tree.getSelectionCount() == 1) { 
				// The Before, After and Sub-Item cascades are built only when exactly one item is
				// selected, because their actions work on that one item.
				Menu beforeMenu = new Menu(menu);
				MenuItem item = new MenuItem(menu, SWT.CASCADE);
				item.setText("Add Item Before");
				item.setMenu(beforeMenu);
				{
					MenuItem beforeItem = new MenuItem(beforeMenu, SWT.PUSH);
					beforeItem.setText("ROW");
					beforeItem.addListener(SWT.Selection, e -> addItem(VelteraBeanConstants.DOCKABLE_ROW_TYPE, true, false));
					beforeItem.setEnabled(tree.getSelectionCount() > 0);
					beforeItem = new MenuItem(beforeMenu, SWT.PUSH);
					beforeItem.setText("COLUMN");
					beforeItem.addListener(SWT.Selection, e -> addItem(VelteraBeanConstants.DOCKABLE_COLUMN_TYPE, true, false));
					beforeItem.setEnabled(tree.getSelectionCount() > 0);
					beforeItem = new MenuItem(beforeMenu, SWT.PUSH);
					beforeItem.setText("LEAF");
					beforeItem.addListener(SWT.Selection, e -> addItem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE, true, false));
					beforeItem.setEnabled(tree.getSelectionCount() > 0);
				}
				
				new MenuItem(menu, SWT.SEPARATOR);
				Menu afterMenu = new Menu(menu);
				item = new MenuItem(menu, SWT.CASCADE);
				item.setMenu(afterMenu);
				item.setText("Add Item After");
				{
					MenuItem afterItem = new MenuItem(afterMenu, SWT.PUSH);
					afterItem.setText("ROW");
					afterItem.addListener(SWT.Selection, e -> addItem(VelteraBeanConstants.DOCKABLE_ROW_TYPE, false, true));
					afterItem.setEnabled(tree.getSelectionCount() > 0);
					afterItem = new MenuItem(afterMenu, SWT.PUSH);
					afterItem.setText("COLUMN");
					afterItem.addListener(SWT.Selection, e -> addItem(VelteraBeanConstants.DOCKABLE_COLUMN_TYPE, false, true));
					afterItem.setEnabled(tree.getSelectionCount() > 0);
					afterItem = new MenuItem(afterMenu, SWT.PUSH);
					afterItem.setText("LEAF");
					afterItem.addListener(SWT.Selection, e -> addItem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE, false, true));
					afterItem.setEnabled(tree.getSelectionCount() > 0);
				} 

				Menu subItemMenu = new Menu(menu);
				item = new MenuItem(menu, SWT.CASCADE);
				item.setMenu(subItemMenu);
				item.setText("Add Sub-Item");
				{
					MenuItem subItem = new MenuItem(subItemMenu, SWT.PUSH);
					subItem.setText("ROW");
					subItem.addListener(SWT.Selection, e -> addSubitem(VelteraBeanConstants.DOCKABLE_ROW_TYPE));
					// Sub-items are disabled for leaves, which matches the check that a leaf
					// cannot have children.
					subItem.setEnabled(tree.getSelectionCount()>0 && !(ti.getData() instanceof DockableLeaf));
					subItem = new MenuItem(subItemMenu, SWT.PUSH);
					subItem.setText("COLUMN");
					subItem.addListener(SWT.Selection, e -> addSubitem(VelteraBeanConstants.DOCKABLE_COLUMN_TYPE));
					subItem.setEnabled(tree.getSelectionCount()>0 && !(ti.getData() instanceof DockableLeaf));
					subItem = new MenuItem(subItemMenu, SWT.PUSH);
					subItem.setText("LEAF");
					subItem.addListener(SWT.Selection, e -> addSubitem(VelteraBeanConstants.DOCKABLE_LEAF_TYPE));
					subItem.setEnabled(tree.getSelectionCount()>0 && !(ti.getData() instanceof DockableLeaf));
				}
			}
			// CUT Item
			new MenuItem(menu, SWT.SEPARATOR);
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText("Cut\tCtrl+X"); 
			item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/cut_edit.gif"));
			item.addListener(SWT.Selection, cutListener);
			item.setEnabled(tree.getSelectionCount() > 0);
			// Copy Item
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Copy\tCtrl+C");
			item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/copy_edit.gif"));
			item.addListener(SWT.Selection, copyListener);
			item.setEnabled(tree.getSelectionCount() > 0);
			// Paste Item 
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Paste\tCtrl+V");
			item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/paste_edit.gif"));
			item.addListener(SWT.Selection, pasteListener);
			// Paste depends on the inherited canModify and canPaste rather than on the selection.
			item.setEnabled(canModify() && canPaste());
			// Delete Item
			new MenuItem(menu, SWT.SEPARATOR);
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Delete");
			item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/delete_edit.gif"));
			item.addListener(SWT.Selection, deleteListener);
			item.setEnabled(tree.getSelectionCount() > 0);
			// Select All
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Select All\tCtrl+A");
			item.addListener(SWT.Selection, selectAllListener);

			menu.setLocation(x, y);
			menu.setVisible(true);
			Display display = tree.getDisplay();
			// A local event loop runs until the popup closes, so this method only returns after
			// the menu has been used; the menu is then disposed to free its native resources.
			while (!menu.isDisposed() && menu.isVisible()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			menu.dispose();
		}

		
		private SettingItem addSubitem(TreeItem selected, SettingTreeItem p, int type) {
			// Position -1 appends the child in the model, and the TreeItem below is also created
			// as the last child of selected, so both orders match.
			SettingItem added = newItem((Dockable) p, type, -1);
			currentItem = new TreeItem(selected, SWT.NONE);
			currentItem.setText(added.toString()); 
			currentItem.setData(added);
			tree.setSelection(currentItem);
			tree.redraw();
			// Marking the pane dirty records that the layout has an unsaved change.
			setDirty(true);
			return added;
		}
		
		/**
		 * Adds a new node of the given type next to the selected item, or at top level.
		 * @param type the type of node to add
		 * @param before insert before the selected item
		 * @param after insert after the selected item
		 */
		private void addItem(int type, boolean before, boolean after) {
			SettingItem added=null;
			// When the tree is empty, selected stays null, and the node becomes the first
			// top-level entry.
			if (tree.getItemCount() > 0) {
				TreeItem selected = null;
				if (tree.getSelectionCount() > 0) {
					selected = tree.getSelection()[0];
				}
				if (selected != null && selected.getParentItem() != null) {
					added = addItem(selected, type, before, after);
				} else {
					added = addItem(selected, type, before, after);
				}
			} else {
				// first or only item
				added = addItem(null, type, before, after);
			}
			if (added!=null) {
				refreshPropertyTable(added, tree.getDisplay());
			}
		}

		protected void treeSelectionChanged(TreeItem[] ts) {
			super.treeSelectionChanged(ts);
			// The add-sub-item button is enabled only for a single selected row or column, never
			// for a leaf or a multiple selection.
			addsubItem.setEnabled(ts.length==1 && !(ts[0].getData() instanceof DockableLeaf));
		}

		private SettingItem addItem(TreeItem selected, int type, boolean before, boolean after) {
			Dockable dockable;
			if (selected!=null && selected.getParentItem()!=null) {
				// a nested item is selected
				int ai = -1;
				if (before) {
					ai=selected.getParentItem().indexOf(selected);
				} else if (after) {
					ai=selected.getParentItem().indexOf(selected);
					// After uses the next index. For example, a selected child at index 2 gives a
					// new node at index 3.
					if (ai>=0) ai++;
				}
				// The model parent comes from the selected Dockable's getParent, so the model
				// insertion happens under the same parent as the tree insertion.
				dockable = newItem((Dockable) ((Dockable) selected.getData()).getParent(), type, ai);
				// An index at or past the current child count uses the appending constructor,
				// which puts the item in the same last position.
				if (ai>=0 && ai<selected.getParentItem().getItemCount()) {
					currentItem = new TreeItem(selected.getParentItem(), SWT.NONE, ai);
				} else {
					currentItem = new TreeItem(selected.getParentItem(), SWT.NONE);
				}
			} else {
				// top level: the tree is empty, nothing is selected or a top level item is selected
				int ai = -1;				
				if (before) {
					ai=tree.indexOf(selected);
				} else if (after) {
					ai=tree.indexOf(selected);
					if (ai>=0) ai++;
				}
				dockable = newItem(null, type, ai);
				if (ai>=0 && ai<tree.getItemCount()) {
					currentItem = new TreeItem(tree, SWT.NONE, ai);
				} else {
					currentItem = new TreeItem(tree, SWT.NONE);
				}
			}
			currentItem.setText(dockable.toString()); 
			currentItem.setData(dockable);
			tree.setSelection(currentItem);
			tree.redraw();
			setDirty(true);
			return dockable;
		}
	}
	
	private static class DockingLayoutPropertySheetTable extends PropertySheetTable {

		/**
		 * The layout being edited, handed to the leaf name validator so it can compare names
		 * against every existing leaf.
		 */
		DockableList dl;
		
		DockingLayoutPropertySheetTable(Composite parent, int style, PropertySheetContainer container, ScreenProgram sp, IProject prj,
				int noCols, int nmColWidth, DockableList dl) {
			super(parent, style, container, sp, prj, noCols, nmColWidth);
			this.dl = dl; 
		}
		
		protected boolean loadTable(TreeItem group, PropertyDescriptor[] descriptors, CellEditor[][] editors, Class clazz, int i) {
			// Validators are attached after the superclass has built the editors; only the first
			// editor of the name and weight rows gets one.
			boolean b = super.loadTable(group, descriptors, editors, clazz, i);
			if (descriptors[i].getName().equals("dockable_name")) {
				LeafNameValidator lnv = new LeafNameValidator(dl);
				lnv.current = targets[0];
				editors[i][0].setValidator(lnv);
			}
			else if (descriptors[i].getName().equals("dockable_weight")) {
				editors[i][0].setValidator(new WeightValidator());
			}
			return b;
		}
		
		protected PropertyDescriptor[] getPropertyDescriptors() {
			Vector v = new Vector();
 			// Descriptors come from the class of the first target only.
 			PropertyDescriptor[] props = PropertyDescriptorRegistry.getJPropertyDescriptors(targets[0].getClass());
 			for (int i = 0; i < props.length; ++i) {
 				// Besides the globally hidden properties, dockable_row is left out, so the sheet
 				// cannot change whether a node is a row or a column.
 				if (!VelteraBeanConstants.isHiddenProperty(props[i].getName()) 
 					&& !"dockable_row".equals(props[i].getName())) {
 					v.addElement(props[i]);
 				}
 			}
 			props = new PropertyDescriptor[v.size()];
 			v.toArray(props);
			return props;
		}
		
	}
	
	private static class WeightValidator implements ICellEditorValidator {
		
		/**
		 * A null value is accepted. A value that does not parse as a float and a value outside 0
		 * to 1 both get the same message, while 0 and 1 themselves pass.
		 */
		public String isValid(Object value) {
			if (value!=null) {
				try {
					float f = Float.parseFloat(value.toString());
					if (f<0 || f>1) {
						return "must be between 0.0 and 1.0";
					}
				} catch (Exception e) {
					return "must be between 0.0 and 1.0";
				}
			}
			return null;
		}
	}

	private static class LeafNameValidator implements ICellEditorValidator {

		DockableList dl;

		Object current;
		
		LeafNameValidator(DockableList dl) {
			this.dl = dl;
		}
		
		public String isValid(Object value) {
			// A null name is rejected with the bundle's message.
			if (value == null) {
				return ISPBundle.getString("null_not_allowed_msg");
			}
			ArrayList al = new ArrayList();
			// All leaves in the layout are collected into al, and the new name is compared with
			// each of them except the edited leaf, ignoring case, so "Leaf1" clashes with "leaf1".
			dl.getLeaves(al);
			for (int i=0; i<al.size(); i++) {
				if (al.get(i) != current && ((DockableLeaf)al.get(i)).getName().equalsIgnoreCase(value.toString())) 
					return "Duplicate name";
			}
			return null;
		}
	}
	
}
