/*
 * Turns the id of the running command into the view id and state that the inherited handler acts
 * on. Nine command ids cover minimize, maximize and restore for the structural, data and file
 * views. Each maps to one view id and a state of 0, 1 or 2. The file view id sits in the editor
 * package, unlike the two screenpainter views.
 */
package com.veltera.screenpainter.handlers;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Minimize, maximize or restore the structural, data and file views
 */
public class ChangeViewStateHandler extends com.veltera.plugins.editor.handlers.ChangeViewStateHandler {

	public ChangeViewStateHandler() {
	}

	/* (non-Javadoc)
	 * @see com.veltera.plugins.editor.handlers.ChangeViewStateHandler#init(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	protected void init(ExecutionEvent event) {
		// Both fields are reset on every call, so an unrecognised command id leaves viewId null
		// and state -1 instead of values from an earlier command.
		viewId =  null;
		state = -1;
		// state: 0 = minimized, 1 = maximized, 2 = restored
		if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.minview.structural")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.screenpainter.views.VelteraStructuralView"; //$NON-NLS-1$
			state = 0;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.maxview.structural")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.screenpainter.views.VelteraStructuralView"; //$NON-NLS-1$
			state = 1;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.resview.structural")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.screenpainter.views.VelteraStructuralView"; //$NON-NLS-1$
			state = 2;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.minview.data")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.screenpainter.views.VelteraDataView"; //$NON-NLS-1$
			state = 0;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.maxview.data")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.screenpainter.views.VelteraDataView"; //$NON-NLS-1$
			state = 1;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.resview.data")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.screenpainter.views.VelteraDataView"; //$NON-NLS-1$
			state = 2;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.minview.file")) { //$NON-NLS-1$
			// The file commands point at a view in the editor package rather than the
			// screenpainter one.
			viewId = "com.veltera.plugins.editor.views.VelteraFileView"; //$NON-NLS-1$
			state = 0;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.maxview.file")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.editor.views.VelteraFileView"; //$NON-NLS-1$
			state = 1;
		} else if (event.getCommand().getId().equals("com.veltera.screenpainter.commands.resview.file")) { //$NON-NLS-1$
			viewId = "com.veltera.plugins.editor.views.VelteraFileView"; //$NON-NLS-1$
			state = 2;
		}
	}
}
