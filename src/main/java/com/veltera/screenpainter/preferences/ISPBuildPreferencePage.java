/*
 * Adds one radio-button choice to a build preference page: whether source is generated before
 * compiling, kept in the screen-painter plugin's preference store under the key
 * "iscobolsp.askgenbefcomp". The host calls init first to hand over the page, then createContents
 * to build the radio group and show the stored value. performOk writes the current choice back,
 * and performDefaults only shows the default until the next OK.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.plugins.editor.preferences.BuildPreferencePageExtension;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ISPBuildPreferencePage implements BuildPreferencePageExtension {

	private PreferencePage prefPage;
	private RadioGroupFieldEditor askGenBeforeCompCode;

public void init(PreferencePage prefPage) {
    this.prefPage = prefPage;
}

public void createContents(Composite parent) {
	
	// values: 0 = yes, 1 = no, 2 = prompt
	String[][] options = new String[][] {
			new String[] { "Yes", Integer.toString(ISPPreferenceInitializer.YES) },
			new String[] { "No", Integer.toString(ISPPreferenceInitializer.NO) },
			new String[] { "Prompt", Integer.toString(ISPPreferenceInitializer.PROMPT) }
			};

		Composite buttonsComposite = new Composite(parent, SWT.NONE);
		GridData data = new GridData();
		// Lets the button composite span four columns of the parent's grid.
		data.horizontalSpan = 4;
		buttonsComposite.setLayoutData(data);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		buttonsComposite.setLayout(layout);
		
		askGenBeforeCompCode  = new RadioGroupFieldEditor(
				"iscobolsp.askgenbefcomp",
				"Generate source before compiling",
				3, 
				options,
				buttonsComposite,
				true);
		
		// Links the editor to the host page so the editor can report to that page.
		askGenBeforeCompCode.setPage(prefPage);
		askGenBeforeCompCode.setPreferenceStore(getPreferenceStore());
		// Shows the value now stored, so the page opens with the current choice.
		askGenBeforeCompCode.load();
}

private IPreferenceStore getPreferenceStore() {
	return VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
}

public void performOk() {
	// The choice is written to the store only here, so cancelling the page leaves the stored value
	// unchanged.
	askGenBeforeCompCode.store();
}

public void performDefaults() {
	askGenBeforeCompCode.loadDefault();
}
}
