/*
 * A modal dialog that collects one or more copy files, an optional REPLACING phrase and a set of
 * compiler options, and returns them in a CopyFileInfo. Files come from a native file picker, from
 * a picker over the project's copy folders, or from names typed into the text field and separated
 * by ";". addOptions lays out the option buttons into two parallel arrays. initializeOptions
 * restores them from the plugin preference store, and on close saveOptions writes them back and
 * builds compilerOptions. openDialog returns the info only when OK was pressed.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to select a file to add the COPY statement.
 */
public class CopyFileDialog extends Dialog {

	//----------------------------------------------------------------------------------
	//-------------------- COMPILER OPTIONS OPTIONS MENU ---------------------------- //
	//----------------------------------------------------------------------------------
	
	private static final String compatibilityOptions[] = {"-ca", "-cm", "-cp", "-cv"};
	/**
	 * Shown as check boxes; together with the compatibility and source format options they fix the
	 * length and order of compOptBtn and compOptTxt.
	 */
	private static final String keywordOptions[] = {"-rc=", "-rm=", "-rw="};
	
	/**
	 * Preference key prefix; each option's key appends the button text, for example the prefix
	 * plus "-rc=".
	 */
	public final String COPY_DIALOG_OPTION_PREFIX = "iscobolsp.copydialog.";
	private Button selFromFsBtn;
	private Button selFromSpBtn;
	private Text filenameTxt;
	/**
	 * Kept in a field so the picker handlers can detach it while they set the text themselves.
	 */
	private ModifyListener filenameListener;
	private Text replacingTxt;
	/**
	 * Single result object filled in place; openDialog returns this same instance.
	 */
	private CopyFileInfo copyFileInfo = new CopyFileInfo();
	private IProject project;
	private String[] copyExtensions;
	/**
	 * Parallel arrays indexed by compatibility, then keyword, then source format options; a
	 * compOptTxt slot stays null when its option takes no value.
	 */
	private Button compOptBtn[];
	private Text compOptTxt[];
	private ICompiler compiler;
	
	public CopyFileDialog(
			Shell parent,
			IProject project,
			String[] copyExtensions) {
		super(parent);
		this.project = project;
		this.compiler = Factory.getCompiler(this.project);
		this.compOptBtn = new Button[
								compatibilityOptions.length +
		                        keywordOptions.length +
								PluginUtilities.SOURCE_FORMAT_OPTIONS.length
		                       ];
		this.compOptTxt = new Text[
		 						compatibilityOptions.length +
		                        keywordOptions.length + 
		 						PluginUtilities.SOURCE_FORMAT_OPTIONS.length];
		this.copyExtensions = copyExtensions;

	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Select Copy File");
	}

