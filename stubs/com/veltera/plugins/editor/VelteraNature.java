/* Stand-in for the velteRa COBOL editor plug-in's project nature, which is not served: it marks a
 * project as a velteRa project (id com.veltera.plugins.editor.VelteraEditor.VelteraNature), which the
 * designers, wizards and views look projects up by. COBOL is generated and compiled on demand, so the
 * nature adds no builder to the project. */
package com.veltera.plugins.editor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class VelteraNature implements IProjectNature {
	public static final String NATURE_ID = "com.veltera.plugins.editor.VelteraEditor.VelteraNature";

	private IProject project;

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
