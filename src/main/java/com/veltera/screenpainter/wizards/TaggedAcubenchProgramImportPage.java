/*
 * Lets the user choose the directory holding tagged Acubench sources. After each successful
 * program import by the base page, it runs a CodeGenerator on the imported program using that
 * directory. The chosen path lives in dirAcu and is mirrored into the plugin preference store
 * under one key, so every text edit, browse choice or restored value updates both.
 * createSourceFolderControls must run before importProgramInfo0 can see a user-chosen directory;
 * until then getFromAcuDir returns the empty string.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TaggedAcubenchProgramImportPage extends AcubenchProgramImportPage {

	private Text fromAcuDir;
	private String dirAcu = ""; //$NON-NLS-1$

	/**
	 * Starts true and is cleared after the first successful import, so folders are refreshed once
	 * per page instance even when several programs are imported.
	 */
	private boolean refreshFolders = true;
	
	public TaggedAcubenchProgramImportPage(String pageName, String title) {
		super(pageName, title);
	}

	protected void createSourceFolderControls(Composite parent) {
		// directory containing the Acubench sources
		new Label(parent, SWT.NONE).setText("Acubench sources directory");
		fromAcuDir = new Text(parent, SWT.BORDER);
		fromAcuDir.addListener(SWT.Modify, new Listener() {
		    public void handleEvent(Event event) {
		    	setFromAcuDir(fromAcuDir.getText());
            }
		});
		// Cancelling the Return traversal stops Enter in the text field from being handled as a
		// traversal, such as activating the wizard's default button.
		fromAcuDir.addTraverseListener(new TraverseListener() {
		    public void keyTraversed(TraverseEvent event) {
				if(event.detail == SWT.TRAVERSE_RETURN) {
					event.doit = false;
					event.detail = SWT.TRAVERSE_NONE;
				}
            }
		});
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		fromAcuDir.setLayoutData(gridData);
		
		Button btnBrowse = new Button(parent, SWT.PUSH);
		btnBrowse.setText("Browse...");
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event){
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				dialog.setText(getTitle());
				String path = dialog.open();
				if(path != null){
					fromAcuDir.setText(path);
					setFromAcuDir(path);
				}
			}
		});
		
		// set initial directory
		if(fromAcuDir != null) {
			// Restores the directory saved by an earlier use of this page from the preference
			// store.
			String fromDir = getLastTaggedSourceImportDirectory();
			if(fromDir != null) {
				fromAcuDir.setText(fromDir);
				setFromAcuDir(fromDir);
			}
		}
	}
	
	/**
	 * Every call writes through to the preference store, so each keystroke in the text field
	 * persists the partial path typed so far.
	 */
	public void setFromAcuDir(String dir) {
		this.dirAcu = dir;
		setLastTaggedSourceImportDirectory(dirAcu);
	}
	
	public String getFromAcuDir() {
		return dirAcu;
	}

	protected String getLastTaggedSourceImportDirectory(){
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getString("veltera.TaggedImportDirectory");
	}

	protected void setLastTaggedSourceImportDirectory(String dir) {
		IPreferenceStore preferenceStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		preferenceStore.setValue("veltera.TaggedImportDirectory", dir);
	} 


	@Override
	protected boolean importProgramInfo0(ScreenProgram scp,
			File acubenchScreenFile) {
		boolean ok = super.importProgramInfo0(scp, acubenchScreenFile);
		if(ok) {
			CodeGenerator cg = new CodeGenerator(scp);
			if(refreshFolders) {
				cg.refreshFolders();
				refreshFolders = false;
			}
			// Generation uses the directory current at import time, read from dirAcu rather than
			// from the text widget.
			cg.setTaggedSourceDir(getFromAcuDir());
			cg.generate(scp.getProgramNamingConvention());
		}
		return ok;
	}
}
