/*
 * Adds a block of screen painter settings to a host preference page through
 * MainPreferencePageExtension. init stores the host page, and createContents then builds four
 * Yes/No/Prompt radio groups and one check box. Each of these is bound to the screen painter
 * plugin's preference store and loaded immediately. performOk writes all five values back and
 * performDefaults shows their defaults. Calls must run in the order init, createContents, then the
 * perform methods, because the editors are null until createContents creates them.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.plugins.editor.preferences.MainPreferencePageExtension;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ISPPreferencePage implements MainPreferencePageExtension {

    /**
     * Host page set by init. createContents passes it to every editor's setPage, so init must come
     * first.
     */
    private PreferencePage prefPage;
    private RadioGroupFieldEditor askSaveBeforeGenCode;
    private RadioGroupFieldEditor askApplyScreenSettings;
    private BooleanFieldEditor selectAfterGenCode;
    private RadioGroupFieldEditor deleteReferences;
    private RadioGroupFieldEditor deleteVariables;

    public ISPPreferencePage() {
    }

    public void init(PreferencePage prefPage) {
        this.prefPage = prefPage;
    }

    // Preference store of the screen painter plugin
    private IPreferenceStore getPreferenceStore() {
        return VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
    }

    public void createContents(Composite parent) {
		// Label/value pairs shared by all four radio groups. The stored value is the
		// ISPPreferenceInitializer constant written as a decimal string, so choosing "Prompt"
		// stores Integer.toString(PROMPT).
		String[][] values = new String[][] { { "Yes", Integer.toString(ISPPreferenceInitializer.YES) },
				{ "No", Integer.toString(ISPPreferenceInitializer.NO) },
				{ "Prompt", Integer.toString(ISPPreferenceInitializer.PROMPT) } };

		// Two-column holder, so the two radio groups placed in it sit side by side, each in its
		// own three-column composite.
		Composite askComp = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		askComp.setLayout(gl);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		askComp.setLayoutData(gridData);

		Composite c = new Composite(askComp, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 3;
		c.setLayout(gl);
		// numColumns 3 lays Yes, No and Prompt out in one row. The final true wraps them in a
		// group box titled with the label.
		askApplyScreenSettings = new RadioGroupFieldEditor("veltera.ApplyPrjScreenProps",
				"Apply changes of project's Screen Designer settings to existing programs", 3, values, c, true);
		askApplyScreenSettings.setPage(prefPage);
		askApplyScreenSettings.setPreferenceStore(getPreferenceStore());
		// load() copies the current stored value into the radios, so it must follow
		// setPreferenceStore.
		askApplyScreenSettings.load();

		c = new Composite(askComp, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 3;
		c.setLayout(gl);
		askSaveBeforeGenCode = new RadioGroupFieldEditor("iscobolsp.asksavebefgen", "Save changes before generation",
				3, values, c, true);
		askSaveBeforeGenCode.setPage(prefPage);
		askSaveBeforeGenCode.setPreferenceStore(getPreferenceStore());
		askSaveBeforeGenCode.load();

		Composite selectComp = new Composite(parent, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 4;
		selectComp.setLayoutData(gridData);
		gl = new GridLayout();
		selectComp.setLayout(gl);

		// SWT.NONE equals BooleanFieldEditor's default style, so the check box carries its own
		// label.
		selectAfterGenCode = new BooleanFieldEditor("iscobolsp.selectaftgen",
				"Allow selection in the 'File' view after generation", SWT.NONE, selectComp);
		selectAfterGenCode.setPage(prefPage);
		selectAfterGenCode.setPreferenceStore(getPreferenceStore());
		selectAfterGenCode.load();

		// Same two-column arrangement as askComp, holding the two delete-related radio groups.
		Composite deleteComp = new Composite(parent, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		deleteComp.setLayout(gl);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		deleteComp.setLayoutData(gridData);

		c = new Composite(deleteComp, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 3;
		c.setLayout(gl);
		// deleteVariables is bound to "veltera.deletevars_refs" and deleteReferences to
		// "veltera.deleterefs_vars"; keep these key pairings when renaming.
		deleteVariables = new RadioGroupFieldEditor("veltera.deletevars_refs", "Delete the variable when deleting its reference",
				3, values, c, true);
		deleteVariables.setPage(prefPage);
		deleteVariables.setPreferenceStore(getPreferenceStore());
		deleteVariables.load();

		c = new Composite(deleteComp, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 3;
		c.setLayout(gl);
		deleteReferences = new RadioGroupFieldEditor("veltera.deleterefs_vars", "Delete references when deleting a variable", 3,
				values, c, true);
		deleteReferences.setPage(prefPage);
		deleteReferences.setPreferenceStore(getPreferenceStore());
		deleteReferences.load();
    }

    /**
     * store() writes each editor's current choice into the preference store. Nothing here
     * validates or returns a result; the host page controls when this runs.
     */
    public void performOk() {
    	askSaveBeforeGenCode.store();
		askApplyScreenSettings.store();
		selectAfterGenCode.store();
		deleteReferences.store();
		deleteVariables.store();
    }
    
    /**
     * loadDefault only updates the displayed controls to the store defaults; nothing is persisted
     * until performOk runs.
     */
    public void performDefaults() {
    	askSaveBeforeGenCode.loadDefault();
		askApplyScreenSettings.loadDefault();
    	selectAfterGenCode.loadDefault();
    	deleteReferences.loadDefault();
    	deleteVariables.loadDefault();
    }
}
