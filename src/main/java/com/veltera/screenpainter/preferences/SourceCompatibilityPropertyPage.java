/*
 * Property page of a screen program that picks its paragraph naming convention with radio buttons.
 * Each button carries its code from values as data. The current code is preselected, and OK writes
 * the chosen code back and marks the editor dirty or saves the program.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.dialogs.PropertyPage;

public class SourceCompatibilityPropertyPage extends PropertyPage {

	private static final String[] labels = { "velteRa", 
											 "velteRa with Acubench forward paragraphs", 
											 "velteRa with Totem forward paragraphs", 
											 "Acubench", "Totem" };
	// naming convention codes, in the same order as labels
	private static final int[] values = { 0, 3, 
		 								  4, 
		 								  1, 2 };
	/**
	 * One radio button per label, at the same index as labels and values.
	 */
	private Button[] compBtn = new Button[labels.length];

	public SourceCompatibilityPropertyPage() {
		super();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new GridLayout());
		// The page's element must be a ScreenProgramAdapter; the cast fails otherwise.
		ScreenProgram p = ((ScreenProgramAdapter)getElement()).getScreenProgram();
		{
			Group textGroup = new Group(fComp, SWT.NONE);
			textGroup.setText("Paragraph Naming Convention");
			textGroup.setLayout(new GridLayout());
			// load data properties
			int conv = p.getProgramNamingConvention();
			for (int i = 0; i < labels.length; i++) {
				compBtn[i] = new Button(textGroup, SWT.RADIO);
				compBtn[i].setText(labels[i]);
				compBtn[i].setData(values[i]);
				// If the stored code matches no entry in values, no button starts selected.
				if (conv == values[i]) {
					compBtn[i].setSelection(true);
				}
			}
		}
		return fComp;
	}

	/**
	 * Performed when Ok/Apply button is pressed
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		ScreenProgram p = ((ScreenProgramAdapter)getElement()).getScreenProgram();
		// Stays 0, the "velteRa" code, when no button is selected.
		int c = 0;
		for (Button cb : compBtn) {
			if (cb.getSelection()) {
				c = (Integer)cb.getData();
				break;
			}
		}
		p.setProgramNamingConvention(c);
		PluginUtilities.markEditorDirtyOrSave(p);
		return super.performOk();
	}
}
