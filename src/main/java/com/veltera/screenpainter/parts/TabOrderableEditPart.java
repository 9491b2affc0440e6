/*
 * Edit parts that expose a tab-orderable target and can display its tab-order number.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.TabOrderable;

public interface TabOrderableEditPart extends ScreenDesignerEditPart {

	TabOrderable getTabOrderable();
	
	void setDisplayedTabOrder(int tabOrder);
}
