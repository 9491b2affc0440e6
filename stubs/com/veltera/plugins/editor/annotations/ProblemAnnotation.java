/* Stand-in for the velteRa COBOL editor plug-in's problem annotation, which is not served: an error or
 * warning that the compiler reported while the editor reconciled its text, of the text editors' own
 * error and warning annotation types. */
package com.veltera.plugins.editor.annotations;

import org.eclipse.jface.text.source.Annotation;

public class ProblemAnnotation extends Annotation {
	public static final String ERROR_TYPE = "org.eclipse.ui.workbench.texteditor.error";
	public static final String WARNING_TYPE = "org.eclipse.ui.workbench.texteditor.warning";

	public ProblemAnnotation(boolean error, String message) {
		super(error ? ERROR_TYPE : WARNING_TYPE, false, message);
	}

	public boolean isError() {
		return ERROR_TYPE.equals(getType());
	}
}
