/*
 * Import wizard that creates AcubenchProgramFromProjectImportPage pages, named after that page
 * class and titled with the given page name, and refreshes the structural navigator view for a
 * project after import.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

/**
 * An ImportWizard to import screen programs from an AcuBench(c) project.
 * 
 */
public class AcubenchProgramFromProjectImportWizard 
	extends AbstractImportWizard {

	/**
	 * In this constructor we set the description of the import wizard.
	 */
	public AcubenchProgramFromProjectImportWizard() {
		super("Import AcuBench(c) Program from Project");
	}

	/**
	 * Create a new page.
	 * 
	 * @param pageName - name of the page.
	 */
	protected AbstractProgramImportPage createPage(String pageName) {
		return new AcubenchProgramFromProjectImportPage(
				AcubenchProgramFromProjectImportPage.class.getName(), pageName);
	}
	
	/**
	 * Refresh the veltera structural navigator view.
	 * 
	 * @param project - project to refresh.
	 */
	public void refreshNavigatorView(IProject project) {
		// Nothing happens if the navigator view is not found; otherwise it is refreshed for the
		// project, with null passed through, and brought to the front if it is hidden.
		IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
		if(navigator != null) {
			navigator.refresh((project == null) ? null : project);
			if (!navigator.isVisible()) {
				navigator.getViewSite().getPage().bringToTop(navigator);
			}
		}
	}
	
    
}
