/*
 * Wizard for importing velteRa .idl file layouts, built on an VelteraFileLayoutImportPage. After
 * an import, refreshNavigatorView refreshes the data navigator for the project and brings the view
 * to the front if it is hidden.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class VelteraFileLayoutImportWizard extends AbstractImportWizard {
	
	public VelteraFileLayoutImportWizard() {
		super("Import velteRa File Layout");
	}

	@Override
	protected AbstractImportPage createPage(String title) {
		return new VelteraFileLayoutImportPage(VelteraFileLayoutImportPage.class.getName(), title);
	}

	public void refreshNavigatorView(IProject project) {
		// When no data navigator exists, nothing is refreshed and no error is raised.
		IVelteraNavigator navigator = PluginUtilities.findDataNavigator();
		if(navigator != null) {
			navigator.refresh(project);
			if(!navigator.isVisible()) {
				navigator.getViewSite().getPage().bringToTop(navigator);
			}
		}		
	}

}
