/* Stand-in for the velteRa COBOL editor plug-in's "velteRa library" tree node, which is not served:
 * the node that stands for the project's velteRa runtime library under a project in the views. */
package com.veltera.plugins.editor.util;

import org.eclipse.core.resources.IProject;

public class VelteraLibrary {

	private final Object parent;
	private final IProject project;

	/**
	 * @param parent the tree element the node is shown under
	 * @param project the project whose library it is
	 */
	public VelteraLibrary(Object parent, IProject project) {
		this.parent = parent;
		this.project = project;
	}

	/** The label: the library name with the installation the project's runtime comes from. */
	public String getText() {
		return "velteRa Library [" + PluginUtilities.getVelteraInstallationDirectory(project) + "]";
	}

	/** Nodes are rebuilt on every refresh; two nodes for the same place are the same element. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VelteraLibrary)) {
			return false;
		}
		VelteraLibrary other = (VelteraLibrary) obj;
		return java.util.Objects.equals(parent, other.parent) && java.util.Objects.equals(project, other.project);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(VelteraLibrary.class.getName(), parent, project);
	}
}
