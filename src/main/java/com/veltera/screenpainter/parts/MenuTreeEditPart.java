/*
 * Tree outline node for a MenuModel; returns no tab-order entry, so menus stay out of tab
 * ordering.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.model.MenuModel;

public class MenuTreeEditPart extends ComponentTreeEditPart {
	public MenuTreeEditPart(MenuModel model) {
		super(model);
	}

	public TabOrderable getTabOrderable() {
		return null;
	}

}
