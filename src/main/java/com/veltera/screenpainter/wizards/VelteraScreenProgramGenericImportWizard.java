/*
 * Wizard that imports COBOL sources into screen programs, using the generic import page as its
 * page.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class VelteraScreenProgramGenericImportWizard extends AbstractImportWizard {

	public VelteraScreenProgramGenericImportWizard() {
		super("Import Cobol Source to Screen Program", false);
	}
	
	protected AbstractProgramImportPage createPage(String title) {
		return new VelteraScreenProgramGenericImportPage(VelteraScreenProgramGenericImportPage.class.getName(), title);
	}

	/**
	 * When a structural navigator exists, it is refreshed for the project and brought to the front
	 * if hidden; with no navigator open, nothing happens.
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
