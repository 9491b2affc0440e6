/* Stand-in for the velteRa COBOL editor plug-in's program list provider contract, which is not served:
 * what a plug-in contributes to the program lists for the program files it owns. */
package com.veltera.plugins.editor.views;

import org.eclipse.core.resources.IFile;

/**
 * Contributed through the editor plug-in's programListProviders extension point. The program lists
 * ask every provider in turn to turn a file into a program node.
 */
public interface IVelteraProgramListProvider {

	/**
	 * Returns the program node for the file under the given parent node, or null when the file is
	 * not a program of the provider's kind.
	 */
	VelteraProgramAdapter getProgramAdapter(IFile file, Object parent);
}
