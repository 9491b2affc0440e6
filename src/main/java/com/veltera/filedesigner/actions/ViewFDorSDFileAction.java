package com.veltera.filedesigner.actions;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.FileFormat;

/**
 * Opens the generated FD, or SD, file of the selected data layout.
 */
public class ViewFDorSDFileAction extends ViewDataLayoutFileAction {

	protected String getFilename(ScreenFD_SL dataLayout) {
		String fdfileName = dataLayout.getFdName();
    String filename;
    // file format 5 is described by an SD instead of an FD
    if (dataLayout.getFileDescriptor().getFileFormat().getValue() == FileFormat.SORT) {
      // For example, an FD named "cust" becomes "cust.sd" with format 5, and "cust.fd" otherwise.
      filename = fdfileName + ".sd";
    } else {
      filename = fdfileName + ".fd";
    }
		return filename;
	}

}
