/*
 * Views the layout's PRC file, named as its FD name followed by .prc.
 */
package com.veltera.filedesigner.actions;

import com.veltera.filedesigner.ScreenFD_SL;

public class ViewPRCFileAction extends ViewDataLayoutFileAction {

	protected String getFilename(ScreenFD_SL dataLayout) {
		return dataLayout.getFdName() + ".prc";
	}

}
