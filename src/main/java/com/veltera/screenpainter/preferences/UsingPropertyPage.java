/*
 * Property page that sets which data items a screen program's Using clause names: all of them,
 * stored as "{ALL}", or a chosen list. Candidate names are the 01/77 variables marked as in
 * linkage, taken from the resource registry and the linkage section definitions. The radio buttons
 * enable or disable the selector, and OK writes the choice back and marks the editor dirty or
 * saves the program.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.propertysheet.ElementSelectorComposite;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class UsingPropertyPage extends PropertyPage {
	private Button usingAllBtn;
	private Button usingSelectedBtn;
	private ElementSelectorComposite selector;
	/**
	 * Set in createContents and reused in performOk.
	 */
	private ScreenProgram screenProgram;

	public UsingPropertyPage() {
	}

	@Override
	protected Control createContents(Composite parent) {
		ScreenProgramAdapter adapter = (ScreenProgramAdapter) getElement();
		screenProgram = adapter.getScreenProgram();
		Composite fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new GridLayout());
		{
			// create GUI controls
			Composite composite = new Composite(fComp, SWT.NONE);
			{
				GridData usingLData = new GridData();
				usingLData.horizontalSpan = 2;
				composite.setLayoutData(usingLData);
				GridLayout composite1Layout = new GridLayout();
				composite1Layout.numColumns = 2;
				composite.setLayout(composite1Layout);
				usingAllBtn = new Button(composite, SWT.RADIO);
				usingAllBtn.setText("Using all data-items");
				usingSelectedBtn = new Button(composite, SWT.RADIO);
				usingSelectedBtn.setText("Using only selected data-items");
			}
			String using = screenProgram.getUsingVariables();
			// "{ALL}" marks the all-items mode; any other value is taken as the current selection
			// and handed to the selector.
			boolean using_all = "{ALL}".equals(using);
			List<String> values = new ArrayList<String>();
			VariableTypeList[] varTypeList = screenProgram.getDataDefinitionVariables();
			// index 1 holds the linkage section variables
			VariableTypeList linkage_vtl = varTypeList[1] != null 
					                     ? varTypeList[1]
					   			         : new VariableTypeList();
			// The candidates come from the registry list and the linkage list; an empty list
			// stands in when the linkage entry is null, so the loop needs no null check.
			VariableTypeList[] lists = { screenProgram.getResourceRegistry()
											          .getVariableTypeList(),
										 linkage_vtl };
			for (VariableTypeList l : lists) {
				for (VariableType v : l.get01or77Variables(true)) {
					String name = v.getName();
					// Variables not flagged as in linkage are skipped, whichever list they come
					// from.
					if (v.isInLinkage()) {
						values.add(name);
					}
				}
			}
			selector = new ElementSelectorComposite(fComp,
					"Linkage Section", "Using", true,
					values.toArray(new String[values.size()]),
					using_all ? "" : using);
			selector.setEnabledAll(!using_all);
			usingAllBtn.setSelection(using_all);
			usingSelectedBtn.setSelection(!using_all);
			SelectionAdapter selAdapter = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent evt) {
					// One listener serves both buttons and always reads usingSelectedBtn, so the
					// selector is enabled exactly when "only selected" is chosen.
					selector.setEnabledAll(usingSelectedBtn.getSelection());
				}
			};
			usingAllBtn.addSelectionListener(selAdapter);
			usingSelectedBtn.addSelectionListener(selAdapter);
		}
		// Removes the Default and Apply buttons, so changes are committed only through OK.
		noDefaultAndApplyButton();
		return fComp;
	}


	/**
	 * Performed when Ok/Apply button is pressed
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		if (usingAllBtn.getSelection()) {
			screenProgram.setUsingVariables("{ALL}");
		} else {
			// The selector's value string is stored unchanged as the Using list.
			screenProgram.setUsingVariables(selector.getValue());
		}
		PluginUtilities.markEditorDirtyOrSave(screenProgram);
		return super.performOk();
	}

}
