/* Stand-in for the velteRa COBOL editor plug-in's breakpoint, which is not served: a line breakpoint
 * (or, with a variable name, a watchpoint) of the velteRa debug model, kept as a persistent marker on
 * the workspace file it was set in. Running the debugger is the velteRa runtime's work and is not here. */
package com.veltera.plugins.editor.debug;

import com.veltera.plugins.editor.VelteraEditorPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.LineBreakpoint;

public class VelteraBreakpoint extends LineBreakpoint {

	/** Marker type of the breakpoints; a subtype of the debug line breakpoint marker. */
	public static final String MARKER_TYPE = VelteraEditorPlugin.PLUGIN_ID + ".breakpointMarker";
	/** Identifier of the velteRa debug model. */
	public static final String MODEL_ID = VelteraEditorPlugin.PLUGIN_ID + ".debugModel";
	/** Marker attribute holding the data-name a watchpoint watches. */
	public static final String VARIABLE = "variable";

	private BreakpointMarker bpMarker;

	/** Used by the breakpoint manager to restore a breakpoint from its marker. */
	public VelteraBreakpoint() {
	}

	/** A line breakpoint on the 1-based line of the resource. */
	public VelteraBreakpoint(IResource resource, int lineNumber) throws CoreException {
		this(resource, lineNumber, null);
	}

	/** A watchpoint on a data-name of the program in the resource. */
	public VelteraBreakpoint(IResource resource, String variable) throws CoreException {
		this(resource, -1, variable);
	}

	private VelteraBreakpoint(final IResource resource, final int lineNumber, final String variable) throws CoreException {
		run(getMarkerRule(resource), monitor -> {
			IMarker marker = resource.createMarker(MARKER_TYPE);
			marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
			marker.setAttribute(ENABLED, true);
			marker.setAttribute(ID, MODEL_ID);
			if (variable != null) {
				marker.setAttribute(VARIABLE, variable);
				marker.setAttribute(IMarker.MESSAGE, "Watchpoint: " + resource.getName() + " [" + variable + "]");
			} else {
				marker.setAttribute(IMarker.MESSAGE, "Breakpoint: " + resource.getName() + " [line: " + lineNumber + "]");
			}
			setMarker(marker);
		});
	}

	@Override
	public String getModelIdentifier() {
		return MODEL_ID;
	}

	/** Name of the file the breakpoint was set in. */
	public String getFilename() {
		return getMarker().getResource().getName();
	}

	/** The breakpoint's 1-based line, -1 for a watchpoint or a breakpoint without a marker. */
	@Override
	public int getLineNumber() {
		IMarker marker = getMarker();
		return marker != null ? marker.getAttribute(IMarker.LINE_NUMBER, -1) : -1;
	}

	/** The data-name a watchpoint watches, null for a line breakpoint. */
	public String getVariable() {
		IMarker marker = getMarker();
		return marker != null ? marker.getAttribute(VARIABLE, null) : null;
	}

	/** The breakpoint's mark in an open text editor, null when no editor shows it. */
	public BreakpointMarker getBPMarker() {
		return bpMarker;
	}

	void setBPMarker(BreakpointMarker bpMarker) {
		this.bpMarker = bpMarker;
	}
}
