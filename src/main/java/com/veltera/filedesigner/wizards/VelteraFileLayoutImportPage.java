/*
 * Import page that brings existing velteRa .idl layouts into the FD folder. Each chosen file is
 * loaded directly into a ScreenFD_SL and is accepted only if its recorded release passes
 * checkRelease. A checkbox among the advanced controls chooses linked files instead of copies, and
 * the base class reads that choice through getCreateLinks.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class VelteraFileLayoutImportPage extends AbstractFileLayoutImportPage {
	
	private Button createLinksBtn;
	private boolean createLinks = false;
	
	public VelteraFileLayoutImportPage(String pageName, String title){
		super(pageName, title);
	}
	
	@Override
	protected boolean importProgramInfo0(ScreenFD_SL sl, File file) {
		InputStream stream = null;
		// Any IOException while opening or loading rejects the file, and the stream is closed in
		// finally in every case, with errors on close ignored.
		try {
			stream = new FileInputStream(file);
			sl.load(stream);
			// checkRelease receives the release stored in the layout together with its FD name,
			// and a false result rejects the file even though it loaded.
			if(!checkRelease(sl.getVelteraRelease(true),sl.getFdName())){
				return false;
			}
		}catch(IOException e) {
			return false;
		} finally {
			if(stream != null) {
				try {
					stream.close();					
				} catch (IOException e) {
				}
			}
		}
		
		return true;
	}
	
	public boolean validateFileName(String fileName) {
		// The match is case-sensitive, so LAYOUT.IDL is not offered.
		if(fileName.endsWith(".idl")) {
			return true;
		} else {
			return false;
		}
	}
	
	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/filesection.gif");
	}

	protected boolean hasAdvancedControls() {
		return true;
	}
	
	protected void createAdvancedControls(final Composite parent) {
		parent.setLayout(new GridLayout());
		createLinksBtn = new Button(parent, SWT.CHECK);
		createLinksBtn.setText(IsresourceBundle.getString("create_links_lbl"));
		createLinksBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
				(e) -> {
					// The flag follows the checkbox on every change and starts false, so files are
					// copied unless the box is ticked.
					createLinks = createLinksBtn.getSelection();
				}
			));
	}

	@Override
	protected boolean getCreateLinks() {
		return createLinks;
	}

}