	/**
	 * On OK, close has already run saveOptions, so compilerOptions is filled by the time the info
	 * is returned.
	 */
	public CopyFileInfo openDialog() {
		int open = open();
		if (open == Dialog.OK) {
			return copyFileInfo;
		} else {
			return null;
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl;
		GridData gd;

		// composite
		gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		selFromFsBtn = new Button(composite, SWT.PUSH);
		selFromFsBtn.setText("Select from filesystem");
		selFromFsBtn.addSelectionListener(
				SelectionListener.widgetSelectedAdapter(event -> {
					// Builds one filter from all extensions, for example {"a","b"} gives
					// "*.a;*.b", offered ahead of a catch-all "*.*".
					FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);		
					StringBuilder fileExtension = new StringBuilder();
					for (int i = 0; i < copyExtensions.length; i++) {
						fileExtension.append("*.").append(copyExtensions[i]);
						if (i < copyExtensions.length -1) {
							fileExtension.append(";");
						}
					}
					fileDialog.setFilterExtensions(new String[]{fileExtension.toString(), "*.*"});
					fileDialog.open();
					// getFileNames gives bare names, so each one is prefixed with the chosen
					// folder; an empty list leaves the field and the arrays unchanged.
					String filePathTmp = fileDialog.getFilterPath() + File.separator;
					String tmpFiles[] = fileDialog.getFileNames();
					if (tmpFiles != null && tmpFiles.length > 0) {
						// The listener is detached while the text is set so it does not overwrite
						// the arrays again; all three arrays get the same absolute paths.
						filenameTxt.removeModifyListener(filenameListener);
						StringBuilder sbFilenames = new StringBuilder();
						for (int i = 0; i < tmpFiles.length; i++) {
							tmpFiles[i]= filePathTmp + tmpFiles[i];
							if (sbFilenames.length() > 0) {
								sbFilenames.append(";");
							}
							sbFilenames.append(tmpFiles[i]);
						}
						copyFileInfo.fileNames = tmpFiles;
						copyFileInfo.filePaths = tmpFiles;
						copyFileInfo.projectRelativeFilePaths = tmpFiles;
						filenameTxt.setText(sbFilenames.toString());
						filenameTxt.addModifyListener(filenameListener);
					}
				}));
		selFromSpBtn = new Button(composite, SWT.PUSH);
		selFromSpBtn.setText("Select from project's source path");
		selFromSpBtn.addSelectionListener(
				SelectionListener.widgetSelectedAdapter(event -> {
					IContainer[] copyFolders = null;
					try {
						// A CoreException leaves copyFolders null, which leads to the error
						// message below.
						copyFolders = PluginUtilities.getCopyFolders(project,
								PluginUtilities.getCurrentSettingMode(project));
					} catch (CoreException e) {
						// ignore
					}
					// No copy folders, or only the project root itself, is treated as a source
					// path that is not set; the user is told and nothing changes.
					if (copyFolders == null || copyFolders.length == 0 ||
							(copyFolders.length == 1 && copyFolders[0] == project)) {
						MessageBox messageBox = new MessageBox(
								getShell(), 
								SWT.ICON_ERROR | SWT.OK);
						messageBox.setText(getShell().getText());
						messageBox.setMessage(
								"The '-sp' option has not been set correctly for this project. Please set it in the project's options");
						messageBox.open();
						return;
					}
					// Keep only folders, dropping the project itself
					Vector<IFolder> tmpCopyFolders = new Vector<IFolder>();
					for (IContainer container : copyFolders) {
						if (container instanceof IFolder) {
							tmpCopyFolders.addElement((IFolder)container);
						}
					}
					IFolder[] folders = tmpCopyFolders.toArray(new IFolder[tmpCopyFolders.size()]);
					
					CopyFileSelectionDialog sel = new CopyFileSelectionDialog(
							getShell(), 
							folders, 
							copyExtensions, 
							project, 
							true);
					if (sel.open() == Dialog.OK) {
						// Detaching matters here because the field shows only file names, and the
						// listener would replace filePaths and projectRelativeFilePaths with those
						// bare names.
						filenameTxt.removeModifyListener(filenameListener);
						copyFileInfo.fileNames = sel.selectedFileNames;
						copyFileInfo.filePaths = sel.selectedFilePaths;
						copyFileInfo.projectRelativeFilePaths = sel.selectedProjectRelativeFilePaths;
						StringBuilder sbFilenames = new StringBuilder();
						for (int i = 0; i < sel.selectionLength; i++) {
							if (sbFilenames.length() > 0) {
								sbFilenames.append(";");
							}
							sbFilenames.append(sel.selectedFileNames[i]);
						}
						filenameTxt.setText(sbFilenames.toString());
						filenameTxt.addModifyListener(filenameListener);
					}
				}));
		
		Composite textComp = new Composite(composite, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		textComp.setLayout(gl);
		gd = new GridData(GridData.FILL_HORIZONTAL	);
		gd.horizontalSpan = 2;
		textComp.setLayoutData(gd);
		
		Label fileLabel = new Label(textComp, SWT.NONE); 
		fileLabel.setText("Copy File:");
		filenameTxt = new Text(textComp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 500;
		filenameTxt.setLayoutData(gd);
		// Typed text is split on ";" and used unchanged for all three arrays; for example "a;b"
		// gives ["a","b"], and an empty field gives one empty name, which okPressed rejects.
		filenameListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String[] tmpFiles = filenameTxt.getText().split("\\;");
				copyFileInfo.fileNames = tmpFiles;
				copyFileInfo.filePaths = tmpFiles;
				copyFileInfo.projectRelativeFilePaths = tmpFiles;
			}
		};
		filenameTxt.addModifyListener(filenameListener);
		
		Label replacingLabel = new Label(textComp, SWT.NONE);
		replacingLabel.setText("REPLACING phrase:");
		replacingTxt = new Text(textComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 500;
		gd.heightHint = 80;
		replacingTxt.setLayoutData(gd);
		
		final String sourceFormatOptions[] =  PluginUtilities.SOURCE_FORMAT_OPTIONS;
		Composite settingsComposite = new Composite(textComp, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		settingsComposite.setLayout(gl);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		settingsComposite.setLayoutData(gd);
		// addOptions returns the next free index, so the three groups fill consecutive slots;
		// initializeOptions relies on the source format group starting right after the other two.
		int i = addOptions(
				settingsComposite,
				"Compatibility Options",
				compatibilityOptions,
				false,
				0);
		i = addOptions(
				settingsComposite,
				"Keyword Options",
				keywordOptions,
				false,
				i);
		i = addOptions(
				settingsComposite,
				"Source Format Options",
				sourceFormatOptions,
				true,
				i);
		// Runs after every button exists, because it reads and sets every slot.
		initializeOptions();
		return composite;
	}

	/**
	 * Restores the last saved state. A non-empty stored value selects the button and, for options
	 * with a value, fills and enables the text field; otherwise the field is cleared and disabled.
	 * If no source format radio was saved as selected, the first one is selected so the radio
	 * group always has a choice. With 4 compatibility and 3 keyword options, sfIndex is 7.
	 */
	private void initializeOptions() {
		IPreferenceStore pstore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		boolean sourceFormatOptionSet = false;
		int sfIndex = compatibilityOptions.length +
				keywordOptions.length;
		for (int i = 0; i < compOptBtn.length; i++) {
			String value = pstore.getString(COPY_DIALOG_OPTION_PREFIX + 
							compOptBtn[i].getText());
			boolean selection = value.length() > 0;
			compOptBtn[i].setSelection(selection);
			if (compOptTxt[i] != null) { //check if it is null
				if (selection) {
					compOptTxt[i].setText(value);
					compOptTxt[i].setEnabled(true);
				} else {
					compOptTxt[i].setText("");
					compOptTxt[i].setEnabled(false);
				}
			}
			sourceFormatOptionSet |= (i >= sfIndex) && selection;
		}
		if (!sourceFormatOptionSet)  {
			compOptBtn[sfIndex].setSelection(true);
		}
	}
	

	/**
	 * Saves on every close, cancel included, and does it before super.close disposes the widgets
	 * that saveOptions reads.
	 */
	public boolean close() {
		saveOptions();
		return super.close();
	}
	
	/**
	 * Writes each option's state and rebuilds compilerOptions. A selected option with a value
	 * stores its text and contributes the button text plus the value, so "-rc=" and "x" give
	 * "-rc=x". A selected plain option stores "true" and contributes its text. An unselected
	 * option has its key reset to the default. A non-empty REPLACING phrase is appended after the
	 * options.
	 */
	private void saveOptions() {
		IPreferenceStore pstore = 
			VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		
		ArrayList<String> tmpOptions = new ArrayList<String>();
		for (int i = 0; i < compOptBtn.length; i++) {
			String text = compOptBtn[i].getText();
			String prefKey = COPY_DIALOG_OPTION_PREFIX + text;
			if (compOptBtn[i].getSelection()) {
				String value;
				if (compOptTxt[i] != null) {
					value = compOptTxt[i].getText();
					text = text + value;
				} else {
					value = "true"; 
				}
				pstore.setValue(prefKey, value);
				tmpOptions.add(text);
			} else {
				pstore.setToDefault(prefKey);
			}
		}
		if (replacingTxt.getText().length() > 0) {
			tmpOptions.add(CopyFileInfo.REPLACING_OPT +
					replacingTxt.getText());
		}
		copyFileInfo.compilerOptions = new String[tmpOptions.size()];
		tmpOptions.toArray(copyFileInfo.compilerOptions);
		// A list that holds only "-sa" is reported as null instead.
		if (copyFileInfo.compilerOptions.length == 1 && 
				copyFileInfo.compilerOptions[0].equals("-sa")) {
			copyFileInfo.compilerOptions = null;
		}
	}	
	
	/**
	 * Adds a titled group of check boxes or radios, stores them from cbIndex onward, and returns
	 * the index after the last one.
	 */
	private int addOptions(
			Composite parent,
			String title, 
			String[] options,
			boolean asRadio,
			int cbIndex) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		GridLayout glayout = new GridLayout();
		glayout.numColumns = 2;
		group.setLayout(glayout);
		for (int k = 0; k < options.length; k++, cbIndex++) {
			compOptBtn[cbIndex] = new Button(group, 
					asRadio ? SWT.RADIO : SWT.CHECK);
			compOptBtn[cbIndex].setText(options[k]);
			compOptBtn[cbIndex].setToolTipText(compiler.getOptionDesc(options[k]));
			// An option that takes a value gets a text field in the second column, enabled only
			// while its button is selected; any other option spans both columns to keep the grid
			// aligned.
			if (compiler.optionHasValue(options[k])) {
				compOptTxt[cbIndex] = new Text(group, SWT.BORDER);
				compOptTxt[cbIndex].setLayoutData(
                               new GridData(GridData.FILL_HORIZONTAL));
				// Fixed copy of the index for the lambda, since cbIndex keeps changing in the
				// loop.
				final int optionIndex = cbIndex;
				compOptBtn[cbIndex].addSelectionListener(
						SelectionListener.widgetSelectedAdapter(event -> {
							boolean selected = compOptBtn[optionIndex].getSelection();
							compOptTxt[optionIndex].setEnabled(selected);
						})); 
			} else {
				gd = new GridData();
				gd.horizontalSpan = 2;
				compOptBtn[cbIndex].setLayoutData(gd);
			}
		}
		return cbIndex;
	}

	public void okPressed() {
		// Keeps the dialog open while the file field is empty.
		if (filenameTxt.getText().length() == 0) {
			MessageBox messageBox = new MessageBox(
					getShell(), 
					SWT.ICON_ERROR | SWT.OK);
			messageBox.setText(getShell().getText());
			messageBox.setMessage(
					"Copy File field cannot be empty");
			messageBox.open();
		} else{
			super.okPressed();
		}
	}

	/**
	 * Result holder; the outer dialog writes its private arrays directly, and the getters return
	 * those arrays as stored, which may be null.
	 */
	public static class CopyFileInfo {
		public static final String REPLACING_OPT = "--replacing=";
		
		private String[] fileNames;
		private String[] filePaths;
		private String[] projectRelativeFilePaths;
		private String[] compilerOptions;
		
		public String[] getFileNames() {
			return fileNames;
		}
		
		public String[] getCompilerOptions() {
			return compilerOptions;
		}

		public String[] getFilePaths() {
			return filePaths;
		}

		public String[] getProjectRelativeFilePaths() {
			return projectRelativeFilePaths;
		}
		
	}

}
