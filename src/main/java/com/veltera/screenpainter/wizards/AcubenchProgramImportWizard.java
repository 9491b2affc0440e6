/*
 * Import wizard that builds the program import page for this format and, after importing,
 * refreshes the structural navigator for the project, bringing it to the front when it is hidden.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class AcubenchProgramImportWizard extends AbstractImportWizard {

	/**
	 * Constructor
	 */
	public AcubenchProgramImportWizard() {
		super("Import AcuBench(c)/Totem(c) Program"); //$NON-NLS-1$
	}

	@Override
	protected AbstractProgramImportPage createPage(String pageId) {
		return new AcubenchProgramImportPage(AcubenchProgramImportPage.class.getName(), pageId);
	}

	@Override
	public void refreshNavigatorView(IProject project) {
		// Refresh dell vista di navigazione
		IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
		// Nothing happens when no structural navigator is found.
		if (navigator != null) {
			navigator.refresh(project);
			if (!navigator.isVisible())
				navigator.getViewSite().getPage().bringToTop(navigator);
		}
	}
}
