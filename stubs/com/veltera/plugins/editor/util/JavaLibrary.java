/* Stand-in for the velteRa COBOL editor plug-in's "Java library" tree node, which is not served: the
 * node that stands for the Java class path of a project in the views. */
package com.veltera.plugins.editor.util;

import org.eclipse.core.resources.IProject;

public class JavaLibrary {

	private final Object parent;
	private final IProject project;

	/**
	 * @param parent the tree element the node is shown under
	 * @param project the project whose class path it is
	 */
	public JavaLibrary(Object parent, IProject project) {
		this.parent = parent;
		this.project = project;
	}

	/** The label: the library name, with the number of class path entries the project has. */
	public String getText() {
		int entries = 0;
		if (project != null) {
			for (String entry : PluginUtilities.getPathIterable(PluginUtilities.getProjectClasspath(project))) {
				if (entry.length() > 0) {
					entries++;
				}
			}
		}
		return entries > 0 ? "Java Library (" + entries + ")" : "Java Library";
	}

	/** Nodes are rebuilt on every refresh; two nodes for the same place are the same element. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof JavaLibrary)) {
			return false;
		}
		JavaLibrary other = (JavaLibrary) obj;
		return java.util.Objects.equals(parent, other.parent) && java.util.Objects.equals(project, other.project);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(JavaLibrary.class.getName(), parent, project);
	}
}
