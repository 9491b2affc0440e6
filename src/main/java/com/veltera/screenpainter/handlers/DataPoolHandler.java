/*
 * Opens the data pool dialog when the command runs with a screen program editor as the active
 * part; with any other part active, it does nothing.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.DataPool;
import com.veltera.screenpainter.ScreenProgramEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class DataPoolHandler extends AbstractHandler {

	/**
	 * Opens the data pool dialog for the active screen program editor.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		// Only the active part is tested, so a screen program editor that is open but not focused
		// is ignored.
		if (activePart instanceof ScreenProgramEditor) {
			ScreenProgramEditor editor = (ScreenProgramEditor) activePart;
			DataPool.openDialog(editor);
		}
		return null;
	}
}
