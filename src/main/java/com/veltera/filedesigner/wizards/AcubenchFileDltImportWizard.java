/*
 * Wizard for importing AcuBench/Totem file layouts, built on an AcubenchFileDltImportPage that
 * uses the title the base wizard passes in. After an import, refreshNavigatorView refreshes the
 * data navigator for the project and brings it to the front if it is hidden.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class AcubenchFileDltImportWizard extends AbstractImportWizard {

	public AcubenchFileDltImportWizard() {
		super("Import AcuBench(c)/Totem(c) File Layout");
	}
	
	@Override
	protected AbstractImportPage createPage(String title) {
		return new AcubenchFileDltImportPage(AcubenchFileDltImportPage.class.getName(), title);
	}

	public void refreshNavigatorView(IProject project) {
		// When no data navigator is found, the refresh is skipped without any error.
		IVelteraNavigator navigator = PluginUtilities.findDataNavigator();
		if(navigator != null) {
			navigator.refresh(project);
			if(!navigator.isVisible()) {
				navigator.getViewSite().getPage().bringToTop(navigator);
			}
		}		
	}

}
