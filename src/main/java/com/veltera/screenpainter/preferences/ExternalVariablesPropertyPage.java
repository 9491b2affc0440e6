/*
 * Shows a screen program's non-filler variables as a checkable tree and saves the checked names as
 * that program's external variables. createContents gets the ScreenProgram from the page element
 * and keeps it in a field. It fills the tree from getControlVariables and sets each check box from
 * the program's current state. performOk reads the check boxes back, so it relies on the program
 * and tree that createContents stored.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.PropertyPage;

public class ExternalVariablesPropertyPage extends PropertyPage {
	private ScreenProgram screenProgram;

	private Tree extVarsTree;

	protected Control createContents(Composite parent) {
		// The element must be a ScreenProgramAdapter; any other element type makes this cast throw
		// ClassCastException.
		screenProgram = ((ScreenProgramAdapter) getElement())
				.getScreenProgram();
		Composite panel = new Composite(parent, SWT.NULL);
		GridLayout panelLayout = new GridLayout();
		panel.setLayout(panelLayout);
		Group containerGroup = new Group(panel, SWT.NULL);
		GridData groupLayoutData = new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		containerGroup.setLayoutData(groupLayoutData);
		GridLayout groupButtonLayout = new GridLayout();
		containerGroup.setLayout(groupButtonLayout);

		Label propertyLabel = new Label(containerGroup, SWT.NULL);
		propertyLabel.setText("Check the external variable(s)");

		// SWT.CHECK gives every row its own check box. SINGLE limits highlighting to one row, but
		// any number of rows can be checked.
		extVarsTree = new Tree(containerGroup, SWT.BORDER | SWT.CHECK
				| SWT.SINGLE);
		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.widthHint = 400;
		treeData.heightHint = 300;
		extVarsTree.setLayoutData(treeData);

		String[] cVars = getControlVariables();
		for (int i = 0; i < cVars.length; i++) {
			TreeItem item = new TreeItem(extVarsTree, SWT.NULL);
			item.setText(cVars[i]);
			item.setChecked(screenProgram.isExternalVariable(cVars[i]));
		}

		// Hides Restore Defaults and Apply, so changes are only committed through performOk.
		noDefaultAndApplyButton();
		return panel;
	}

	/**
	 * Keeps only variables whose isFiller() is false and orders their names with
	 * PluginUtilities.ignoreCaseComparator. Duplicate names are kept, each as its own row.
	 */
	private String[] getControlVariables() {
		VariableType[] vars = this.screenProgram.getResourceRegistry()
				.getVariables(false);
		List varList = new ArrayList();
		for (int i = 0; i < vars.length; i++) {
			if (!vars[i].isFiller()) {
				varList.add(vars[i].getName());
			}
		}
		Collections.sort(varList, PluginUtilities.ignoreCaseComparator);
		return (String[]) varList.toArray(new String[varList.size()]);
	}

	/**
	 * Collects checked names in tree order and replaces the program's whole external-variable list
	 * with them. If nothing is checked, an empty array is passed. The editor is then marked dirty
	 * or saved.
	 */
	public boolean performOk() {
		List selectedVars = new ArrayList();

		TreeItem[] items = extVarsTree.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				selectedVars.add(items[i].getText());
			}
		}

		this.screenProgram.setExternalVariables((String[]) selectedVars
				.toArray(new String[selectedVars.size()]));
		PluginUtilities.markEditorDirtyOrSave(this.screenProgram);

		return super.performOk();
	}
}
