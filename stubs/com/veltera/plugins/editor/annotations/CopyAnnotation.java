/* Stand-in for the velteRa COBOL editor plug-in's copy annotation, which is not served: marks a line
 * holding a COPY statement, with the copybook it names and the workspace file it was found in. */
package com.veltera.plugins.editor.annotations;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.source.Annotation;

public class CopyAnnotation extends Annotation {
	public static final String TYPE = "com.veltera.plugins.editor.VelteraEditor.copyAnnotation";

	private final String copyName;
	private final IFile copyFile;

	/**
	 * @param copyName the copybook name as the COPY statement writes it
	 * @param copyFile the copybook found in the project, or null when it was not found
	 */
	public CopyAnnotation(String copyName, IFile copyFile) {
		super(TYPE, false, "COPY " + copyName + (copyFile != null ? " (" + copyFile.getFullPath() + ")" : " (not found)"));
		this.copyName = copyName;
		this.copyFile = copyFile;
	}

	public String getCopyName() {
		return copyName;
	}

	public IFile getCopyFile() {
		return copyFile;
	}
}
