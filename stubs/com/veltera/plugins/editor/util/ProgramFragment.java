/* Stand-in for the velteRa COBOL editor plug-in's program fragment, which is not served: the root
 * fragment of a whole COBOL source, holding its divisions, sections and paragraphs as nested
 * fragments. */
package com.veltera.plugins.editor.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

public class ProgramFragment extends IsFragment {

	/**
	 * @param name the program name
	 * @param file the workspace file of the source, or null
	 * @param document the document the source is in; the fragment covers all of it
	 */
	public ProgramFragment(String name, IFile file, IDocument document) {
		super(name, 0, file, new Position(0, document.getLength()), 0,
				Math.max(0, document.getNumberOfLines() - 1));
	}
}
