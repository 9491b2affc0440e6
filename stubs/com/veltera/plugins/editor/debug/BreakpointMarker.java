/* Stand-in for the velteRa COBOL editor plug-in's editor-side breakpoint mark, which is not served: it
 * ties a breakpoint's file marker to the annotation that shows it in a text editor's ruler, whose
 * document need not be the marked file (the event paragraphs page of a screen program). */
package com.veltera.plugins.editor.debug;

import com.veltera.plugins.editor.annotations.BreakpointAnnotation;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;

public class BreakpointMarker {
	private final IMarker fileMarker;
	private final IAnnotationModel model;
	private final BreakpointAnnotation annotation;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	/** Shows the file marker in the annotation model at the given position. */
	BreakpointMarker(IMarker fileMarker, IAnnotationModel model, Position position) {
		this.fileMarker = fileMarker;
		this.model = model;
		attributes.put(IMarker.LINE_NUMBER, fileMarker.getAttribute(IMarker.LINE_NUMBER, -1));
		this.annotation = new BreakpointAnnotation(this);
		if (model != null && position != null) {
			model.addAnnotation(annotation, position);
		}
	}

	/** The marker of the breakpoint on the workspace file. */
	public IMarker getFileMarker() {
		return fileMarker;
	}

	/** Sets an attribute of the editor-side mark; the line number follows the annotation's position. */
	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public int getAttribute(String name, int defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	/** Removes the annotation from the editor and the marker from the file, if it is still there. */
	public void delete() throws CoreException {
		if (model != null) {
			model.removeAnnotation(annotation);
		}
		if (fileMarker.exists()) {
			fileMarker.delete();
		}
	}
}
