/* Part of the stand-in for the velteRa COBOL editor plug-in's preference pages, which are not served:
 * a preference page of the editor plug-in's store that can also be a page of a wizard (the workspace
 * initialization wizard), where the wizard's Finish calls store. */
package com.veltera.plugins.editor.preferences;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

abstract class WizardPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IWizardPage {
	private IWizard wizard;
	private IWizardPage previousPage;
	protected final List<FieldEditor> editors = new ArrayList<FieldEditor>();

	protected WizardPreferencePage() {
	}

	protected WizardPreferencePage(String title) {
		super(title);
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	/** The editor plug-in's store, unless the page was given another one. */
	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		return VelteraEditorPlugin.getDefault().getPreferenceStore();
	}

	/** Puts the field editor on this page, reading its value from the store. */
	protected <T extends FieldEditor> T add(T editor) {
		editor.setPage(this);
		editor.setPreferenceStore(getPreferenceStore());
		editor.load();
		editors.add(editor);
		return editor;
	}

	/** Writes the page's values into the store. */
	public void store() {
		for (FieldEditor editor : editors) {
			editor.store();
		}
	}

	@Override
	public boolean performOk() {
		store();
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		for (FieldEditor editor : editors) {
			editor.loadDefault();
		}
		super.performDefaults();
	}

	@Override
	public String getName() {
		return getTitle();
	}

	@Override
	public IWizard getWizard() {
		return wizard;
	}

	/** In a wizard the page has no Restore Defaults and Apply buttons. */
	@Override
	public void setWizard(IWizard wizard) {
		this.wizard = wizard;
		if (wizard != null) {
			noDefaultAndApplyButton();
		}
	}

	@Override
	public IWizardPage getPreviousPage() {
		return previousPage;
	}

	@Override
	public void setPreviousPage(IWizardPage page) {
		this.previousPage = page;
	}

	@Override
	public IWizardPage getNextPage() {
		return wizard != null ? wizard.getNextPage(this) : null;
	}

	@Override
	public boolean isPageComplete() {
		return isValid();
	}

	@Override
	public boolean canFlipToNextPage() {
		return isPageComplete() && getNextPage() != null;
	}
}
