/* Stand-in for the velteRa COBOL editor plug-in's project builder type, which is not served: a plug-in
 * that generates COBOL sources from its own files contributes one, so that generation can be run for a
 * whole project and compiler messages about a generated source can be moved back to the file it came
 * from. */
package com.veltera.plugins.editor.builder;

import com.veltera.interfaces.compiler.IError;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IVelteraProjectBuilder {

	/** Generates the COBOL sources of every file of the project, or only of those changed since. */
	void generateAll(IProject project, boolean checkTimestamp, IProgressMonitor monitor);

	/** Where the compiler message about the generated source comes from, or null if not generated. */
	SourceLocation getScreenProgramLocation(IFile generatedSource, IError error);
}
