/*
 * Lets callers reach a page's settings content pane and its parent form editor.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.ui.forms.editor.FormEditor;

public interface ISettingItemListPage {
	
	public SettingsContentPane getSettingsContentPane();
	public FormEditor getParent();
}
