/*
 * Shows and edits a screen program's class repository as a tree on a property page. Each top-level
 * item is either a class entry, which maps a COBOL class name to a Java class name, or a linked
 * copy file whose analyzed entries appear as red children. createContents reads the repository and
 * builds the tree and buttons, and the tree's selection listener enables Edit, Remove or Remove
 * Copy File depending on where the selected items sit. Add and Edit go through a nested modal
 * dialog that must accept both names before OK is enabled. Nothing is written back until performOk
 * rebuilds the repository from the tree.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.Repository.Entry;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.PropertyPage;

public class RepositoryPropertyPage 
	extends PropertyPage 
{

	/**
	 * Working copy of the repository: top-level items carry either a Repository.Entry or a
	 * FileEntry as data, and only FileEntry items have children, each carrying an Entry.
	 */
	private Tree    	repTree;
	private Button  	addBtn;
	private Button  	editBtn;
	private Button  	removeBtn;
	private Button  	removeAllBtn;
	private Button      importCopyBtn;
	private Button      linkCopyBtn;
	private Button      removeCopyBtn;
	private ScreenProgram screenProgram;
	private IProject project;
	/**
	 * Read once in createContents to fill the tree and overwritten from the tree in performOk.
	 */
	private Repository repository;

	@Override
	protected Control createContents(final Composite parent) {

		// The page's element must be a ScreenProgramAdapter, or this cast throws.
		screenProgram = ((ScreenProgramAdapter)getElement()).getScreenProgram();
		repository = screenProgram.getResourceRegistry().getRepository();
		project = screenProgram.getProject();
		String settingMode = PluginUtilities.getCurrentSettingMode(project);
		// Final so the Add and Edit listeners can hand it to the dialog, which resolves typed Java
		// class names through it.
		final ProjectClassLoader loader = PluginUtilities.getClassLoader(project, settingMode);

		// --- Create composite
		Composite buttonGroup = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		buttonGroup.setLayout(gl);

		// --- Create repository tree control
		repTree = new Tree(buttonGroup, SWT.MULTI | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Spanning seven rows lets the tree stand beside the column of seven buttons in the second
		// grid column.
		data.verticalSpan = 7;
		data.widthHint =  500;
		data.heightHint = 400;
		repTree.setLayoutData(data);
		
		// --- Create buttons for repository tree control
		GridData buttonGridData = new GridData();
		buttonGridData.widthHint = 180;
		
		importCopyBtn = new Button(buttonGroup, SWT.PUSH);
		importCopyBtn.setText("Import Copy File");
		importCopyBtn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {    }
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Imported copies pass their body to the analysis and load the entries at top
					// level with no copy item, so they become ordinary entries that performOk
					// saves through setEntries.
					FileEntry[] copyFiles = PluginUtilities.getFileEntries(
						getShell(), project, null, true);
					for (FileEntry fileEntry : copyFiles) {
						Repository.Entry[] entries = PluginUtilities.analyzeRepository(
							fileEntry.getPath(), fileEntry.getBody(), fileEntry.getOptions(), project);
						if(entries != null) {
							loadEntries(entries, null);
						}
					}
				}
			});
		importCopyBtn.setLayoutData(buttonGridData);
		
		linkCopyBtn = new Button(buttonGroup, SWT.PUSH);
		linkCopyBtn.setText("Link Copy File");
		linkCopyBtn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {    }
				@Override
				public void widgetSelected(SelectionEvent e) {
					FileEntry[] copyFiles = PluginUtilities.getFileEntries(
						getShell(), project, null, false);
					for (FileEntry fileEntry : copyFiles) {
						Repository.Entry[] entries = PluginUtilities.analyzeRepository(
								fileEntry.getPath(), null, fileEntry.getOptions(), project);
						if(entries != null) {
							// createCopyItem is only evaluated once analysis returns entries, so a
							// linked file that yields null adds nothing to the tree.
							loadEntries(entries, createCopyItem(fileEntry));
						}
					}
				}
			});
		// Each button gets its own copy because an SWT GridData instance must not be shared
		// between controls.
		linkCopyBtn.setLayoutData(GridDataFactory.copyData(buttonGridData));
		
		removeCopyBtn = new Button(buttonGroup, SWT.PUSH);
		removeCopyBtn.setText("Remove Copy File");
		removeCopyBtn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
				@Override
				public void widgetSelected(SelectionEvent e) {
					TreeItem[] selection = repTree.getSelection();
					if(selection.length == 0) {
						return;
					}
					// Only the first selected item counts: a child of a copy removes its whole
					// copy item, and a copy item removes itself along with its children.
					if(selection[0].getParentItem() != null) {
						selection[0].getParentItem().dispose();
					} else {
						selection[0].dispose();
					}
				}
			});
		removeCopyBtn.setLayoutData(GridDataFactory.copyData(buttonGridData));
		// Stays disabled until the tree's selection listener finds a selection lying wholly within
		// one copy.
		removeCopyBtn.setEnabled(false);
		
		addBtn = new Button(buttonGroup, SWT.PUSH);
		addBtn.setText("Add");
		addBtn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {    }
				@Override
				public void widgetSelected(SelectionEvent e) {
					Repository.Entry entry = new AddEntryDialog(getShell(), null, loader).openDialog();
					if(entry != null) {
						// The search is case-insensitive and also looks inside copy items, so
						// adding "FOO" when a copy already declares "Foo" is refused below.
						TreeItem ti = findItem(entry.getCobolClassName());
						if(ti == null) {
							ti = new TreeItem(repTree, SWT.NONE);
						} else if(ti.getParentItem() != null) {
							PluginUtilities.logError(
								"'" + entry.getCobolClassName() + "' is already declared is the '" + 
								((FileEntry)ti.getParentItem().getData()).getFilename() + "' Copy");
							return;
						}
						// When the name matches an existing top-level entry, that item is reused,
						// so its text and data are replaced instead of a duplicate being added.
						ti.setText("class " + entry.getCobolClassName() + " as \"" + entry.getClassName() + "\"");
						ti.setImage(VelteraScreenPainterPlugin.getDefault().
										getImageProvider().getImage("/repository.gif"));
						ti.setData(entry);
					}
				}
			});
		addBtn.setLayoutData(GridDataFactory.copyData(buttonGridData));

		editBtn = new Button(buttonGroup, SWT.PUSH);
		editBtn.setText("Edit");
		editBtn.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selection = repTree.getSelection();
				if(selection.length == 0) {
					return;
				}
				TreeItem item = selection[0];
				// A top-level item can also be a copy item; only plain entries are opened for
				// editing.
				if(item.getData() instanceof Repository.Entry) {
					Repository.Entry entry = new AddEntryDialog(
						getShell(), (Repository.Entry)item.getData(), loader).openDialog();
					if(entry != null) {
						// If the new name matches no item, the edited item is updated. If it
						// matches another top-level item, the edit is refused and logged.
						TreeItem ti = findItem(entry.getCobolClassName());
						if( ti== null) {
							ti = item;
						} else if(ti != item && ti.getParentItem() == null) {
							PluginUtilities.logError(
								"'" + entry.getCobolClassName() + "' is already declared");
							return;
						}
						// Reached when the new name collides with an entry inside a linked copy;
						// the copy's file name is taken from the parent item's FileEntry.
						if(ti.getParentItem() != null) {
							PluginUtilities.logError(
								"'" + entry.getCobolClassName() + "' is already declared is the '" + 
								((FileEntry)ti.getParentItem().getData()).getFilename() + "' Copy");
							return;
						}
						ti.setText("class " + entry.getCobolClassName() + " as \"" + entry.getClassName() + "\"");
						ti.setData(entry);
					}
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		editBtn.setLayoutData(GridDataFactory.copyData(buttonGridData));
		editBtn.setEnabled(false);

		removeBtn = new Button(buttonGroup, SWT.PUSH);
		removeBtn.setText("Remove");
		removeBtn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {    }
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Enabled only when every selected item is a top-level entry, so no copy item
					// or copy child is disposed here.
					TreeItem[] selectedElements = repTree.getSelection();
					for (TreeItem item : selectedElements) {
						item.dispose();
					}
				}
			});
		removeBtn.setLayoutData(GridDataFactory.copyData(buttonGridData));
		removeBtn.setEnabled(false);

		removeAllBtn = new Button(buttonGroup, SWT.PUSH);
		removeAllBtn.setText("Remove All");
		removeAllBtn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {    }
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Clears copy items too; the repository itself only changes if the page is
					// confirmed through performOk.
					repTree.removeAll();
				}
			});

		GridData gdata = new GridData();
		gdata.widthHint = buttonGridData.widthHint;
		// Top alignment keeps the last button directly under the others instead of centered in its
		// cell.
		gdata.verticalAlignment=SWT.TOP;
		removeAllBtn.setLayoutData(gdata);
		
		repTree.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] items = repTree.getSelection();
				
				boolean removecopyEnabled = false;
				boolean removeEnabled = false;
				boolean editEnabled = false;

				if(items.length > 0) {
					// For example, selecting copy item A and one of A's children gives A both
					// times, enabling only Remove Copy File; two top-level entries both give null,
					// enabling Remove but not Edit.
					FileEntry fr = getFileEntry(items[0]);
					boolean inSameCopy = true;
					for (int i = 1; i < items.length && inSameCopy; i++) {
						// Identity comparison: items count as in the same copy only when they
						// resolve to the same FileEntry object.
						inSameCopy &= fr == getFileEntry(items[i]);
					}
					
					if(inSameCopy) {
						if(fr != null) {
							//is copy
							removecopyEnabled = true;
						} else {
							//is repositoryEntry
							removeEnabled = true;
							editEnabled = items.length == 1;
						}
					}
				}
				removeCopyBtn.setEnabled(removecopyEnabled);
				removeBtn.setEnabled(removeEnabled);
				editBtn.setEnabled(editEnabled);
			}
		});

		//Populate
		for (FileEntry fileEntry : repository.getFileEntries()) {
			// The copy item is created before analysis, so a saved copy stays listed and is saved
			// back even when analysis returns null.
			TreeItem copyItem = createCopyItem(fileEntry);
			Repository.Entry[] entries = PluginUtilities.analyzeRepository(
					fileEntry.getPath(), null, fileEntry.getOptions(), project);
			if(entries != null) {
				loadEntries(entries, copyItem);
			}
		}
		// Direct entries are added after all copies, so they appear below them in the tree.
		loadEntries(repository.getEntries(), null);

		// Hides the Restore Defaults and Apply buttons, leaving OK as the only way to save.
		noDefaultAndApplyButton();
		return buttonGroup;
	}

	/**
	 * With a copy item, entries become red children of it; with null, they become plain top-level
	 * items that Edit and Remove can act on.
	 */
	private void loadEntries(Repository.Entry[] entries, TreeItem copy) {
		for (Repository.Entry entry : entries) {
			TreeItem ti;
			if(copy != null) {
				ti = new TreeItem(copy, SWT.NONE);
			} else {
				ti = new TreeItem(repTree, SWT.NONE);
			}
			ti.setText("class " + entry.getCobolClassName() + " as \"" + entry.getClassName() + "\"");
			ti.setImage(VelteraScreenPainterPlugin.getDefault().
							getImageProvider().getImage("/repository.gif"));
			ti.setData(entry);
			if(copy != null) {
				ti.setForeground(repTree.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
		}
	}
	
	/**
	 * Adds a red top-level item whose data is the FileEntry, which getFileEntry and performOk use
	 * to tell copies from entries.
	 */
	private TreeItem createCopyItem(FileEntry fileEntry) {
		TreeItem copy = new TreeItem(repTree, SWT.NONE);
		copy.setText("Copy " + fileEntry.getPath());
		copy.setData(fileEntry);
		copy.setForeground(repTree.getDisplay().getSystemColor(SWT.COLOR_RED));
		copy.setImage(VelteraScreenPainterPlugin.getDefault().
			getImageProvider().getImage("/copy.gif"));
		return copy;
	}
	
	private TreeItem findItem(String cobolClassName) {
		return findItem(repTree.getItems(), cobolClassName);
	}

	/**
	 * Depth-first search in tree order that returns the first entry whose COBOL name matches
	 * ignoring case; non-entry items are searched through their children.
	 */
	private TreeItem findItem(TreeItem[] children, String cobolClassName) {
		for (TreeItem treeItem : children) {
			if(treeItem.getData() instanceof Repository.Entry) {
				Repository.Entry entry = (Repository.Entry)treeItem.getData();
				if(entry.getCobolClassName().equalsIgnoreCase(cobolClassName)) {
					return treeItem;
				}
			} else {
				TreeItem test = findItem(treeItem.getItems(), cobolClassName);
				if(test != null) {
					return test;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the copy an item belongs to, or null for a top-level entry; a parent's data is cast
	 * directly because only copy items get children on this page.
	 */
	private FileEntry getFileEntry(TreeItem item) {
		if(item.getData() instanceof FileEntry) {
			return (FileEntry) item.getData();
		}
		if(item.getParentItem() != null) {
			return (FileEntry)item.getParentItem().getData();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Only top-level items are walked; copy children are reached through their parent below.
		TreeItem[] children = repTree.getItems();
		List<Entry> entries = new ArrayList<Entry>();
		// Insertion-ordered so copies are handed to the repository in tree order.
		Map<FileEntry, Map<String, Entry>> fileEntries = new LinkedHashMap<FileEntry, Map<String,Entry>>();
		for (TreeItem ti : children) {
			if(ti.getData() instanceof FileEntry) {
				FileEntry file = (FileEntry)ti.getData();
				// Each child is keyed by its COBOL class name, so a later child with the same key
				// replaces an earlier one in the map.
				Map<String,Entry> copyEntries = Repository.createEntryMap();
				TreeItem[] copyChildren = ti.getItems();
				for (TreeItem child : copyChildren) {
					// The cast holds because every copy child was created by loadEntries with an
					// Entry as data.
					Entry entry = (Entry)child.getData();
					copyEntries.put(entry.getCobolClassName(), entry);	
				}
				fileEntries.put(file, copyEntries);
			} else {
				entries.add((Entry)ti.getData());
			}
		}
		// Copies and direct entries are replaced as whole sets, so anything removed from the tree
		// is dropped from the repository.
		repository.setFileEntries(fileEntries, project);
		repository.setEntries(entries.toArray(new Repository.Entry[entries.size()]));
	
		// Lets the open editor reflect the changed repository before the base page finishes OK
		// handling.
		PluginUtilities.markEditorDirtyOrSave(screenProgram);
		return super.performOk();
	}
	
	// ------ DIALOG CLASSES ------//
	private static class AddEntryDialog extends Dialog {

		/**
		 * Set only in okPressed, so it stays null when the dialog is cancelled or closed.
		 */
		private Repository.Entry returnValue;
		private Repository.Entry initialValue;
		private Text ccnTxt;
		private Text cnTxt;
		private Label errorLbl;
		private ClassLoader loader;
		
		/**
		 * A null entry opens the dialog for adding; a non-null one pre-fills both fields for
		 * editing.
		 */
		public AddEntryDialog(Shell parentShell, Repository.Entry buttonDesc, ClassLoader loader) {
			super(parentShell);
			this.initialValue = buttonDesc;
			this.loader = loader;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
		 */
		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("Add Class");
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		protected Control createDialogArea(Composite parent) {

			Composite dialogArea = (Composite) super.createDialogArea(parent);
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			dialogArea.setLayout(layout);

			errorLbl = new Label(dialogArea, SWT.NONE);
			errorLbl.setForeground(ColorConstants.red);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			errorLbl.setLayoutData(gd);

			Label lab = new Label(dialogArea, SWT.NONE);
			lab.setText("Cobol Class Name:");
			
			ccnTxt = new Text(dialogArea, SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 250;
			ccnTxt.setLayoutData(gd);
			ccnTxt.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					// Each field validates itself first and checks the other only if it passed, so
					// the label shows one error and OK is enabled only when both names pass.
					if(validateCobolClassName()) {
						validateClassName();
					}
				}
			});
			
			lab = new Label(dialogArea, SWT.NONE);
			lab.setText("Class Name:");
			
			cnTxt = new Text(dialogArea, SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 250;
			cnTxt.setLayoutData(gd);
			cnTxt.addModifyListener(new ModifyListener() {				
				@Override
				public void modifyText(ModifyEvent e) {
					if(validateClassName()) {
						validateCobolClassName();
					}
					
				}
			});
			return dialogArea;
		}
	
		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		protected Control createButtonBar(Composite parent) {
			Control ctl = super.createButtonBar(parent);
			
			// The fields are filled here rather than in createDialogArea because the OK button
			// exists only after the button bar is built, so the modify listeners can now enable or
			// disable it; a new entry starts with OK disabled.
			if(initialValue != null) {
				ccnTxt.setText(initialValue.getCobolClassName());
				cnTxt.setText(initialValue.getClassName());
			} else {
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			}
			
			return ctl;
		}
		
		private boolean validateCobolClassName() {
			
			//Valid identifier check
			boolean valid = PluginUtilities.isValidIdentifier(ccnTxt.getText());
			if(!valid) {
				setErrorMessage("'" + ccnTxt.getText() + "' is not a valid class identifier");
			} else {
				setErrorMessage(null);
			}
			return valid;
		}
		
		private boolean validateClassName() {
			boolean valid = false;

			String readyType = cnTxt.getText();
			// Strips trailing array brackets for the primitive check, for example "int[][]"
			// becomes "int".
			while(readyType.endsWith("[]")) {
				readyType = readyType.substring(0, readyType.length() - 2);
			}

			// Any exception from the class check counts as not found unless the stripped text
			// names one of the eight Java primitive types.
			try {
				//Array check
				PluginUtilities.checkClassName(
					cnTxt.getText().trim().replaceAll("(\\[\\])*$", ""), 
					loader);
				valid = true;
			} catch (Exception e) {
				//Primitives check
				if(readyType.equals("byte")||
					readyType.equals("short")||
					readyType.equals("int")||
					readyType.equals("long")||
					readyType.equals("float")||
					readyType.equals("double")||
					readyType.equals("char")||
					readyType.equals("boolean")
					) {
					valid = true;
				}
			}
			
			if(!valid) {
				setErrorMessage("Class not found '" + cnTxt.getText() + "'");
			} else {
				setErrorMessage(null);
			}
			return valid;
		}

		private void setErrorMessage(String message) {
			Button b = getButton(IDialogConstants.OK_ID);
			// A null or empty message clears the label and enables OK; the null check on the
			// button covers calls made before the button bar exists.
			if(message != null && message.length() > 0) {
				errorLbl.setText(message);
				if(b != null) {
					b.setEnabled(false);
				}
			} else {
				errorLbl.setText("");
				if(b != null) {
					b.setEnabled(true);
				}
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
		 */
		@Override
		public void okPressed() {
			// The new Entry takes both field texts as typed, before the base handler closes the
			// dialog.
			returnValue = new Entry();
			returnValue.setClassName(cnTxt.getText());
			returnValue.setCobolClassName(ccnTxt.getText());
			super.okPressed();
		}

		public Entry openDialog() {
			// Dialog blocks on open by default, so returnValue is read only after the user closes
			// the dialog.
			this.open();
			return this.returnValue;
		}
	}
}
