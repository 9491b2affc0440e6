/*
 * Edits a Repository's entries in a tree, one row per entry, with the Repository.Entry stored as
 * the row's data. Add and Edit open AddEntryDialog and write the result back into a row, while
 * Remove and Remove All only dispose rows. okPressed is the only place the repository gets a new
 * entry array, rebuilt from the rows in their current order. openDialog reports whether the dialog
 * was closed with OK.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.Repository;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class RepositoryDialog extends Dialog {
	
	private Tree repTree;
	private Button addBtn;
	private Button editBtn;
	private Button removeBtn;
	private Button removeAllBtn;
	private Repository repository;
	private ClassLoader loader;
	
	public RepositoryDialog (Shell parentShell, Repository repository, ClassLoader loader) {
		super(parentShell);
		this.repository = repository;
		this.loader = loader;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Repository");
	}

	protected Control createDialogArea(Composite parent) {
	      Composite dialogArea = (Composite) super.createDialogArea(parent);
	      GridLayout layout = new GridLayout();
	      layout.numColumns = 2;
	      dialogArea.setLayout(layout);
	      repTree = new Tree(dialogArea,SWT.MULTI | SWT.BORDER);
	      GridData gd = new GridData(GridData.FILL_BOTH);
	      // The tree spans four grid rows so that the four buttons stack beside it in the second
	      // column.
	      gd.verticalSpan = 4;
	      gd.widthHint = 500;
	      gd.heightHint = 400;
	      repTree.setLayoutData(gd);
	      addBtn = new Button(dialogArea,SWT.PUSH);
	      addBtn.setText("Add");
	      addBtn.addSelectionListener(new SelectionAdapter() {
	    	  public void widgetSelected(SelectionEvent e) {
				Repository.Entry newEntry = new AddEntryDialog(getShell(),null,loader).openDialog();
				if (newEntry != null) {
					// An entry whose COBOL class name already has a row, ignoring case, replaces
					// that row's text and data instead of adding a duplicate.
					TreeItem trItm = findItem(newEntry.getCobolClassName());
					if (trItm == null) {
						trItm = new TreeItem(repTree,SWT.NONE);
					}
					trItm.setText("class " + newEntry.getCobolClassName() + " as \"" + newEntry.getClassName() +"\"");
					trItm.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/repository.gif"));
					trItm.setData(newEntry);
				}
	    	  }
	      });
	      gd = new GridData();
	      gd.widthHint = 100;
	      addBtn.setLayoutData(gd);
	      editBtn = new Button(dialogArea,SWT.PUSH);
	      editBtn.setText("Edit");
	      editBtn.addSelectionListener(new SelectionAdapter() {
	    	  public void widgetSelected(SelectionEvent e) {
	    		  TreeItem[] items = repTree.getSelection();
	    		  // Only the first selected row is edited, and nothing happens when nothing is
	    		  // selected.
	    		  if (items.length == 0) return;
	    		  Repository.Entry edtEntry =
						new AddEntryDialog(getShell(),(Repository.Entry)items[0].getData(),loader).openDialog();
	    		  if (edtEntry != null) {
	    			  // If the edited name now matches a row, that row is updated; otherwise the
	    			  // selected row is.
	    			  TreeItem trItm = findItem(edtEntry.getCobolClassName());
	    			  if (trItm == null) {
	    				  trItm = items[0];
	    			  }
	    			  trItm.setText("class " + edtEntry.getCobolClassName() + " as \"" + edtEntry.getClassName() +"\"");
	    			  trItm.setData(edtEntry);
	    		  }
	    	  }
	      });
	      gd = new GridData();
	      gd.widthHint = 100;
	      editBtn.setLayoutData(gd);
	      removeBtn = new Button(dialogArea,SWT.PUSH);
	      removeBtn.setText("Remove");
	      removeBtn.addSelectionListener(new SelectionAdapter() {
	    	  public void widgetSelected(SelectionEvent e) {
	    		  TreeItem[] items = repTree.getSelection();
	    		  for (int i = 0; i < items.length; i++) {
	    			  // Disposed rows drop out of getItems, so they are left out of the entries
	    			  // saved on OK.
	    			  items[i].dispose();
	    		  }
	    	  }
	      });
	      gd = new GridData();
	      gd.widthHint = 100;
	      removeBtn.setLayoutData(gd);
	      removeAllBtn = new Button(dialogArea,SWT.PUSH);
	      removeAllBtn.setText("Remove All");
	      removeAllBtn.addSelectionListener(new SelectionAdapter() {
	    	  public void widgetSelected(SelectionEvent e) {
	    		  repTree.removeAll();
	    	  }
	      });
	      gd = new GridData();
	      // Keeps the last button at the top of its cell, which can stretch along with the tree.
	      gd.verticalAlignment = SWT.BEGINNING;
	      gd.widthHint = 100;
	      removeAllBtn.setLayoutData(gd);
	      //--------------------
	      // Load data
	      //--------------------
	      Repository.Entry[] entries = repository.getEntries();
	      for (int i = 0; i < entries.length; i++) {
	    	  TreeItem trItm = new TreeItem(repTree,SWT.NONE);
			  trItm.setText("class " + entries[i].getCobolClassName() + " as \"" + entries[i].getClassName() +"\"");
			  trItm.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/repository.gif"));
			  trItm.setData(entries[i]);
	      }
	      return dialogArea;
	}
	
	private TreeItem findItem(String entry) {
		TreeItem[] items = repTree.getItems();
		for (int i = 0; i < items.length; i++) {
			Repository.Entry ent = (Repository.Entry) items[i].getData();
			// Every row holds an Entry, since rows are only created with one; matching ignores
			// case, so "Foo" finds a row for "FOO".
			if (ent.getCobolClassName().equalsIgnoreCase(entry)) {
				return items[i];
			}
		}
		return null;
	}

	protected void okPressed() {
		TreeItem[] items = repTree.getItems();
		// Entry order follows the rows: the loaded order with newly added rows at the end.
		Repository.Entry[] entries = new Repository.Entry[items.length];
		for (int i = 0; i < items.length; i++) {
			entries[i] = (Repository.Entry) items[i].getData();
		}
		repository.setEntries(entries);
		// super.okPressed closes the dialog with the OK return code after the entries are stored.
		super.okPressed();
	}

	public boolean openDialog() {
		return open() == OK;
	}
}
