/*
 * Dialog for entering or editing one repository entry, which pairs a COBOL class name with a class
 * name. Each text field's listener validates its own field and then checks the other only if its
 * own passed, so the error label and the OK button reflect the first field that fails. The typed
 * values are written into the entry only on OK. The fields are filled in
 * createButtonBar, after the OK button exists, so the first setText runs validation that can
 * disable OK. openDialog returns the entry on OK and null otherwise.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class AddEntryDialog extends Dialog {

	/**
	 * Starts as a new entry with empty names; when the constructor is given an entry, that same
	 * object is edited in place.
	 */
	private Repository.Entry Return = new Repository.Entry("","");
	private Text ccnTxt;
	private Text cnTxt;
	private Label errorLbl;
	/**
	 * Passed to checkClassName for looking up the typed class name.
	 */
	private ClassLoader loader;
	
	public AddEntryDialog (Shell parentShell, Repository.Entry entry, ClassLoader loader) {
		super(parentShell);
		if (entry != null) {
			Return = entry;
		}
		this.loader = loader;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Add Class");
	}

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
	      Label lbl = new Label(dialogArea, SWT.NONE);
	      lbl.setText("Cobol Class Name:");
	      ccnTxt = new Text(dialogArea,SWT.BORDER);
	      gd = new GridData(GridData.FILL_HORIZONTAL);
	      gd.widthHint = 250;
	      ccnTxt.setLayoutData(gd);
	      ccnTxt.addModifyListener(new ModifyListener() {
	    	  public void modifyText(ModifyEvent e) {
	    		  if (validateCobolClassName()) {
	    			  validateClassName();
	    		  }
	    	  }
	      });
	      lbl = new Label(dialogArea, SWT.NONE);
	      lbl.setText("Class Name:");
	      cnTxt = new Text(dialogArea,SWT.BORDER);
	      gd = new GridData(GridData.FILL_HORIZONTAL);
	      gd.widthHint = 250;
	      cnTxt.setLayoutData(gd);
	      cnTxt.addModifyListener(new ModifyListener() {
	    	  public void modifyText(ModifyEvent e) {
	    		  if (validateClassName()) {
	    			  validateCobolClassName();
	    		  }
	    	  }
	      });
	      return dialogArea;
	}
	
	protected Control createButtonBar(Composite parent) {
		Control result = super.createButtonBar(parent);
		// Setting the text fires the modify listeners, so the starting values are validated and OK
		// is enabled or disabled before the dialog shows.
		ccnTxt.setText(Return.getCobolClassName());
		cnTxt.setText(Return.getClassName());
		return result;
	}
	
	private boolean validateCobolClassName() {
		String text = ccnTxt.getText();
		boolean ok = PluginUtilities.isValidIdentifier(text);
		if (!ok) {
			setErrorMessage("'" + ccnTxt.getText() + "' is not a valid class identifier");
		} else {
			setErrorMessage(null);
		}
		return ok;
	}
	
	private boolean validateClassName() {
		boolean ok = false;
		String text = cnTxt.getText();
		// Trailing "[]" pairs are stripped only for the primitive check, so "int[][]" becomes
		// "int"; checkClassName still gets the full text.
		while (text.endsWith("[]")) {
			text = text.substring(0,text.length()-2);
		}
		try {
			PluginUtilities.checkClassName(cnTxt.getText(),loader);
			ok = true;
		} catch (Exception e) {
			// Primitive names pass only when the class lookup throws, and any exception counts as
			// not found.
			if (text.equals("byte") || text.equals("short") ||
				text.equals("int") || text.equals("long") ||
				text.equals("float") || text.equals("double") ||
				text.equals("char") || text.equals("boolean")) {
				ok = true;
			}
		}
		if (!ok) {
			setErrorMessage("Class not found '" + cnTxt.getText() + "'");
		} else {
			setErrorMessage(null);
		}
		return ok;
	}
	
    private void setErrorMessage(String newErrorMessage) {
        // The button is null before the button bar exists, so at that point only the label is
        // updated.
        Button okButton = getButton(IDialogConstants.OK_ID);
    	if (newErrorMessage != null && newErrorMessage.length() > 0) {
    		errorLbl.setText(newErrorMessage);
    		if (okButton != null) {
    			okButton.setEnabled(false);
    		}
    	} else {
    		errorLbl.setText("");
    		if (okButton != null) {
    			okButton.setEnabled(true);
    		}
    	}
    }
	
    protected void okPressed() {
		Return.setCobolClassName(ccnTxt.getText());
		Return.setClassName(cnTxt.getText());
		super.okPressed();
	}
	
    public Repository.Entry openDialog() {
		// In JFace, open() returns 0 (Window.OK) when the dialog closes with OK.
		if (open() == OK) {
			return Return;
		} else {
			return null;
		}
	}
}
