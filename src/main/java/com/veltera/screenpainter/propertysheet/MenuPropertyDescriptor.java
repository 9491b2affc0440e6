/*
 * Describes an integer property whose value is an index into a list of menu names read from
 * PropertyDescriptorRegistry. getMenus refreshes the menus array before each label lookup and each
 * editor creation, so both show the current menus. Index 0 is an empty entry and menu names start
 * at index 1.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.MenuStyle;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class MenuPropertyDescriptor extends PropertyDescriptor {
	private String[] menus = new String[0];
	private int style;

	public MenuPropertyDescriptor(Object id, String displayName, int style) {
		super(id, displayName);
		this.style = style;

		getMenus();

		setLabelProvider(new LabelProvider() {
			/*
			 * @see ILabelProvider#getText(Object)
			 */
			public String getText(Object element) {
				getMenus();
				String s = "";
				if (element != null && menus != null) {
					// The element must be an Integer; an index past the end of the array shows as
					// empty text.
					int index = (Integer) element;
					if (index < menus.length) {
						s = menus[index];
					}
				}
				return s;
			}
		});
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor.
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		getMenus();
		return new ComboCellEditor(parent, menus);
	}

	private void getMenus() {
		List l = PropertyDescriptorRegistry.getCurrentMenuList(style);
		// For style 0, the list returned for style 3 is appended to the style 0 list.
		if (l != null && style == MenuStyle.MENU_BAR) {
			l.addAll(PropertyDescriptorRegistry
					.getCurrentMenuList(MenuStyle.HAMBURGER));
		}
		// A null or empty list leaves menus as it was, which is initially an empty array.
		if (l != null && l.size() > 0) {
			menus = new String[l.size() + 1];
			menus[0] = "";

			Iterator it = l.iterator();
			int cont = 1;
			while (it.hasNext()) {
				menus[cont++] = (String) it.next();
			}
		}
	}
}
