/* Stand-in for the velteRa COBOL editor plug-in's breakpoint annotation, which is not served: the
 * ruler annotation of a breakpoint, of the debug platform's breakpoint annotation type. */
package com.veltera.plugins.editor.annotations;

import com.veltera.plugins.editor.debug.BreakpointMarker;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.source.Annotation;

public class BreakpointAnnotation extends Annotation {
	public static final String TYPE = "org.eclipse.debug.core.breakpoint";

	private final BreakpointMarker marker;

	public BreakpointAnnotation(BreakpointMarker marker) {
		super(TYPE, false, marker.getFileMarker().getAttribute(IMarker.MESSAGE, "Breakpoint"));
		this.marker = marker;
	}

	public BreakpointMarker getMarker() {
		return marker;
	}
}
