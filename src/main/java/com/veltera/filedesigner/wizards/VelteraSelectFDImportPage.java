/*
 * Import page that builds layouts from COBOL SELECT and FD copy files. The user picks select
 * files, which are filtered by the extensions list (sl by default). For each one the page looks
 * for a companion FD file with the same base name and one of the extensionsFD extensions (fd by
 * default). Both paths then go to an ImpSLFD created for the target layout's project. Two extra
 * buttons edit either list through a type filtering dialog, store the choice in the editor
 * preferences and reload the file tree.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.fileimport.ImpSLFD;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.TypeFilteringDialog;

public class VelteraSelectFDImportPage extends AbstractFileLayoutImportPage {
	/**
	 * Extensions accepted for select files, compared without regard to case; when the list is
	 * empty, every file passes.
	 */
	private List extensions = new ArrayList();
	private Button filterTypesBtn;
	/**
	 * Candidate extensions for the companion FD file, which importProgramInfo0 tries in list
	 * order.
	 */
	private List extensionsFD = new ArrayList();
	private Button filterTypesBtnFD;
	
	public VelteraSelectFDImportPage(String pageName, String title){
		super(pageName, title);
		
		extensions.add("sl");
		extensionsFD.add("fd");
	}

	@Override
	protected boolean importProgramInfo0(ScreenFD_SL sl, File file) {
		String filename;		
		String fdExtension = "";
		String selectFilename = "";
		// The base name is the path up to its last dot, so /src/cust.sl gives /src/cust, and a
		// path with no dot past position 0 is used whole.
		int pos = file.getPath().lastIndexOf('.');
		if (pos > 0) {
			selectFilename = file.getPath().substring(0, pos);
		} else {
			selectFilename = file.getPath();
		}
		// the first FD extension for which a file exists next to the select file is used
		Iterator it = extensionsFD.iterator();
		while(it.hasNext()) {
			FileInputStream input = null;
			try {
				String ext = it.next().toString();
				filename = selectFilename + "." + ext;
				java.io.File f = new File(filename);
				try {
					// Opening the stream only tests whether the file exists. A failed open is
					// ignored and the next extension is tried, and later hits never replace the
					// first.
					input = new FileInputStream((f));
					if(fdExtension.equals("")) {
						fdExtension = ext.toLowerCase();
					}
				} catch (Exception e) {

				}
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}

		}
		// With no companion found, the bare base name such as /src/cust is passed; otherwise the
		// name carries the lowercased extension, as in /src/cust.fd.
		if(fdExtension.equals("")) {
			filename = selectFilename;
		} else {
			filename = selectFilename + "." + fdExtension;
		}
		return new ImpSLFD(sl.getProject()).importProject(sl, file, filename);
	}

	public boolean validateFileName(String fileName) {
		if(extensions.isEmpty()) return true;
		
		// Both sides are lowercased and a dot is put before the extension, so with sl in the list
		// CUST.SL matches but cust.xsl does not.
		fileName = fileName.toLowerCase();
		Iterator iter = extensions.iterator();
		while(iter.hasNext()) {
			Object obj = iter.next();
			if(fileName.endsWith("." + obj.toString().toLowerCase())) 
				return true;
		}
		return false;
	}
	
	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdsl.png");
	}

	@Override
	protected Composite createButtonPanel(Composite parent) {
		Composite buttonPanel = super.createButtonPanel(parent);
		((GridLayout)buttonPanel.getLayout()).numColumns = 4;
		filterTypesBtn = new Button(buttonPanel, SWT.PUSH);
		filterTypesBtn.setText("Filter Types for select...");  
		filterTypesBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
				(e) -> {
					// The directory is read before the dialog opens. A confirmed choice (a
					// non-null result) replaces the list, is saved as a comma-joined string such
					// as sl,sel, and reloads the tree so that only matching files are shown.
					File dir = getSelectedDirectory();
					TypeFilteringDialog dialog = new TypeFilteringDialog(getShell(), extensions);
					dialog.open();
					Object[] result = dialog.getResult();
					if(result != null) {
						extensions.clear();
						StringBuilder sb = new StringBuilder();
						for(int i=0; i<result.length; i++) {
							extensions.add(result[i]);
							if(i > 0) {
								sb.append(",");
							}
							sb.append(result[i]);
						}
						VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.sourceImportExtensions", sb.toString());
						if(dir != null) {
							loadFileTree(dir);
						}
					}
				}
			));
		
		
		filterTypesBtnFD = new Button(buttonPanel, SWT.PUSH);
		filterTypesBtnFD.setText("Filter Types for fd..."); 
		filterTypesBtnFD.addSelectionListener(SelectionListener.widgetSelectedAdapter(
				(e) -> {
					// The same flow applies to the FD extension list, which changes the companion
					// files importProgramInfo0 looks for, and cancelling the dialog leaves the
					// list unchanged.
					File dir = getSelectedDirectory();
					TypeFilteringDialog dialog = new TypeFilteringDialog(getShell(), extensionsFD);
					dialog.open();
					Object[] result = dialog.getResult();
					if(result != null) {
						extensionsFD.clear();
						StringBuilder sb = new StringBuilder();
						for(int i=0; i<result.length; i++) {
							extensionsFD.add(result[i]);
							if(i > 0) {
								sb.append(",");
							}
							sb.append(result[i]);
						}
						VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.sourceImportExtensions", sb.toString());
						if(dir != null) {
							loadFileTree(dir);
						}
					}
				}
			));
		return buttonPanel;
	}

	@Override
	protected boolean getCreateLinks() {
		// Targets from this page are always plain files, never links.
		return false;
	}

}
