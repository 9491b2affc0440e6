/*
 * Import page for AcuBench/Totem file layouts. Files ending in .dlt or .clf are listed with the
 * FD/SL icon, and ImpDlt parses each one into a ScreenFD_SL. The targets are always plain
 * workspace files, never links.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.programimport.ImpDlt;

import java.io.File;

import org.eclipse.swt.graphics.Image;

public class AcubenchFileDltImportPage extends AbstractFileLayoutImportPage {

	public AcubenchFileDltImportPage(String pageName,
			String title) {
		super(pageName, title);
	}

	@Override
	protected boolean getCreateLinks() {
		return false;
	}

	@Override
	protected boolean importProgramInfo0(ScreenFD_SL sl, File file) {
		return new ImpDlt().importProject(sl, file);
	}

	public boolean validateFileName(String fileName) {
		// Both endings are matched after lowercasing, so LAYOUT.DLT and a.Clf are accepted too.
		return fileName.toLowerCase().endsWith(".dlt") || fileName.toLowerCase().endsWith(".clf");
	}

	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdsl.png");
	}
}
