/*
 * Settings pane for a tree of menu items that gives each new item an exception value not already
 * in use. currentExceptionValues counts how many times each value is in use. It is seeded from the
 * current window model's control values, raised when items are added and lowered when items are
 * removed. New items take the lowest free value from 1000 upward. The property table it builds
 * shows only properties that are not hidden and that the preferences mark visible.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import java.beans.PropertyDescriptor;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeItem;

public class MenuSettingsContentPane extends SettingsContentPane {
	/**
	 * Maps an exception value to the number of holders; a key is present only while its count is
	 * at least 1.
	 */
	private TreeMap<Integer, Integer> currentExceptionValues = new TreeMap<>();

	public MenuSettingsContentPane(Composite parent, SettingsDialog dialog,
			MenuItemSettingList list, int propertyColumnWidth,
			int valueColumnWidth) {
		super(parent, dialog, list, 600, propertyColumnWidth, valueColumnWidth);
		WindowModel wm = PropertyDescriptorRegistry.getCurrentWindowModel();
		if (wm != null) {
			for (Integer id : wm.getControlExceptionValues()) {
				registerExceptionValue(id);
			}
		}
	}

	protected PropertySheetTable createPropertySheetTable(SashForm sashForm) {
		return new PropertySheetTable(sashForm, SWT.NONE,
				MenuSettingsContentPane.this, screenProgram, screenProgram
						.getProject(), propertyColumnWidth, valueColumnWidth) {
			// Lists the JavaBeans descriptors of the first target's class. It drops hidden ones
			// and those that isPropertyVisible rejects for 407.
			protected PropertyDescriptor[] getPropertyDescriptors() {
				Vector<PropertyDescriptor> vProp = new Vector<PropertyDescriptor>();
				IPreferenceStore p = VelteraScreenPainterPlugin.getDefault()
						.getPreferenceStore();
				PropertyDescriptor[] pds = PropertyDescriptorRegistry
						.getJPropertyDescriptors(targets[0].getClass());
				for (int i = 0; i < pds.length; i++) {
					if (!VelteraBeanConstants
							.isHiddenProperty(pds[i].getName())
							&& ISPPreferenceInitializer.isPropertyVisible(p,
									VelteraBeanConstants.MENU_ITEM_SETTING_TYPE, pds[i]
											.getName())) {
						vProp.addElement(pds[i]);
					}
				}

				PropertyDescriptor[] d = new PropertyDescriptor[vProp.size()];
				vProp.toArray(d);
				return d;
			}
		};
	}

	protected SettingItem addSubitem(TreeItem treeItem,
			SettingTreeItem settingTreeItem) {
		// Counts settingTreeItem together with its ancestors. With 3 ancestors the count is 4 and
		// the add goes ahead; with 4 ancestors the count is 5, so an error box is shown and null
		// is returned.
		int nParents = 0;
		SettingTreeItem p = settingTreeItem;
		while (p != null) {
			nParents++;
			p = p.getParent();
		}
		if (nParents > 4) {
			MessageBox box = new MessageBox(getShell(), SWT.ICON_ERROR
					| SWT.OK);
			box.setText(getShell().getText());
			box.setMessage(ISPBundle.getString("exc_menu_level_msg")); //$NON-NLS-1$
			box.open();
			return null;
		}
		MenuItemSetting item = (MenuItemSetting) super.addSubitem(treeItem,
				settingTreeItem);
		// Each new item takes a free value and registers it at once, so the next add picks a
		// different one.
		int id = getDefaultExceptionValue();
		item.setExceptionValue(id);
		registerExceptionValue(id);
		return item;
	}

	protected SettingItem addItem(TreeItem treeItem, boolean preSelected,
			boolean localAdd) {
		MenuItemSetting item = (MenuItemSetting) super.addItem(treeItem,
				preSelected, localAdd);
		int id = getDefaultExceptionValue();
		item.setExceptionValue(id);
		registerExceptionValue(id);
		return item;
	}

	public void removeItem(TreeItem treeItem) {
		MenuItemSetting item = (MenuItemSetting) treeItem.getData();
		super.removeItem(treeItem);
		// Releases every exception value the removed item reports; a value whose count was above 1
		// stays taken.
		Vector ids = item.getControlExceptionValues();
		for (int i = 0; i < ids.size(); i++) {
			unregisterExceptionValue((Integer) ids.elementAt(i));
		}
	}

	/**
	 * Linear search from 1000 upward: with 1000 and 1001 in use and 1002 free it returns 1002, and
	 * values freed below the highest one are reused.
	 */
	private int getDefaultExceptionValue() {
		int i = 1000;
		while (exceptionValueAlreadyExists(i)) {
			i++;
		}
		return i;
	}

	/**
	 * Raises the use count: an absent value goes to 1, and a value held twice goes to 3.
	 */
	private void registerExceptionValue(int id) {
		int value;
		Integer key = Integer.valueOf(id);
		Integer n = currentExceptionValues.get(key);

		if (n != null) {
			value = n.intValue() + 1;
		} else {
			value = 1;
		}
		currentExceptionValues.put(key, value);
	}

	/**
	 * Lowers the count and removes the key instead of storing 0; a value that was never registered
	 * is ignored.
	 */
	private void unregisterExceptionValue(Integer id) {
		Integer n = currentExceptionValues.get(id);
		if (n != null) {
			if (n.intValue() > 1) {
				currentExceptionValues.put(id, n.intValue() - 1);
			} else {
				currentExceptionValues.remove(id);
			}
		}
	}

	private boolean exceptionValueAlreadyExists(int id) {
		return currentExceptionValues.containsKey(id);
	}
}
