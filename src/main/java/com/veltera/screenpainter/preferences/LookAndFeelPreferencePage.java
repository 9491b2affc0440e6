/*
 * Lists the look and feels known to LookAndFeelManager, lets the user choose one with check boxes,
 * and lets them add look and feels found in a zip or jar library or remove added ones. Add and
 * Remove change the manager right away and then rebuild the tree through loadTree. The checked
 * entry takes effect only through applySettings, on OK or Restore Defaults. applySettings switches
 * the current look and feel, saves the manager and refreshes each open ScreenProgramEditor, and
 * lastValue lets it skip an entry it has already applied.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.lafs.LookAndFeelDescriptor;
import com.veltera.screenpainter.lafs.LookAndFeelManager;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Custom Look And Feels page
 */
public class LookAndFeelPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	private Tree lafTree;
	private Button addBtn;
	private Button removeBtn;
	/**
	 * Descriptor handled by the last applySettings run that got past its early return; it is set
	 * even when the switch fails and is reverted, and it is null before the first apply.
	 */
	private LookAndFeelDescriptor lastValue;

	/**
	 * Modal dialog that scans one library file for usable look and feel classes and shows them as
	 * check items; after OK, lafsToAdd holds the checked descriptors.
	 */
	private class AddLAFDialog extends Dialog {
		Button browseBtn;
		Button selectAllBtn;
		Button deselectAllBtn;
		Text libraryTxt;
		Tree availablesLafTree;
		/**
		 * Stays null until okPressed accepts a non-empty choice, so it should only be read after
		 * open() returns OK.
		 */
		LookAndFeelDescriptor [] lafsToAdd;
		
		
		protected AddLAFDialog(Shell parentShell) {
			super(parentShell);
		}

		private void logError(String msg) {
			MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			mb.setText(getShell().getText());
			mb.setMessage(msg);
			mb.open();
		}

		/**
		 * Clears the list, then turns each ".class" entry into a class name and keeps it only if
		 * it is a concrete LookAndFeel, passes LookAndFeelManager.testLAF and is not already
		 * registered. For example, "com/acme/MyLaf.class" becomes "com.acme.MyLaf"; the 6 removed
		 * characters are ".class".
		 */
		private void loadLafs(String libraryPath) {
			availablesLafTree.removeAll();
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(libraryPath);
				LookAndFeelManager manager = LookAndFeelManager.getInstance();
				URLClassLoader loader = manager.getLoader(libraryPath);

				for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					String name = entry.getName();
					if (name.endsWith(".class")) {
						name = name.replace('/', '.');
						name = name.substring(0, name.length() - 6);

						Class clazz = null;
						try {
							// Passing false means static initializers do not run while classes are
							// only being checked by type; they run at newInstance for the classes
							// that pass.
							clazz = Class.forName(name, false, loader);
							if (!LookAndFeel.class.isAssignableFrom(clazz)
									|| Modifier.isAbstract(clazz.getModifiers()))
								continue;

							// Needs an accessible no-argument constructor; any exception or
							// linkage error from loading or construction is caught below and the
							// class is skipped.
							LookAndFeel laf = (LookAndFeel) clazz.newInstance();
							if (!LookAndFeelManager.testLAF(laf))
								continue;

							LookAndFeelDescriptor desc = new LookAndFeelDescriptor(laf
									.getName(), name, libraryPath);

							if (manager.exists(desc))
								continue;

							TreeItem item = new TreeItem(availablesLafTree, SWT.NONE);
							item.setText(laf.getName());
							item.setData(desc);
						} catch (Throwable error) {
							// classes that cannot be loaded or instantiated are skipped
						}
					}
				}
			} catch (IOException e) {
				// Covers a path that cannot be opened as a zip or an error while reading it; items
				// added before the failure stay in the list.
				logError(e.getMessage());				
			} finally {
				// Closes the archive on every path, including after an IOException.
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException e) {
						// ignored
					}
				}
			}
		}
		
		/**
		 * Collects the data of checked items only, since a selected but unchecked row does not
		 * count.
		 */
		protected void okPressed() {
			ArrayList al = new ArrayList();
			TreeItem [] items = availablesLafTree.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].getChecked()) {
					al.add(items[i].getData());
				}
			}
			if (al.size() == 0) {
				logError("Please, select a Look And Feel");
				// Returning without calling super.okPressed keeps the dialog open, so lafsToAdd is
				// never left empty after OK.
				return;
			}
			
			lafsToAdd = new LookAndFeelDescriptor [al.size()];
			al.toArray(lafsToAdd);
			super.okPressed();
		}

		/**
		 * Uses three columns: label, path field and Browse on the first row, then a full-width
		 * heading and tree, then the two selection buttons.
		 */
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);

			GridLayout gl = new GridLayout();
			gl.numColumns = 3;
			composite.setLayout(gl);

			Label l = new Label(composite, SWT.NONE);
			l.setText("Library Name:");

			libraryTxt = new Text(composite, SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			libraryTxt.setLayoutData(gd);
			libraryTxt.addSelectionListener(new SelectionAdapter() {
				// Default selection fires when the user presses Enter in the field; an empty path
				// is ignored.
				public void widgetDefaultSelected(SelectionEvent e) {
					if (libraryTxt.getText().length() > 0)
						loadLafs(libraryTxt.getText());
				}
			});
			

			browseBtn = new Button(composite, SWT.PUSH);
			browseBtn.setText("Browse...");
			browseBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					FileDialog fd = new FileDialog(getShell(), SWT.OPEN);					
					// Both patterns sit in one filter string separated by ';', so a single filter
					// shows zip and jar files together.
					fd.setFilterExtensions(new String [] {"*.zip;*.jar"});
					String fn = fd.open();
					if (fn != null) {
						libraryTxt.setText(fn);
						loadLafs(fn);
					}
				}
			});

			l = new Label(composite, SWT.NONE);
			l.setText("Look And Feels");
			gd = new GridData();
			gd.horizontalSpan = 3;
			l.setLayoutData(gd);
			
			availablesLafTree = new Tree(composite, SWT.SINGLE | SWT.CHECK
					| SWT.BORDER);
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 3;
			gd.heightHint = 200;
			gd.widthHint = 550;
			availablesLafTree.setLayoutData(gd);
			
			selectAllBtn = new Button(composite, SWT.PUSH);
			selectAllBtn.setText("Select All");
			selectAllBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					TreeItem [] items = availablesLafTree.getItems();
					for (int i = 0; i < items.length; i++) {
						items[i].setChecked(true);
					}
				}
			});

			deselectAllBtn = new Button(composite, SWT.PUSH);
			deselectAllBtn.setText("Deselect All");
			deselectAllBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					TreeItem [] items = availablesLafTree.getItems();
					for (int i = 0; i < items.length; i++) {
						items[i].setChecked(false);
					}
				}
			});						
			// Span of 2 makes the last row fill all three columns after Select All.
			gd = new GridData();
			gd.horizontalSpan = 2;
			deselectAllBtn.setLayoutData(gd);

			return composite;
		}
	}

	/**
	 * Builds the two-column layout of tree and button column, wires Add and Remove to the manager,
	 * then fills the tree.
	 */
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);

		Label l = new Label(composite, SWT.NONE);
		l.setText("Availables Look and Feels:");
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		l.setLayoutData(gd);
		
		lafTree = new Tree(composite, SWT.MULTI | SWT.CHECK | SWT.BORDER
				| SWT.FULL_SELECTION);
		lafTree.setHeaderVisible(true);
		lafTree.setLinesVisible(true);
		lafTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem [] selItems = lafTree.getSelection();
				boolean standardSelected = false;
				for (int i = 0; i < selItems.length; i++) {
					// Remove is disabled if even one selected row is a standard look and feel, so
					// mixed selections cannot be removed.
					standardSelected |= ((LookAndFeelDescriptor)selItems[i].getData())
					.isStandardLookAndFeel();					
				}
				removeBtn.setEnabled(!standardSelected);				
				// Keeps exactly one row checked: checking a row unchecks all others, and
				// unchecking the checked row checks it again.
				if (e.detail == SWT.CHECK) {
					TreeItem item = (TreeItem) e.item;
					if (item.getChecked()) {
						TreeItem [] items = lafTree.getItems();
						for (int i = 0; i < items.length; i++) {
							if (item != items[i])
								items[i].setChecked(false);
						}						
					} else {						
						item.setChecked(true);							
					}
				}
			}
		});

		
		TreeColumn tc = new TreeColumn(lafTree, SWT.NONE);
		tc.setWidth(150);
		tc.setText("Name");
		
		tc = new TreeColumn(lafTree, SWT.NONE);
		tc.setWidth(150);
		tc.setText("Class");
		
		tc = new TreeColumn(lafTree, SWT.NONE);
		tc.setWidth(250);
		tc.setText("Location");
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		gd.widthHint = 500;		
		lafTree.setLayoutData(gd);
		
		Composite right = new Composite(composite, SWT.NONE);
		gl = new GridLayout();
		right.setLayout(gl);
		
		gd = new GridData();	
		gd.verticalAlignment = SWT.TOP;
		right.setLayoutData(gd);
		
		addBtn = new Button(right, SWT.PUSH);
		addBtn.setText("Add");
		addBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				AddLAFDialog d = new AddLAFDialog(getShell());
				// The dialog guarantees lafsToAdd holds at least one descriptor when it returns
				// OK.
				if (d.open() == Window.OK) {
					LookAndFeelManager manager = LookAndFeelManager.getInstance();
					
					for (int i = 0; i < d.lafsToAdd.length; i++) {
						manager.addLookAndFeel(d.lafsToAdd[i]);
					}
					loadTree();
				}				
			}
		});

		removeBtn = new Button(right, SWT.PUSH);
		removeBtn.setText("Remove");
		removeBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (lafTree.getSelectionCount() == 0)
					return;
				
				TreeItem [] selItems = lafTree.getSelection();
				LookAndFeelManager manager = LookAndFeelManager.getInstance();
				for (int i = 0; i < selItems.length; i++) {
					manager.removeLookAndFeel((LookAndFeelDescriptor)selItems[i].getData());
				}
				loadTree();				
			}
		});
		// Stays disabled until a selection shows that no standard entry is selected.
		removeBtn.setEnabled(false);
		loadTree();
		return composite;
	}

	/**
	 * Rebuilds every row from the manager and checks the row whose class name equals the class of
	 * UIManager's current look and feel.
	 */
	private void loadTree() {		
		lafTree.removeAll();		
		String currentLaf = UIManager.getLookAndFeel() != null
			? UIManager.getLookAndFeel().getClass().getName()
			: "";
		
		LookAndFeelManager manager = LookAndFeelManager.getInstance();
		LookAndFeelDescriptor [] descs = manager.getLookAndFeels();
		// standard look and feels (no library) first, then by name
		Arrays.sort(descs, new Comparator<LookAndFeelDescriptor>(){
			// For example, a standard "Metal" sorts before a library entry "Alloy" even though
			// "Alloy" comes first by name; within one group, "aqua" and "Basic" compare
			// case-insensitively, so "aqua" comes first.
			public int compare(LookAndFeelDescriptor o1, LookAndFeelDescriptor o2) {
				if (o1.getLibraryName() != null) {
					if (o2.getLibraryName() == null) {
						return 1;
					}
				} else if (o2.getLibraryName() != null) {
					return -1;
				}
				return o1.getName().compareToIgnoreCase(o2.getName());
			}});
		for (int i = 0; i < descs.length; i++) {
			TreeItem item = new TreeItem(lafTree, SWT.NONE);
			item.setText(0, descs[i].getName());
			item.setText(1, descs[i].getClassName());
			item.setText(2, descs[i].getLibraryName() != null 
					? descs[i].getLibraryName()
					: "None");
			item.setData(descs[i]);
			// Blue text marks the standard entries, which Remove refuses.
			if (descs[i].getLibraryName() == null) 
				item.setForeground(lafTree.getDisplay().getSystemColor(SWT.COLOR_BLUE));				
			if (descs[i].getClassName().equals(currentLaf))
				item.setChecked(true);						
		}
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
	}

	public boolean performOk() {
		applySettings();
		return super.performOk();
	}
	
	/**
	 * Checks only the entry matching the platform's system look and feel class and applies it at
	 * once instead of waiting for OK; if no row matches, none is checked and applySettings does
	 * nothing.
	 */
	protected void performDefaults() {
		String systemLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
		TreeItem [] items = lafTree.getItems();
		for (int i = 0; i < items.length; i++) {
			LookAndFeelDescriptor desc = (LookAndFeelDescriptor)items[i].getData();
			items[i].setChecked(desc.getClassName().equals(systemLookAndFeelClassName));
		}

		applySettings();
		super.performDefaults();
	}

	public boolean isValid() {
		return super.isValid();
	}

	/**
	 * Takes the first checked row; stops if none is checked or if it equals lastValue. Otherwise
	 * it records the choice in the manager and reverts to the previous descriptor if the switch
	 * fails.
	 */
	private void applySettings() {
		TreeItem [] items = lafTree.getItems();
		LookAndFeelDescriptor newLafDesc = null;
		
		for (int i = 0; i < items.length && newLafDesc == null; i++) {
			if (items[i].getChecked())
				newLafDesc = (LookAndFeelDescriptor)items[i].getData();
		}
		
		if (newLafDesc == null || (lastValue != null && lastValue.equals(newLafDesc)))
			return;
		
		
		LookAndFeelManager manager = LookAndFeelManager.getInstance();
		LookAndFeelDescriptor oldLafDesc = manager.getCurrentLookAndFeel();
		
		manager.setCurrentLookAndFeel(newLafDesc);		
		// Library entries pass an instance built from their own library; standard ones pass null
		// and are switched by class name only.
		LookAndFeel newLaf = !newLafDesc.isStandardLookAndFeel()
			? manager.getLAF(newLafDesc)
			: null;			
				
		if (!LookAndFeelManager.changeLookAndFeel(newLaf, newLafDesc.getClassName())) {
			manager.setCurrentLookAndFeel(oldLafDesc);
		}
		
		// Saves even after a failed switch, when the manager again holds the old descriptor.
		manager.save();
		IWorkbenchPage [] pages = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPages();
		for (int p = 0; p < pages.length; p++) {
			// A null input with MATCH_ID matches editors by their ID alone, whatever input they
			// have open.
			IEditorReference[] editorsRefs = pages[p].findEditors(null,
					"com.veltera.screenpainter.ScreenProgramEditor",
					IWorkbenchPage.MATCH_ID);
			IEditorPart activeEditor = pages[p].getActiveEditor();
			for (int i = 0; i < editorsRefs.length; i++) {
				// Passing false does not restore editors that have not been created yet; those
				// return null, which the instanceof test skips.
				IEditorPart editor = editorsRefs[i].getEditor(false);
				if (editor instanceof ScreenProgramEditor) {
					ScreenProgramEditor ed = (ScreenProgramEditor) editor;
					if (ed != null) {
						// The first argument is true only for the active editor of the page.
						ed.updateUI(ed == activeEditor, null);
					}
				}
			}			
		}		
		lastValue = newLafDesc;
	}
}
