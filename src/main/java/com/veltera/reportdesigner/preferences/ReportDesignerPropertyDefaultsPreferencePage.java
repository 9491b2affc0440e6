/*
 * Lets the user edit default property values for each report control type. A single-selection list
 * of control names sits beside a property table; selecting a name loads the matching report target
 * into the table. init seeds each target's values from the preference store, performOk writes
 * every target back, and performDefaults resets the stored report-designer values.
 */
package com.veltera.reportdesigner.preferences;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.preferences.PropertyDefaultsPreferencePage;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;

public class ReportDesignerPropertyDefaultsPreferencePage
	extends PropertyDefaultsPreferencePage {

	/**
	 * reportTargets must stay parallel to ReportConstants.reportControlNames. The list index picks
	 * the target, and init pairs target i with name i.
	 */
	private Object[] reportTargets = ReportConstants.getReportTargets();
	private List controlList;
	private PropertySheetTable propertyTable;

	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		page.setLayout(layout);

		controlList = new List(page, SWT.SINGLE | SWT.BORDER);
		GridData listData = new GridData(GridData.FILL_VERTICAL);
		listData.widthHint = 150;
		controlList.setLayoutData(listData);

		propertyTable = new PropertySheetTable(page, SWT.NONE, this, null, null, true, 150, 150);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.widthHint = 320;
		propertyTable.setLayoutData(tableData);
		
		controlList.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			int selectionIndex = controlList.getSelectionIndex();
			// The list position is used directly as the index into reportTargets, so the list must
			// be filled in reportControlNames order, as the loop below does.
			propertyTable.loadTable(new Object[] { reportTargets[selectionIndex] });
		}));

		String[] reportControlNames = ReportConstants.reportControlNames;
		for (int i = 0; i < reportControlNames.length; i++) {
			controlList.add(reportControlNames[i]);
		}
		// The Restore Defaults and Apply buttons are removed, leaving OK to commit the values.
		noDefaultAndApplyButton();
		return page;
	}

	@Override
	public void init(IWorkbench workbench) {
		// super.init runs first so that getPreferenceStore returns the store used to seed each
		// target.
		super.init(workbench);
		IPreferenceStore store = getPreferenceStore();
		for (int i = 0; i < reportTargets.length; i++) {
			ISPPreferenceInitializer.reportDesignerInitialize(reportTargets[i],
			        ReportConstants.reportControlNames[i],
			        store, null );
		}
	}

	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		ISPPreferenceInitializer.reportDesignerStorePreferences(store, reportTargets);
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		IPreferenceStore store = getPreferenceStore();
		ISPPreferenceInitializer.reportDesignerRestoreToDefault(store);
		super.performDefaults();
	}
	
	@Override
	public String[] getTargetNames() {
		return ReportConstants.reportControlNames;
	}

	@Override
	public Object[] getTargets() {
		return reportTargets;
	}

	@Override
	public CommandStack getCommandStack() {
		return null;
	}

}
