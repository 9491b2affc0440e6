/*
 * Lets the debugger's toggle actions work inside the event paragraphs text of a screen program
 * editor. Line breakpoints and watchpoints are forwarded to VelteraDebugTarget together with the
 * editor's embedded event paragraphs editor. Method breakpoints are never offered. Toggling and
 * line checks need both a ScreenProgramEditor part and a TextSelection; otherwise toggles do
 * nothing and checks return false.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.debug.VelteraDebugTarget;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.ScreenProgramEditor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class EventParagraphsEditorBreakpointAdapter 
	implements IToggleBreakpointsTarget 
{

	public void toggleLineBreakpoints(IWorkbenchPart part,
			ISelection selection) throws CoreException 
	{
		if (part instanceof ScreenProgramEditor && 
				selection instanceof TextSelection) 
		{
			TextSelection sel = (TextSelection)selection;
			ScreenProgramEditor editor = (ScreenProgramEditor)part;
			
			// The embedded event paragraphs editor is passed, not the multipage part itself.
			VelteraDebugTarget.toggleLineBreakpoints(editor.getEventParagraphsEditor(), sel);
		}
	}

	public boolean canToggleLineBreakpoints(IWorkbenchPart part,
			ISelection selection) 
	{
		if (part instanceof ScreenProgramEditor && 
				selection instanceof TextSelection) 
		{
			TextSelection sel = (TextSelection)selection;
			ScreenProgramEditor editor = (ScreenProgramEditor)part;
			
			IProject project = editor.getScreenProgram().getProject();
			
			// The compiler and its tokens are looked up for the program's project and passed along
			// with the embedded editor and the selection.
			return VelteraDebugTarget.canToggleLineBreakpoints(Factory.getCompiler(project), 
					Factory.getCompilerTokens(project), editor.getEventParagraphsEditor(), sel);
		}
		return false;
	}

	public void toggleMethodBreakpoints(IWorkbenchPart part,
			ISelection selection) throws CoreException {		
	}

	/**
	 * Always false, matching toggleMethodBreakpoints, which does nothing.
	 */
	public boolean canToggleMethodBreakpoints(IWorkbenchPart part,
			ISelection selection) 
	{
		return false;
	}

	public void toggleWatchpoints(IWorkbenchPart part,
			ISelection selection) throws CoreException 
	{
		if (part instanceof ScreenProgramEditor && 
				selection instanceof TextSelection) 
		{
			TextSelection sel = (TextSelection)selection;
			ScreenProgramEditor editor = (ScreenProgramEditor)part;
			
			// Only the selected text is passed, as the name to watch.
			VelteraDebugTarget.toggleWatchpoints(editor.getEventParagraphsEditor(), sel.getText());
		}
	}

	public boolean canToggleWatchpoints(IWorkbenchPart part,
			ISelection selection) 
	{
		// Unlike the line check, the part type is not tested here, so the answer rests only on the
		// text selection; toggleWatchpoints still does nothing for other parts.
		if (selection instanceof TextSelection) 
		{
			TextSelection sel = (TextSelection)selection;			
			return VelteraDebugTarget.canToggleWatchpoints(sel);
		}
		return false;
	}
}
