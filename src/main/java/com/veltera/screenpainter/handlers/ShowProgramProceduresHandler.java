/*
 * Opens the Program Procedures dialog for the program of the current screen program editor,
 * parented to the shell of the triggering event.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.dialogs.ProgramProceduresDialog;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Action that display the Program Procedures dialog.
 *
 */
public class ShowProgramProceduresHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The editor is looked up through PluginUtilities rather than taken from the event.
		ScreenProgramEditor currentScreenProgramEditor = PluginUtilities.getCurrentScreenProgramEditor();
		ProgramProceduresDialog ppd = new ProgramProceduresDialog(HandlerUtil.getActiveShell(event), currentScreenProgramEditor.getScreenProgram());
		ppd.open();
		return null;
	}
	
}
