/*
 * Lets the user pick plain COBOL source files and turns each one into a screen program through
 * ScreenProgram.loadCobolProg, asking before it overwrites any data layout the load produces. A
 * file is offered only when its name ends with one of the entries in extensions. That list starts
 * as just cbl and can be replaced from the Filter Types dialog, which also stores the new list in
 * the editor preferences and reloads the file tree. The overwrite answer lives in one field shared
 * by every import made through this page.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.TypeFilteringDialog;

public class VelteraScreenProgramGenericImportPage extends AbstractProgramImportPage {

	/**
	 * Extensions without the leading dot, compared case-insensitively; an empty list accepts every
	 * file name.
	 */
	private List extensions;
	
	private Button filterTypesBtn;
	
	/**
	 * Starts at 2 and is never reset, so once the dialog returns a code other than 0 or 2, that
	 * code is reused for all later data layouts, across files, without asking.
	 */
	private int overwriteDataLayoutCode = 2;
	
	public VelteraScreenProgramGenericImportPage(String pageName, String title) {
		super(pageName, title);
		this.extensions = new ArrayList();
		this.extensions.add("cbl");
	}
	
	protected boolean importProgramInfo0(final ScreenProgram screenProgram, File file) {
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			
			screenProgram.setImportNotifier(new ScreenProgram.ImportNotifier() {
				public int overwriteDataLayout(String dlName) {
					// ask again unless a previous answer applies to all remaining data layouts
					switch (overwriteDataLayoutCode) {
					case 0:
					case 2:
						overwriteDataLayoutCode = openMessageDialog("Overwrite Data Layout '" + dlName + "'");
						break;
					}
					return overwriteDataLayoutCode;
				}

				// Removes the cached entry and deletes any existing file before creating the new
				// one; if the delete fails, false is returned and nothing is created.
				public boolean importedDataLayout(IFile dataLayoutFile) {
					if (exists(dataLayoutFile)) {
						VelteraScreenPainterPlugin.getDefault().removeCachedScreenFD_SL(dataLayoutFile);
						try {
							dataLayoutFile.delete(true, null);
						} catch (CoreException cex) {
							// error deleting file
							return false;
						}
					}
					return PluginUtilities.createFile(dataLayoutFile);
				}
				
			});
			
			boolean result = screenProgram.loadCobolProg(is, file.getAbsolutePath());
			screenProgram.setImportNotifier(null);
			return result;
		} catch (IOException ioex) {
		} finally {
			if (is != null) {
				try { is.close(); } catch (IOException ioex) { }
			} 
		}
		return false;
	}
	
	public boolean validateFileName(String fileName) {
		if (extensions.isEmpty()) return true;
		
		String fileNameLowerCase = fileName.toLowerCase();
		for (Iterator it = extensions.iterator(); it.hasNext();) {
			// The dot is added so that "cbl" matches "PROG.CBL" but not "progcbl".
			String suffix="."+it.next().toString().toLowerCase();
			if (fileNameLowerCase.endsWith(suffix)) {
				return true;
			}
		}
		
		return false;
	}
	
	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/program.png");
	}
	
	protected boolean getCreateLinks() {
		return false;
	}
	
	protected Composite createButtonPanel(Composite parent) {
		Composite buttonPanel = super.createButtonPanel(parent);
		((GridLayout) buttonPanel.getLayout()).numColumns = 3;
		
		filterTypesBtn = new Button(buttonPanel, SWT.PUSH);
		filterTypesBtn.setText("Filter Types...");
		filterTypesBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			// Read before the dialog opens so the tree can be rebuilt with the new filter once the
			// dialog closes.
			File selectedFile = getSelectedDirectory();
			TypeFilteringDialog tfd = new TypeFilteringDialog(getShell(), extensions);
			tfd.open();
			Object[] res = tfd.getResult();
			// A null result leaves both the list and the preference unchanged; otherwise a result
			// of cbl and cob replaces the list and is saved as "cbl,cob".
			if (res != null) {
				extensions.clear();
				StringBuilder extensionsSB = new StringBuilder();
				for (int i = 0; i < res.length; i++) {
					extensions.add(res[i]);
					if (i > 0) extensionsSB.append(",");
					extensionsSB.append(res[i]);
				}
				VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.sourceImportExtensions", extensionsSB.toString());
				if (selectedFile!=null) {
					loadFileTree(selectedFile);
				}
			}
		}));
		
		return buttonPanel;
	}

}
