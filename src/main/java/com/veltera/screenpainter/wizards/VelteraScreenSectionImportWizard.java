/*
 * Runs the screen section import through VelteraScreenSectionImportPage and, after a successful
 * finish, refreshes the structural navigator for the destination project.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class VelteraScreenSectionImportWizard extends AbstractImportWizard {

	public VelteraScreenSectionImportWizard() {
		super("Import Screen Section");
	}

	@Override
	protected AbstractImportPage createPage(String title) {
		return new VelteraScreenSectionImportPage(
				VelteraScreenSectionImportPage.class.getName(), title);
	}

	@Override
	public boolean performFinish() {
		boolean result = super.performFinish();
		if (result) {
			// Refreshes the project owning the destination program so the navigator shows the
			// imported sections.
			refreshNavigatorView(page.getParentResource().getProject());
		}
		return result;
	}

	public void refreshNavigatorView(IProject project) {
		IVelteraNavigator navView = PluginUtilities.findStructuralNavigator();
		if (navView != null) {
			navView.refresh(project);
			// After the refresh, a hidden navigator is brought to the front; when no navigator
			// view is found, nothing happens.
			if (!navView.isVisible()) {
				navView.getViewSite().getPage().bringToTop(navView);
			}
		}
	}
}
