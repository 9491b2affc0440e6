/*
 * Views the layout's SL file, named as its FD name followed by .sl.
 */
package com.veltera.filedesigner.actions;

import com.veltera.filedesigner.ScreenFD_SL;

public class ViewSLFileAction extends ViewDataLayoutFileAction {

	protected String getFilename(ScreenFD_SL dataLayout) {
		return dataLayout.getFdName() + ".sl";
	}

}
