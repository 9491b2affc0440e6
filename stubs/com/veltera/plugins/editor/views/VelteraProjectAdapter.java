/* Stand-in for the velteRa COBOL editor plug-in's project-bound node contract, which is not served: a
 * navigator node that belongs to a workspace project. */
package com.veltera.plugins.editor.views;

import org.eclipse.core.resources.IProject;

/**
 * A navigator node that knows the project it belongs to, so wizards and actions started on it can
 * work in that project.
 */
public interface VelteraProjectAdapter {

	IProject getProject();
}
