/*
 * Shows a list of screen control types beside a property table so the user can edit the default
 * property values for each type. The constructor fetches the targets, and init seeds the store for
 * each target under its matching name. Selecting a list entry loads that target into the table,
 * and performOk writes all targets back to the store. screenTargets and
 * VelteraBeanConstants.screenNames are used as parallel arrays, so index i in one must match index
 * i in the other.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

public class ScreenPainterPropertyDefaultsPreferencePage extends PropertyDefaultsPreferencePage {

	private org.eclipse.swt.widgets.List controlList;
	private PropertySheetTable propertyTable;
	private Object[] screenTargets;

	public ScreenPainterPropertyDefaultsPreferencePage() {
		super();
		screenTargets = VelteraBeanConstants.getScreenTargets();
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		c.setLayout(gridLayout);
		
		controlList = new org.eclipse.swt.widgets.List(c, 
				SWT.BORDER | SWT.SINGLE);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		gridData.widthHint = 150;
		controlList.setLayoutData(gridData);
		
		propertyTable = new PropertySheetTable(c, SWT.NONE, 
				this, null, null, true, 150, 150);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 320;
		propertyTable.setLayoutData(gridData);
		
		
		controlList.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(e-> {
				int i = controlList.getSelectionIndex();
				// The list is filled from screenNames in order, so the selected row index picks
				// the matching entry of screenTargets.
				propertyTable.loadTable( new Object[] { screenTargets[i] } );
		}));

		//fill the control list
		String[] controlNames = VelteraBeanConstants.screenNames;
		for (int i = 0; i < controlNames.length; i++) {
			controlList.add(controlNames[i]);
		}
		
		// Hides the Restore Defaults and Apply buttons, so edits reach the store only through OK.
		noDefaultAndApplyButton();
		return c;
	}

	@Override
	public void init(IWorkbench workbench) {
		super.init(workbench);
		
		for (int i = 0; i < screenTargets.length; i++) {
			// Each target is initialized under the name at the same index in screenNames.
			ISPPreferenceInitializer.initialize(screenTargets[i], 
					VelteraBeanConstants.screenNames[i], getPreferenceStore(), null);
		}
	}

	@Override
	public boolean performOk() {
		ISPPreferenceInitializer.storePreferences(getPreferenceStore(), 
				screenTargets, VelteraBeanConstants.screenNames);
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		ISPPreferenceInitializer.screenPainterRestoreToDefault(getPreferenceStore());
		super.performDefaults();
	}

	@Override
	public String[] getTargetNames() {
		return VelteraBeanConstants.screenNames;
	}
	
	@Override
	public Object[] getTargets() {
		return screenTargets;
	}


	@Override
	public CommandStack getCommandStack() {
		return null;
	}


}
