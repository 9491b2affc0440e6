/*
 * Supplies the tagged Acubench import page to the shared import wizard framework and, on request,
 * refreshes the structural navigator for a project.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

/**
 * Wizard to import an AcuBench/Totem program with tagged areas.
 */
public class TaggedAcubenchProgramImportWizard extends AbstractImportWizard {
		
	public TaggedAcubenchProgramImportWizard() {
		super("Import AcuBench(c)/Totem(c) Program with Tagged areas");
	}

	@Override
	protected AbstractProgramImportPage createPage(String pageName) {
		return new TaggedAcubenchProgramImportPage(TaggedAcubenchProgramImportPage.class.getName(), pageName);
	}
	
	/**
	 * Does nothing when no structural navigator view is found; otherwise it refreshes the given
	 * project and brings the view to the front if it is not visible.
	 */
	public void refreshNavigatorView(IProject project) {
		IVelteraNavigator view = PluginUtilities.findStructuralNavigator();
		if(view != null) {
			view.refresh(project);
			
			if(!view.isVisible()) {
				view.getViewSite().getPage().bringToTop(view);
			}
		}
	}
}
