/*
 * Hosts a SettingsContentPane in a resizable dialog that edits a SettingItemList, and returns the
 * pane's working copy when OK is pressed. A row and property selection can be requested before or
 * after the pane exists. It is cached in fields and applied when createDialogArea builds the pane,
 * or it is forwarded at once if the pane is already there.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Dialog used to display and edit the value of setting type properties.
 *
 */
public class SettingsDialog extends Dialog {

	public static final int DEFAULT_HEIGHT_HINT = 600;
	private SettingItemList initValue;
	private SettingItemList returnValue;

	protected SettingsContentPane sdContentPane;
	/**
	 * Cached selection that createDialogArea replays into the pane; both fields stay null until
	 * setSelection is called.
	 */
	private int selIdxs[] = null;
	private String selPropName = null;

	/**
	 * Constructor
	 * @param parentShell	the parent shell.
	 * @param initValue		the initial value of the property.
	 * 
	 */
	public SettingsDialog(Shell parentShell, SettingItemList initValue) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.TITLE | SWT.CLOSE);
		
		this.initValue = initValue;
	}

	public void setSelection(int selIdxs[], String propName) {
		this.selIdxs = selIdxs;
		this.selPropName = propName;
		// The pane is null until createDialogArea runs, so before opening only the cached fields
		// change.
		if (this.sdContentPane != null) {
			this.sdContentPane.setSelection(selIdxs, propName);
		}
	}
	
	/**
	 * Configures the properties of the dialog.
	 * @param newShell the dialog shell.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(this.initValue != null ? this.initValue.getName() : ISPBundle.getString("control_settings_title")); //$NON-NLS-1$
	}
	
	/**
	 *Opens the dialog and returns the value entered.
	 * @return The value entered.
	 */
	public SettingItemList openDialog() {
		// The return code of open is ignored; returnValue is assigned only in okPressed, so it
		// stays null when the first opening is cancelled.
		open();
		return returnValue;
	}

	/**
	 * Creates the value of the dialog and passes it to returnValue.
	 */
    public void okPressed() {
        this.returnValue = this.sdContentPane.getValueWorkingCopy();
        super.okPressed();
    }
           
	protected SettingsContentPane createSettingsContentPane(Composite parent,
			SettingItemList initValue) {
		final SettingsContentPane sdContentPane;
		sdContentPane = new SettingsContentPane(parent, this, this.initValue,
				DEFAULT_HEIGHT_HINT, 200, 250);
		sdContentPane.createClientArea();
		return sdContentPane;
	}

	/**
	 * Creates the content pane which holds the settings.
	 */
	protected Control createDialogArea(Composite parent) {
		// A one-column grid lets the pane's FILL_BOTH layout data grow with the resizable shell.
		parent.setLayout(new GridLayout());
		this.sdContentPane = createSettingsContentPane(
				parent, this.initValue);
		GridData gdDetailPane = new GridData(GridData.FILL_BOTH);
		this.sdContentPane.setLayoutData(gdDetailPane);
		this.sdContentPane.setSelection(this.selIdxs, this.selPropName);
		return this.sdContentPane;
	}

	/**
	 * Delegates to the pane, so it can be called only after the dialog area has been created.
	 */
	public boolean isDirty() {
	    return this.sdContentPane.isDirty();
	}
	
	public void setDirty(boolean dirty) {
	    this.sdContentPane.setDirty(dirty);
	}

}
