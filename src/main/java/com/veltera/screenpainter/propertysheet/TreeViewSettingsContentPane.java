/*
 * Settings pane for tree view items whose property sheet lists only properties that pass two
 * checks: they are not globally hidden, and they are not switched off in the plugin's preference
 * store.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import java.beans.PropertyDescriptor;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class TreeViewSettingsContentPane extends SettingsContentPane {
	public TreeViewSettingsContentPane(Composite parent, SettingsDialog owner,
			TreeViewItemSettingList initValue, int propertyWidth, int valueWidth) {
		super(parent, owner, initValue, 600, propertyWidth, valueWidth);
	}
	
	protected PropertySheetTable createPropertySheetTable(SashForm outer) {
		return new PropertySheetTable(outer, SWT.NONE, this, screenProgram, 
				screenProgram.getProject(), propertyColumnWidth, valueColumnWidth) {
			// Keeps the registry's descriptor order and adds a property only when both the
			// hidden-property check and the visibility preference pass.
			protected PropertyDescriptor[] getPropertyDescriptors() {
				Vector<PropertyDescriptor> allVector = new Vector<PropertyDescriptor>();
				IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
				// Descriptors come from the class of targets[0] alone.
				PropertyDescriptor[] allDecriptors = PropertyDescriptorRegistry.getJPropertyDescriptors(targets[0].getClass());
				for (int i = 0; i < allDecriptors.length; i++) {
					if (!VelteraBeanConstants.isHiddenProperty(allDecriptors[i].getName())
								&& ISPPreferenceInitializer.isPropertyVisible(store, 
										VelteraBeanConstants.TREE_VIEW_ITEM_SETTING_TYPE, 
										allDecriptors[i].getName())) {
						allVector.addElement(allDecriptors[i]);
					}
				}
				// The filtered vector is copied into an exactly sized array for the base table.
				PropertyDescriptor[] pds = new PropertyDescriptor[allVector.size()];
				allVector.toArray(pds);
				return pds;
			}
		};
	}
}
