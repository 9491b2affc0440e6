/*
 * Handles a command that opens the program properties dialog for the screen program shown in the
 * current screen program editor. The dialog is parented to the event's active shell.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.dialogs.ProgramPropertiesDialog;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class ShowProgramPropertiesHandler extends AbstractHandler {
    public Object execute(ExecutionEvent event) throws ExecutionException {
	ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
	new ProgramPropertiesDialog(HandlerUtil.getActiveShell(event),editor.getScreenProgram()).open();
	return null;
    }
}
