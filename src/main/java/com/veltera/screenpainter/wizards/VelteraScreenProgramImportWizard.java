/*
 * Wizard that imports .isp screen programs, creating an VelteraScreenProgramImportPage as its
 * page.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class VelteraScreenProgramImportWizard extends AbstractImportWizard {

	public VelteraScreenProgramImportWizard() {
		super("Import velteRa Screen Program");
	}

	protected AbstractProgramImportPage createPage(String title) {
		return new VelteraScreenProgramImportPage(VelteraScreenProgramImportPage.class.getName(), title);
	}
	
	/**
	 * When a structural navigator exists, it is refreshed for the project and raised if not
	 * visible; otherwise the call does nothing.
	 */
	public void refreshNavigatorView(IProject project) {
		IVelteraNavigator view = PluginUtilities.findStructuralNavigator();
		if (view != null) {
			view.refresh(project);
			if (! view.isVisible()) {
				view.getViewSite().getPage().bringToTop(view);
			}
		}
	}

}
