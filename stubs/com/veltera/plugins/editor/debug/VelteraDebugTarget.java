/* Stand-in for the velteRa COBOL editor plug-in's debug target, which is not served: running and
 * stepping a program is the velteRa runtime's work and is not here; what stays is the setting and
 * clearing of breakpoints and watchpoints from a COBOL text editor, as markers on the edited file and
 * annotations in the editor's ruler. */
package com.veltera.plugins.editor.debug;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.util.intf.CompilerTokens;

import java.util.regex.Pattern;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorSite;

public final class VelteraDebugTarget {

	/** A COBOL data-name: letters, digits, hyphens and underscores, not starting or ending with a hyphen. */
	private static final Pattern DATA_NAME = Pattern.compile("[A-Za-z0-9_]([A-Za-z0-9_-]*[A-Za-z0-9_])?");

	private VelteraDebugTarget() {
	}

	/** Toggles a line breakpoint on the line where the selection starts. */
	public static void toggleLineBreakpoints(IEditorPart editor, ITextSelection selection) throws CoreException {
		toggleLineBreakpoints(editor, selection.getStartLine());
	}

	/**
	 * Removes the breakpoint on the 0-based line of the editor's file, or sets one there when there is
	 * none. The editor is either a COBOL text editor or a multi-page editor that adapts to one.
	 */
	public static void toggleLineBreakpoints(IEditorPart editor, int line) throws CoreException {
		IResource resource = getResource(editor);
		if (resource == null || line < 0) {
			return;
		}
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		for (IBreakpoint bp : manager.getBreakpoints(VelteraBreakpoint.MODEL_ID)) {
			if (bp instanceof VelteraBreakpoint && resource.equals(bp.getMarker().getResource())
					&& ((VelteraBreakpoint) bp).getVariable() == null
					&& ((VelteraBreakpoint) bp).getLineNumber() == line + 1) {
				remove((VelteraBreakpoint) bp);
				return;
			}
		}
		VelteraBreakpoint breakpoint = new VelteraBreakpoint(resource, line + 1);
		VelteraEditor textEditor = getTextEditor(editor);
		if (textEditor != null && textEditor.getViewer() != null) {
			IDocument document = textEditor.getViewer().getDocument();
			IAnnotationModel model = textEditor.getViewer().getAnnotationModel();
			try {
				IRegion region = document.getLineInformation(line);
				breakpoint.setBPMarker(new BreakpointMarker(breakpoint.getMarker(), model,
						new Position(region.getOffset(), region.getLength())));
			} catch (BadLocationException e) {
				// a line past the end of the text gets no annotation
			}
		}
		manager.addBreakpoint(breakpoint);
	}

	/**
	 * A breakpoint can go on a line that holds code: not blank and not a comment line (an asterisk or
	 * slash in the indicator column of fixed format, or a line starting with a floating comment).
	 */
	public static boolean canToggleLineBreakpoints(ICompiler compiler, CompilerTokens tokens,
			VelteraEditor editor, ITextSelection selection) {
		if (editor == null || editor.getViewer() == null || selection == null) {
			return false;
		}
		IDocument document = editor.getViewer().getDocument();
		try {
			IRegion region = document.getLineInformation(selection.getStartLine());
			String text = document.get(region.getOffset(), region.getLength());
			if (editor.getFormat() == 1) {
				if (text.length() > 6 && (text.charAt(6) == '*' || text.charAt(6) == '/')) {
					return false;
				}
				text = text.length() > 7 ? text.substring(7, Math.min(text.length(), 72)) : "";
			}
			text = text.trim();
			return text.length() > 0 && !text.startsWith("*>");
		} catch (BadLocationException e) {
			return false;
		}
	}

	/** Removes the watchpoint on the data-name in the editor's file, or sets one when there is none. */
	public static void toggleWatchpoints(IEditorPart editor, String variable) throws CoreException {
		IResource resource = getResource(editor);
		if (resource == null || variable == null || !DATA_NAME.matcher(variable.trim()).matches()) {
			return;
		}
		String name = variable.trim();
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		for (IBreakpoint bp : manager.getBreakpoints(VelteraBreakpoint.MODEL_ID)) {
			if (bp instanceof VelteraBreakpoint && resource.equals(bp.getMarker().getResource())
					&& name.equalsIgnoreCase(((VelteraBreakpoint) bp).getVariable())) {
				remove((VelteraBreakpoint) bp);
				return;
			}
		}
		manager.addBreakpoint(new VelteraBreakpoint(resource, name));
	}

	/** A watchpoint can be set on a selection that is exactly one data-name. */
	public static boolean canToggleWatchpoints(ITextSelection selection) {
		String text = selection.getText();
		return text != null && DATA_NAME.matcher(text.trim()).matches();
	}

	private static void remove(VelteraBreakpoint breakpoint) throws CoreException {
		BreakpointMarker bpMarker = breakpoint.getBPMarker();
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(breakpoint, true);
		if (bpMarker != null) {
			bpMarker.delete();
		}
	}

	/** The COBOL text editor itself, or the one a multi-page editor shows its source in. */
	private static VelteraEditor getTextEditor(IEditorPart editor) {
		if (editor instanceof VelteraEditor) {
			return (VelteraEditor) editor;
		}
		return editor != null ? editor.getAdapter(VelteraEditor.class) : null;
	}

	/**
	 * The workspace file the breakpoints go on: the editor input's file, or for a page embedded in a
	 * multi-page editor, the file of that editor.
	 */
	private static IResource getResource(IEditorPart editor) {
		if (editor == null || editor.getEditorInput() == null) {
			return null;
		}
		IResource resource = editor.getEditorInput().getAdapter(IResource.class);
		if (resource == null && editor.getSite() instanceof MultiPageEditorSite) {
			IEditorPart parent = ((MultiPageEditorSite) editor.getSite()).getMultiPageEditor();
			resource = parent.getEditorInput().getAdapter(IResource.class);
		}
		return resource != null && resource.getType() == IResource.FILE ? resource : null;
	}
}
